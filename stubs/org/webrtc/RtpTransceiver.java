/* Stand-in for WebRTC's org.webrtc (its native engine does not run on the JVM under Robolectric): only the members the project calls. */
package org.webrtc;

public class RtpTransceiver {
    private final String mid;
    private final RtpReceiver receiver;

    RtpTransceiver(String mid, RtpReceiver receiver) {
        this.mid = mid;
        this.receiver = receiver;
    }

    public String getMid() {
        return mid;
    }

    public RtpReceiver getReceiver() {
        return receiver;
    }
}
