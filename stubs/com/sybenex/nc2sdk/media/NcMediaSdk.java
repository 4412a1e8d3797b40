package com.sybenex.nc2sdk.media;

import android.content.Context;

/**
 * Stand-in for the device-side voice media library (nc2sdk.media), which no registry serves:
 * keeps the settings that Nc2Chat hands it. No audio is captured or played.
 */
public class NcMediaSdk {
    private static Context context;
    private static String appId;
    private static String packageName;
    private static boolean logEnabled;

    public static void initialize(Context context, String appId, String packageName) {
        NcMediaSdk.context = context;
        NcMediaSdk.appId = appId;
        NcMediaSdk.packageName = packageName;
    }

    public static void setEnableLog(boolean enable) {
        logEnabled = enable;
    }

    public static boolean isInitialized() {
        return context != null;
    }
}
