/*
 * Wraps JSONObject so that each put overload logs a JSONException and returns null instead of
 * throwing, which lets the static builders fill fields without try blocks. The buildError
 * overloads all end in the four-argument form, which writes the keys "domain", "error", "message"
 * and "extras". The buildNpError overloads turn a server error object into that same shape, moving
 * its leftover keys into "extras".
 */
package com.sybenex.android.mop.apigate;

import android.text.TextUtils;

import com.sybenex.android.mop.NcDomain;
import com.sybenex.android.mop.NcError;
import com.sybenex.android.mop.utils.LogUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class NcJSONObject extends JSONObject {
	private static final String TAG = NcJSONObject.class.getSimpleName();

	public static final String KEY_ARRAY = "_KEY_ARRAY_" + TAG;

	public NcJSONObject() {
	}

	/**
	 * Copies by serializing and reparsing, so later changes to the source object do not reach this
	 * one.
	 */
	public NcJSONObject(JSONObject json) throws JSONException {
		super(json.toString());
	}

	public NcJSONObject(String json) throws JSONException {
		super(json);
	}

	public NcJSONObject(Map map) {
		super(map);
	}

	public static NcJSONObject toNcJsonObject(JSONObject json) throws JSONException {
		return new NcJSONObject(json);
	}

	public static NcJSONObject buildError(NcDomain domain, NcError.Error error) {
		return buildError(domain, error, null);
	}

	public static NcJSONObject buildError(NcDomain domain, NcError.Error error, String message) {
		if (TextUtils.isEmpty(message)) {
			// For example, a null or empty message becomes "(domain : X, error : Y)", with X and Y
			// taken from the toString of the domain and error.
			message = String.format("(domain : %s, error : %s)", domain, error);
		}

		return buildError(domain.getCode(), error.getErrorCode(), message);
	}

	public static NcJSONObject buildError(int domainCode, NcError.Error error) {
		return buildError(domainCode, error, null);
	}

	public static NcJSONObject buildError(int domainCode, NcError.Error error, String message) {
		if (TextUtils.isEmpty(message)) {
			message = String.format("(domain : %s, error : %s)", domainCode, error);
		}

		return buildError(domainCode, error.getErrorCode(), message);
	}

	public static NcJSONObject buildError(int domain, int error, String message) {
		return buildError(domain, error, message, null);
	}

	public static NcJSONObject buildError(int domain, int error, String message, JSONObject extras) {
		NcJSONObject o = new NcJSONObject();
		o.put("domain", domain);
		o.put("error", error);
		// On Android, putting a null value removes the key, so a null message or extras leaves
		// that key absent rather than stored as null.
		o.put("message", message);
		o.put("extras", extras);
		return o;
	}

	public static NcJSONObject buildNpError(int domain, NcJSONObject npJsonObject) {
		int error = 0;
		String message = null;
		JSONObject extras = null;
		if (npJsonObject != null) {
			// A missing "error" yields 0 and a missing "text" yields an empty string, so the
			// message key is then present but empty; with a null input the result has domain,
			// error 0 and no message or extras.
			error = npJsonObject.optInt("error");
			message = npJsonObject.optString("text");
			// These removals change the caller's object, and whatever keys remain are copied into
			// extras.
			npJsonObject.remove("error");
			npJsonObject.remove("text");
			npJsonObject.remove("line");
			npJsonObject.remove("module");
			npJsonObject.remove("product");
			npJsonObject.remove("server");

			try {
				extras = new JSONObject(npJsonObject.toString());
			} catch (JSONException e) {
				// If the copy fails, extras stays null and is left out of the result.
				LogUtils.e(TAG, "JSONException : ", e);
			}
		}

		return buildError(domain, error, message, extras);
	}

	public static NcJSONObject buildNpError(NcDomain domain, NcJSONObject npJsonObject) {
		int error = 0;
		String message = null;
		JSONObject extras = null;
		if (npJsonObject != null) {
			error = npJsonObject.optInt("error");
			message = npJsonObject.optString("text");
			npJsonObject.remove("error");
			npJsonObject.remove("text");
			npJsonObject.remove("line");
			npJsonObject.remove("module");
			npJsonObject.remove("product");
			npJsonObject.remove("server");

			try {
				extras = new JSONObject(npJsonObject.toString());
			} catch (JSONException e) {
				LogUtils.e(TAG, "JSONException : ", e);
			}
		}

		return buildError(domain.getCode(), error, message, extras);
	}

	/**
	 * Reads the error object from the response and builds from it as above.
	 */
	public static NcJSONObject buildNpError(int domain, HttpResponse response) {
		return buildNpError(domain, response.getError());
	}

	@Override
	public JSONObject put(String name, boolean value) {
		JSONObject object = null;
		try {
			// A failure such as a null name makes this return null with no entry added, so chained
			// calls on the result would fail.
			object = super.put(name, value);
		} catch (JSONException e) {
			LogUtils.e(TAG, "JSONException : ", e);
		}
		return object;
	}

	@Override
	public JSONObject put(String name, double value) {
		JSONObject object = null;
		try {
			object = super.put(name, value);
		} catch (JSONException e) {
			LogUtils.e(TAG, "JSONException : ", e);
		}
		return object;
	}

	@Override
	public JSONObject put(String name, int value) {
		JSONObject object = null;
		try {
			object = super.put(name, value);
		} catch (JSONException e) {
			LogUtils.e(TAG, "JSONException : ", e);
		}
		return object;
	}

	@Override
	public JSONObject put(String name, long value) {
		JSONObject object = null;
		try {
			object = super.put(name, value);
		} catch (JSONException e) {
			LogUtils.e(TAG, "JSONException : ", e);
		}
		return object;
	}

	@Override
	public JSONObject put(String name, Object value) {
		JSONObject object = null;
		try {
			object = super.put(name, value);
		} catch (JSONException e) {
			LogUtils.e(TAG, "JSONException : ", e);
		}
		return object;
	}

}
