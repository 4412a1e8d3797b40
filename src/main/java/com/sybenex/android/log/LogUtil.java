package com.sybenex.android.log;

/**
 * The name under which the app's network code calls the process-wide logger; the logging itself
 * is AppLog's.
 */
public final class LogUtil extends AppLog {

    private LogUtil() {
    }
}
