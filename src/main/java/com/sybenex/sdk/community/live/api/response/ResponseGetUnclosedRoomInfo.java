/*
 * Response giving the room that is still open, if any, with the caller's room user info.
 */
package com.sybenex.sdk.community.live.api.response;

import com.sybenex.sdk.community.live.api.response.model.StreamRoomInfo;
import com.sybenex.sdk.community.live.api.response.model.StreamRoomUserInfo;

import com.google.gson.annotations.SerializedName;

public class ResponseGetUnclosedRoomInfo extends IBroadcastServerResponse {

    @SerializedName("streamRoomUserInfo")
    public StreamRoomUserInfo streamRoomUserInfo;

    @SerializedName("streamRoomInfo")
    public StreamRoomInfo streamRoomInfo;

    public ResponseGetUnclosedRoomInfo() {
        super();
    }

    /**
     * Labels the output ResponseJoinRoom, so in logs it reads like ResponseJoinRoom's output.
     */
    @Override
    public String toString() {
        return "ResponseJoinRoom{" +
                "streamRoomInfo=" + streamRoomInfo +
                ", streamRoomUserInfo=" + streamRoomUserInfo +
                "} " + super.toString();
    }
}
