package com.sybenex.yeti.addon.logging;

import android.util.Log;

import com.sybenex.android.log.LogConfig;

/**
 * log class
 *
 */
public class Logger {

    /**
     * 외부 리스너
     */
    private static LogListener listener;

    /**
     * 기본 생성자, 직접 생성 하지 않는다.
     */
    private Logger() {
    }

    /**
     * Callbacks get the tag without LOG_PREFIX, together with the message that was sent to logcat.
     * The force methods report through onForce regardless of their logcat priority.
     */
    public interface LogListener {

        void onVerbose(
                final String className, final String message);

        void onDebug(
                final String className, final String message);

        void onInfo(
                final String className, final String message);

        void onWarning(
                final String className, final String message);

        void onError(
                final String className, final String message);

        void onNotice(
                final String className, final String message);

        void onException(
                final String className, final String message);

        void onForce(
                final String className, final String message);
    }

    /**
     * Set log listener object.
     *
     * @param listener 리스너
     */
    public static void setListener(final LogListener listener) {
        // Only one listener is kept. Each call replaces the previous one, and null stops
        // forwarding for every method.
        Logger.listener = listener;
    }


    /**
     * verbose 표시.
     *
     * @param tag tag
     * @param msg msg
     */
    public static void verbose(
            final String tag, final String msg) {
        // When logging is disabled, nothing reaches either logcat or the listener.
        if (LogConfig.enabled) {
            String message = msg;
            // A null message becomes "" so that logcat and the listener always receive a string.
            if (null == msg) {
                message = "";
            }
            Log.v(LOG_PREFIX + tag, message);

            // The listener is optional. Logcat output happens whether or not one is set.
            if (null != listener) {
                listener.onVerbose(tag, message);
            }
        }
    }

    /**
     * verbose 표시.
     *
     * @param tag tag
     * @param msg msg
     * @param tr tr
     */
    public static void verboseWithThrowable(
            final String tag, final String msg, final Throwable tr) {
        if (LogConfig.enabled) {
            String message = msg;
            if (null == msg) {
                message = "";
            }
            Log.v(LOG_PREFIX + tag, message, tr);
            if (null != listener) {
                // Appended with no separator. A throwable with no message adds the text "null". tr
                // must be non-null whenever a listener is set, because getMessage is called on it.
                listener.onVerbose(tag, message + tr.getMessage());
            }
        }
    }

    /**
     * debug 표시.
     *
     * @param tag tag
     * @param msg msg
     */
    public static void debug(
            final String tag, final String msg) {
        if (LogConfig.enabled) {
            String message = msg;
            if (null == msg) {
                message = "";
            }
            Log.d(LOG_PREFIX + tag, message);
            if (null != listener) {
                listener.onDebug(tag, message);
            }
        }
    }

    /**
     * debug 표시.
     *
     * @param tag tag
     * @param msg msg
     * @param tr tr
     */
    public static void debugWithThrowable(
            final String tag, final String msg, final Throwable tr) {
        if (LogConfig.enabled) {
            String message = msg;
            if (null == msg) {
                message = "";
            }
            Log.d(LOG_PREFIX + tag, message, tr);
            if (null != listener) {
                listener.onDebug(tag, message + tr.getMessage());
            }
        }
    }

    /**
     * info 표시.
     *
     * @param tag tag
     * @param msg msg
     */
    public static void info(
            final String tag, final String msg) {
        if (LogConfig.enabled) {
            String message = msg;
            if (null == msg) {
                message = "";
            }
            Log.i(LOG_PREFIX + tag, message);

            if (null != listener) {
                listener.onInfo(tag, message);
            }
        }
    }

    /**
     * info 표시.
     *
     * @param tag tag
     * @param msg msg
     * @param tr tr
     */
    public static void infoWithThrowable(
            final String tag, final String msg, final Throwable tr) {
        if (LogConfig.enabled) {
            String message = msg;
            if (null == msg) {
                message = "";
            }
            Log.i(LOG_PREFIX + tag, message, tr);
            if (null != listener) {
                listener.onInfo(tag, message + tr.getMessage());
            }
        }
    }

    /**
     * warn 표시.
     *
     * @param tag tag
     * @param msg msg
     */
    public static void warn(
            final String tag, final String msg) {
        if (LogConfig.enabled) {
            String message = msg;
            if (null == msg) {
                message = "";
            }
            Log.w(LOG_PREFIX + tag, message);
            if (null != listener) {
                listener.onWarning(tag, message);
            }
        }
    }

    /**
     * warn 표시.
     *
     * @param tag tag
     * @param msg msg
     * @param tr tr
     */
    public static void warnWithThrowableTag(final String tag,
            final String msg, final Throwable tr) {
        if (LogConfig.enabled) {
            String message = msg;
            if (null == msg) {
                message = "";
            }
            Log.w(LOG_PREFIX + tag, message, tr);
            if (null != listener) {
                listener.onWarning(tag, message + tr.getMessage());
            }
        }
    }

    /**
     * error 표시.
     *
     * @param tag tag
     * @param msg msg
     */
    public static void error(
            final String tag, final String msg) {
        if (LogConfig.enabled) {
            String message = msg;
            if (null == msg) {
                message = "";
            }
            Log.e(LOG_PREFIX + tag, message);
            if (null != listener) {
                listener.onError(tag, message);
            }
        }
    }

    /**
     * error 표시.
     *
     * @param tag tag
     * @param msg msg
     * @param tr tr
     */
    public static void errorWithThrowable(
            final String tag, final String msg, final Throwable tr) {
        if (LogConfig.enabled) {
            String message = msg;
            if (null == msg) {
                message = "";
            }
            Log.e(LOG_PREFIX + tag, message, tr);
            if (null != listener) {
                listener.onError(tag, message + tr.getMessage());
            }
        }
    }

    /**
     * Notice
     *
     * @param msg msg
     */
    public static void notice(final String msg) {
        if (LogConfig.enabled) {
            // The caller lookup is made inside notice itself so that the stack depth matches what
            // getCallerClassName expects.
            noticeWithTag(getCallerClassName(), msg);
        }
    }

    /**
     * Notice
     *
     * @param tag tag
     * @param msg msg
     */
    public static void noticeWithTag(final String tag,
            final String msg) {
        if (LogConfig.enabled) {
            String message = msg;
            if (null == msg) {
                message = "";
            }
            // Notices are written at error priority, so they appear under error-level logcat
            // filters. The listener still receives them through onNotice, not onError.
            Log.e(LOG_PREFIX + tag, message);
            if (null != listener) {
                listener.onNotice(tag, message);
            }
        }
    }

    /**
     * Notice
     *
     * @param tag tag
     * @param msg msg
     * @param t   t
     */
    public static void noticeWithThrowable(final String tag,
            final String msg, final Throwable t) {
        if (LogConfig.enabled) {
            String message = msg;
            if (null == msg) {
                message = "";
            }
            Log.e(LOG_PREFIX + tag, message, t);
            if (null != listener) {
                listener.onNotice(tag, message + t.getMessage());
            }
        }
    }

    /**
     * warn 표시.
     *
     * @param tag tag
     * @param msg msg
     */
    public static void warnThrowable(
            final String tag, final Throwable msg) {
        if (LogConfig.enabled) {
            Log.w(LOG_PREFIX + tag, msg);
            if (null != listener) {
                // msg here is the throwable itself and must be non-null. Its getMessage may be
                // null, and that is passed to the listener unchanged.
                listener.onWarning(tag, msg.getMessage());
            }
        }
    }

    /**
     * info 표시.
     *
     * @param tag tag
     * @param msg msg
     * @param args args
     */
    public static void infoFormatted(final String tag, final String msg, final Object... args) {
        if (LogConfig.enabled) {
            try {
                // A format that does not match args, or a null msg, throws here. That is caught
                // and reported as an error under TAG, which also reaches the listener. When a
                // listener is set, the string is formatted twice.
                Log.i(LOG_PREFIX + tag, String.format(msg, args));
                if (null != listener) {
                    listener.onInfo(tag, String.format(msg, args));
                }
            } catch (Exception exception) {
                // Reporting goes through errorWithThrowable, so it is also dropped when logging is
                // disabled.
                errorWithThrowable(TAG, "Exception : ",
                        exception);
            }
        }
    }

    /**
     * verbose 표시.
     *
     * @param tag tag
     * @param msg msg
     * @param args args
     */
    public static void verboseFormatted(final String tag, final String msg, final Object... args) {
        if (LogConfig.enabled) {
            try {
                Log.v(LOG_PREFIX + tag, String.format(msg, args));
                if (null != listener) {
                    listener.onVerbose(tag, String.format(msg, args));
                }
            } catch (Exception exception) {
                errorWithThrowable(TAG, "Exception : ",
                        exception);
            }
        }
    }

    /**
     * warn 표시.
     *
     * @param tag tag
     * @param msg msg
     * @param args args
     */
    public static void warnFormatted(final String tag, final String msg, final Object... args) {
        if (LogConfig.enabled) {
            try {
                Log.w(LOG_PREFIX + tag, String.format(msg, args));
                if (null != listener) {
                    listener.onWarning(tag, String.format(msg, args));
                }
            } catch (Exception exception) {
                errorWithThrowable(TAG, "Exception : ",
                        exception);
            }
        }
    }

    /**
     * debug 표시.
     *
     * @param tag tag
     * @param msg msg
     * @param args args
     */
    public static void debugFormatted(final String tag, final String msg, final Object... args) {
        if (LogConfig.enabled) {
            try {
                Log.d(LOG_PREFIX + tag, String.format(msg, args));
                if (null != listener) {
                    listener.onDebug(tag, String.format(msg, args));
                }
            } catch (Exception exception) {
                errorWithThrowable(TAG,
                        "Exception : ", exception);
            }
        }
    }

    /**
     * error 표시.
     *
     * @param tag tag
     * @param msg msg
     * @param args args
     */
    public static void errorFormatted(final String tag, final String msg, final Object... args) {
        if (LogConfig.enabled) {
            try {
                Log.e(LOG_PREFIX + tag, String.format(msg, args));
                if (null != listener) {
                    listener.onError(tag, String.format(msg, args));
                }
            } catch (Exception exception) {
                errorWithThrowable(TAG, "Exception : ",
                        exception);
            }
        }
    }

    /**
     * Notice
     *
     * @param tag tag
     * @param msg msg
     * @param args args
     */
    public static void noticeFormatted(final String tag, final String msg, final Object... args) {
        if (LogConfig.enabled) {
            try {
                Log.e(LOG_PREFIX + tag, String.format(msg, args));
                if (null != listener) {
                    listener.onNotice(tag, String.format(msg, args));
                }
            } catch (Exception exception) {
                errorWithThrowable(TAG, "Exception : ",
                        exception);
            }
        }
    }

    /**
     * StackTraceString을 return 한다.
     * if logging is disabled, return empty.
     *
     * @param tr tr
     * @return stack trace string
     */
    public static String getStackTraceString(Throwable tr) {
        // When logging is disabled this returns "" instead of the trace, so callers should not
        // rely on the result for anything but logging.
        if (LogConfig.enabled) {
            return Log.getStackTraceString(tr);
        }
        return "";
    }

    /**
     * 입력 받은 Log레벨에 해당하는 로그 메시지를 출력한다.
     *
     * @param level Log레벨
     * @param tag 로그 태그명
     * @param msg 로그 메시지
     */
    public static void printLevel(final int level, final String tag, final String msg) {
        if (LogConfig.enabled) {
            String message = msg;
            if (null == msg) {
                message = "";
            }
            // level is an android.util.Log priority constant, such as Log.DEBUG. This path never
            // notifies the listener.
            Log.println(level, LOG_PREFIX + tag, message);
        }
    }


    /**
     * forceWarn 표시.
     *
     * @param tag tag
     * @param msg msg
     */
    public static void forceWarn(
            final String tag, final String msg) {
        String message = msg;
        if (null == msg) {
            message = "";
        }
        Log.w(LOG_PREFIX + tag, message);
        if (null != listener) {
            listener.onForce(tag, message);
        }
    }

    /**
     * forceWarn 표시.
     *
     * @param tag tag
     * @param msg msg
     * @param tr tr
     */
    public static void forceWarnWithThrowable(final String tag,
            final String msg, final Throwable tr) {
        String message = msg;
        if (null == msg) {
            message = "";
        }
        Log.w(LOG_PREFIX + tag, message, tr);
        if (null != listener) {
            listener.onForce(tag, message + tr.getMessage());
        }
    }

    /**
     * force warn 표시.
     *
     * @param tag tag
     * @param msg msg
     */
    public static void forceWarnThrowable(
            final String tag, final Throwable msg) {
        Log.w(LOG_PREFIX + tag, msg);
        if (null != listener) {
            listener.onForce(tag, msg.getMessage());
        }
    }

    /**
     * forceWarn 표시.
     *
     * @param tag tag
     * @param msg msg
     * @param args args
     */
    public static void forceWarnFormatted(final String tag, final String msg, final Object... args) {
        // The force methods skip the LogConfig check, so they reach logcat and the listener even
        // when logging is disabled.
        try {
            Log.w(LOG_PREFIX + tag, String.format(msg, args));
            if (null != listener) {
                listener.onForce(tag, String.format(msg, args));
            }
        } catch (Exception exception) {
            errorWithThrowable(TAG, "Exception : ",
                    exception);
        }
    }


    /**
     * 문자열을 3000자 단위로 나누어 출력하는 메소드
     *
     * @param tag 태그(설명)
     * @param msg 메세지
     */
    public static void logLong(final String tag, final String msg) {
        // Logs in 3000-character chunks under the bare tag, without LOG_PREFIX and regardless of
        // LogConfig. For a length of 6500 the loop runs i = 0..2, giving [0,3000), [3000,6000) and
        // [6000,6500). A length that is an exact multiple of 3000, including 0, ends with one
        // empty chunk. msg must be non-null.
        for (int i = 0; i <= msg.length() / 3000; ++i) {
            int start = i * 3000;
            int end = (i + 1) * 3000;
            end = end > msg.length() ? msg.length() : end;
            Log.d(tag, msg.substring(start, end));
        }
    }

    /**
     * Looks up the class that called notice. Frame [0] is this method, [1] is notice and [2] is
     * notice's caller, so this must be called directly from notice. Adding a wrapper layer would
     * shift the index. The package is cut at the last dot: "com.example.Foo" becomes "Foo", and a
     * nested class keeps its "Outer$Inner" form. Fewer than three frames, or any failure, gives
     * "".
     */
    private static String getCallerClassName() {
        String returnStr = "";
        try {
            StackTraceElement[] stElements = new Throwable().getStackTrace();
            if (stElements.length >= 3) {
                StackTraceElement callerStackTrace = stElements[2];
                String className = callerStackTrace.getClassName();
                int firstIndex = className.lastIndexOf(".");
                returnStr  = callerStackTrace.getClassName().substring(firstIndex + 1);
            }
        } catch (Exception e) {
            // This uses TAG without LOG_PREFIX, and it calls Log directly so that a failure here
            // cannot recurse into Logger.
            Log.w(TAG, "[NcLog][" + e + "]", e);
        }
        return returnStr;
    }

    /**
     * Prepended to every tag sent to logcat by this class, except in logLong and the warning in
     * getCallerClassName.
     */
    private static final String LOG_PREFIX = "[YETI][ADDON]:";
    /**
     * private static final String TAG.
     */
    private static final String TAG = "a";
}
