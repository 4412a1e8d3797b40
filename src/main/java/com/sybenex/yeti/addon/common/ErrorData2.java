/*
 * Carries an error code, a message and an optional exception. It can be built from the SDK's error
 * type, from a JSON object through Gson, or for a JSON parse failure. Gson maps the JSON keys
 * "error", "text" and "exception" onto the three fields.
 */
package com.sybenex.yeti.addon.common;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorData2 {
    @SerializedName("error")
    private int code;
    @SerializedName("text")
    private String message;
    @SerializedName("exception")
    private Exception exception;


    public ErrorData2(int errorCode, String text, Exception exception) {
        this.code = errorCode;
        this.message = text;
        this.exception = exception;
    }

    /**
     * Leaves exception null.
     */
    public ErrorData2(int errorCode, String text) {
        this.code = errorCode;
        this.message = text;
    }


    public static ErrorData2 fromResult(com.sybenex.yetisdk.ErrorData2 errorData) {
        return new ErrorData2(errorData.getErrorCode(), errorData.getMessage(), errorData.getException());
    }

    /**
     * Converts the JSONObject to its string form and parses that. A key missing from the JSON
     * leaves its field at the Java default of 0 or null.
     */
    public static ErrorData2 fromJson(JSONObject errorData) {
        return new Gson().fromJson(errorData.toString(), ErrorData2.class);
    }

    /**
     * Uses code 1006, the same value as ApiCodes.StatusCodes.Code1006, with a fixed message and
     * the parse exception attached.
     */
    public static ErrorData2 fromJsonException(JSONException exception) {
        return new ErrorData2(1006, "Json Exception", exception);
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
