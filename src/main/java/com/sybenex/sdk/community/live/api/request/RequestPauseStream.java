package com.sybenex.sdk.community.live.api.request;

import f.e.d.z.c_2;

/**
 * Request for METHOD, carrying only roomId. It has the same shape as the start, stop and watch
 * requests.
 */
public class RequestPauseStream extends IBroadcastServerRequest {

    public static final String METHOD = "/stream/pauseStream";

    @c_2("roomId")
    public String roomId;

    public RequestPauseStream() {
        super(METHOD);
    }

}
