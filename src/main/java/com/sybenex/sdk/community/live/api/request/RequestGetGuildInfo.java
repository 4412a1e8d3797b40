/*
 * Asks for guild info; the request has no fields of its own.
 */
package com.sybenex.sdk.community.live.api.request;

public class RequestGetGuildInfo extends IBroadcastServerRequest {

    public static final String METHOD = "/game/getGuildInfo";

    public RequestGetGuildInfo() {
        super(METHOD);
    }
}
