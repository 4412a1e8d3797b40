package com.sybenex.sdk.community.live.api.response;

import f.e.d.z.c_2;

/**
 * Reports the room, the room user and that user's role as Strings.
 */
public class ResponseChangeRole extends IBroadcastServerResponse {

    @c_2("roomId")
    public String roomId;

    @c_2("roomUserId")
    public String roomUserId;

    @c_2("role")
    public String role;

}
