/*
 * Keeps the talk state in static fields shared by every caller. startVoiceTalk checks
 * initialization, then the url and key, then whether a talk is already running, and reports the
 * first failure through the listener. endVoiceTalk clears the relay and the talkers, and calls
 * onStopped only if a talk had started.
 */
package com.sybenex.nc2sdk.media;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the voice talk of the device-side media library (nc2sdk.media): keeps the talk
 * state (relay, talkers, mic and speaker) and reports start and stop to the listener. No media
 * stream is opened; the relay is only recorded.
 */
public class NcVoice {

    public interface OnVoiceChatListener {
        void onError(NcMediaError.Domain domain, NcMediaError.Error error, String errorDescription);

        void onStarted();

        void onStopped();
    }

    public static class AudioFilter {
        public static Map<String, Object> getDefault() {
            Map<String, Object> filters = new HashMap<>();
            filters.put("echoCancellation", true);
            filters.put("noiseSuppression", true);
            filters.put("autoGainControl", true);
            return filters;
        }
    }

    private static OnVoiceChatListener listener;
    private static final Set<String> talkers = new LinkedHashSet<>();
    private static boolean micEnabled = true;
    private static boolean speakerEnabled = true;
    private static String relayUrl;

    public static void setOnVoiceChatListener(OnVoiceChatListener l) {
        listener = l;
    }

    public static synchronized void startVoiceTalk(String url, String isp, String authKey, Map<String, Object> audioFilters, Map<String, Object> constraints) {
        if (!NcMediaSdk.isInitialized()) {
            if (listener != null) listener.onError(NcMediaError.Domain.VOICE_TALK, NcMediaError.Error.NOT_INITIALIZED, "NcMediaSdk is not initialized.");
            return;
        }
        if (url == null || authKey == null) {
            if (listener != null) listener.onError(NcMediaError.Domain.VOICE_TALK, NcMediaError.Error.INVALID_PARAMETER, "relay url or auth key missing.");
            return;
        }
        if (relayUrl != null) {
            if (listener != null) listener.onError(NcMediaError.Domain.VOICE_TALK, NcMediaError.Error.ALREADY_STARTED, "voice talk already started.");
            return;
        }
        relayUrl = url;
        if (listener != null) listener.onStarted();
    }

    public static synchronized void endVoiceTalk() {
        boolean wasStarted = relayUrl != null;
        relayUrl = null;
        talkers.clear();
        if (wasStarted && listener != null) listener.onStopped();
    }

    public static synchronized void addVoiceTalk(String userAlias) {
        talkers.add(userAlias);
    }

    public static synchronized void deleteVoiceTalk(String userAlias) {
        talkers.remove(userAlias);
    }

    public static boolean isEnabledMic() {
        return micEnabled;
    }

    public static boolean isEnabledSpeaker() {
        return speakerEnabled;
    }

    public static void setEnableMic(boolean enable) {
        micEnabled = enable;
    }

    public static void setEnableSpeaker(boolean enable) {
        speakerEnabled = enable;
    }
}
