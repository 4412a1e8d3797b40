/*
 * Static Android logging facade controlled by one global flag. initialize sets the flag, the
 * default tag and the chunk size, and most methods return without logging until it is called with
 * true. Overloads differ by level and by whether they take a tag, format arguments or a Throwable,
 * and the t methods log at error with the thread id in brackets. force, f and l log regardless of
 * the flag.
 */
package com.sybenex.nc2sdk.channel.network.util;

import android.content.Context;
import android.util.Log;

@Deprecated
public class Logger {
	/**
	 * Starts false, so only force, f and l reach the log before initialize(true, ...).
	 */
	private static boolean ENABLE = false;
	/**
	 * The default tag is the package name until initialize replaces it.
	 */
	private static String TAG = Logger.class.getPackage().getName();
	/**
	 * Chunk length in characters used by l; it must be positive, since l divides by it and slices
	 * with it.
	 */
	private static int MAX_LOG_SIZE = 2048;

	public static boolean isEnable() {
		return ENABLE;
	}

	public static void initialize(boolean value, String logTag) {
		// Keeps the default chunk size of 2048.
		Logger.initialize(value, logTag, 2048);
	}

	public static void initialize(boolean value, String logTag, int logSize) {
		ENABLE = value;
		TAG = logTag;
		MAX_LOG_SIZE = logSize;
	}

	static public void d(String msg) {
		if (Logger.isEnable()) {
			android.util.Log.d(TAG, msg);
		}
	}
	
	/**
	 * @more 메소드 명, 라인번호 포함하지 않음.
	 */
	static public void d(String tag, String msg) {
		if (Logger.isEnable()) {
			android.util.Log.d(tag, msg);		
		}
	}

	static public void d(String tag, String format, Object... arg) {
		if (Logger.isEnable()) {
			android.util.Log.d(tag, String.format(format, arg));
		}
	}

	static public void e(String msg) {
		if (Logger.isEnable()) {
			android.util.Log.e(TAG, msg);
		}
	}

	/**
	 * @more 메소드 명, 라인번호 포함하지 않음.
	 */
	static public void e(String tag, String msg) {
		if (Logger.isEnable()) {
			android.util.Log.e(tag, msg);
		}
	}

	/**
	 * Send an ERROR log message.
	 */
	static public void e(String tag, String format, Object... arg) {
		if (Logger.isEnable()) {
			android.util.Log.e(tag, String.format(format, arg));
		}
	}

	/**
	 * Only prints to standard error through printStackTrace; nothing goes to the Android log here,
	 * unlike t(Throwable).
	 */
	static public void e(Throwable t) {
		if (Logger.isEnable()) {
			t.printStackTrace();
		}
	}

	static public void i(String msg) {
		if (Logger.isEnable()) {
			android.util.Log.i(TAG, msg);
		}
	}

	/**
	 * @more 메소드 명, 라인번호 포함하지 않음.
	 */
	static public void i(String tag, String msg) {
		if (Logger.isEnable()) {
			android.util.Log.i(tag, msg);
		}
	}

	static public void i(String tag, String format, Object... arg) {
		if (Logger.isEnable()) {
			android.util.Log.i(tag, String.format(format, arg));
		}
	}

	/**
	 * Logs at ERROR level, prefixed with the current thread id.
	 */
	static public void t(String msg) {
		if (Logger.isEnable()) {
			// The bracketed thread id lets interleaved lines from different threads be told apart.
			android.util.Log.e(TAG, "[" + Thread.currentThread().getId() + "] " + msg);
		}
	}

	/**
	 * @more 메소드 명, 라인번호 포함하지 않음.
	 */
	static public void t(String tag, String msg) {
		if (Logger.isEnable()) {
			android.util.Log.e(tag, "[" + Thread.currentThread().getId() + "] " + msg);
		}
	}

	static public void t(Throwable t) {
		if (Logger.isEnable()) {
			android.util.Log.e(TAG, "[" + Thread.currentThread().getId() + "] " + Log.getStackTraceString(t));
		}
	}

	static public void t(String tag, Throwable t) {
		if (Logger.isEnable()) {
			android.util.Log.e(tag, "[" + Thread.currentThread().getId() + "] " + Log.getStackTraceString(t));
		}
	}

	static public void w(String msg) {
		if (Logger.isEnable()) {
			android.util.Log.w(TAG, msg);
		}
	}

	/**
	 * @more 메소드 명, 라인번호 포함하지 않음.
	 */
	static public void w(String tag, String msg) {
		if (Logger.isEnable()) {
			android.util.Log.w(tag, msg);
		}
	}

	static public void w(Throwable t) {
		if (Logger.isEnable()) {
			// Writes the trace twice: to standard error and to the Android log at warning level.
			t.printStackTrace();
			android.util.Log.w(TAG, Log.getStackTraceString(t));
		}
	}

	static public void w(String tag, Throwable t) {
		if (Logger.isEnable()) {
			android.util.Log.w(tag, Log.getStackTraceString(t));
		}
	}

	/**
	 * @more TAG + "_" 태그로 obj 찍음.
	 */
	static public void w(Object obj) {
		// The empty-string first argument resolves to w(Object, Object), so the tag becomes TAG
		// followed by an underscore.
		Logger.w("", obj);
	}

	/**
	 * @more TAG + "_" 태그로 obj 찍음.
	 */
	static public void e(Object obj) {
		// Resolves the same way to e(Object, Object), giving the tag TAG followed by an
		// underscore.
		Logger.e("", obj);
	}

	/**
	 * @more TAG + _ + tagToString(obj) 태그로 arg 찍음.
	 */
	static public void w(Object obj, Object arg) {
		if (Logger.isEnable()) {
			android.util.Log.w(TAG + "_" + tagToString(obj), arg.toString());

		}

	}

	/**
	 * @more TAG + _ + tagToString(obj) 태그로 arg 찍음.
	 */
	static public void e(Object obj, Object arg) {
		if (Logger.isEnable()) {
			android.util.Log.e(TAG + "_" + tagToString(obj), arg.toString());

		}
	}

	static public void w(String tag, String msg, Throwable tr) {
		if (Logger.isEnable()) {
			android.util.Log.w(tag, msg, tr);
		}

	}

	static public void w(String tag, String format, Object... arg) {
		if (Logger.isEnable()) {
			android.util.Log.w(tag, String.format(format, arg));
		}
	}

	static public void e(String tag, Throwable tr) {
		if (Logger.isEnable()) {
			android.util.Log.e(tag, Log.getStackTraceString(tr));
		}
	}

	static public void e(String tag, String msg, Throwable tr) {
		if (Logger.isEnable()) {
			android.util.Log.e(tag, msg, tr);
		}
	}

	/**
	 * Logs the method names of the current thread's stack.
	 */
	static public void printStackTrace() {
		StackTraceElement[] arrStack = Thread.currentThread().getStackTrace();
		StringBuilder builder = new StringBuilder();
		if(arrStack != null) {
			for (int i = 0; i < arrStack.length; i++) {
				// Records method names only, joined with " - "; class names and line numbers are
				// dropped.
				builder.append(arrStack[i].getMethodName() + " - ");
			}
		}
		// Goes through t, so the trace appears only when logging is enabled, at error level.
		t("trace " + builder.toString());
	}

	/**
	 * Logs regardless of whether logging is enabled.
	 */
	static public void force(Object obj) {
		force(TAG, obj);
	}

	static public void f(Object obj) {
		force(obj);
	}

	/**
	 * Logs regardless of whether logging is enabled.
	 */
	static public void force(String tag, Object obj) {
		// Logs at debug level without checking the flag.
		android.util.Log.d(tag, obj.toString());
	}

	static public void x(Object obj) {
		if (Logger.isEnable()) {
			android.util.Log.e(TAG, obj.toString());
		}
	}

	static public String tagToString(Object obj) {
		// A Context becomes its simple class name, such as MainActivity; anything else uses its
		// own toString.
		if (obj instanceof Context) {
			return obj.getClass().getSimpleName();
		}
		return obj.toString();
	}

	static public void l(String text) {
		int i = 0;
		// Runs length/size + 1 times. With a chunk size of 2048, 5000 characters give pieces
		// 0-2048, 2048-4096 and 4096-5000, and an exact multiple such as 4096 adds a final empty
		// piece.
		while (i <= text.length() / MAX_LOG_SIZE) {
			String part = "";
			int startIndex = i * MAX_LOG_SIZE;
			// The pre-increment advances the loop counter here, then the end is clamped to the
			// text length so the last piece may be short.
			int endIndex = ++i * MAX_LOG_SIZE;
			endIndex = endIndex > text.length() ? text.length() : endIndex;
			part = text.substring(startIndex, endIndex);
			// Logs at verbose level and ignores the enable flag.
			android.util.Log.v(TAG, part);
		}
	}
}
