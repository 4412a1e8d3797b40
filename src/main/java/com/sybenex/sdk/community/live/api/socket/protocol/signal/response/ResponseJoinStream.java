package com.sybenex.sdk.community.live.api.socket.protocol.signal.response;

import com.google.gson.annotations.SerializedName;

/**
 * The answer to join_stream: how often to send keep_alive (seconds) and how lost peers are
 * recovered ("no_peers" lets the room reconnect when it has none left).
 */
public class ResponseJoinStream extends ISignalServerResponse {

    @SerializedName("keep_alive_interval")
    public int keepAliveInterval;

    @SerializedName("recovery_strategy")
    public String recoveryStrategy;
}
