/* Stand-in for WebRTC's org.webrtc (its native engine does not run on the JVM under Robolectric): only the members the project calls. */
package org.webrtc;

public class StatsReport {
    public final String id;
    public final String type;
    public final double timestamp;

    public StatsReport(String id, String type, double timestamp) {
        this.id = id;
        this.type = type;
        this.timestamp = timestamp;
    }
}
