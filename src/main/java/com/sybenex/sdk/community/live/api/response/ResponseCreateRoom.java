/*
 * Response to room creation that holds the created room's info and the caller's room user info,
 * both filled by Gson.
 */
package com.sybenex.sdk.community.live.api.response;

import com.sybenex.sdk.community.live.api.response.model.StreamRoomInfo;
import com.sybenex.sdk.community.live.api.response.model.StreamRoomUserInfo;

import com.google.gson.annotations.SerializedName;

public class ResponseCreateRoom extends IBroadcastServerResponse {

    @SerializedName("streamRoomInfo")
    public StreamRoomInfo streamRoomInfo;

    @SerializedName("streamRoomUserInfo")
    public StreamRoomUserInfo streamRoomUserInfo;

    public ResponseCreateRoom() {
        super();
    }

    /**
     * Prints both nested objects, then appends the inherited toString after the closing brace.
     */
    @Override
    public String toString() {
        return "ResponseCreateRoom{" +
                "streamRoomInfo=" + streamRoomInfo +
                ", streamRoomUserInfo=" + streamRoomUserInfo +
                "} " + super.toString();
    }
}
