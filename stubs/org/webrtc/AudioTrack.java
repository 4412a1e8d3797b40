/* Stand-in for WebRTC's org.webrtc (its native engine does not run on the JVM under Robolectric): only the members the project calls. */
package org.webrtc;

public class AudioTrack extends MediaStreamTrack {
    AudioTrack(String id) {
        super(id, AUDIO_TRACK_KIND);
    }
}
