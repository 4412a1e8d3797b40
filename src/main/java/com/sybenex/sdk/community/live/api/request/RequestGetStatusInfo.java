/*
 * Asks for the status info of the room named by roomId.
 */
package com.sybenex.sdk.community.live.api.request;

import com.google.gson.annotations.SerializedName;

public class RequestGetStatusInfo extends IBroadcastServerRequest {

    public static final String METHOD = "/stream/getStatusInfo";

    @SerializedName("roomId")
    public String roomId;

    public RequestGetStatusInfo() {
        super(METHOD);
    }
}
