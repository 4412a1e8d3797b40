package com.sybenex.sdk.community.live.api.response;

import com.sybenex.sdk.community.live.api.response.model.StreamRoomInfo;

import f.e.d.z.c_2;

/**
 * Wraps one StreamRoomInfo.
 */
public class ResponseGetRoomInfo extends IBroadcastServerResponse {

    @c_2("streamRoomInfo")
    public StreamRoomInfo streamRoomInfo;

    public ResponseGetRoomInfo() {
        super();
    }

    /**
     * The label printed here is ResponseRoomInfo. The parent's text follows the closing brace.
     */
    @Override
    public String toString() {
        return "ResponseRoomInfo{" +
                "streamRoomInfo=" + streamRoomInfo +
                "} " + super.toString();
    }
}
