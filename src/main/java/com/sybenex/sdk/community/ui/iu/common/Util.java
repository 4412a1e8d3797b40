/*
 * Static helpers for screen measurement and layout: they estimate the soft keyboard height from
 * the visible display frame, read and apply display-cutout settings, convert between dp and px
 * with the system density, colour a substring, and read display and content-view sizes. The only
 * shared state is a cached height difference in a static field, which layout listeners write and
 * checkKeyboardHeight reads.
 */
package com.sybenex.sdk.community.ui.iu.common;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.annotation.RequiresApi;

public class Util {
    /**
     * Last height difference measured by any listener from checkKeyboardHeight. It is shared by
     * all views and stays 0 until a layout pass has run.
     */
    private static int previousHeightDiffrence = 0;

    // Registers a layout listener and returns the last measured keyboard height difference.
    public static int checkKeyboardHeight(final View parentLayout) {

        // Every call adds a listener that removes itself after the next layout pass. The value
        // returned below comes from an earlier layout pass, not from this call.
        parentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                Rect r = new Rect();
                parentLayout.getWindowVisibleDisplayFrame(r);

                int screenHeight = parentLayout.getRootView().getHeight();

                // Root view height minus the bottom of the visible frame. For example, a 2000 px
                // root with the frame ending at 1200 px gives 800, and the result is near 0 when
                // nothing covers the bottom.
                int heightDifference = screenHeight - (r.bottom);

                previousHeightDiffrence = heightDifference;
                // Removing itself makes each listener measure only once.
                parentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

            }
        });

        return previousHeightDiffrence;
    }

    /**
     * Returns the cutout from the root window insets, or null when the view has no insets yet, the
     * display has no cutout, or the lookup throws.
     */
    @TargetApi(Build.VERSION_CODES.P)
    public static DisplayCutout getCutOut(View rootView) {

        try {
            WindowInsets insets = rootView.getRootWindowInsets();
            if (null != insets) {
                if (insets.getDisplayCutout() != null) {
                    return insets.getDisplayCutout();
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /**
     * Lets the window draw into the short-edge cutout area, but only when a cutout is present. The
     * decor view must already have insets; otherwise getCutOut returns null and nothing changes.
     */
    @RequiresApi(api = Build.VERSION_CODES.P)
    public static void setCutOutMode (Window window) {
        try {
            DisplayCutout displayCutout = getCutOut(window.getDecorView());
            if (null != displayCutout) {
                window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                window.getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                // Setting the attributes again makes the window apply the changed cutout mode.
                window.setAttributes(window.getAttributes());
            }
        } catch (Exception e) {

        }
    }

    /**
     * Uses the system display density and truncates the result; for example, density 2.75 turns 10
     * dp into 27.5 and returns 27. Returns 0 if the lookup throws.
     */
    public static int dpToPx(float dp) {
        float dip;
        int px;
        try {
            dip = Resources.getSystem().getDisplayMetrics().density;
            px = (int) (dp * dip);
        } catch (Exception e) {
            return 0;
        }
        return px;
    }

    /**
     * Inverse of dpToPx and also truncating: 100 px at density 2.75 gives 36.36, which returns 36.
     */
    public static int pxToDp(int px) {
        float dip;
        int dp;
        try {
            dip = Resources.getSystem().getDisplayMetrics().density;
            dp = (int) (px / dip);
        } catch (Exception e) {
            return 0;
        }
        return dp;
    }

    /**
     * Colours only the first occurrence of spanText, which is expected to appear in fullText.
     */
    public static SpannableString getSpannableTextColor(String fullText, String spanText, int color) {
        SpannableString spannableString = new SpannableString(fullText);

        int start = fullText.indexOf(spanText);
        int end = start+spanText.length();
        spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static int getDeviceWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDeviceHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * context must be an Activity. Returns the height of its content view, which is 0 until that
     * view has been laid out.
     */
    public static int getRealDeviceHeight(Context context) {
        Window win = ((Activity) context).getWindow();
        View contentView = win.findViewById(android.R.id.content);
        return contentView.getHeight();
    }
}
