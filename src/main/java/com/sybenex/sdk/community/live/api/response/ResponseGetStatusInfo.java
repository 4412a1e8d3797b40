/*
 * Stream status response: a status string, a start date string and the room info.
 */
package com.sybenex.sdk.community.live.api.response;

import com.sybenex.sdk.community.live.api.response.model.StreamRoomInfo;

import com.google.gson.annotations.SerializedName;

public class ResponseGetStatusInfo extends IBroadcastServerResponse {

    @SerializedName("status")
    public String status;

    @SerializedName("startDate")
    public String startDate;

    @SerializedName("streamRoomInfo")
    public StreamRoomInfo streamRoomInfo;

}
