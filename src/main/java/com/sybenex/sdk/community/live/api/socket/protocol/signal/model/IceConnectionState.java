/*
 * Wraps a WebRTC ICE connection state as a lowercase string under the JSON key state.
 */
package com.sybenex.sdk.community.live.api.socket.protocol.signal.model;

import com.google.gson.annotations.SerializedName;

import org.webrtc.PeerConnection;

public class IceConnectionState {

    /**
     * Stays unknown when the constructor is given null.
     */
    @SerializedName("state")
    public String state = "unknown";

    public IceConnectionState(PeerConnection.IceConnectionState iceConnectionState) {
        if (iceConnectionState != null) {
            // The enum name lowercased, for example CONNECTED becomes connected.
            this.state = iceConnectionState.name().toLowerCase();
        }
    }

}
