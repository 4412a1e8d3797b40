/*
 * Request that sends only a theme color string to the update-theme-color path, with no room id.
 */
package com.sybenex.sdk.community.live.api.request;

import com.google.gson.annotations.SerializedName;

public class RequestUpdateThemeColor extends IBroadcastServerRequest {

    public static final String METHOD = "/stream/updateThemeColor";

    @SerializedName("themeColor")
    public String themeColor;

    /**
     * Passes the path to the parent constructor.
     */
    public RequestUpdateThemeColor() {
        super(METHOD);
    }

}
