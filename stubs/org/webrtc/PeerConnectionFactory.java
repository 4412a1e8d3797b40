/* Stand-in for WebRTC's org.webrtc (its native engine does not run on the JVM under Robolectric): only the members the project calls. */
package org.webrtc;

import android.content.Context;

import org.webrtc.audio.AudioDeviceModule;

/**
 * Keeps the options passed to initialize, refuses to build a factory before them, and makes plain
 * Java sources and tracks for peer connections; the builder stores its options, audio module and
 * codec factories but the built factory uses none of them, unlike WebRTC, where they set up the
 * native factory, and initialize only records its options instead of loading the native library.
 */
public class PeerConnectionFactory {
    public static class InitializationOptions {
        final Context applicationContext;
        final String fieldTrials;

        private InitializationOptions(Context applicationContext, String fieldTrials) {
            this.applicationContext = applicationContext;
            this.fieldTrials = fieldTrials;
        }

        public static Builder builder(Context applicationContext) {
            return new Builder(applicationContext);
        }

        public static class Builder {
            private final Context applicationContext;
            private String fieldTrials = "";

            Builder(Context applicationContext) {
                this.applicationContext = applicationContext;
            }

            public Builder setFieldTrials(String fieldTrials) {
                this.fieldTrials = fieldTrials;
                return this;
            }

            public InitializationOptions createInitializationOptions() {
                return new InitializationOptions(applicationContext, fieldTrials);
            }
        }
    }

    public static class Options {
        public int networkIgnoreMask;
        public boolean disableEncryption;
        public boolean disableNetworkMonitor;
    }

    public static class Builder {
        private Options options;
        private AudioDeviceModule audioDeviceModule;
        private VideoEncoderFactory videoEncoderFactory;
        private VideoDecoderFactory videoDecoderFactory;

        private Builder() {
        }

        public Builder setOptions(Options options) {
            this.options = options;
            return this;
        }

        public Builder setAudioDeviceModule(AudioDeviceModule audioDeviceModule) {
            this.audioDeviceModule = audioDeviceModule;
            return this;
        }

        public Builder setVideoEncoderFactory(VideoEncoderFactory videoEncoderFactory) {
            this.videoEncoderFactory = videoEncoderFactory;
            return this;
        }

        public Builder setVideoDecoderFactory(VideoDecoderFactory videoDecoderFactory) {
            this.videoDecoderFactory = videoDecoderFactory;
            return this;
        }

        public PeerConnectionFactory createPeerConnectionFactory() {
            if (initializationOptions == null) {
                throw new IllegalStateException("PeerConnectionFactory.initialize was not called before creating a PeerConnectionFactory.");
            }
            return new PeerConnectionFactory();
        }
    }

    private static volatile InitializationOptions initializationOptions;
    private boolean disposed;

    public static void initialize(InitializationOptions options) {
        initializationOptions = options;
    }

    public static Builder builder() {
        return new Builder();
    }

    private void checkFactoryExists() {
        if (disposed) {
            throw new IllegalStateException("PeerConnectionFactory has been disposed.");
        }
    }

    public PeerConnection createPeerConnection(PeerConnection.RTCConfiguration rtcConfig, PeerConnection.Observer observer) {
        checkFactoryExists();
        return new PeerConnection(rtcConfig, observer);
    }

    public AudioSource createAudioSource(MediaConstraints constraints) {
        checkFactoryExists();
        return new AudioSource();
    }

    public AudioTrack createAudioTrack(String id, AudioSource source) {
        checkFactoryExists();
        return new AudioTrack(id);
    }

    public VideoSource createVideoSource(boolean isScreencast) {
        checkFactoryExists();
        return new VideoSource();
    }

    public VideoTrack createVideoTrack(String id, VideoSource source) {
        checkFactoryExists();
        return new VideoTrack(id, source);
    }

    public void dispose() {
        disposed = true;
    }
}
