/*
 * Server instruction keyed do_disconnect_peer that names one peer by its id.
 */
package com.sybenex.sdk.community.live.api.socket.protocol.signal.event.instruction;

import com.sybenex.sdk.community.live.api.socket.protocol.signal.event.ISignalServerEvent;

import com.google.gson.annotations.SerializedName;

public class EventDoDisconnectPeer extends ISignalServerEvent {

    /**
     * Read from peer_id; null when the key is absent.
     */
    @SerializedName("peer_id")
    public String peerId;

    @Override
    public String getMessageKey() {
        return "do_disconnect_peer";
    }

}
