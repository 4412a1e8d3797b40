package com.sybenex.sdk.community.live.api.response;

import com.sybenex.sdk.community.live.api.response.model.StreamRoomInfo;

import f.e.d.z.c_2;

/**
 * Status and startDate are plain Strings. No format is checked in this class.
 */
public class ResponseGetStatusInfo extends IBroadcastServerResponse {

    @c_2("status")
    public String status;

    @c_2("startDate")
    public String startDate;

    @c_2("streamRoomInfo")
    public StreamRoomInfo streamRoomInfo;

}
