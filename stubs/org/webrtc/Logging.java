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

    /** Debug message, written to the Android log when debug output is on at verbose or info level. */
    public static void d(String tag, String message) {
        if (severity == Severity.LS_VERBOSE || severity == Severity.LS_INFO) {
            android.util.Log.d(tag, message);
        }
    }
}
