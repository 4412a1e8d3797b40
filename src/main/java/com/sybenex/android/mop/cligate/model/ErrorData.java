/*
 * Describes an error as an integer code, a message and an optional cause exception, built
 * directly, from a response JSON object, or from a JSON parsing failure.
 */
package com.sybenex.android.mop.cligate.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorData {

	private int code;
	private Exception exception;
	private String message;

	public ErrorData(final int code, final String msg) {
		this.code = code;
		this.message = msg;
	}

	public ErrorData(final int code, final String msg, final Exception exception) {
		this.code = code;
		this.message = msg;
		this.exception = exception;
	}

	/**
	 * Reads the error and text keys with optInt and optString, so a missing key gives a default
	 * value instead of an exception. obj itself must not be null.
	 */
	public static ErrorData get(final JSONObject obj) {
		final int code = obj.optInt("error");
		final String msg = obj.optString("text");
		return new ErrorData(code, msg);
	}

	public static ErrorData makeJsonError(final JSONException e) {
		return new ErrorData(1006, "Json Exception", e);
	}

	public int getCode() {
		return code;
	}

	public Exception getException() {
		return exception;
	}

	public String getMessage() {
		return message;
	}

	@Override
	public String toString() {
		return "ErrorData{" +
				"code=" + code +
				", message='" + message + '\'' +
				", exception=" + exception +
				'}';
	}
}
