/*
 * Gson model of an ICE candidate that converts itself into the WebRTC library's IceCandidate.
 */
package com.sybenex.sdk.community.live.api.socket.protocol.signal.model;

import com.google.gson.annotations.SerializedName;

public class IceCandidate {

    @SerializedName("sdpMid")
    public String sdpMid;

    @SerializedName("sdpMLineIndex")
    public int sdpMLineIndex;

    @SerializedName("candidate")
    public String candidate;

    /**
     * Builds a new WebRTC IceCandidate from the three fields in the order the constructor takes
     * them.
     */
    public org.webrtc.IceCandidate to() {
        return new org.webrtc.IceCandidate(this.sdpMid, this.sdpMLineIndex, this.candidate);
    }

}
