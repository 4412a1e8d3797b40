/*
 * Picks one image from the album or the camera for a caller and returns it as the result's data
 * URI. onCreate restores or prepares a target file with a timestamped name in the external cache
 * "image" directory. onResume launches the picker chosen by the image_source extra unless that
 * file already exists. onActivityResult turns the reply into a URI, preferring a file URI when a
 * media-store path can be found, sets the result and finishes. The target file and the output URI
 * survive recreation through onSaveInstanceState, so a restarted activity can still find a
 * captured photo.
 */
package com.sybenex.sdk.community.ui.board.ui;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import com.sybenex.sdk.community.ui.iu.common.IUActivity;
import com.sybenex.sdk.community.utils.CLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BPickupPhotoActivity extends IUActivity {
    public static final String IMAGE_SOURCE = "image_source";
    public static final int IMAGE_FROM_ALBUM = 1000;
    public static final int IMAGE_FROM_CAMERA = 1001;
    public static final int REQUEST_CROP_IMAGE = 1002;
    public static final int REQUEST_EXTERNAL_CROP_IMAGE = 1003;
    private static final String ACTION_EXTERNAL_CROP = "com.android.camera.action.CROP";
    public static final String CROP = "crop";

    /**
     * Target file for the picked or captured photo; if it exists, onResume does not launch a
     * picker.
     */
    private File mCurrentPhotoFile;
    /**
     * Output URI handed to the picker. For the camera it is the MediaStore row inserted in
     * onResume, and it is used later to look up the real path when the target file is missing.
     */
    private Uri mImageUri;

    /**
     * Walks a slash-separated type below the external cache directory and creates each missing
     * level. For example, "image/thumb" yields <cache>/image/thumb. Only the first segment starts
     * from the cache root.
     */
    public static File getCacheDirectory(Context context, String type) {
        File appCacheDir = null;
        String[] splits = type.split("/");
        for (int i = 0; i < splits.length; i++) {
            String dir = splits[i];
            if (i == 0)
                appCacheDir = context.getExternalCacheDir();
            appCacheDir = new File(appCacheDir, dir);
            if (!appCacheDir.exists()) {
                appCacheDir.mkdir();
            }
        }
        return appCacheDir;
    }

    /**
     * Resolves a URI to a file path through the media DATA column. It returns null for a null URI,
     * a null cursor or an empty result, and the finally block closes any cursor that was opened.
     */
    public static String getPathOfPhotoFile(Context c, Uri imageUri) {
        if (imageUri == null) {
            return null;
        }
        Cursor cursor = c.getContentResolver()
                .query(imageUri, new String[] { MediaStore.Images.Media.DATA }, null,
                        null, null);

        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int count = cursor.getCount();
                    if (count > 0) {
                        return cursor.getString(cursor
                                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    }
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
    /**
     * Builds IMG_ plus the current time as yyyyMMdd_HHmmss plus .jpg, so two calls within the same
     * second produce the same name.
     */
    public static String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    /**
     * Compresses the bitmap to a full-quality JPEG in memory, then writes it to the file in one
     * write. Nothing is written when external storage is not mounted. IO errors are rethrown after
     * the stream is closed.
     */
    public static void saveBitmapToFile(File file, Bitmap bitmap) throws Exception {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            OutputStream outStream = null;

            try {
                file.createNewFile();
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                outStream = new FileOutputStream(file);
                outStream.write(byteArrayOutputStream.toByteArray());
            } catch (IOException e) {
                throw e;
            } finally {
                if (outStream != null) {
                    try {
                        outStream.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
    }

    /**
     * Keeps the current target file if it exists; otherwise it chooses a new timestamped name in
     * the image cache directory without creating the file.
     */
    private void setCurrentPhotoFile() {
        if (mCurrentPhotoFile == null || !mCurrentPhotoFile.exists()) {
            File appCacheDir = getCacheDirectory(this, "image");
            mCurrentPhotoFile = new File(appCacheDir, getPhotoFileName());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancel or failure from any launched picker ends this activity without setting a
        // result.
        if (resultCode != RESULT_OK) {
            finish();
            return;
        }

        switch (requestCode) {
            case IMAGE_FROM_CAMERA: {
                Uri capturedImage = null;

                // When the expected file was not written, the path behind the inserted MediaStore
                // row is used instead; if that lookup returns null, the result still points at the
                // file that is not there.
                if (!mCurrentPhotoFile.exists()) {
                    String imagePath = getPathOfPhotoFile(this, mImageUri);
                    if (imagePath != null) {
                        mCurrentPhotoFile = new File(imagePath);
                    }
                }
                capturedImage = Uri.fromFile(mCurrentPhotoFile);
                setResult(resultCode, getIntent().setData(Uri.fromFile(mCurrentPhotoFile)));
                finish();
            }
            break;
            case REQUEST_EXTERNAL_CROP_IMAGE: {
                try {
                    // Only on KitKat is the cropped bitmap read from the "data" extra and written
                    // to the target file; on other versions the file is returned unchanged.
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                        Bundle bundle = data.getExtras();
                        Bitmap bitMap = bundle.getParcelable("data");
                        saveBitmapToFile(mCurrentPhotoFile, bitMap);
                    }
                    setResult(resultCode, getIntent().setData(Uri.fromFile(mCurrentPhotoFile)));
                } catch (Throwable e) {
                    CLog.e(e);
                    setResult(RESULT_CANCELED);
                }
                finish();
            }
            break;
            default:
                // Returns the picked image's URI, as a file URI when its path is known; without a
                // picked URI the prepared file's URI is returned.
                Uri picked = data != null ? data.getData() : null;
                if (picked == null) {
                    picked = Uri.fromFile(mCurrentPhotoFile);
                } else {
                    String pickedPath = getPathOfPhotoFile(this, picked);
                    if (pickedPath != null) {
                        picked = Uri.fromFile(new File(pickedPath));
                    }
                }
                setResult(resultCode, getIntent().setData(picked));
                finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation, the saved target path and output URI are restored before a new file
        // name could be chosen.
        if (savedInstanceState != null) {
            String path = savedInstanceState.getString("current_photo_file");
            if (path != null) {
                mCurrentPhotoFile = new File(path);
            }
            mImageUri = savedInstanceState.getParcelable("image_uri");
        }
        // Runs after the restore, so a surviving file is kept and a new name is chosen only when
        // none exists.
        setCurrentPhotoFile();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mCurrentPhotoFile != null) {
            outState.putString("current_photo_file", mCurrentPhotoFile.getAbsolutePath());
        }
        outState.putParcelable("image_uri", mImageUri);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An existing target file means a capture already landed, so no picker is launched again.
        if (mCurrentPhotoFile != null && mCurrentPhotoFile.exists()) {
            return;
        }
        Intent intent = null;
        // A missing or unknown image_source, which reads as the default -1, finishes the activity
        // at once.
        switch (getIntent().getIntExtra(IMAGE_SOURCE, -1)) {
            case IMAGE_FROM_ALBUM:
                intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                // The album picker is given the target file's URI as EXTRA_OUTPUT; the result
                // handler prefers the URI the picker returns.
                mImageUri = Uri.fromFile(mCurrentPhotoFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
                startActivityForResult(intent, IMAGE_FROM_ALBUM);
                break;
            case IMAGE_FROM_CAMERA:
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, mCurrentPhotoFile.getName());
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                // Camera output goes to a new MediaStore row titled with the target file's name.
                // Its URI is kept so the result handler and onSaveInstanceState can find it.
                mImageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
                startActivityForResult(intent, IMAGE_FROM_CAMERA);
                break;
            default:
                finish();
        }
    }
}
