package com.sybenex.sdk.community.live.api.request;

import f.e.d.z.c_2;

/**
 * Request for METHOD. Unlike the other stream requests here, it has no roomId field.
 */
public class RequestUpdateThemeColor extends IBroadcastServerRequest {

    public static final String METHOD = "/stream/updateThemeColor";

    @c_2("themeColor")
    public String themeColor;

    public RequestUpdateThemeColor() {
        super(METHOD);
    }

}
