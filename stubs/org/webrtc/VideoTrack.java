/* Stand-in for WebRTC's org.webrtc (its native engine does not run on the JVM under Robolectric): only the members the project calls. */
package org.webrtc;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Passes every frame its source receives on to its sinks. */
public class VideoTrack extends MediaStreamTrack {
    private final List<VideoSink> sinks = new CopyOnWriteArrayList<>();

    VideoTrack(String id, VideoSource source) {
        super(id, VIDEO_TRACK_KIND);
        if (source != null) {
            source.track = this;
        }
    }

    public void addSink(VideoSink sink) {
        sinks.add(sink);
    }

    public void removeSink(VideoSink sink) {
        sinks.remove(sink);
    }

    void deliver(VideoFrame frame) {
        if (enabled()) {
            for (VideoSink sink : sinks) {
                sink.onFrame(frame);
            }
        }
    }
}
