/*
 * Static logging front end over android.util.Log that writes nothing unless logging is enabled.
 * initialize sets the shared tag, the enabled flag and the chunk size used by l. Every call
 * without its own tag reads that shared tag, so lines logged before initialize use the default
 * tag, and l prints nothing while the chunk size is still zero. isEnabled is the gate for every
 * method except the force family and f, which always write at debug level. showToast keeps one
 * Toast that later messages reuse.
 */
package com.sybenex.sdk.community.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.sybenex.sdk.community.CommunityCoreEnvironment;

public class CLog {
    /**
     * Replaced by initialize. Methods that take their own TAG parameter shadow this field and
     * ignore it.
     */
    private static String TAG = "CLog";
    /**
     * Volatile, so a setEnable on one thread is seen by loggers on other threads. TAG and
     * MAX_LOG_SIZE have no such guarantee.
     */
    private static volatile boolean ENABLE = false;
    private static Toast mToast = null;
    /**
     * Stays 0 until initialize runs. l treats zero or a negative value as logging off.
     */
    private static int MAX_LOG_SIZE;

    public static void initialize(boolean enable, String tag) {
        // Uses a default chunk size of 2048 characters for l.
        initialize(enable, tag, 2048);
    }

    public static void initialize(boolean enable, String tag, int maxlog)
    {
        ENABLE = enable;
        TAG = tag;
        MAX_LOG_SIZE = maxlog;
    }

    // IS_ENABLE_FORCE_LOG 가 켜져 있으면 설정에 상관없이 로그를 출력한다.
    public static boolean isEnabled() {
        return CommunityCoreEnvironment.IS_ENABLE_FORCE_LOG ? true: ENABLE;
    }

    public static void setEnable(boolean value) {
        ENABLE = value;
    }

    public static void showToast(Context context, int stringId) {
        // The string resource is resolved before the enabled check, so an invalid id throws even
        // when logging is off.
        showToast(context, context.getString(stringId));
    }

    public static void showToast(Context context, String message) {
        if (!isEnabled()) {
            return;
        }

        try {
            // One Toast is kept and its text replaced, so quick messages overwrite each other
            // instead of queuing. It holds the application context.
            if (mToast == null) {
                mToast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
            } else {
                mToast.setText(message);
            }
            mToast.show();
        } catch (Exception e) {
            // Reports any failure while creating or showing the Toast here instead of letting it
            // reach the caller.
            Log.e(TAG, "Can't show debug message!\n[MLog] : " + message + "\nCause : ", e);
        }
    }

    // 긴 메시지를 MAX_LOG_SIZE 단위로 나눠 출력
    public static void l(String message) {
        if (!isEnabled() || MAX_LOG_SIZE <= 0) {
            return;
        }

        int cursor = 0;
        // The loop runs length/MAX_LOG_SIZE + 1 times. With 5000 characters and size 2048 the
        // bound is 2, which gives chunks 0-2048, 2048-4096 and 4096-5000. A null message throws
        // NullPointerException here.
        while (cursor <= message.length()/MAX_LOG_SIZE) {
            int front = cursor*MAX_LOG_SIZE;
            // cursor is incremented before the multiply, so last is the start of the next chunk
            // and the loop moves forward.
            int last = ++cursor*MAX_LOG_SIZE;
            // Clamps the final chunk to the end of the message so substring never runs past it.
            if ( last > message.length()) {
                last = message.length();
            }

            Log.v(TAG, message.substring(front, last));
        }
    }

    // 사용 : 최신 TAG로 설정된 값으로 message를 출력
    public static void x(Object message) {
        if (CLog.isEnabled()) {
            // Writes at error level even though this is a plain message. It calls toString, so a
            // null message throws.
            Log.e(TAG, message.toString());
        }
    }

    public static void d(String message) {
        if (CLog.isEnabled()) {
            Log.d(TAG, message);
        }
    }

    // 사용 : 입력된 TAG 값으로 message를 출력
    public static void d(String TAG, String message)
    {
        if (CLog.isEnabled()) {
            // A null message is logged as the text Null. instead of being passed to Log.d.
            Log.d(TAG, message != null ? message : "Null.");
        }
    }

    public static void d(String TAG, String format, Object... args)
    {
        if (CLog.isEnabled()) {
            // String.format runs only when logging is enabled, so disabled calls skip the
            // formatting cost and a bad format string throws only then.
            d(TAG, String.format(format, args));
        }
    }

    public static void d(String TAG, String message, Throwable t)
    {
        if (CLog.isEnabled()) {
            Log.d(TAG, message, t);
        }
    }

    public static void d(String TAG, Boolean message)
    {
        if (CLog.isEnabled()) {
            Log.d(TAG, message != null ? message.toString() : "Null.");
        }
    }

    public static void d(String TAG, Integer message)
    {
        if (CLog.isEnabled()) {
            Log.d(TAG, message != null ? message.toString() : "Null.");
        }
    }

    public static void d(String TAG, Long message)
    {
        if (CLog.isEnabled()) {
            Log.d(TAG, message != null ? message.toString() : "Null.");
        }
    }

    public static void i(String message) {
        if (CLog.isEnabled()) {
            Log.i(TAG, message);
        }
    }

    public static void i(String TAG, String message) {
        if (CLog.isEnabled()) {
            Log.i(TAG, message);
        }
    }

    public static void i(String TAG, String message, Throwable t) {
        if (CLog.isEnabled()) {
            Log.i(TAG, message, t);
        }
    }

    public static void i(String TAG, String format, Object... args)
    {
        if (CLog.isEnabled()) {
            i(TAG, String.format(format, args));
        }
    }

    public static void w(String message) {
        if (CLog.isEnabled()) {
            Log.w(TAG, message);
        }
    }

    public static void w(String TAG, String message) {
        if (CLog.isEnabled()) {
            Log.w(TAG, message);
        }
    }
    public static void w(String TAG, String message, Throwable t) {
        if (CLog.isEnabled()) {
            Log.w(TAG, message, t);
        }
    }

    public static void w(String TAG, String format, Object... args)
    {
        if (CLog.isEnabled()) {
            w(TAG, String.format(format, args));
        }
    }

    public static void w(String TAG, Throwable t) {
        if (CLog.isEnabled()) {
            Log.w(TAG, t);
        }
    }

    public static void w(Object o) {
        // Resolves to w(Object, Object) with an empty string as the tag object, so the line is
        // tagged with TAG followed by an underscore.
        w("", o);
    }

    public static void w(Object obj, Object message) {
        if (CLog.isEnabled()) {
            // The tag is the shared TAG joined by an underscore to tagToString(obj). A null obj or
            // message throws.
            Log.w(TAG + "_" + tagToString(obj), message.toString());
        }
    }
    // ----------- 로그 구분 라인

    // 사용 : 최신 TAG로 설정된 값으로 message를 출력
    public static void e(String message) {
        if (CLog.isEnabled()) {
            Log.e(TAG, message);
        }
    }

    // 사용 : 입력된 TAG 값으로 message를 출력
    public static void e(String TAG, String message) {
        if (CLog.isEnabled()) {
            Log.e(TAG, message);
        }
    }

    public static void e(String TAG, String message, Throwable t) {
        if (CLog.isEnabled()) {
            Log.e(TAG, message, t);
        }
    }

    public static void e(String TAG, String format, Object... args)
    {
        if (CLog.isEnabled()) {
            Log.e(TAG, String.format(format, args));
        }
    }

    public static void e(String TAG, Throwable t) {
        if (CLog.isEnabled()) {
            // Writes the full stack trace as the message text instead of passing the Throwable to
            // Log.e.
            Log.e(TAG, Log.getStackTraceString(t));
        }
    }

    //----------- 로그 구분 라인
    public static void e(Object o) {
        // Like w(Object), this ends up in e(Object, Object) with an empty string, so lines are
        // tagged with TAG plus an underscore.
        e("", o);
    }

    public static void e(Object obj, Object message) {
        if (CLog.isEnabled()) {
            Log.e(TAG + "_" + tagToString(obj), message.toString());
        }
    }

    //----------- 로그 구분 라인

    public static void e(Throwable t) {
        if (CLog.isEnabled()) {
            // Goes to standard error through printStackTrace instead of Log, so TAG is not used.
            t.printStackTrace();
        }
    }

    public static void v(String TAG, String message) {
        if (CLog.isEnabled()) {
            Log.v(TAG, message);
        }
    }

    public static void v(String TAG, String message, Throwable t) {
        if (CLog.isEnabled()) {
            Log.v(TAG, message, t);
        }
    }

    public static void v(String TAG, String format, Object... args)
    {
        if (CLog.isEnabled()) {
            v(TAG, String.format(format, args));
        }
    }

    //----------- 로그 구분 라인
    public static void f(Object message) {
        // Delegates to force(Object), so isEnabled is bypassed.
        CLog.force(message);
    }

    public static void force(String tag, String message)
    {
        // None of the force methods check isEnabled. They always log at debug level.
        Log.d(tag, message);
    }
    public static void force(Object message)
    {
        Log.d(TAG, message.toString());
    }

    public static void force(String tag, Object message)
    {
        Log.d(tag, message.toString());
    }

    public static void force(String tag, String message, Throwable throwable)
    {
        Log.d(tag, message, throwable);
    }

    //----------- 로그 구분 라인
    public static String tagToString(Object o) {
        String result = "";

        // A Context is shown by its simple class name and anything else by toString. A null
        // argument throws.
        if (o instanceof android.content.Context) {
            result = o.getClass().getSimpleName();
        }
        else {
            result = o.toString();
        }
        return result;
    }

    public static void t(String message) {
        if (CLog.isEnabled()) {
            // Prefixes the calling thread's id in brackets so interleaved lines from different
            // threads can be told apart. Logs at error level.
            Log.e(TAG, "[" + Thread.currentThread().getId() + "] " + message);
        }
    }

    public static void t(String TAG, String message) {
        if (CLog.isEnabled()) {
            Log.e(TAG, "[" + Thread.currentThread().getId() + "] " + message);
        }
    }

    public static void t(Throwable t) {
        if (CLog.isEnabled()) {
            Log.e(TAG, "[" + Thread.currentThread().getId() + "] " + Log.getStackTraceString(t));
        }
    }

    public static void t(String TAG, Throwable t) {
        if (CLog.isEnabled()) {
            Log.e(TAG, "[" + Thread.currentThread().getId() + "] " + Log.getStackTraceString(t));
        }
    }
}
