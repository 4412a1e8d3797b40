/*
 * Callback interface through which a peer connection reports readiness, created offers and
 * answers, added and removed ICE candidates, closure and labelled string messages.
 */
package com.sybenex.yetisdk;

import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

interface PeerCallback {
    void onPeerReady();
    void onOfferCreated(SessionDescription sessionDescription);
    void onAnswerCreated(SessionDescription sessionDescription);
    void onIceCandidatesRemoved(IceCandidate[] candidates);
    void onIceCandidate(IceCandidate candidate);
    void onPeerClosed();
    void onDataMessage(String label, String value);
}
