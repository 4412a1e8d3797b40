/* Stand-in for WebRTC's org.webrtc (its native engine does not run on the JVM under Robolectric): only the members the project calls. */
package org.webrtc;

public class RtpSender {
    private final MediaStreamTrack track;
    private RtpParameters parameters = new RtpParameters();

    RtpSender(MediaStreamTrack track) {
        this.track = track;
        parameters.encodings.add(new RtpParameters.Encoding());
    }

    public MediaStreamTrack track() {
        return track;
    }

    public RtpParameters getParameters() {
        return parameters;
    }

    public boolean setParameters(RtpParameters parameters) {
        this.parameters = parameters;
        return true;
    }
}
