/*
 * Wraps data and error NcJSONObjects into an NcResult. The objects come either from parsing a JSON
 * string or from NcJSONObject's buildError and buildNpError helpers. A result with both parts null
 * is what buildSuccess() returns. build(String) returns the same when the string parses but has
 * neither a "data" nor an "error" object.
 */
package com.sybenex.android.mop.utils;

import com.sybenex.android.mop.NcDomain;
import com.sybenex.android.mop.NcError;
import com.sybenex.android.mop.NcResult;
import com.sybenex.android.mop.apigate.HttpResponse;
import com.sybenex.android.mop.apigate.NcJSONObject;

import org.json.JSONException;
import org.json.JSONObject;

public class NcResultBuilder {
    private static final String TAG = NcResultBuilder.class.getSimpleName();

    /**
     * Reads only the top-level "data" and "error" keys, and optJSONObject treats a key whose value
     * is not a JSON object as absent. If the string fails to parse, the error becomes
     * INVALID_JSON_DATA under NcDomain.Android_BuildResult, and a result is still returned.
     */
    public static NcResult build(String jsonString) {
        NcResult result = new NcResult(null, null);
        try {
            NcJSONObject resultJson = new NcJSONObject(jsonString);
            JSONObject data = resultJson.optJSONObject("data");
            JSONObject error = resultJson.optJSONObject("error");

            if (data != null) {
                result.setData(new NcJSONObject(data));
            }
            if (error != null) {
                result.setError(new NcJSONObject(error));
            }
        } catch (JSONException e) {
            LogUtils.e(TAG, "JSONException : ", e);
            result.setError(NcJSONObject.buildError(
                    NcDomain.Android_BuildResult, NcError.Error.INVALID_JSON_DATA));
        }
        return result;
    }

    public static NcResult buildError(NcJSONObject error) {
        return new NcResult(null, error);
    }

    public static NcResult buildError(int apiCode, NcError.Error error) {
        return new NcResult(null, NcJSONObject.buildError(apiCode, error));
    }
    public static NcResult buildError(int apiCode, NcError.Error error, String errorMsg) {
        return new NcResult(null, NcJSONObject.buildError(apiCode, error, errorMsg));
    }

    public static NcResult buildError(int apiCode, HttpResponse error) {
        return new NcResult(null, NcJSONObject.buildNpError(apiCode, error));
    }
    public static NcResult buildError(int apiCode, int npCodes, String errorMsg) {
        return new NcResult(null, NcJSONObject.buildError(apiCode, npCodes, errorMsg));
    }

    public static NcResult buildError(int apiCode, int npCodes, String errorMsg, JSONObject params) {
        return new NcResult(null, NcJSONObject.buildError(apiCode, npCodes, errorMsg, params));
    }

    public static NcResult buildSuccess() {
        return new NcResult(null, null);
    }

    public static NcResult buildSuccess(NcJSONObject data) {
        return new NcResult(data, null);
    }
    /**
     * Rebuilds the data from its toString() form. Unlike most builders here, it returns null when
     * that parse fails, so callers must check for null.
     */
    public static NcResult buildSuccess(JSONObject data) {
        try {
            return new NcResult(new NcJSONObject(data.toString()), null);
        } catch (JSONException e) {
            LogUtils.e(TAG, "JSONException : ", e);
            return null;
        }
    }
    /**
     * The whole parsed string becomes the data, with no "data" key lookup as in build(String).
     * Invalid JSON gives null rather than an error result.
     */
    public static NcResult buildSuccess(String jsonString) {
        try {
            return new NcResult(new NcJSONObject(jsonString), null);
        } catch (JSONException e) {
            LogUtils.e(TAG, "JSONException : ", e);
            return null;
        }
    }

    public static NcResult build(NcJSONObject data, NcJSONObject error) {
        return new NcResult(data, error);
    }

    public static NcResult build(NcJSONObject data, int apiCode, NcError.Error error) {
        return new NcResult(data, NcJSONObject.buildError(apiCode, error));
    }

    public static NcResult build(NcJSONObject data, int apiCode, NcError.Error error, String errorMsg) {
        return new NcResult(data, NcJSONObject.buildError(apiCode, error, errorMsg));
    }

    /**
     * Keeps the caller's data next to an error derived from the HTTP response, so one result can
     * carry both data and an error.
     */
    public static NcResult build(NcJSONObject data, int apiCode, HttpResponse error) {
        return new NcResult(data, NcJSONObject.buildNpError(apiCode, error));
    }
}
