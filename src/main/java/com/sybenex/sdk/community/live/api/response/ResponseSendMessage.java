package com.sybenex.sdk.community.live.api.response;

import f.e.d.z.c_2;

/**
 * Returns only guid for the sent message.
 */
public class ResponseSendMessage extends IBroadcastServerResponse {

    @c_2("guid")
    public String guid;

}
