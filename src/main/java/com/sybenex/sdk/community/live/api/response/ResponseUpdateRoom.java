package com.sybenex.sdk.community.live.api.response;

import com.sybenex.sdk.community.live.api.response.model.StreamRoomInfo;

import f.e.d.z.c_2;

/**
 * Returns the room as it stands after the update.
 */
public class ResponseUpdateRoom extends IBroadcastServerResponse {

    @c_2("streamRoomInfo")
    public StreamRoomInfo streamRoomInfo;

}
