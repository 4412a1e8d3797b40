/*
 * Update-room response that returns the room info from the "streamRoomInfo" key.
 */
package com.sybenex.sdk.community.live.api.response;

import com.sybenex.sdk.community.live.api.response.model.StreamRoomInfo;

import com.google.gson.annotations.SerializedName;

public class ResponseUpdateRoom extends IBroadcastServerResponse {

    @SerializedName("streamRoomInfo")
    public StreamRoomInfo streamRoomInfo;

}
