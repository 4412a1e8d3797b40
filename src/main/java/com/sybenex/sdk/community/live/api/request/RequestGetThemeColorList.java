/*
 * Asks for the theme color list; the request has no fields of its own.
 */
package com.sybenex.sdk.community.live.api.request;

public class RequestGetThemeColorList extends IBroadcastServerRequest {

    public static final String METHOD = "/stream/getThemeColorList";

    public RequestGetThemeColorList() {
        super(METHOD);
    }
}
