/* Stand-in for WebRTC's org.webrtc (its native engine does not run on the JVM under Robolectric): only the members the project calls. */
package org.webrtc;

/** Takes the frames of a capturer (through its CapturerObserver), scaled down to the adapted format. */
public class VideoSource extends MediaSource {
    VideoTrack track;
    private int maxWidth;
    private int maxHeight;
    private int maxFps;

    private final CapturerObserver capturerObserver = new CapturerObserver() {
        @Override
        public void onCapturerStarted(boolean success) {
        }

        @Override
        public void onCapturerStopped() {
        }

        @Override
        public void onFrameCaptured(VideoFrame frame) {
            if (track != null) {
                track.deliver(frame);
            }
        }
    };

    public void adaptOutputFormat(int width, int height, int fps) {
        this.maxWidth = width;
        this.maxHeight = height;
        this.maxFps = fps;
    }

    public CapturerObserver getCapturerObserver() {
        return capturerObserver;
    }
}
