package com.sybenex.android.log;

/**
 * The name under which the chat API calls the process-wide logger; the logging itself is
 * AppLog's.
 */
public final class LogHolder extends AppLog {

    private LogHolder() {
    }
}
