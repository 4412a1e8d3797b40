package com.sybenex.nc2sdk.channel.network.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

@Deprecated
public class LogUtils {
    private static final String PREFIX = "MOP:";
    
    private static final String TAG = "LogUtils";
    
	private static Toast mToast = null;
	
    private LogUtils(){}

	/**
	 * Send a VERBOSE log message
	 *
	 * @param tag The tag of the class
	 * @param msg The message of debug
	 */
	public static void v(final String tag, final String msg) {
        final String messge = msg == null ? "" : msg;
        Log.v(PREFIX + tag, messge);
	}

	/**
     * Send a DEBUG log message.
     *
     * @param tag The tag of the class
     * @param msg The message of debug
     */
	public static void d(final String tag, final String msg) {
        final String messge = msg == null ? "" : msg;
        Log.d(PREFIX + tag, messge);	
	}

	/**
     * Send an ERROR log message.
     *
     * @param tag The tag of the class
     * @param msg The message of error
     */
	public static void e(final String tag, final String msg) {
		final String messge = msg == null ? "" : msg;
		Log.e(PREFIX + tag, messge);
	}
	
    /**
     * Send an ERROR log message tagged with the calling class's simple name.
     *
     * @param msg The message of error
     */
    public static void n(final String msg) {
        n(getTag(), msg);
    }

	/**
	 * Send a WARNING log message.
	 *
	 * @param tag The tag of the class
	 * @param msg The message of warning
	 */
	public static void force(final String tag, final String msg) {
		final String messge = msg == null ? "" : msg;
		Log.w(PREFIX + tag, messge);
	}

	/**
	 * Send a INFO log message.
	 *
	 * @param tag The tag of the class
	 * @param msg The message of information
	 */
	public static void i(final String tag, final String msg) {
		final String messge = msg == null ? "" : msg;
		Log.i(PREFIX + tag, messge);
	}

	/**
	 * Send a DEBUG log message.
	 *
	 * @param tag The tag of the class
	 * @param msg The message of debug with objects
	 * @param args Arguments of the message
	 */
	public static void d(final String tag, final String msg, final Object... args) {
		try{
			Log.d(PREFIX + tag, String.format(msg, args));
		} catch (Exception e) {
			e(TAG, "Exception : ", e);
		}
	}

	/**
	 * Send an ERROR log message.
	 *
	 * @param tag The tag of the class
	 * @param msg The message of error
	 * @param args Arguments of the message
	 */
	public static void e(final String tag, final String msg, final Object... args) {
		try{
			Log.e(PREFIX + tag, String.format(msg, args));
		} catch (Exception e) {
			e(TAG, "Exception : ", e);
		}
	}

	/**
	 * Send a WARNING log message.
	 *
	 * @param tag The tag of the class
	 * @param msg The message of warning
	 * @param args Arguments of the message
	 */
	public static void force(final String tag, final String msg, final Object... args) {
		try{
			Log.w(PREFIX + tag, String.format(msg, args));
		} catch (Exception e) {
			e(TAG, "Exception : ", e);
		}
	}

	/**
	 * Send an ERROR log message.
	 *
	 * @param tag The tag of the class
	 * @param msg The message of error
	 * @param args Arguments of the message
	 */
	public static void n(final String tag, final String msg, final Object... args) {
		try{
			Log.e(PREFIX + tag, String.format(msg, args));
		} catch (Exception e) {
			e(TAG, "Exception : ", e);
		}
	}

	/**
	 * Send a INFO log message.
	 *
	 * @param tag The tag of the class
	 * @param msg The message of information
	 * @param args Arguments of the message
	 */
	public static void i(final String tag, final String msg, final Object... args) {
		try{
			Log.i(PREFIX + tag, String.format(msg, args));
		} catch (Exception e) {
			e(TAG, "Exception : ", e);
		}
	}

	/**
	 * Send a VERBOSE log message.
	 *
	 * @param tag The tag of the class
	 * @param msg The message of Verbose
	 * @param args Arguments of the message
	 */
	public static void v(final String tag, final String msg, final Object... args) {
		try{
			Log.v(PREFIX + tag, String.format(msg, args));
		} catch (Exception e) {
			e(TAG, "Exception : ", e);
		}
	}

	/**
	 * Send a WARNING log message.
	 *
	 * @param tag The tag of the class
	 * @param msg The message of warning
	 * @param args Arguments of the message
	 */
	public static void w(final String tag, final String msg, final Object... args) {
		try{
			Log.w(PREFIX + tag, String.format(msg, args));
		} catch (Exception e) {
			e(TAG, "Exception : ", e);
		}
	}

	/**
	 * Send a DEBUG log message.
	 *
	 * @param tag The tag of the class
	 * @param msg The message of debug
	 * @param tr Exception to log
	 */
	public static void d(final String tag, final String msg, final Throwable tr) {
		final String messge = msg == null ? "" : msg;
		Log.d(PREFIX + tag, messge, tr);
	}

	/**
	 * Send an ERROR log message.
	 *
	 * @param tag The tag of the class
	 * @param msg The message of error
	 * @param tr Exception to log
	 */
	public static void e(final String tag, final String msg, final Throwable tr) {
		final String messge = msg == null ? "" : msg;
		Log.e(PREFIX + tag, messge, tr);
	}

	/**
	 * Send a WARNING log message.
	 *
	 * @param tag The tag of the class
	 * @param msg The message of warning
	 * @param tr Exception to log
	 */
	public static void force(final String tag, final String msg, final Throwable tr) {
		final String messge = msg == null ? "" : msg;
		Log.w(PREFIX + tag, messge, tr);
	}

	/**
	 * Send a WARNING log message.
	 *
	 * @param tag The tag of the class
	 * @param tr Exception to log
	 */
	public static void force(final String tag, final Throwable tr) {
		Log.w(PREFIX + tag, tr);
	}

	/**
	 * Send a INFO log message.
	 *
	 * @param tag The tag of the class
	 * @param msg The message of information
	 * @param tr Exception to log
	 */
	public static void i(final String tag, final String msg, final Throwable tr) {
		final String messge = msg == null ? "" : msg;
		Log.i(PREFIX + tag, messge, tr);
	}

	/**
	 * Send an ERROR log message.
	 *
	 * @param tag The tag of the class
	 * @param msg The message of error
	 */
	public static void n(final String tag, final String msg) {
		final String messge = msg == null ? "" : msg;
		Log.e(PREFIX + tag, messge);
	}

	/**
	 * Send an ERROR log message.
	 *
	 * @param tag The tag of the class
	 * @param msg The message of error
	 * @param tr Exception to log
	 */
	public static void n(final String tag, final String msg, final Throwable tr) {
		final String messge = msg == null ? "" : msg;
		Log.e(PREFIX + tag, messge, tr);
	}

	/**
	 * Send a VERBOSE log message.
	 *
	 * @param tag The tag of the class
	 * @param msg The message of Verbose
	 * @param tr Exception to log
	 *
	 */
	public static void v(final String tag, final String msg, final Throwable tr) {
		final String messge = msg == null ? "" : msg;
		Log.v(PREFIX + tag, messge, tr);
	}

	/**
	 * Send a WARNING log message.
	 *
	 * @param tag The tag of the class
	 * @param msg The message of warning
	 * @param tr Exception to log
	 *
	 */
	public static void w(final String tag, final String msg, final Throwable tr) {
		final String messge = msg == null ? "" : msg;
		Log.w(PREFIX + tag, messge, tr);
	}
	
	private static String getTag() {
        String tag = "";
        try {
            StackTraceElement[] stacks = new Throwable().getStackTrace();
            
            if (stacks.length >= 3) {
                StackTraceElement stack = stacks[2];
                int index = stack.getClassName().lastIndexOf(".");
                String className = stack.getClassName().substring(index + 1);
                tag = className;
            }
        } catch (Exception e) {
            Log.w(TAG, "[NcLog][" + e + "]", e);
        }
        
        return tag;
    }
	
	/**
     * Shows a debug toast with the given message, reusing a single Toast instance.
     * @param context    your Activity's context
     * @param msg  your log contents
     */
    public static void showToast(Context context, String msg) {
        try {
            String text = "[Debug] : " + msg;
            if (mToast == null) {
                mToast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
            }
            else {
                mToast.setText(text);
            }
            mToast.show();
        }
        catch (Exception e) {
            Log.e(TAG, "Can't show debug message!\n[NcLog] : " + msg + "\nCause : ", e);
        }
    }

	public static String getStackTraceString(Throwable origin) {
		return Log.getStackTraceString(origin);
	}
	
	/**
     * Send a WARNING log message.
     *
     * @param tag The tag of the class
     * @param tr Exception to log
     */
    public static void w(String tag, Throwable tr) {
        Log.w(PREFIX + tag, tr);
    }

	public static void printMethodLog(final String tag) {
		final StackTraceElement[] stacks = new Throwable().getStackTrace();

		if (stacks.length < 2) return;

		final StackTraceElement cursor = stacks[1];
		Log.d(tag, cursor.getClassName() + "." + cursor.getMethodName() + "(" + cursor.getFileName() + cursor.getLineNumber() + ") : start...");
	}

	public static void println(int priority, String tag, String msg) {
		msg = msg == null ? "" : msg;
		Log.println(priority, PREFIX + tag, msg);
	}
}
