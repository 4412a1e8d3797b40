package com.sybenex.community.callback;

import com.sybenex.community.data.ErrorData2;

import org.json.JSONObject;

/**
 * The answer of a community API call. The transport calls onSuccess or onFailure; a callback
 * written against the other names, onResult and onError, gets the same calls through them.
 */
public interface ResponseCallback {
    default void onSuccess(JSONObject response) {
        onResult(response);
    }

    default void onFailure(ErrorData2 errorData) {
        onError(errorData);
    }

    default void onResult(JSONObject response) {
    }

    default void onError(ErrorData2 errorData) {
    }
}
