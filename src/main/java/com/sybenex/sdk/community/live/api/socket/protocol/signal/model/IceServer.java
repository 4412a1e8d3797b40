/*
 * Gson model of one ICE server read from the ice_servers list of an SDP exchange.
 */
package com.sybenex.sdk.community.live.api.socket.protocol.signal.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class IceServer {

    @SerializedName("urls")
    public List<String> urls;

    /**
     * Mapped from username, not userName; used only when credential is also present.
     */
    @SerializedName("username")
    public String userName;

    @SerializedName("credential")
    public String credential;

}
