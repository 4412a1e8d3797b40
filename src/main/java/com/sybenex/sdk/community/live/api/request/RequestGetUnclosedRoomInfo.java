/*
 * Asks for unclosed room info; the request has no fields of its own.
 */
package com.sybenex.sdk.community.live.api.request;

public class RequestGetUnclosedRoomInfo extends IBroadcastServerRequest {

    public static final String METHOD = "/stream/getUnclosedRoomInfo";

    public RequestGetUnclosedRoomInfo() {
        super(METHOD);
    }
}
