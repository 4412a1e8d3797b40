/*
 * Static logging facade over android.util.Log that prefixes message tags with "[YETI][SDK]:" and
 * forwards each message to one optional LogListener. Most methods do nothing unless
 * LogSettings.current reports logging enabled; the force family ignores that switch. printLevel
 * and debugLong never reach the listener. Each level has plain, with-cause and formatted variants,
 * and some have a throwable variant, all following the same pattern.
 */
package com.sybenex.yetisdk;

import android.util.Log;

public class YetiLog {
    private final static String TAG = "k1";
    private static final String LOG_PREFIX = "[YETI][SDK]:";
    /**
     * One listener at a time; setListener replaces it, and null leaves logcat output only.
     */
    private static LogListener listener;

    private YetiLog() {
    }

    /**
     * A null message becomes "", so logcat and the listener both get a non-null string.
     */
    public static void warn(String subTag, String message) {
        if (LogSettings.current.isLogEnabled()) {
            if (message == null) {
                message = "";
            }

            Log.w("[YETI][SDK]:" + subTag, message);
            if (listener != null) {
                listener.onWarning(subTag, message);
            }
        }

    }

    /**
     * The listener gets the message and the cause text joined with no separator. "Failed" with a
     * cause message "timeout" arrives as "Failedtimeout", and a cause with no message adds "null".
     */
    public static void warnWithCause(String subTag, String message, Throwable t) {
        if (LogSettings.current.isLogEnabled()) {
            if (message == null) {
                message = "";
            }

            Log.w("[YETI][SDK]:" + subTag, message, t);
            if (listener != null) {
                listener.onWarning(subTag, message + t.getMessage());
            }
        }

    }

    /**
     * String.format runs twice, once per destination. A bad format or mismatched argument throws
     * inside the try and is reported through errorWithCause, which does no formatting and so
     * cannot loop.
     */
    public static void warnFormatted(String subTag, String format, Object... args) {
        if (LogSettings.current.isLogEnabled()) {
            try {
                Log.w("[YETI][SDK]:" + subTag, String.format(format, args));
                if (listener != null) {
                    listener.onWarning(subTag, String.format(format, args));
                }
            } catch (Exception e) {
                errorWithCause(TAG, "Exception : ", e);
            }
        }

    }

    /**
     * Logcat gets the full stack trace, while the listener gets only the cause's message, which
     * may be null.
     */
    public static void warnThrowable(String subTag, Throwable t) {
        if (LogSettings.current.isLogEnabled()) {
            Log.w("[YETI][SDK]:" + subTag, t);
            if (listener != null) {
                listener.onWarning(subTag, t.getMessage());
            }
        }

    }

    /**
     * Same pattern as warn at debug priority, forwarded through onDebug.
     */
    public static void debug(String subTag, String message) {
        if (LogSettings.current.isLogEnabled()) {
            if (message == null) {
                message = "";
            }

            Log.d("[YETI][SDK]:" + subTag, message);
            if (listener != null) {
                listener.onDebug(subTag, message);
            }
        }

    }

    public static void debugWithCause(String subTag, String message, Throwable t) {
        if (LogSettings.current.isLogEnabled()) {
            if (message == null) {
                message = "";
            }

            Log.d("[YETI][SDK]:" + subTag, message, t);
            if (listener != null) {
                listener.onDebug(subTag, message + t.getMessage());
            }
        }

    }

    public static void debugFormatted(String subTag, String format, Object... args) {
        if (LogSettings.current.isLogEnabled()) {
            try {
                Log.d("[YETI][SDK]:" + subTag, String.format(format, args));
                if (listener != null) {
                    listener.onDebug(subTag, String.format(format, args));
                }
            } catch (Exception e) {
                errorWithCause(TAG, "Exception : ", e);
            }
        }

    }

    /**
     * Error priority, forwarded through onError; errorWithCause below also receives format
     * failures from every formatted method.
     */
    public static void error(String subTag, String message) {
        if (LogSettings.current.isLogEnabled()) {
            if (message == null) {
                message = "";
            }

            Log.e("[YETI][SDK]:" + subTag, message);
            if (listener != null) {
                listener.onError(subTag, message);
            }
        }

    }

    public static void errorWithCause(String subTag, String message, Throwable t) {
        if (LogSettings.current.isLogEnabled()) {
            if (message == null) {
                message = "";
            }

            Log.e("[YETI][SDK]:" + subTag, message, t);
            if (listener != null) {
                listener.onError(subTag, message + t.getMessage());
            }
        }

    }

    public static void errorFormatted(String subTag, String format, Object... args) {
        if (LogSettings.current.isLogEnabled()) {
            try {
                Log.e("[YETI][SDK]:" + subTag, String.format(format, args));
                if (listener != null) {
                    listener.onError(subTag, String.format(format, args));
                }
            } catch (Exception e) {
                errorWithCause(TAG, "Exception : ", e);
            }
        }

    }

    /**
     * Not gated by LogSettings: always writes at warn priority and forwards through onForce.
     */
    public static void force(String subTag, String message) {
        if (message == null) {
            message = "";
        }

        Log.w("[YETI][SDK]:" + subTag, message);
        if (listener != null) {
            listener.onForce(subTag, message);
        }

    }

    /**
     * Always emitted; the listener gets the message plus the cause text, as in warnWithCause.
     */
    public static void forceWithCause(String subTag, String message, Throwable t) {
        if (message == null) {
            message = "";
        }

        Log.w("[YETI][SDK]:" + subTag, message, t);
        if (listener != null) {
            listener.onForce(subTag, message + t.getMessage());
        }

    }

    /**
     * Its format failures go to errorWithCause, which is gated, so they are lost when logging is
     * off even though this method itself is not gated.
     */
    public static void forceFormatted(String subTag, String format, Object... args) {
        try {
            Log.w("[YETI][SDK]:" + subTag, String.format(format, args));
            if (listener != null) {
                listener.onForce(subTag, String.format(format, args));
            }
        } catch (Exception e) {
            errorWithCause(TAG, "Exception : ", e);
        }

    }

    public static void forceThrowable(String subTag, Throwable t) {
        Log.w("[YETI][SDK]:" + subTag, t);
        if (listener != null) {
            listener.onForce(subTag, t.getMessage());
        }

    }

    /**
     * Returns "" when logging is disabled, skipping the trace.
     */
    public static String getStackTraceString(Throwable tr) {
        return LogSettings.current.isLogEnabled() ? Log.getStackTraceString(tr) : "";
    }

    /**
     * Frame 0 is this method, frame 1 its caller noticeCaller, and frame 2 the code that called
     * noticeCaller. The package is cut at the last dot, so "com.sybenex.yetisdk.YetiConnection"
     * gives "YetiConnection"; nested classes keep their "$" suffix.
     */
    private static String callerClassName() {
        String clazz = "";

        try {
            StackTraceElement[] ste = (new Throwable()).getStackTrace();
            if (ste.length >= 3) {
                StackTraceElement elem = ste[2];
                clazz = elem.getClassName().substring(elem.getClassName().lastIndexOf(".") + 1);
            }

            return clazz;
        } catch (Exception e) {
            // Failures log under the bare TAG without the prefix and yield an empty name.
            Log.w(TAG, "[NcLog][" + e + "]", e);
            return "";
        }
    }

    /**
     * Info priority, forwarded through onInfo.
     */
    public static void info(String subTag, String message) {
        if (LogSettings.current.isLogEnabled()) {
            if (message == null) {
                message = "";
            }

            Log.i("[YETI][SDK]:" + subTag, message);
            if (listener != null) {
                listener.onInfo(subTag, message);
            }
        }

    }

    public static void infoWithCause(String subTag, String message, Throwable t) {
        if (LogSettings.current.isLogEnabled()) {
            if (message == null) {
                message = "";
            }

            Log.i("[YETI][SDK]:" + subTag, message, t);
            if (listener != null) {
                listener.onInfo(subTag, message + t.getMessage());
            }
        }

    }

    public static void infoFormatted(String subTag, String format, Object... args) {
        if (LogSettings.current.isLogEnabled()) {
            try {
                Log.i("[YETI][SDK]:" + subTag, String.format(format, args));
                if (listener != null) {
                    listener.onInfo(subTag, String.format(format, args));
                }
            } catch (Exception e) {
                errorWithCause(TAG, "Exception : ", e);
            }
        }

    }

    /**
     * Not gated and never sent to the listener; the tag is used as given, without the prefix. Logs
     * in 3000-character slices, so a 7000-character message gives slices 0-3000, 3000-6000 and
     * 6000-7000. The message must be non-null.
     */
    public static void debugLong(String TAG, String verboseMessage) {
        final int MAX_LOG_SZ = 3000;
        // The loop runs length/3000 + 1 times, so an exact multiple such as 6000 ends with one
        // empty line, and an empty message logs one empty line.
        for (int i = 0; i <= verboseMessage.length() / MAX_LOG_SZ; ++i) {
            int start = i * MAX_LOG_SZ;
            int end = (i + 1) * MAX_LOG_SZ;
            end = end > verboseMessage.length() ? verboseMessage.length() : end;
            Log.d(TAG, verboseMessage.substring(start, end));
        }
    }

    /**
     * The sub-tag is the class that called noticeCaller; notice tells the listener.
     */
    public static void noticeCaller(String message) {
        // Skips the stack walk when logging is off.
        if (LogSettings.current.isLogEnabled()) {
            notice(callerClassName(), message);
        }
    }

    /**
     * Written at error priority even though it is reported through onNotice.
     */
    public static void notice(String subTag, String message) {
        if (LogSettings.current.isLogEnabled()) {
            if (message == null) {
                message = "";
            }

            android.util.Log.e("[YETI][SDK]:" + subTag, message);
            if (listener != null) {
                listener.onNotice(subTag, message);
            }
        }

    }

    public static void noticeWithCause(String subTag, String message, Throwable t) {
        if (LogSettings.current.isLogEnabled()) {
            if (message == null) {
                message = "";
            }

            Log.e("[YETI][SDK]:" + subTag, message, t);
            if (listener != null) {
                listener.onNotice(subTag, message + t.getMessage());
            }
        }

    }

    public static void noticeFormatted(String subTag, String format, Object... args) {
        if (LogSettings.current.isLogEnabled()) {
            try {
                Log.e("[YETI][SDK]:" + subTag, String.format(format, args));
                if (listener != null) {
                    listener.onNotice(subTag, String.format(format, args));
                }
            } catch (Exception e) {
                errorWithCause(TAG, "Exception : ", e);
            }
        }

    }

    /**
     * level is an android.util.Log priority such as Log.INFO; output goes to logcat only, never to
     * the listener.
     */
    public static void printLevel(int level, String subTag, String message) {
        if (LogSettings.current.isLogEnabled()) {
            if (message == null) {
                message = "";
            }

            Log.println(level, "[YETI][SDK]:" + subTag, message);
        }

    }

    public static void setListener(LogListener listener) {
        YetiLog.listener = listener;
    }

    /**
     * Verbose priority, forwarded through onVerbose.
     */
    public static void verbose(String subTag, String message) {
        if (LogSettings.current.isLogEnabled()) {
            if (message == null) {
                message = "";
            }

            Log.v("[YETI][SDK]:" + subTag, message);
            if (listener != null) {
                listener.onVerbose(subTag, message);
            }
        }

    }

    public static void verboseWithCause(String subTag, String message, Throwable t) {
        if (LogSettings.current.isLogEnabled()) {
            if (message == null) {
                message = "";
            }

            Log.v("[YETI][SDK]:" + subTag, message, t);
            if (listener != null) {
                listener.onVerbose(subTag, message + t.getMessage());
            }
        }

    }

    public static void verboseFormatted(String subTag, String format, Object... args) {
        if (LogSettings.current.isLogEnabled()) {
            try {
                Log.v("[YETI][SDK]:" + subTag, String.format(format, args));
                if (listener != null) {
                    listener.onVerbose(subTag, String.format(format, args));
                }
            } catch (Exception e) {
                errorWithCause(TAG, "Exception : ", e);
            }
        }

    }

    /**
     * Methods get the sub-tag as the caller passed it, without the prefix; with-cause variants
     * pass the message plus the cause text as content.
     */
    public interface LogListener {
        void onDebug(String subTag, String content);

        void onError(String subTag, String content);

        void onException(String subTag, String content);

        void onForce(String subTag, String content);

        void onInfo(String subTag, String content);

        void onNotice(String subTag, String content);

        void onVerbose(String subTag, String content);

        void onWarning(String subTag, String content);
    }
}
