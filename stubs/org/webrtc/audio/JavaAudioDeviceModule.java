/* Stand-in for WebRTC's org.webrtc.audio (its native engine does not run on the JVM under Robolectric): only the members the project calls. */
package org.webrtc.audio;

import android.content.Context;

/**
 * The audio device of a peer connection factory: the microphone and speaker settings it was built
 * with. Recording and playing are the device's, not done here.
 */
public class JavaAudioDeviceModule implements AudioDeviceModule {
    public enum AudioRecordStartErrorCode {
        AUDIO_RECORD_START_EXCEPTION, AUDIO_RECORD_START_STATE_MISMATCH
    }

    public enum AudioTrackStartErrorCode {
        AUDIO_TRACK_START_EXCEPTION, AUDIO_TRACK_START_STATE_MISMATCH
    }

    public interface AudioRecordErrorCallback {
        void onWebRtcAudioRecordInitError(String errorMessage);

        void onWebRtcAudioRecordStartError(AudioRecordStartErrorCode errorCode, String errorMessage);

        void onWebRtcAudioRecordError(String errorMessage);
    }

    public interface AudioTrackErrorCallback {
        void onWebRtcAudioTrackInitError(String errorMessage);

        void onWebRtcAudioTrackStartError(AudioTrackStartErrorCode errorCode, String errorMessage);

        void onWebRtcAudioTrackError(String errorMessage);
    }

    public static class Builder {
        private final Context context;
        private boolean useHardwareAcousticEchoCanceler = true;
        private boolean useHardwareNoiseSuppressor = true;
        private boolean useStreamMedia;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setUseHardwareAcousticEchoCanceler(boolean use) {
            this.useHardwareAcousticEchoCanceler = use;
            return this;
        }

        public Builder setUseHardwareNoiseSuppressor(boolean use) {
            this.useHardwareNoiseSuppressor = use;
            return this;
        }

        /** Plays on the media stream instead of the voice-call stream. */
        public Builder setUseStreamMedia(boolean useStreamMedia) {
            this.useStreamMedia = useStreamMedia;
            return this;
        }

        public JavaAudioDeviceModule createAudioDeviceModule() {
            return new JavaAudioDeviceModule(this);
        }
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    private final Builder settings;
    private volatile boolean released;

    private JavaAudioDeviceModule(Builder settings) {
        this.settings = settings;
    }

    public boolean usesStreamMedia() {
        return settings.useStreamMedia;
    }

    @Override
    public void release() {
        released = true;
    }
}
