package com.sybenex.sdk.community.live.api.request;

import f.e.d.z.c_2;

/**
 * Request for METHOD, carrying only roomId. Its answer class extends SignalServerInfo.
 */
public class RequestStartStream extends IBroadcastServerRequest {

    public static final String METHOD = "/stream/startStream";

    @c_2("roomId")
    public String roomId;

    public RequestStartStream() {
        super(METHOD);
    }

}
