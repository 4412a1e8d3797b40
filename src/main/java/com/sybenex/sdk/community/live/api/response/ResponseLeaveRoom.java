/*
 * Leave-room response: the room info and the leaving user's room user info, in the same layout as
 * the join response.
 */
package com.sybenex.sdk.community.live.api.response;

import com.sybenex.sdk.community.live.api.response.model.StreamRoomInfo;
import com.sybenex.sdk.community.live.api.response.model.StreamRoomUserInfo;

import com.google.gson.annotations.SerializedName;

public class ResponseLeaveRoom extends IBroadcastServerResponse {

    @SerializedName("streamRoomInfo")
    public StreamRoomInfo streamRoomInfo;

    @SerializedName("streamRoomUserInfo")
    public StreamRoomUserInfo streamRoomUserInfo;

    public ResponseLeaveRoom() {
        super();
    }

    /**
     * Prints both nested objects and appends the inherited toString.
     */
    @Override
    public String toString() {
        return "ResponseLeaveRoom{" +
                "streamRoomInfo=" + streamRoomInfo +
                ", streamRoomUserInfo=" + streamRoomUserInfo +
                "} " + super.toString();
    }
}
