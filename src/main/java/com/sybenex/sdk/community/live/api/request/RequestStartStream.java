/*
 * Gson-serialized request that sends one room id to the start-stream endpoint path.
 */
package com.sybenex.sdk.community.live.api.request;

import com.google.gson.annotations.SerializedName;

public class RequestStartStream extends IBroadcastServerRequest {

    public static final String METHOD = "/stream/startStream";

    @SerializedName("roomId")
    public String roomId;

    /**
     * Passes the path to the parent constructor.
     */
    public RequestStartStream() {
        super(METHOD);
    }

}
