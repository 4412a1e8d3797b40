/*
 * Captures an activity's content view into JPEG files, moves files into a public storage folder,
 * and uploads images to the board file server. The asynchronous capture copies the drawing-cache
 * bitmap on the caller's thread, writes the JPEG on a new thread and posts the result to the main
 * thread through CommunityBoard's handler. Upload first fetches a token for the board and media
 * keys. Then, on a worker thread, it resizes each file into the private image_cache directory and
 * sends those copies to the token's upload URL. All methods are static and the class holds no
 * state.
 */
package com.sybenex.sdk.community.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import com.sybenex.sdk.community.board.CommunityBoard;
import com.sybenex.sdk.community.board.api.Nc2ApiCallback;
import com.sybenex.sdk.community.board.api.Nc2ApiResponse;
import com.sybenex.sdk.community.board.api.Nc2FileServer;
import com.sybenex.sdk.community.board.api.RuntimeEnvironment;
import com.sybenex.sdk.community.board.api.ne.Nc2NeProgressListener;
import com.sybenex.sdk.community.ui.iu.utils.IUIOUtil;
import com.sybenex.sdk.community.ui.iu.utils.IUUtil;
import com.sybenex.sdk.community.utils.CLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BCapture {

    /**
     * Captures only the android.R.id.content view, not the whole decor view. A null callback makes
     * it return at once with nothing captured.
     */
    public static void captureImage(final Activity activity, final OnCapturedCallback callback) {
        if (callback == null) return;

        final View v = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        v.destroyDrawingCache();
        captureImage(v, callback);
    }

    /**
     * Does all rendering, compressing and writing on the calling thread. It returns a JPEG path in
     * the external cache directory named by the current milliseconds, so 42 gives <cache>/42.jpg.
     */
    public static String captureImageSync(final Activity activity) {
        final View v = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        v.destroyDrawingCache();
        if (v == null) return null;


        final File cacheDir = activity.getExternalCacheDir();

        v.buildDrawingCache();
        Bitmap bitmap = v.getDrawingCache();
        File dst = new File(cacheDir.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg");
        // If the file cannot be written the path is still returned.
        writeJpeg(bitmap, dst);

        return dst.getAbsolutePath();
    }

    /**
     * Writes the bitmap as a JPEG of quality 60 of 100; an error is only logged.
     */
    private static void writeJpeg(Bitmap bitmap, File dst) {
        try {
            FileOutputStream fos = new FileOutputStream(dst);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);
            } finally {
                // Closing in finally releases the stream even if compress throws; an IOException
                // from close is caught by the outer block and logged.
                fos.close();
            }
        } catch (IOException e) {
            CLog.e(e);
        }
    }

    /**
     * Returns one destination path per source, in the same order, and an empty source list gives
     * an empty array. Only the source's file name is kept, so two sources sharing a name in
     * different folders map to one file and the later overwrites the earlier.
     */
    private static String[] copyFiles(final Context context, final String... sources) {
        // 캐시 디렉토리(image_cache)에 리사이즈한 이미지 파일 저장
        final String[] destinations = new String[sources.length];

        int i=0;
        final File cacheDir = context.getDir("image_cache", Context.MODE_PRIVATE);
        for (final String filePath : sources) {
            final File file = new File(filePath);
            final String fileName = file.getName();

            final File dst = new File(cacheDir.getAbsolutePath() + "/" + fileName);
            FileOutputStream fos = null;
            // The path is recorded before copying; a failed copy makes the whole result null.
            destinations[i++] = dst.getAbsolutePath();
            try {
                IUIOUtil.copy(context, file, dst);

                // NOTE: 이미지 파일 최적화 
                Bitmap bitmap = IUUtil.getResizedBitmapFromFile(context, new File(filePath));
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();

                // Reopening the destination truncates the plain copy just made and replaces it
                // with the resized bitmap as JPEG quality 70.
                fos = new FileOutputStream(dst);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
                bitmap.recycle();
                System.gc();
            } catch (IOException e) {
                CLog.e(e);
                // Any IOException abandons the remaining sources, and files already written stay
                // in image_cache.
                return null;
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        CLog.e(e);
                    }
                }
            }
        }
        return destinations;
    }

    /**
     * Copies the file into <external storage>/<folderName>/<game name or SYBENEX>, deletes the
     * source and asks the media scanner to index the copy. Returns the new path, or null on
     * IOException.
     */
    public static String moveFile(final Activity activity, final String sourceFilePath, final String folderName) {
        try {
            // 1. check new folder
            File myFolder = new File(Environment.getExternalStorageDirectory() +"/"+ folderName);
            // mkdir creates only this one level; its boolean result is logged and the method
            // carries on.
            if(!myFolder.exists()) CLog.e("Created new folder: " + myFolder.mkdir());

            // The subfolder is getGameName() when GAME_NAME is non-empty, otherwise SYBENEX.
            File myFolderGame = new File(Environment.getExternalStorageDirectory() + "/"+ folderName +"/"+ (!TextUtils.isEmpty(RuntimeEnvironment.GAME_NAME) ? RuntimeEnvironment.getGameName() : "SYBENEX"));
            if (!myFolderGame.exists()) CLog.e("Created new folder: " + myFolderGame.mkdir());

            // 2. move screenshot file
            File source = new File(sourceFilePath);
            // Prefixes the source name with the current milliseconds, so moving shot.jpg at 123
            // gives <game folder>/123_shot.jpg.
            final File destination = new File(String.format("%s/%s_%s", myFolderGame.getAbsolutePath(), String.valueOf(System.currentTimeMillis()), source.getName()));

            IUIOUtil.copy(activity, source, destination);
            // Reached only after the copy finishes without an IOException. The delete result is
            // ignored, so a source that cannot be deleted stays in place.
            source.delete(); // LOGIC: 원본 삭제

            // 4. refresh gallery
            MediaScannerConnection.scanFile(activity, new String[]{destination.getAbsolutePath()}, null, new MediaScannerConnection.MediaScannerConnectionClient() {
                @Override
                public void onMediaScannerConnected() {

                }

                @Override
                public void onScanCompleted(String s, Uri uri) {
                }
            });


            return destination.getAbsolutePath();
        } catch (IOException e) {
            CLog.e(e);
        }
        return null;
    }

    /**
     * onPreUpload runs on the caller's thread before any network work. All copied files go to the
     * token's uploadUrl in one uploadImageFile call.
     */
    public static void uploadImage(final Context context, final String boardKey, final String mediaKey, final OnUploadImageCallback callback, final String... filePaths) {
        if(callback != null) callback.onPreUpload();

        // NOTE: (1) upload key 받기
        Nc2FileServer.Token.Board.get(boardKey, mediaKey, new Nc2ApiCallback<Nc2FileServer.Token>() {
            @Override
            public void onResult(Nc2ApiResponse<Nc2FileServer.Token> tokenResponse) {
                if (tokenResponse.isSuccess()) {
                    final Nc2FileServer.Token token = tokenResponse.result;
                    // NOTE: (2) 이미지 업로드
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on the worker thread because each file is copied, decoded and
                            // recompressed; only these resized copies are uploaded.
                            final String[] copiedFilePaths = copyFiles(context, filePaths);

                            if (copiedFilePaths == null) {
                                // Posted to the main thread too, where callers show their toast.
                                CommunityBoard.getMainThreadHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(callback != null) callback.onFailUpload();
                                    }
                                });
                                return;
                            }

                            // NOTE: (3) 이미지 업로드 요청
                            final Nc2FileServer.FileUploadResult uploadResult = Nc2FileServer.uploadImageFile(token.uploadUrl, false, new Nc2NeProgressListener() {
                                @Override
                                public void onProgress(int progress) {
                                    // Progress is not posted to the main thread; it reaches the
                                    // callback on whichever thread invokes the listener.
                                    if(callback != null) callback.onProgressUpload(progress);
                                }
                            }, copiedFilePaths);

                            // Posted whether or not the upload succeeded, so the callback must
                            // inspect uploadResult itself.
                            CommunityBoard.getMainThreadHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if(callback != null) callback.onPostUpload(uploadResult);
                                }
                            });
                        }
                    }).start();
                } else {
                    // A token failure calls onFailUpload directly on the thread that delivers the
                    // API result, not through the main-thread handler.
                    if(callback != null) callback.onFailUpload();
                }
            }
        });
    }

    /**
     * Unlike the Activity overload, this one needs a non-null callback. A null view reports (null,
     * null) synchronously on the calling thread.
     */
    public static void captureImage(final View rootView, final OnCapturedCallback callback) {
        if (rootView == null) {
            callback.onCapturedImage(null, null);
            return;
        }

        // Destroying the cache first makes buildDrawingCache render the current content instead of
        // reusing an older bitmap.
        rootView.destroyDrawingCache();

        final File cacheDir = rootView.getContext().getExternalCacheDir();

        // Built and copied on the calling thread before the worker starts; the worker only reads
        // the copy.
        rootView.buildDrawingCache();
        final Bitmap cache = rootView.getDrawingCache();
        final Bitmap bitmap = cache != null ? cache.copy(Bitmap.Config.ARGB_8888, false) : null;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The path is built even when the drawing cache was null, so the callback then
                // gets a null bitmap and a path to a file that was never written.
                final File dst = new File(cacheDir.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg");
                if (bitmap != null) {
                    writeJpeg(bitmap, dst);
                }

                CommunityBoard.getMainThreadHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCapturedImage(bitmap, dst.getAbsolutePath());
                    }
                });    
            }
        }).start();
    }

    /**
     * The bitmap is null when no drawing cache was produced; both arguments are null only for a
     * null root view.
     */
    public interface OnCapturedCallback {
        void onCapturedImage(final Bitmap bitmap, final String capturedImageFilePath);
    }

    /**
     * Calls come in order: onPreUpload first, then either onFailUpload alone, or progress updates
     * followed by onPostUpload.
     */
    public interface OnUploadImageCallback {
        void onPreUpload();
        void onProgressUpload(final int progress);
        void onPostUpload(final Nc2FileServer.FileUploadResult uploadResult);
        void onFailUpload();

    }
}
