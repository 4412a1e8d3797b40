/*
 * Thin wrappers over the RFile name lookups, plus one method that returns the string text itself.
 */
package com.sybenex.sdk.community.utils;

import android.content.Context;

public class RFinder {
    private static int color = -1;
    private static int drawable = -1;
    private static int styleable = -1;

    public static int drawable(Context context, String resName) {
        return RFile.drawable(context, resName);
    }

    public static String getString(Context context, String resName) {
        // An unknown name yields ID 0, for which getString throws Resources.NotFoundException.
        return context.getString(RFile.string(context, resName));
    }

    public static int string(Context context, String resName) {
        return RFile.string(context, resName);
    }
}
