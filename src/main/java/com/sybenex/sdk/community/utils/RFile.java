/*
 * Resolves resource IDs by name at runtime, one method per resource type, instead of through
 * compiled R constants.
 */
package com.sybenex.sdk.community.utils;

import android.content.Context;

public class RFile {
    /**
     * Every method looks the name up in the calling context's package and returns 0 when no
     * resource of that name and type exists, so callers must treat 0 as not found. For example,
     * string(context, "nc2_confirm") gives that string's ID, or 0 if the app has none.
     */
    public static int array(Context context, String resName) {
        return context.getResources().getIdentifier(resName, "array", context.getPackageName());
    }

    public static int dimen(Context context, String resName) {
        return context.getResources().getIdentifier(resName, "dimen", context.getPackageName());
    }

    public static int drawable(Context context, String resName) {
        return context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
    }

    public static int id(Context context, String resName) {
        return context.getResources().getIdentifier(resName, "id", context.getPackageName());
    }

    public static int layout(Context context, String resName) {
        return context.getResources().getIdentifier(resName, "layout", context.getPackageName());
    }

    public static int string(Context context, String resName) {
        return context.getResources().getIdentifier(resName, "string", context.getPackageName());
    }

    public static int styleable(Context context, String resName) {
        return context.getResources().getIdentifier(resName, "styleable", context.getPackageName());
    }
}
