/*
 * Asks for one user's details within one room, identified by both roomId and gameUserId.
 */
package com.sybenex.sdk.community.live.api.request;

import com.google.gson.annotations.SerializedName;

public class RequestGetRoomUserInfo extends IBroadcastServerRequest {

    public static final String METHOD = "/stream/getRoomUserInfo";

    @SerializedName("roomId")
    public String roomId;
    @SerializedName("gameUserId")
    public String gameUserId;

    public RequestGetRoomUserInfo() {
        super(METHOD);
    }
}
