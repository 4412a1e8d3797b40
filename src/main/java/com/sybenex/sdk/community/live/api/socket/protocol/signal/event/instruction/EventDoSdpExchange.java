/*
 * Server instruction keyed do_sdp_exchange that names a peer, tells it which SDP step to take and
 * carries the session description and ICE servers. getIceServers turns the parsed server list into
 * the WebRTC library's own IceServer objects. EventDoConfirmAndSdpExchange extends it and keeps
 * these fields.
 */
package com.sybenex.sdk.community.live.api.socket.protocol.signal.event.instruction;

import com.sybenex.sdk.community.live.api.socket.protocol.signal.event.ISignalServerEvent;
import com.sybenex.sdk.community.live.api.socket.protocol.signal.model.IceServer;
import com.sybenex.sdk.community.live.api.socket.protocol.signal.model.Jsep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.webrtc.PeerConnection;

public class EventDoSdpExchange extends ISignalServerEvent {

    /**
     * The values sdpInstruction is compared against: offer, answer and accept.
     */
    public class SdpInstruction {
        public static final String OFFER = "offer";
        public static final String ANSWER = "answer";
        public static final String ACCEPT = "accept";
    }

    @SerializedName("sdp_instruction")
    public String sdpInstruction;

    @SerializedName("peer_id")
    public String peerId;

    /**
     * Gson keeps this default of true when the receive_only key is missing.
     */
    @SerializedName("receive_only")
    public boolean receiveOnly = true;

    @SerializedName("ice_servers")
    public List<IceServer> iceServers;

    @SerializedName("jsep")
    public Jsep jsep;

    /**
     * Builds a fresh list on each call; a null iceServers gives an empty list rather than null.
     */
    public List<PeerConnection.IceServer> getIceServers() {
        List<PeerConnection.IceServer> iceServers = new ArrayList<>();
        if (this.iceServers != null) {
            for (IceServer iceServer : this.iceServers) {
                List<String> urls = iceServer.urls;
                // A server without urls is skipped, since the builder needs them.
                if (urls == null) {
                    continue;
                }

                // Credentials are set only when username and credential are both present; with
                // either one missing, the server is built from its urls alone.
                if (iceServer.userName != null && iceServer.credential != null) {
                    iceServers.add(PeerConnection.IceServer.builder(urls).setUsername(iceServer.userName).setPassword(iceServer.credential).createIceServer());
                } else {
                    iceServers.add(PeerConnection.IceServer.builder(urls).createIceServer());
                }
            }
        }
        return iceServers;
    }

    @Override
    public String getMessageKey() {
        return "do_sdp_exchange";
    }

}
