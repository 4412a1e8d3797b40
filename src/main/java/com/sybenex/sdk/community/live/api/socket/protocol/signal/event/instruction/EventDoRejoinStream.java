/*
 * Server instruction keyed do_rejoin_stream that carries a key read from auth_key.
 */
package com.sybenex.sdk.community.live.api.socket.protocol.signal.event.instruction;

import com.sybenex.sdk.community.live.api.socket.protocol.signal.event.ISignalServerEvent;

import com.google.gson.annotations.SerializedName;

public class EventDoRejoinStream extends ISignalServerEvent {

    /**
     * Gson leaves this null when auth_key is absent from the message.
     */
    @SerializedName("auth_key")
    public String authKey;

    @Override
    public String getMessageKey() {
        return "do_rejoin_stream";
    }

}
