package com.sybenex.sdk.community.live.api.response.model;

import com.google.gson.annotations.SerializedName;
import com.sybenex.sdk.community.live.api.response.IBroadcastServerResponse;

/**
 * Extends IBroadcastServerResponse so LimeResponseHandler can check isSucceed and read error and
 * text on it.
 */
public class SignalServerInfo extends IBroadcastServerResponse {

    /**
     * message action name
     */
    @SerializedName("action")
    public String action;

    /**
     * LimeResponseHandler matches callbacks on the message tid, not on this decoded field.
     */
    @SerializedName("tid")
    public String tid;

    /**
     * signal server keep alive interval
     */
    @SerializedName("keepAliveInterval")
    public int keepAliveInterval;

    /**
     * signal server authKey
     */
    @SerializedName("authKey")
    public String authKey;

    /**
     * media signal server info
     */
    @SerializedName("mediaSignalServer")
    public MediaSignalServer mediaSignalServer;

    /**
     * media player object.
     */
    @SerializedName("player")
    public MediaPlayer player;
}
