/*
 * Gson-serialized request that sends one room id to the leave-room endpoint path.
 */
package com.sybenex.sdk.community.live.api.request;

import com.google.gson.annotations.SerializedName;

public class RequestLeaveRoom extends IBroadcastServerRequest {

    public static final String METHOD = "/stream/leaveRoom";

    @SerializedName("roomId")
    public String roomId;

    /**
     * Passes the path to the parent constructor.
     */
    public RequestLeaveRoom() {
        super(METHOD);
    }

}
