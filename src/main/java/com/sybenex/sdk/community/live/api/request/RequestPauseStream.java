/*
 * Gson-serialized request that sends one room id to the pause-stream endpoint path.
 */
package com.sybenex.sdk.community.live.api.request;

import com.google.gson.annotations.SerializedName;

public class RequestPauseStream extends IBroadcastServerRequest {

    public static final String METHOD = "/stream/pauseStream";

    @SerializedName("roomId")
    public String roomId;

    /**
     * Passes the path to the parent constructor.
     */
    public RequestPauseStream() {
        super(METHOD);
    }

}
