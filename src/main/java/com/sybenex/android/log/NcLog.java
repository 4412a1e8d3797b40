package com.sybenex.android.log;

/**
 * The name under which the app, chat and remote-play code call the process-wide logger; the
 * logging itself is AppLog's.
 */
public final class NcLog extends AppLog {

    private NcLog() {
    }

    public static void e(String tag, String msg) {
        logError(tag, msg);
    }
}
