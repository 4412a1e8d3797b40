package com.sybenex.sdk.community.live.api.request;

import f.e.d.z.c_2;

/**
 * Request for METHOD. Every field is public and is set directly by the caller before sending.
 */
public class RequestSendMessage extends IBroadcastServerRequest {

    public static final String METHOD = "/stream/sendMessage";

    @c_2("roomId")
    public String roomId;

    @c_2("gameUserId")
    public String gameUserId;

    @c_2("type")
    public String type;

    @c_2("subType")
    public String subType;

    @c_2("content")
    public String content;

    @c_2("attribute")
    public String attribute;

    /**
     * Declared as Object, so any value can be placed here. Nothing in this class limits its type.
     */
    @c_2("optional")
    public Object optional;

    public RequestSendMessage() {
        super(METHOD);
    }

}
