/* Stand-in for WebRTC's org.webrtc (its native engine does not run on the JVM under Robolectric): only the members the project calls. */
package org.webrtc;

public class Logging {
    public enum Severity {
        LS_VERBOSE, LS_INFO, LS_WARNING, LS_ERROR, LS_NONE
    }

    private static volatile Severity severity = Severity.LS_NONE;

    public static void enableLogToDebugOutput(Severity logSeverity) {
        severity = logSeverity;
    }
}
