/*
 * Stand-in for the Google Mobile Ads size value (com.google.android.gms.ads.AdSize); the ads SDK
 * is not served here and no ad is ever loaded. A width of FULL_WIDTH (-1) spans the screen, a
 * height of AUTO_HEIGHT (-2) follows the screen: 32 dp up to 400 dp of height, 50 dp up to 720 dp,
 * 90 dp above. Only the members the app calls.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public final class AdSize {
    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isFullWidth() {
        return width == FULL_WIDTH;
    }

    public boolean isAutoHeight() {
        return height == AUTO_HEIGHT;
    }

    public int getWidthInPixels(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return isFullWidth() ? metrics.widthPixels : Math.round(width * metrics.density);
    }

    public int getHeightInPixels(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        if (!isAutoHeight()) {
            return Math.round(height * metrics.density);
        }
        float screenHeightDp = metrics.heightPixels / metrics.density;
        int heightDp = screenHeightDp <= 400 ? 32 : screenHeightDp <= 720 ? 50 : 90;
        return Math.round(heightDp * metrics.density);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof AdSize && ((AdSize) other).width == width && ((AdSize) other).height == height;
    }

    @Override
    public int hashCode() {
        return 31 * width + height;
    }

    @Override
    public String toString() {
        return (isFullWidth() ? "FULL" : String.valueOf(width)) + "x" + (isAutoHeight() ? "AUTO" : String.valueOf(height)) + "_as";
    }
}
