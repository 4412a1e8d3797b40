package com.sybenex.sdk.community.ui.iu.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

import com.sybenex.sdk.community.board.utils.DeviceUtils;

/**
 * The screens' device helper: the soft keyboard and screen size come from the board's DeviceUtils,
 * the orientation checks and locks are added here.
 */
public class IUDeviceUtil extends DeviceUtils {

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static void lockOrientationLandscape(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    public static void lockOrientationPortrait(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    }
}
