/*
 * Send-message response whose only field is a guid string.
 */
package com.sybenex.sdk.community.live.api.response;

import com.google.gson.annotations.SerializedName;

public class ResponseSendMessage extends IBroadcastServerResponse {

    @SerializedName("guid")
    public String guid;

}
