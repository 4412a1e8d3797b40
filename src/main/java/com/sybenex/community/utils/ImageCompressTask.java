/*
 * Downscales and re-encodes images on a background thread. For each path, compressImage reads the
 * bounds, fits the size within 1024 by 1024 keeping the aspect ratio, and decodes with a sample
 * size from calculateInSampleSize. It then draws the result scaled onto a bitmap of the target
 * size, applies the EXIF rotation and writes a JPEG at quality 80 to a temp file; doInBackground
 * collects the paths that succeeded.
 */
package com.sybenex.community.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ImageCompressTask extends AsyncTask<String, Void, String[]> {
    private static final float MAX_HEIGHT = 1024.0f;
    private static final float MAX_WIDTH = 1024.0f;
    private static final String TAG = ImageCompressTask.class.getSimpleName();
    /**
     * Only the application context is kept, and weakly; once it has been collected, doInBackground
     * returns null.
     */
    private WeakReference<Context> contextRef;

    public ImageCompressTask(Context context) {
        this.contextRef = new WeakReference(context.getApplicationContext());
    }

    /**
     * Starts from the smaller rounded side ratio, then raises it until the decoded pixel count is
     * at most twice the requested area. For a 4000x3000 image against 1024x768, both ratios round
     * 3.9 to 4, and 12,000,000/16 = 750,000 is under 1,572,864, so the result is 4.
     */
    public static int calculateInSampleSize(BitmapFactory.Options opts, int reqWidth, int reqHeight) {
        int height = opts.outHeight;
        int width = opts.outWidth;
        int i = 1;
        if (height > reqHeight || width > reqWidth) {
            int heightRatio = Math.round(((float) height) / ((float) reqHeight));
            int widthRatio = Math.round(((float) width) / ((float) reqWidth));
            i = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        float f = (float) (reqWidth * reqHeight * 2);
        while (((float) (width * height)) / ((float) (i * i)) > f) {
            i++;
        }
        return i;
    }

    public String compressImage(String path) {
        if (!new File(path).exists()) {
            return "";
        }
        Bitmap scaledBitmap;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This decode only fills outWidth and outHeight and returns null; an unreadable header
        // leaves them at -1.
        options.inJustDecodeBounds = true;
        Bitmap bmp = BitmapFactory.decodeFile(path, options);
        int actualHeight = options.outHeight;
        int actualWidth = options.outWidth;
        if (actualHeight == -1 || actualWidth == -1) {
            return "";
        }
        float maxHeight = MAX_HEIGHT;
        float maxWidth = MAX_WIDTH;
        float imgRatio = ((float) actualWidth) / ((float) actualHeight);
        // Fits the long side to 1024 and scales the other by the same factor, while images within
        // the limit keep their size. For 4000x3000 the ratio is above 1, so the target becomes
        // 1024x768; a square image becomes 1024x1024.
        if (((float) actualHeight) > maxHeight || ((float) actualWidth) > maxWidth) {
            if (imgRatio < 1.0f) {
                actualWidth = (int) ((maxHeight / ((float) actualHeight)) * ((float) actualWidth));
                actualHeight = (int) maxHeight;
            } else {
                if (imgRatio > 1.0f) {
                    actualHeight = (int) ((maxWidth / ((float) actualWidth)) * ((float) actualHeight));
                } else {
                    actualHeight = (int) maxHeight;
                }
                actualWidth = (int) maxWidth;
            }
        }
        // Must run before the second decode, while options still holds the full-size bounds.
        options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight);
        options.inJustDecodeBounds = false;
        options.inDither = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inTempStorage = new byte[16384];
        try {
            // If this runs out of memory, bmp stays null from the bounds pass, so the method
            // returns an empty string below.
            bmp = BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        try {
            scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.RGB_565);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            scaledBitmap = null;
        }
        if (bmp == null || scaledBitmap == null) {
            if (bmp != null) {
                bmp.recycle();
            }
            return "";
        }
        // outWidth and outHeight now hold the sampled size, so these ratios stretch the decoded
        // bitmap to exactly the target. For 4000x3000 sampled by 4, the decoded 1000x750 is scaled
        // by 1.024 on both axes.
        float ratioX = ((float) actualWidth) / ((float) options.outWidth);
        float ratioY = ((float) actualHeight) / ((float) options.outHeight);
        float middleX = ((float) actualWidth) / 2.0f;
        float middleY = ((float) actualHeight) / 2.0f;
        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);
        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        canvas.drawBitmap(bmp, middleX - ((float) (bmp.getWidth() / 2)), middleY - ((float) (bmp.getHeight() / 2)), new Paint(2));
        if (bmp != null) {
            bmp.recycle();
        }
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt("Orientation", 0);
            Matrix matrix = new Matrix();
            // EXIF orientations 6, 3 and 8 rotate by 90, 180 and 270 degrees. Any other value uses
            // the identity matrix, and an unreadable EXIF block keeps the unrotated bitmap.
            if (orientation == 6) {
                matrix.postRotate(90.0f);
            } else if (orientation == 3) {
                matrix.postRotate(180.0f);
            } else if (orientation == 8) {
                matrix.postRotate(270.0f);
            }
            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
        } catch (IOException e) {
            Log.e(TAG, "IOException : ", e);
        }
        String tempDirPath = ImageUtils.getTempFile(this.contextRef.get()).getPath();
        try (FileOutputStream out = new FileOutputStream(tempDirPath)) {
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (FileNotFoundException e) {
            Log.e(TAG, "FileNotFoundException : ", e);
            return "";
        } catch (IOException e) {
            Log.e(TAG, "IOException : ", e);
        }
        return tempDirPath;
    }

    @Override
    protected String[] doInBackground(String... params) {
        // Returns null when the context is gone or the first argument is missing. Paths that fail
        // compression are dropped, so the result can be shorter than the input and its indexes
        // need not match the arguments.
        if (this.contextRef.get() == null || params.length == 0 || params[0] == null) {
            return null;
        }
        ArrayList<String> paths = new ArrayList();
        int i = 0;
        for (String path : params) {
            String compressedFilePath = compressImage(path);
            if (!TextUtils.isEmpty(compressedFilePath)) {
                paths.add(compressedFilePath);
            }
        }
        String[] result = new String[paths.size()];
        int size = paths.size();
        while (i < size) {
            result[i] = paths.get(i);
            i++;
        }
        return result;
    }

    @Override
    protected void onPostExecute(String[] strings) {
    }
}
