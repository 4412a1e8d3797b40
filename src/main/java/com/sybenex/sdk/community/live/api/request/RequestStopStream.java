/*
 * Gson-serialized request that sends one room id to the stop-stream endpoint path.
 */
package com.sybenex.sdk.community.live.api.request;

import com.google.gson.annotations.SerializedName;

public class RequestStopStream extends IBroadcastServerRequest {

    public static final String METHOD = "/stream/stopStream";

    @SerializedName("roomId")
    public String roomId;

    /**
     * Passes the path to the parent constructor.
     */
    public RequestStopStream() {
        super(METHOD);
    }

}
