package com.sybenex.sdk.community.live.api.response;

import com.sybenex.sdk.community.live.api.response.model.StreamRoomInfo;
import com.sybenex.sdk.community.live.api.response.model.StreamRoomUserInfo;

import f.e.d.z.c_2;

/**
 * Carries the same two fields as ResponseJoinRoom.
 */
public class ResponseGetUnclosedRoomInfo extends IBroadcastServerResponse {

    @c_2("streamRoomUserInfo")
    public StreamRoomUserInfo streamRoomUserInfo;

    @c_2("streamRoomInfo")
    public StreamRoomInfo streamRoomInfo;

    public ResponseGetUnclosedRoomInfo() {
        super();
    }

    /**
     * The label printed here is ResponseJoinRoom, so the printed text matches a ResponseJoinRoom
     * with the same field values.
     */
    @Override
    public String toString() {
        return "ResponseJoinRoom{" +
                "streamRoomInfo=" + streamRoomInfo +
                ", streamRoomUserInfo=" + streamRoomUserInfo +
                "} " + super.toString();
    }
}
