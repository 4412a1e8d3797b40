package com.sybenex.sdk.community.live.api.request;

import com.google.gson.annotations.SerializedName;

/**
 * Request for METHOD, carrying only roomId. Its answer class extends SignalServerInfo.
 */
public class RequestWatchStream extends IBroadcastServerRequest {

    public static final String METHOD = "/stream/watchStream";

    @SerializedName("roomId")
    public String roomId;

    public RequestWatchStream() {
        super(METHOD);
    }

}
