package com.sybenex.yetisdk;

import android.os.Build;

/**
 * How this device names itself to the signaling server.
 */
final class DeviceInfo {
    private DeviceInfo() {
    }

    static String getInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + " (Android " + Build.VERSION.RELEASE + ")";
    }
}
