/*
 * Holds one error as a numeric code, optional text and optional cause, built directly, from a
 * server error object through Gson, or from a JSON parsing failure.
 */
package com.sybenex.yetisdk;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorData2 {
    /**
     * Gson maps the key "error" here and "text" to the message, so {"error": 2011, "text": "fail"}
     * yields code 2011 and message "fail".
     */
    @SerializedName("error")
    private int errorCode;

    @SerializedName("text")
    private String message;

    @SerializedName("exception")
    private Exception exception;

    public ErrorData2(int code, String message, Exception exception) {
        this.errorCode = code;
        this.message = message;
        this.exception = exception;
    }

    public ErrorData2(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public ErrorData2(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Turns the org.json object into text for Gson; absent keys leave the code 0 and the message
     * null.
     */
    public static ErrorData2 fromJson(JSONObject error) {
        return new Gson().fromJson(error.toString(), ErrorData2.class);
    }

    public static ErrorData2 fromJsonException(JSONException e) {
        return new ErrorData2(1006, "Json Exception", e);
    }

    public int getErrorCode() {
        return errorCode;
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
                "code=" + errorCode +
                ", message='" + message + '\'' +
                ", exception=" + exception +
                '}';
    }
}
