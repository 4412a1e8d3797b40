/* Stand-in for WebRTC's org.webrtc (its native engine does not run on the JVM under Robolectric): only the members the project calls. */
package org.webrtc;

import java.util.Map;

public class RTCStatsReport {
    private final long timestampUs;
    private final Map<String, Object> stats;

    public RTCStatsReport(long timestampUs, Map<String, Object> stats) {
        this.timestampUs = timestampUs;
        this.stats = stats;
    }

    public double getTimestampUs() {
        return timestampUs;
    }

    public Map<String, Object> getStatsMap() {
        return stats;
    }

    @Override
    public String toString() {
        return "{timestampUs: " + timestampUs + ", stats: " + stats + "}";
    }
}
