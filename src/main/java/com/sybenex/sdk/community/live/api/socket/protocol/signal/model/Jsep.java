/*
 * Gson model of a session description, with its type and SDP text.
 */
package com.sybenex.sdk.community.live.api.socket.protocol.signal.model;

import com.google.gson.annotations.SerializedName;

public class Jsep {

    @SerializedName("type")
    public String type;

    @SerializedName("sdp")
    public String sdp;

}
