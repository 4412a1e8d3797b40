/*
 * Response that wraps one room's info object from the "streamRoomInfo" key.
 */
package com.sybenex.sdk.community.live.api.response;

import com.sybenex.sdk.community.live.api.response.model.StreamRoomInfo;

import com.google.gson.annotations.SerializedName;

public class ResponseGetRoomInfo extends IBroadcastServerResponse {

    @SerializedName("streamRoomInfo")
    public StreamRoomInfo streamRoomInfo;

    public ResponseGetRoomInfo() {
        super();
    }

    /**
     * Labels the output ResponseRoomInfo and appends the inherited toString.
     */
    @Override
    public String toString() {
        return "ResponseRoomInfo{" +
                "streamRoomInfo=" + streamRoomInfo +
                "} " + super.toString();
    }
}
