/*
 * Join-room response: the joined room's info and the caller's user info within that room.
 */
package com.sybenex.sdk.community.live.api.response;

import com.sybenex.sdk.community.live.api.response.model.StreamRoomInfo;
import com.sybenex.sdk.community.live.api.response.model.StreamRoomUserInfo;

import com.google.gson.annotations.SerializedName;

public class ResponseJoinRoom extends IBroadcastServerResponse {

    @SerializedName("streamRoomInfo")
    public StreamRoomInfo streamRoomInfo;

    @SerializedName("streamRoomUserInfo")
    public StreamRoomUserInfo streamRoomUserInfo;

    public ResponseJoinRoom() {
        super();
    }

    /**
     * Prints both nested objects and appends the inherited toString.
     */
    @Override
    public String toString() {
        return "ResponseJoinRoom{" +
                "streamRoomInfo=" + streamRoomInfo +
                ", streamRoomUserInfo=" + streamRoomUserInfo +
                "} " + super.toString();
    }
}
