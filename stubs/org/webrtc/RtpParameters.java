/* Stand-in for WebRTC's org.webrtc (its native engine does not run on the JVM under Robolectric): only the members the project calls. */
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class RtpParameters {
    public static class Encoding {
        public boolean active = true;
        public Integer maxBitrateBps;
    }

    public final List<Encoding> encodings = new ArrayList<>();
}
