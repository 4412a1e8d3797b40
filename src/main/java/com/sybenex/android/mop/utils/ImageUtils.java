/*
 * Computes a BitmapFactory sample size so a decoded image's larger side comes close to a requested
 * size, using outWidth and outHeight from options that should already hold the image bounds.
 */
package com.sybenex.android.mop.utils;

import android.graphics.BitmapFactory;

public class ImageUtils {
    private static final String TAG = "ImageUtils";

    /**
     * Requested sizes below this many pixels are ignored and give a sample size of 1.
     */
    private static final int IMAGE_SIZE_MIN = 8;

    /**
     * Both sides are compared against reqWidth, so it bounds whichever side is larger. For
     * 4000x3000 with reqWidth 1000, the ratios round to 3 and 4, and 4 is returned. For 1200x800,
     * the ratios 1.2 and 0.8 both round to 1. The result is not forced to a power of two.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth) {
        int inSampleSize = 1;

        if (options == null || reqWidth < IMAGE_SIZE_MIN) {
            return inSampleSize;
        }

        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;

        LogUtils.d(TAG, "image width=%s, height=%s", width, height);

        // When neither side exceeds reqWidth, the size stays 1 and no downsampling happens.
        if (height > reqWidth || width > reqWidth) {
            final float compareHeight = height;
            final float compareWidth = width;
            final float compareReqWidth = reqWidth;

            // Calculate ratios of height and width to requested size
            int heightRatio = Math.round(compareHeight / compareReqWidth);
            int widthRatio = Math.round(compareWidth / compareReqWidth);

            // Choose the larger ratio as inSampleSize value.
            inSampleSize = heightRatio < widthRatio ? widthRatio : heightRatio;
        }

        LogUtils.d(TAG, "calculateInSampleSize : %s", inSampleSize);

        return inSampleSize;
    }
}
