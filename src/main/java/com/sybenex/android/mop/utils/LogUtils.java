/*
 * Writes tagged messages to the Android log and forwards the same text to one optional static
 * LogListener. The Android log gets the tag with PREFIX in front, while the listener gets the tag
 * as passed. Every method except the force overloads first checks
 * NcEnvironment.get().getCurrentEnableLog() and does nothing when it is false. The format
 * overloads build their text with String.format and report any failure through e with the
 * throwable attached. The notice (n) family writes at error priority and can split long text into
 * chunks. showToast reuses one shared Toast, and getTag reads the call stack to name the calling
 * class.
 */
package com.sybenex.android.mop.utils;

import android.util.Log;
import android.widget.Toast;

import com.sybenex.android.mop.NcEnvironment;
import com.sybenex.android.mop.NcPlatformSdk;

public class LogUtils {
    /**
     * Added only to the Android log tag; listener callbacks receive the bare tag, so d("Net", "x")
     * logs under "MOP:Net" but calls onDebug("Net", "x").
     */
    private static final String PREFIX = "MOP:";

    /**
     * Single shared receiver for all forwarded messages. Null, the starting value, means messages
     * go only to the Android log; it is replaced through setLogListener.
     */
    private static LogListener logListener = null;
    private static final String TAG = LogUtils.class.getSimpleName();
    /**
     * Created by the first showToast call and reused afterwards, so a new debug message replaces
     * the text of the toast already shown instead of queueing another toast.
     */
    private static Toast mToast;

    /**
     * Private constructor to prevent instantiation.
     */
    private LogUtils() {
    }

    public static void d(String tag, String msg) {
        if (NcEnvironment.get().getCurrentEnableLog() == true) {
            // A null message becomes empty text, so both the Android log call and the listener get
            // a non-null string.
            if (msg == null) msg = "";
            Log.d(PREFIX + tag, msg);
            if (logListener != null) {
                logListener.onDebug(tag, msg);
            }
        }
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (NcEnvironment.get().getCurrentEnableLog() == true) {
            if (msg == null) msg = "";
            Log.d(PREFIX + tag, msg, tr);
            if (logListener != null) {
                // The listener gets the message joined to the throwable's message with no
                // separator, e.g. "load failed" and "timeout" become "load failedtimeout"; the
                // stack trace goes only to the Android log.
                logListener.onDebug(tag, msg + tr.getMessage());
            }
        }
    }

    /**
     * The text is formatted twice, once for each destination. If format and args don't match, for
     * example "%d" with a String, String.format throws before anything is logged at debug level.
     */
    public static void d(String tag, String format, Object... args) {
        if (NcEnvironment.get().getCurrentEnableLog() == true) {
            try {
                Log.d(PREFIX + tag, String.format(format, args));
                if (logListener != null) {
                    logListener.onDebug(tag, String.format(format, args));
                }
            } catch (Exception ex) {
                // This resolves to e(String, String, Throwable), not the varargs e, because Java
                // picks a non-varargs match first, so this report does not run through
                // String.format.
                e(TAG, "Exception : ", ex);
            }
        }
    }

    /**
     * Builds the toast with the application context from NcPlatformSdk. Any exception while
     * building or showing it is written directly with Log.e and never reaches the listener.
     */
    public static void showToast(String msg) {
        if (NcEnvironment.get().getCurrentEnableLog() == true) {
            try {
                String toastMsg = "[Debug] : " + msg;
                if (mToast == null) {
                    mToast = Toast.makeText(NcPlatformSdk.getApplicationContext(), toastMsg, Toast.LENGTH_SHORT);
                } else {
                    mToast.setText(toastMsg);
                }
                mToast.show();
            } catch (Exception ex) {
                Log.e(TAG, "Can't show debug message!\n[NcLog] : " + msg + "\nCause : ", ex);
            }
        }
    }

    public static void n(String msg) {
        if (NcEnvironment.get().getCurrentEnableLog() == true) {
            // getTag runs inside this method, so the frame it reads is this method's caller and
            // the tag becomes that class's simple name. The two-String call resolves to the
            // chunking n(String, String) below.
            n(getTag(), msg);
        }
    }

    public static void e(String tag, String msg) {
        if (NcEnvironment.get().getCurrentEnableLog() == true) {
            if (msg == null) msg = "";
            Log.e(PREFIX + tag, msg);
            if (logListener != null) {
                logListener.onError(tag, msg);
            }
        }
    }

    public static void e(String tag, String format, Object... args) {
        if (NcEnvironment.get().getCurrentEnableLog() == true) {
            try {
                Log.e(PREFIX + tag, String.format(format, args));
                if (logListener != null) {
                    logListener.onError(tag, String.format(format, args));
                }
            } catch (Exception ex) {
                e(TAG, "Exception : ", ex);
            }
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (NcEnvironment.get().getCurrentEnableLog() == true) {
            if (msg == null) msg = "";
            Log.e(PREFIX + tag, msg, tr);
            if (logListener != null) {
                logListener.onError(tag, msg + tr.getMessage());
            }
        }
    }

    /**
     * Writes at warning priority whatever the enable-log flag says, and reports to onForce rather
     * than onWarning.
     */
    public static void force(String tag, String msg) {
        if (msg == null) msg = "";
        Log.w(PREFIX + tag, msg);
        if (logListener != null) {
            logListener.onForce(tag, msg);
        }
    }

    public static void force(String tag, String msg, Throwable tr) {
        if (msg == null) msg = "";
        Log.w(PREFIX + tag, msg, tr);
        if (logListener != null) {
            logListener.onForce(tag, msg + tr.getMessage());
        }
    }

    /**
     * Only the throwable is passed, so Log.w prints its stack trace and the listener receives just
     * tr.getMessage(), which can be null.
     */
    public static void force(String tag, Throwable tr) {
        Log.w(PREFIX + tag, tr);
        if (logListener != null) {
            logListener.onForce(tag, tr.getMessage());
        }
    }

    public static void force(String tag, String format, Object... args) {
        try {
            Log.w(PREFIX + tag, String.format(format, args));
            if (logListener != null) {
                logListener.onForce(tag, String.format(format, args));
            }
        } catch (Exception ex) {
            e(TAG, "Exception : ", ex);
        }
    }

    /**
     * Returns the empty string instead of the trace when logging is disabled, so callers can
     * append the result without checking the flag.
     */
    public static String getStackTraceString(Throwable tr) {
        if (NcEnvironment.get().getCurrentEnableLog() == true) {
            return Log.getStackTraceString(tr);
        }
        return "";
    }

    public static void i(String tag, String msg) {
        if (NcEnvironment.get().getCurrentEnableLog() == true) {
            if (msg == null) msg = "";
            Log.i(PREFIX + tag, msg);
            if (logListener != null) {
                logListener.onInfo(tag, msg);
            }
        }
    }

    public static void i(String tag, String format, Object... args) {
        if (NcEnvironment.get().getCurrentEnableLog() == true) {
            try {
                Log.i(PREFIX + tag, String.format(format, args));
                if (logListener != null) {
                    logListener.onInfo(tag, String.format(format, args));
                }
            } catch (Exception ex) {
                e(TAG, "Exception : ", ex);
            }
        }
    }

    public static void i(String tag, String msg, Throwable tr) {
        if (NcEnvironment.get().getCurrentEnableLog() == true) {
            if (msg == null) msg = "";
            Log.i(PREFIX + tag, msg, tr);
            if (logListener != null) {
                logListener.onInfo(tag, msg + tr.getMessage());
            }
        }
    }

    public static void n(String tag, String format, Object... args) {
        if (NcEnvironment.get().getCurrentEnableLog() == true) {
            try {
                // Notices go to logcat at error priority (Log.e) but are reported to the listener
                // through onNotice, not onError.
                Log.e(PREFIX + tag, String.format(format, args));
                if (logListener != null) {
                    logListener.onNotice(tag, String.format(format, args));
                }
            } catch (Exception ex) {
                e(TAG, "Exception : ", ex);
            }
        }
    }

    /**
     * Splits logcat output into pieces of at most 1000 characters, but hands the listener the
     * whole message once.
     */
    public static void n(String tag, String longMessage) {
        if (NcEnvironment.get().getCurrentEnableLog() == true) {
            if (longMessage == null) longMessage = "";

            String msg = longMessage;
            // Example: 2500 characters give two 1000-character lines inside the loop and a final
            // 500-character line after it. Text of 1000 characters or fewer skips the loop, and an
            // empty message still writes one empty line.
            while (msg.length() > 1000) {
                String submsg = msg.substring(0, 1000);
                Log.e(PREFIX + tag, submsg);
                msg = msg.substring(1000);
            }
            Log.e(PREFIX + tag, msg);
            if (logListener != null) {
                logListener.onNotice(tag, longMessage);
            }
        }
    }

    public static void n(String tag, String msg, Throwable tr) {
        if (NcEnvironment.get().getCurrentEnableLog() == true) {
            if (msg == null) msg = "";
            Log.e(PREFIX + tag, msg, tr);
            if (logListener != null) {
                logListener.onNotice(tag, msg + tr.getMessage());
            }
        }
    }

    /**
     * Writes at the priority the caller chooses, such as Log.INFO, and unlike the other logging
     * methods it does not notify the listener.
     */
    public static void println(int priority, String tag, String msg) {
        if (NcEnvironment.get().getCurrentEnableLog() == true) {
            if (msg == null) msg = "";
            Log.println(priority, PREFIX + tag, msg);
        }
    }

    public static void v(String tag, String msg) {
        if (NcEnvironment.get().getCurrentEnableLog() == true) {
            if (msg == null) msg = "";
            Log.v(PREFIX + tag, msg);
            if (logListener != null) {
                logListener.onVerbose(tag, msg);
            }
        }
    }

    public static void v(String tag, String format, Object... args) {
        if (NcEnvironment.get().getCurrentEnableLog() == true) {
            try {
                Log.v(PREFIX + tag, String.format(format, args));
                if (logListener != null) {
                    logListener.onVerbose(tag, String.format(format, args));
                }
            } catch (Exception ex) {
                e(TAG, "Exception : ", ex);
            }
        }
    }

    public static void v(String tag, String msg, Throwable tr) {
        if (NcEnvironment.get().getCurrentEnableLog() == true) {
            if (msg == null) msg = "";
            Log.v(PREFIX + tag, msg, tr);
            if (logListener != null) {
                logListener.onVerbose(tag, msg + tr.getMessage());
            }
        }
    }

    public static void w(String tag, String msg) {
        if (NcEnvironment.get().getCurrentEnableLog() == true) {
            if (msg == null) msg = "";
            Log.w(PREFIX + tag, msg);
            if (logListener != null) {
                logListener.onWarning(tag, msg);
            }
        }
    }

    public static void w(String tag, String format, Object... args) {
        if (NcEnvironment.get().getCurrentEnableLog() == true) {
            try {
                Log.w(PREFIX + tag, String.format(format, args));
                if (logListener != null) {
                    logListener.onWarning(tag, String.format(format, args));
                }
            } catch (Exception ex) {
                e(TAG, "Exception : ", ex);
            }
        }
    }

    public static void w(String tag, String msg, Throwable tr) {
        if (NcEnvironment.get().getCurrentEnableLog() == true) {
            if (msg == null) msg = "";
            Log.w(PREFIX + tag, msg, tr);
            if (logListener != null) {
                logListener.onWarning(tag, msg + tr.getMessage());
            }
        }
    }

    public static void w(String tag, Throwable tr) {
        if (NcEnvironment.get().getCurrentEnableLog() == true) {
            Log.w(PREFIX + tag, tr);
            if (logListener != null) {
                logListener.onWarning(tag, tr.getMessage());
            }
        }
    }

    /**
     * Replaces any previous listener, and passing null stops forwarding. The field is static, so
     * the change affects every caller in the process.
     */
    public static void setLogListener(LogListener listener) {
        LogUtils.logListener = listener;
    }

    /**
     * 현재 메소드의 시작을 나타내는 길이 Class명과 함께 로그를 출력한다.
     *
     * @param classNameWithMarkAtStackTrace 기록될 TAG 명이며 StackTrace의 현재 클래스명을 표기한다.
     */
    public static void printMethodLog(String classNameWithMarkAtStackTrace) {
        if (NcEnvironment.get().getCurrentEnableLog() == true) {
            // Index 0 of this trace is printMethodLog itself, so index 1 is the method being
            // announced. The output looks like "com.example.Foo.bar(Foo.java42) : start..." under
            // the given tag, with no PREFIX and no listener call.
            StackTraceElement[] info = new Throwable().getStackTrace();

            if (info.length >= 2) {
                StackTraceElement prevFrame = info[1];

                Log.d(classNameWithMarkAtStackTrace, prevFrame.getClassName() + "." + prevFrame.getMethodName() + "(" + prevFrame.getFileName() + prevFrame.getLineNumber() + ")" + " : start..."
                );
            }
        }
    }

    /**
     * In the shown code, only n(String) calls this method. Index 0 is getTag and index 1 is n, so
     * index 2 is the code that called n. Only the part after the last dot is kept:
     * "com.example.ui.MainActivity" gives "MainActivity", and a name with no dot gives index -1
     * and so the whole name. Returns "" when the stack is too short or reading it throws.
     */
    private static String getTag() {
        String tag = "";
        try {
            StackTraceElement[] info = new Throwable().getStackTrace();

            if (info.length >= 3) {
                StackTraceElement prevFrame = info[2];
                String str = prevFrame.getClassName();
                int idx = str.lastIndexOf(".");

                tag = prevFrame.getClassName().substring(idx + 1);
            }
        } catch (Exception ex) {
            Log.w(TAG, "[NcLog][" + ex + "]", ex);
        }
        return tag;
    }

    /**
     * Receives forwarded messages by category along with the unprefixed tag. Callbacks run on the
     * logging thread before the logging call returns, so a slow implementation slows every logging
     * call.
     */
    public interface LogListener {
        void onDebug(String tag, String msg);

        void onError(String tag, String msg);

        void onException(String tag, String msg);

        void onForce(String tag, String msg);

        void onInfo(String tag, String msg);

        void onNotice(String tag, String msg);

        void onVerbose(String tag, String msg);

        void onWarning(String tag, String msg);
    }
}
