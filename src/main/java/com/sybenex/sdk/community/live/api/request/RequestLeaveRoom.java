package com.sybenex.sdk.community.live.api.request;

import f.e.d.z.c_2;

/**
 * Request for METHOD, which is passed to the superclass constructor. It carries only the room to
 * leave.
 */
public class RequestLeaveRoom extends IBroadcastServerRequest {

    /**
     * Path handed to the superclass constructor. Each request class passes its own path in its
     * constructor.
     */
    public static final String METHOD = "/stream/leaveRoom";

    @c_2("roomId")
    public String roomId;

    public RequestLeaveRoom() {
        super(METHOD);
    }

}
