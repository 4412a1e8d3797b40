package com.sybenex.mplayer.touchgesture;

import android.content.res.Resources;

/**
 * Size of the device screen in pixels, as the display metrics report it.
 */
public final class ScreenMetrics {
    private ScreenMetrics() {
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
