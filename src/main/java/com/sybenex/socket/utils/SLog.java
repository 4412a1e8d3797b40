package com.sybenex.socket.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * The debug log class
 */
public class SLog {

    /**
     * Used only when logging a toast failure.
     */
    private static String TAG = SLog.class.getPackage().getName();
    /**
     * volatile, so a change made on one thread is seen by loggers on other threads. Logging is off
     * by default.
     */
    private static volatile boolean ENABLE = false;

    /**
     * Send a DEBUG log message
     *
     * @param tag     : String, Used to identify the source of a log message
     * @param message : String, The message you would like logged
     */
    public static void d(String tag, String message) {
        if (ENABLE) {
            Log.d(tag, message);
        }
    }

    /**
     * Send an ERROR log message
     *
     * @param tag     : String, Used to identify the source of a log message
     * @param message : String, The message you would like logged
     */
    public static void e(String tag, String message) {
        if (ENABLE) {
            Log.e(tag, message);
        }
    }

    /**
     * Force print log
     *
     * @param tag     : String, Used to identify the source of a log message
     * @param message : String, The message you would like logged
     */
    public static void force(String tag, String message) {
        // Logs at debug level even when ENABLE is false.
        Log.d(tag, message);
    }

    /**
     * Send an INFO log message
     *
     * @param tag     : String, Used to identify the source of a log message
     * @param message : String, The message you would like logged
     */
    public static void i(String tag, String message) {
        if (ENABLE) {
            Log.i(tag, message);
        }
    }

    /**
     * Check logger enabled
     *
     * @return boolean, Enable or Disable
     */
    public static boolean isEnabled() {
        return ENABLE;
    }

    /**
     * Set logger enable or disble
     *
     * @param b : boolean, true / false
     */
    public static void setEnable(boolean b) {
        // Takes effect for the next log call on any thread.
        ENABLE = b;
    }

    private static Toast mToast;

    /**
     * One Toast is kept and reused. The application context of the first call creates it; later
     * calls only replace its text and show it again.
     */
    public static void showToast(Context context, String msg) {
        try {
            if (mToast == null) {
                mToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
            } else {
                mToast.setText(msg);
            }

            mToast.show();
        } catch (Exception e) {
            // Any failure, such as calling from a thread without a Looper, is logged here and not
            // rethrown.
            Log.e(TAG, "Can't show debug message!\n[MLog] : " + msg + "\nCause : ", e);
        }
    }

    /**
     * Send a VERBOSE log message
     *
     * @param tag     : String, Used to identify the source of a log message
     * @param message : String, The message you would like logged
     */
    public static void v(String tag, String message) {
        if (ENABLE) {
            Log.v(tag, message);
        }
    }

    /**
     * Send a WARNING log message
     *
     * @param tag     : String, Used to identify the source of a log message
     * @param message : String, The message you would like logged
     */
    public static void w(String tag, String message) {
        if (ENABLE) {
            Log.w(tag, message);
        }
    }

    /**
     * Force print log
     *
     * @param tag       : String, Used to identify the source of a log message
     * @param message   : String, The message you would like logged
     * @param throwable : An exception to log
     */
    public static void force(String tag, String message, Throwable throwable) {
        // Always logs at debug level with the stack trace, whatever ENABLE is.
        Log.d(tag, message, throwable);
    }

    /**
     * Send a DEBUG log message
     *
     * @param tag     : String, Used to identify the source of a log message
     * @param message : String, The message you would like logged
     * @param params  : Object[], The array of objects of a log message
     */
    public static void d(String tag, String message, Object... params) {
        // String.format runs only when logging is enabled, so disabled logging skips the
        // formatting. A bad format string throws IllegalFormatException from here.
        if (ENABLE) {
            d(tag, String.format(message, params));
        }
    }

    /**
     * Send an ERROR log message
     *
     * @param tag       : String, Used to identify the source of a log message
     * @param message   : String, The message you would like logged
     * @param throwable : An exception to log
     */
    public static void e(String tag, String message, Throwable throwable) {
        if (ENABLE) {
            Log.e(tag, message, throwable);
        }
    }

    /**
     * Send a INFO log message
     *
     * @param tag     : String, Used to identify the source of a log message
     * @param message : String, The message you would like logged
     * @param params  : Object[], The array of objects of a log message
     */
    public static void i(String tag, String message, Object... params) {
        if (ENABLE) {
            i(tag, String.format(message, params));
        }
    }

    /**
     * Send a VERBOSE log message
     *
     * @param tag     : String, Used to identify the source of a log message
     * @param message : String, The message you would like logged
     * @param params  : Object[], The array of objects of a log message
     */
    public static void v(String tag, String message, Object... params) {
        if (ENABLE) {
            v(tag, String.format(message, params));
        }
    }

    /**
     * Send a WARNING log message
     *
     * @param tag     : String, Used to identify the source of a log message
     * @param message : String, The message you would like logged
     * @param params  : Object[], The array of objects of a log message
     */
    public static void w(String tag, String message, Object... params) {
        if (ENABLE) {
            w(tag, String.format(message, params));
        }
    }

    /**
     * Send a DEBUG log message
     *
     * @param tag       : String, Used to identify the source of a log message
     * @param message   : String, The message you would like logged
     * @param throwable : An exception to log
     */
    public static void d(String tag, String message, Throwable throwable) {
        // A Throwable passed as the third argument selects this overload over the varargs one,
        // because Java tries matches without varargs first.
        if (ENABLE) {
            Log.d(tag, message, throwable);
        }
    }

    /**
     * Send a INFO log message
     *
     * @param tag       : String, Used to identify the source of a log message
     * @param message   : String, The message you would like logged
     * @param throwable : An exception to log
     */
    public static void i(String tag, String message, Throwable throwable) {
        if (ENABLE) {
            Log.i(tag, message, throwable);
        }
    }

    /**
     * Send a VERBOSE log message
     *
     * @param tag       : String, Used to identify the source of a log message
     * @param message   : String, The message you would like logged
     * @param throwable : An exception to log
     */
    public static void v(String tag, String message, Throwable throwable) {
        if (ENABLE) {
            Log.v(tag, message, throwable);
        }
    }

    /**
     * Send a WARNING log message
     *
     * @param tag       : String, Used to identify the source of a log message
     * @param message   : String, The message you would like logged
     * @param throwable : An exception to log
     */
    public static void w(String tag, String message, Throwable throwable) {
        if (ENABLE) {
            Log.w(tag, message, throwable);
        }
    }

    /**
     * Send a WARNING log message
     *
     * @param tag       : String, Used to identify the source of a log message
     * @param throwable : An exception to log
     */
    public static void w(String tag, Throwable throwable) {
        if (ENABLE) {
            Log.w(tag, throwable);
        }
    }
}
