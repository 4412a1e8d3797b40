/*
 * Asks for the details of the single room named by roomId.
 */
package com.sybenex.sdk.community.live.api.request;

import com.google.gson.annotations.SerializedName;

public class RequestGetRoomInfo extends IBroadcastServerRequest {

    public static final String METHOD = "/stream/getRoomInfo";

    @SerializedName(("roomId"))
    public String roomId;

    public RequestGetRoomInfo() {
        super(METHOD);
    }
}
