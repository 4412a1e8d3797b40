/*
 * Server instruction keyed do_add_ice_candidate that names a peer and carries one ICE candidate
 * for it.
 */
package com.sybenex.sdk.community.live.api.socket.protocol.signal.event.instruction;

import com.sybenex.sdk.community.live.api.socket.protocol.signal.event.ISignalServerEvent;
import com.sybenex.sdk.community.live.api.socket.protocol.signal.model.IceCandidate;

import com.google.gson.annotations.SerializedName;

public class EventDoAddIceCandidate extends ISignalServerEvent {

    /**
     * Read from peer_id; names the peer connection the candidate belongs to.
     */
    @SerializedName("peer_id")
    public String peerId;

    /**
     * Convert with IceCandidate.to() before passing it to the WebRTC library.
     */
    @SerializedName("ice_candidate")
    public IceCandidate iceCandidate;

    @Override
    public String getMessageKey() {
        return "do_add_ice_candidate";
    }

}
