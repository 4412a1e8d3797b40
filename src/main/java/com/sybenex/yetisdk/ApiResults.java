/*
 * Static factories for ApiResult that build success, error or empty results, or parse JSON into a
 * result that carries data only.
 */
package com.sybenex.yetisdk;

import org.json.JSONException;
import org.json.JSONObject;

class ApiResults {
    private static final String TAG = ApiResults.class.getSimpleName();

    public static ApiResult create(SafeJsonObject data, SafeJsonObject error) {
        return new ApiResult(data, error);
    }

    /**
     * The error object comes from createError, so it holds domain, error and text, and has no
     * extras key.
     */
    public static ApiResult error(int domain, int code, String message) {
        return new ApiResult(null, SafeJsonObject.createError(domain, code, message));
    }

    /**
     * Same result as success(data): a null error, so isSuccess is true even when data is null.
     */
    public static ApiResult data(SafeJsonObject data) {
        return new ApiResult(data, null);
    }

    public static ApiResult empty() {
        return new ApiResult(null, null);
    }

    public static ApiResult success(SafeJsonObject data) {
        return new ApiResult(data, null);
    }

    /**
     * A parse failure is logged and yields null rather than an error result, so callers must check
     * for null.
     */
    public static ApiResult fromJsonString(String jsonString) {
        try {
            return new ApiResult(new SafeJsonObject(jsonString), null);
        } catch (JSONException e) {
            YetiLog.errorWithCause(TAG, "JSONException : ", e);
        }
        return null;
    }

    /**
     * Serialises and reparses the input, so the result holds a SafeJsonObject copy and later
     * changes to jsonObject are not seen.
     */
    public static ApiResult fromJsonObject(JSONObject jsonObject) {
        try {
            return new ApiResult(new SafeJsonObject(jsonObject.toString()), null);
        } catch (JSONException e) {
            YetiLog.errorWithCause(TAG, "JSONException : ", e);
        }
        return null;
    }
}
