package com.sybenex.sdk.community.live.api.request;

import f.e.d.z.c_2;

/**
 * Request for METHOD, carrying only roomId. Its answer class extends SignalServerInfo.
 */
public class RequestWatchStream extends IBroadcastServerRequest {

    public static final String METHOD = "/stream/watchStream";

    @c_2("roomId")
    public String roomId;

    public RequestWatchStream() {
        super(METHOD);
    }

}
