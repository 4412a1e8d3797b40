package com.sybenex.sdk.community.live.api.request;

import f.e.d.z.c_2;

/**
 * Request for METHOD, carrying only roomId.
 */
public class RequestStopStream extends IBroadcastServerRequest {

    public static final String METHOD = "/stream/stopStream";

    @c_2("roomId")
    public String roomId;

    public RequestStopStream() {
        super(METHOD);
    }

}
