package com.sybenex.community.utils;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Shader;

import com.sybenex.community.data.UserProfile;
import com.sybenex.community.network.ApiClient;
import com.sybenex.sdk.community.board.api.Nc2User;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Images of the app: character profile image addresses, downloads, the round crops and grey
 * filter that lists show, and the files that picked or taken pictures are written to.
 */
public final class ImageUtils {

    private static final String TAG = "ImageUtils";

    /** Gets the downloaded image, or null when it could not be had. Runs on a worker thread. */
    public interface BitmapCallback {
        void onBitmap(Bitmap bitmap);
    }

    /** Where the picture launchCamera asked for is written. */
    public static Uri cameraImageUri;

    private static final String GALLERY_SCREEN = "com.sybenex.community.activity.GalleryFolderActivity";

    private ImageUtils() {
    }

    /** Asks the camera for a picture into a new cache file, by its FileProvider address; the answer comes back as request 0. */
    public static void launchCamera(Activity activity) {
        File file = getTempFile(activity);
        cameraImageUri = Uri.fromFile(file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, FileUriHelper.getFileUri(activity, file));
        activity.startActivityForResult(intent, 0);
    }

    /** Opens the app's gallery for one picture or several; the answer comes back as request 1. */
    public static void openGallery(Activity activity, boolean singleChoice) {
        openGalleryPicker(activity, singleChoice, 0);
    }

    /** The same, with the number of pictures already attached counted against the limit. */
    public static void openGalleryPicker(Activity activity, boolean singleChoice, int attachedCount) {
        Intent intent = new Intent().setClassName(activity, GALLERY_SCREEN)
                .putExtra("single_choice", singleChoice)
                .putExtra("mediaType", "image")
                .putExtra("currentPickImgCnt", attachedCount);
        activity.startActivityForResult(intent, 1);
    }

    /** The file behind a content or file address, or null when the media store has none. */
    public static String getFilePathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    public static String getRealPathFromUri(Uri uri, Context context) {
        return getFilePathFromUri(context, uri);
    }

    /** The media store address of an image file, or the file's own address when it isn't listed. */
    public static Uri getMediaUriFromPath(Context context, String path) {
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?", new String[]{path}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
            }
        }
        return Uri.fromFile(new File(path));
    }

    /** Shrinks each picture for upload; the paths of the smaller copies, in the same order. */
    public static String[] compressImages(Context context, String[] paths) {
        ImageCompressTask task = new ImageCompressTask(context);
        String[] compressed = new String[paths.length];
        for (int i = 0; i < paths.length; i++) {
            compressed[i] = task.compressImage(paths[i]);
        }
        return compressed;
    }

    /** Where an image address redirects to, or the address itself when it doesn't; null on failure. */
    public static String resolveRedirectUrl(String url) {
        Request request = new Request.Builder().url(url).head().build();
        try (Response response = ApiClient.getInstance().getHttpClient().newBuilder().followRedirects(false).build()
                .newCall(request).execute()) {
            return response.isRedirect() ? response.header("Location") : url;
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }

    /** The profile image address of a game character, as the community serves it. */
    public static String buildProfileUrl(String gameCode, UserProfile character) {
        return Nc2User.gameProfileImageUrl(character.getGameUserId(), character.getServerId(), character.getCharacterId());
    }

    /** Downloads an image on a worker thread and hands it to the callback there. */
    public static void loadBitmap(final String url, final BitmapCallback callback) {
        new Thread(() -> callback.onBitmap(fetch(url)), "loadBitmap").start();
    }

    public static void downloadBitmap(String url, BitmapCallback callback) {
        loadBitmap(url, callback);
    }

    private static Bitmap fetch(String url) {
        try (Response response = ApiClient.getInstance().getHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            try (InputStream in = response.body().byteStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (IOException | IllegalArgumentException e) {
            Logger.debugWithThrowable(TAG, "image not loaded: " + url, e);
            return null;
        }
    }

    /** The largest centred circle of the bitmap, transparent around it. */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap round = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        android.graphics.Matrix shift = new android.graphics.Matrix();
        shift.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
        shader.setLocalMatrix(shift);
        paint.setShader(shader);
        new Canvas(round).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return round;
    }

    public static Bitmap toCircleBitmap(Bitmap bitmap) {
        return toRoundBitmap(bitmap);
    }

    /** Draws an image in greys, as blocked users' pictures are shown. */
    public static ColorMatrixColorFilter getGrayscaleFilter() {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        return new ColorMatrixColorFilter(matrix);
    }

    /** A new empty file in the app's cache for an image to be written to. */
    public static File getTempFile(Context context) {
        try {
            return File.createTempFile("image", ".jpg", context.getCacheDir());
        } catch (IOException e) {
            throw new IllegalStateException("No room for an image in " + context.getCacheDir(), e);
        }
    }
}
