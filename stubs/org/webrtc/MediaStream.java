/* Stand-in for WebRTC's org.webrtc (its native engine does not run on the JVM under Robolectric): only the members the project calls. */
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class MediaStream {
    public final List<AudioTrack> audioTracks = new ArrayList<>();
    public final List<VideoTrack> videoTracks = new ArrayList<>();
    private final String id;

    MediaStream(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return "[" + id + ":A=" + audioTracks.size() + ":V=" + videoTracks.size() + "]";
    }
}
