/*
 * Base response holding the error details that Gson fills from the server's JSON. Most responses
 * here extend it directly or through BaseResponseUserList.
 */
package com.sybenex.sdk.community.live.api.response;

import com.sybenex.sdk.community.live.api.AbstractApiResponse;
import com.sybenex.sdk.community.live.api.response.model.error.FieldError;
import com.sybenex.sdk.community.live.api.response.model.error.ViewMessage;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class IBroadcastServerResponse extends AbstractApiResponse {

    /**
     * Returns null, and none of the response classes here override it.
     */
    @Override
    public String getMessageKey() {
        return null;
    }

    /**
     * Per-field errors; null when the JSON has no such key.
     */
    @SerializedName("fieldErrors")
    public List<FieldError> fieldErrors;

    @SerializedName("viewMessage")
    public ViewMessage viewMessage;

    /**
     * Passed through as a raw string.
     */
    @SerializedName("internalLog")
    public String internalLog;

}
