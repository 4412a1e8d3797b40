/* Stand-in for WebRTC's org.webrtc (its native engine does not run on the JVM under Robolectric): only the members the project calls. */
package org.webrtc;

public class SurfaceTextureHelper {
    private final String threadName;

    private SurfaceTextureHelper(String threadName) {
        this.threadName = threadName;
    }

    public static SurfaceTextureHelper create(String threadName, EglBase.Context sharedContext) {
        return new SurfaceTextureHelper(threadName);
    }

    public void dispose() {
    }
}
