package com.sybenex.crashreport;

import android.util.Log;

/**
 * The crash reporter's log: every message goes to the Android log under one tag.
 */
public final class NCCRLogManager {
    public static final String tag = "NCCrashReporter";

    private NCCRLogManager() {
    }

    public static void v(String msg) {
        Log.v(tag, msg);
    }

    public static void i(String msg) {
        Log.i(tag, msg);
    }

    public static void e(String msg) {
        Log.e(tag, msg);
    }
}
