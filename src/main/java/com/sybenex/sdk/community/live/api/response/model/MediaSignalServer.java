/*
 * Gson-bound endpoints of the media signal server, held by SignalServerInfo.mediaSignalServer.
 */
package com.sybenex.sdk.community.live.api.response.model;

import com.google.gson.annotations.SerializedName;

public class MediaSignalServer {

    @SerializedName("webSocketUrl")
    public String webSocketUrl;

    @SerializedName("httpHost")
    public String httpHost;
}
