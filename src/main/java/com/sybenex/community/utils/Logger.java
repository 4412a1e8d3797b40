/*
 * Static wrappers over android.util.Log. String.valueOf turns a null message into the text "null"
 * rather than failing. One helper derives the tag from the calling class, and another shows a
 * short toast.
 */
package com.sybenex.community.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * The app's log: writes to logcat under the caller's tag.
 */
public final class Logger {

    private Logger() {
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void debugWithThrowable(String tag, String msg, Throwable tr) {
        Log.d(tag, String.valueOf(msg), tr);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void errorWithThrowable(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    /** Logs under the simple name of the class that called this method. */
    public static void logCaller(String msg) {
        // Index 0 of the trace is logCaller itself, so index 1 is the method that called it.
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        String className = caller.getClassName();
        // For example, a caller a.b.Foo.bar logging "x" writes with tag "Foo" and message "bar :
        // x".
        debug(className.substring(className.lastIndexOf('.') + 1), caller.getMethodName() + " : " + msg);
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
