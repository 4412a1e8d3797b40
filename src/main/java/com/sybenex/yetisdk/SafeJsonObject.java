/*
 * JSONObject subclass whose put overloads catch JSONException, log it and return null instead of
 * throwing, so callers need no try blocks. Static helpers build error objects with domain, error,
 * text and extras keys. They also reshape an older error object into that form by stripping known
 * fields and moving whatever remains into extras.
 */
package com.sybenex.yetisdk;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class SafeJsonObject extends JSONObject {
    private static final String TAG = SafeJsonObject.class.getSimpleName();

    /**
     * Evaluates to "_KEY_ARRAY_SafeJsonObject", because TAG is the simple class name.
     */
    public static final String KEY_ARRAY = "_KEY_ARRAY_" + TAG;

    public SafeJsonObject() {
    }

    public SafeJsonObject(Map map) {
        super(map);
    }

    public SafeJsonObject(String str) throws JSONException {
        super(str);
    }

    /**
     * Copies by serialising and reparsing, so the new object does not track later changes to the
     * source.
     */
    public SafeJsonObject(JSONObject jSONObject) throws JSONException {
        this(jSONObject.toString());
    }

    public static SafeJsonObject createError(int domain, int code, String message) {
        return createErrorWithExtras(domain, code, message, null);
    }

    /**
     * Putting a null value removes the key in org.json, so a null extras or null message leaves
     * that key out entirely.
     */
    public static SafeJsonObject createErrorWithExtras(int domain, int code, String message, JSONObject extras) {
        SafeJsonObject safeJson = new SafeJsonObject();
        safeJson.put("domain", domain);
        safeJson.put("error", code);
        safeJson.put("text", message);
        safeJson.put("extras", extras);

        return safeJson;
    }

    /**
     * Reads code and text, strips error, text, line, module, product and server from errObject in
     * place, and keeps the rest as extras. Example: {"error":5,"text":"x","line":3,"foo":1} gives
     * error 5, text "x" and extras {"foo":1}. A missing text becomes "" through optString, and a
     * null input gives code 0 with no text and no extras.
     */
    public static SafeJsonObject fromLegacyError(int domain, SafeJsonObject errObject) {
        int code = 0;
        String message = null;
        JSONObject extras = null;
        
        if (errObject != null) {
            code = errObject.optInt("error");
            message = errObject.optString("text");

            errObject.remove("error");
            errObject.remove("text");
            errObject.remove("line");
            errObject.remove("module");
            errObject.remove("product");
            errObject.remove("server");

            // If reparsing fails, the exception is logged and extras stays null, so the error is
            // still built without it.
            try {
                extras = new JSONObject(errObject.toString());
            } catch (JSONException e) {
                YetiLog.errorWithCause(TAG, "JSONException : ", e);
            }
        }

        return createErrorWithExtras(domain, code, message, extras);
    }

    public static SafeJsonObject wrap(JSONObject jsonObject) throws JSONException {
        return new SafeJsonObject(jsonObject);
    }

    /**
     * Each overload returns null instead of this object when super.put throws, so chained calls
     * must allow for null.
     */
    @Override
    public JSONObject put(String key, boolean value) {
        try {
            return super.put(key, value);
        } catch (JSONException e) {
            YetiLog.errorWithCause(TAG, "JSONException : ", e);
            return null;
        }
    }

    /**
     * Non-finite values such as NaN make super.put throw; here that ends as a log entry and a null
     * return.
     */
    @Override
    public JSONObject put(String key, double value) {
        try {
            return super.put(key, value);
        } catch (JSONException e) {
            YetiLog.errorWithCause(TAG, "JSONException : ", e);
            return null;
        }

    }

    @Override
    public JSONObject put(String key, int value) {
        try {
            return super.put(key, value);
        } catch (JSONException e) {
            YetiLog.errorWithCause(TAG, "JSONException : ", e);
            return null;
        }
    }

    @Override
    public JSONObject put(String key, long value) {
        try {
            return super.put(key, value);
        } catch (JSONException e) {
            YetiLog.errorWithCause(TAG, "JSONException : ", e);
            return null;
        }
    }

    @Override
    public JSONObject put(String key, Object value) {
        try {
            return super.put(key, value);
        } catch (JSONException e) {
            YetiLog.errorWithCause(TAG, "JSONException : ", e);
            return null;
        }
    }
}
