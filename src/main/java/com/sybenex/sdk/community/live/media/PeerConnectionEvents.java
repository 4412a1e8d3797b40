package com.sybenex.sdk.community.live.media;

import com.sybenex.sdk.community.live.CommunityLiveError;

import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;
import org.webrtc.RTCStatsReport;
import org.webrtc.SessionDescription;
import org.webrtc.StatsReport;
import org.webrtc.VideoTrack;

/**
 * The events of one PeerConnectionClient, each naming the peer it comes from. MediaRoom takes them.
 */
public interface PeerConnectionEvents {
    /** A local SDP (offer or answer) was created and set. */
    void onLocalDescription(String peerId, SessionDescription description);

    /** The remote SDP is set and the exchange is done. */
    void onSdpExchangeCompleted(String peerId);

    void onIceCandidate(String peerId, IceCandidate candidate);

    void onIceCandidatesRemoved(String peerId, IceCandidate[] candidates);

    void onIceConnectionChange(String peerId, PeerConnection.IceConnectionState newState);

    void onIceConnected(String peerId);

    void onIceDisconnected(String peerId);

    void onConnected(String peerId);

    void onDisconnected(String peerId);

    void onPeerConnectionClosed(String peerId);

    void onPeerConnectionStatsReady(String peerId, RTCStatsReport report);

    void onPeerConnectionStatsReady(String peerId, StatsReport[] reports);

    void onPeerConnectionError(String peerId, CommunityLiveError.Error error, String message);

    void onReadyRemoteVideoTrack(String peerId, VideoTrack track);

    void onReceivedMessageFromDataChannel(String peerId, String buffer);
}
