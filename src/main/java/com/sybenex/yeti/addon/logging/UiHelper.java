package com.sybenex.yeti.addon.logging;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * View helpers of the add-on's dialogs, reached through UiHelper.Companion.
 */
public final class UiHelper {
    public static final Companion Companion = new Companion();

    private UiHelper() {
    }

    /** The view of a layout, inflated with no parent. */
    public static View inflate(Context context, int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, null, false);
    }

    public static int dpToPx(Context context, int dp) {
        return Companion.dpToPx(context, dp);
    }

    /** Distance between two points on the screen. */
    public static double distance(double x1, double y1, double x2, double y2) {
        return Math.hypot(x1 - x2, y1 - y2);
    }

    public static final class Companion {
        private Companion() {
        }

        /** Closes the screen that shows the dialog, when it is an activity. */
        public void finishActivity(Context context) {
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        }

        /** Pixels for a size in dp on this device's screen, rounded. */
        public int dpToPx(Context context, int dp) {
            return DateUtils2.instance.dpToPx(context, dp);
        }
    }
}
