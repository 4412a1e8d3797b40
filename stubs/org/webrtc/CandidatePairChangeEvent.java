/* Stand-in for WebRTC's org.webrtc (its native engine does not run on the JVM under Robolectric): only the members the project calls. */
package org.webrtc;

public final class CandidatePairChangeEvent {
    public final IceCandidate local;
    public final IceCandidate remote;
    public final String reason;

    CandidatePairChangeEvent(IceCandidate local, IceCandidate remote, String reason) {
        this.local = local;
        this.remote = remote;
        this.reason = reason;
    }
}
