/*
 * Wraps one WebRTC peer connection for one peer id: it builds a factory, then a connection with a
 * data channel, a local audio track and an optional local video track, and then runs offer/answer
 * negotiation, ICE candidate exchange and teardown. Mutable state is read and written mainly on
 * one static single-thread executor that every instance shares, and the WebRTC observer callbacks
 * post back onto it before they touch that state. Calls must come in order: initialize, then
 * createPeerConnection, then createOffer, or setRemoteDescription followed by createAnswer. Remote
 * candidates wait in a queue until the SDP exchange completes. SDP text is rewritten in both
 * directions to put the preferred codec first and add bitrate parameters, and after the first
 * reported error most operations return early.
 */
package com.sybenex.sdk.community.live.media;

import android.text.TextUtils;
import android.util.Log;

import com.sybenex.sdk.community.CommunityCore;
import com.sybenex.sdk.community.live.CommunityLive;
import com.sybenex.sdk.community.live.CommunityLiveError;
import com.sybenex.sdk.community.utils.CLog;
import com.sybenex.sdk.community.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.CandidatePairChangeEvent;
import org.webrtc.DataChannel;
import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.Logging;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.MediaStreamTrack;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RtpParameters;
import org.webrtc.RtpReceiver;
import org.webrtc.RtpSender;
import org.webrtc.RtpTransceiver;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.SoftwareVideoDecoderFactory;
import org.webrtc.SoftwareVideoEncoderFactory;
import org.webrtc.StatsObserver;
import org.webrtc.StatsReport;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoDecoderFactory;
import org.webrtc.VideoEncoderFactory;
import org.webrtc.VideoSink;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;
import org.webrtc.audio.AudioDeviceModule;
import org.webrtc.audio.JavaAudioDeviceModule;

/**
 * Peer connection client implementation.
 * <p>
 * <p>
 * All public methods are routed to a shared single-thread executor.
 * PeerConnectionEvents callbacks are mostly invoked from the same executor thread.
 */
public class PeerConnectionClient {

    /**
     * Mutable holder that factory, track and capture code read by reference. closeInternal sets
     * its capturer and localRender to null, so a closed client leaves it unusable for another
     * session. The defaults request 1920x1080 at 30 fps with H264.
     */
    public static class VideoParameters {
        public VideoCapturer capturer;
        public VideoSink localRender;
        /**
         * Compared with exact, case-sensitive strings. "VP8" and "VP9" select those codecs in SDP,
         * "H264 High" also turns on the high profile in the hardware encoder factory, and any
         * other value falls back to "H264".
         */
        public String videoCodec = "H264";
        public int width = 1920;
        public int height = 1080;
        public int fps = 30;
        /**
         * When true, the factories use the shared EGL context for hardware coding; when false,
         * software encoder and decoder factories are used.
         */
        public boolean videoCodecHwAcceleration = true;
        /**
         * Adds the FlexFEC field trial string when the factory is initialized; nothing else reads
         * it.
         */
        public boolean videoFlexfecEnabled = false;

        /**
         * When true, a local video track is created and added to the peer connection.
         */
        public boolean isPublisher = true;
    }

    /**
     * Audio settings read when the factory, the audio device module, the audio constraints and the
     * remote SDP are built.
     */
    public static class AudioParameters {
        /**
         * When true, the four processing constraints are forced to "false" and the caller's
         * constraint maps are ignored completely.
         */
        public boolean noAudioProcessing;
        public boolean disableBuiltInAEC;
        public boolean disableBuiltInAGC;
        public boolean disableBuiltInNS;
        public boolean disableWebRtcAGCAndHPF;
        public boolean useOpenSLES;
        /**
         * Passed straight to the JavaAudioDeviceModule builder.
         */
        public boolean useStreamMedia;
        /**
         * Payload types whose rtpmap name matches this value are moved to the front of the remote
         * SDP's audio m-line.
         */
        public String audioCodec;
        /**
         * Given in kbps; a value above 0 writes an opus fmtp maxaveragebitrate into the remote
         * SDP, so 32 becomes maxaveragebitrate=32000.
         */
        public int audioStartBitrate;
    }

    private static final String TAG = "PeerConnectionClient";

    /**
     * Video fmtp key whose value is written in kbps without conversion.
     */
    private static final String VIDEO_CODEC_PARAM_START_BITRATE = "x-google-start-bitrate";
    /**
     * Audio fmtp key whose value is written in bps, which is why setStartBitrate multiplies by
     * 1000.
     */
    private static final String AUDIO_CODEC_PARAM_BITRATE = "maxaveragebitrate";
    private static final String AUDIO_ECHO_CANCELLATION_CONSTRAINT = "googEchoCancellation";
    private static final String AUDIO_LEVEL_CONTROL_CONSTRAINT = "levelControl";
    private static final String DISABLE_WEBRTC_AGC_FIELDTRIAL =
            "WebRTC-Audio-MinimizeResamplingOnMobile/Enabled/";
    private static final String AUDIO_AUTO_GAIN_CONTROL_CONSTRAINT = "googAutoGainControl";
    private static final String AUDIO_HIGH_PASS_FILTER_CONSTRAINT = "googHighpassFilter";
    private static final String AUDIO_NOISE_SUPPRESSION_CONSTRAINT = "googNoiseSuppression";
    private static final String VIDEO_FLEXFEC_FIELDTRIAL =
            "WebRTC-FlexFEC-03-Advertised/Enabled/WebRTC-FlexFEC-03/Enabled/";
    private static final String VIDEO_VP8_INTEL_HW_ENCODER_FIELDTRIAL = "WebRTC-IntelVP8/Enabled/";
    private static final String VIDEO_TRACK_TYPE = "video";
    /**
     * Multiplier from kbps to bps in setVideoMaxBitrate; 2500 kbps becomes 2,500,000 bps.
     */
    private static final int BPS_IN_KBPS = 1000;

    /**
     * True exactly when initialize received non-null video parameters. It gates the video codec
     * preference, the video factories, OfferToReceiveVideo and the handling of remote video
     * tracks, and it keeps the video code from reading a null videoParameters.
     */
    private boolean videoCallEnabled = false;

    /**
     * Static, so tasks from all clients run one after another on a single thread. A slow task in
     * one client delays every other client, and FIFO order is what keeps the call sequence of each
     * client intact.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private String peerId;

    /**
     * Created in the constructor and released at the end of closeInternal. It provides the shared
     * context for hardware codecs, the capture SurfaceTextureHelper and renderers that use
     * getRenderContext.
     */
    private final EglBase rootEglBase;
    private PeerConnectionFactory factory;
    private PeerConnection peerConnection;
    /**
     * A single observer instance serves the whole life of the connection; its callbacks arrive on
     * WebRTC threads.
     */
    private final PCObserver pcObserver = new PCObserver();
    /**
     * One instance handles create and set results for both offers and answers, so onSetSuccess
     * must use isInitiator to work out which step has just finished.
     */
    private final SDPObserver sdpObserver = new SDPObserver();
    /**
     * Replaced in initializeInternal and cancelled by closeInternal or by
     * enableStatsEvents(false). A java.util.Timer cannot schedule again after cancel, so a later
     * schedule throws and the exception is logged.
     */
    private Timer statsTimer;
    private PeerConnectionEvents events;
    /**
     * Set on the executor by the first reportError task. Only createPeerConnectionFactoryInternal
     * sets it back to false, so one error blocks negotiation, candidates, stats and bitrate
     * changes until the next initialize.
     */
    private boolean isError;
    /**
     * Set by createOffer or createAnswer and reset by createPeerConnectionInternal; onSetSuccess
     * uses it to decide whether a successful set means the local offer is ready, the answer has
     * arrived, or the local answer is ready.
     */
    private boolean isInitiator;
    private AudioTrack remoteAudioTrack;
    private VideoTrack remoteVideoTrack;
    /**
     * Remembered so that a remote audio track arriving later in onAddStream starts in the
     * requested state.
     */
    private boolean enableRemoteAudio = true;
    private boolean renderVideo;
    private boolean enableAudio;
    private VideoTrack localVideoTrack;
    private AudioTrack localAudioTrack;
    private DataChannel dataChannel;

    /**
     * Non-null from createPeerConnectionInternal until drainCandidates runs. While it exists,
     * remote candidates are buffered; once it is null they go directly to the connection.
     */
    private ConcurrentLinkedQueue<IceCandidate> queuedRemoteCandidates;
    /**
     * Set once per initialization in onCreateSuccess and sent to events after the local set
     * succeeds; if it is non-null when another SDP is created, that is treated as an error.
     */
    private SessionDescription localSdp; // either offer or answer SDP
    /**
     * Filled by findVideoSender; stays null for clients that do not publish video, which makes
     * setVideoMaxBitrate return without doing anything.
     */
    private RtpSender localVideoSender;
    // enableVideo is set to true if video should be captured and sent.
    private boolean enableVideo;
    /**
     * Kept by reference, so changes the caller makes to the object later are seen by code that
     * reads it afterwards.
     */
    private VideoParameters videoParameters;
    private AudioParameters audioParameters;
    private AudioSource audioSource;
    private VideoSource videoSource;

    private SurfaceTextureHelper surfaceTextureHelper;
    private MediaConstraints audioConstraints;

    // 원격 단말로 전달하는 sdp 생성시 적용된다.
    private MediaConstraints sdpMediaConstraints;
    /**
     * Copied in by initialize and turned into audio constraints by createMediaConstraintsInternal;
     * entries with a null value are skipped, and both maps are ignored when noAudioProcessing is
     * set.
     */
    public Map<String, String> mediaConstraintsMandatory = null;
    public Map<String, String> mediaConstraintsOptional = null;


    /**
     * events must be non-null or a NullPointerException with the given message is thrown. peerId
     * goes into the log tag, the track ids and the stream label, and is passed back with the
     * events. Each client owns its own EGL context from construction until close.
     */
    public PeerConnectionClient(String peerId, PeerConnectionEvents events) {
        Objects.requireNonNull(events, "PeerConnectionEvents must not be null!");
        this.peerId = peerId;
        this.events = events;

        this.rootEglBase = EglBase.create();
    }

    /**
     * Posts to the shared static executor; tasks run in submission order, which the call sequence
     * of this class depends on.
     */
    private void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    /**
     * Saves the flag so that createAudioTrack applies it to a track created later, and applies it
     * at once if the local track already exists.
     */
    public void setAudioEnabled(final boolean enable) {
        execute(new Runnable() {
            @Override
            public void run() {
                enableAudio = enable;
                if (localAudioTrack != null) {
                    localAudioTrack.setEnabled(enableAudio);
                }
            }
        });
    }

    /**
     * Saves the flag for the remote audio track, which onAddStream sets; before that track arrives
     * only the flag changes.
     */
    public void setRemoteAudioEnabled(final boolean enable) {
        execute(new Runnable() {
            @Override
            public void run() {
                enableRemoteAudio = enable;
                if (remoteAudioTrack != null) {
                    remoteAudioTrack.setEnabled(enableRemoteAudio);
                }
            }
        });
    }

    /**
     * Stops or restarts the capturer itself instead of disabling the track. A restart uses the
     * width, height and fps in VideoParameters, not the format set by changeCaptureFormat.
     */
    public void setVideoSourceEnabled(final boolean enabled) {
        execute(new Runnable() {
            @Override
            public void run() {
                enableVideo = enabled;

                // Before initialize, and in audio-only mode, videoCallEnabled is false, so this
                // check also keeps the code from reading videoParameters when it is null.
                if (videoCallEnabled && videoParameters.capturer != null) {
                    try {
                        if (enableVideo) {
                            CLog.d(getTag(), "Restart video source.");
                            videoParameters.capturer.startCapture(videoParameters.width, videoParameters.height, videoParameters.fps);
                        } else {
                            CLog.d(getTag(), "Stop video source.");
                            videoParameters.capturer.stopCapture();
                        }
                    } catch (InterruptedException e) {
                        // The interrupt is logged and swallowed; enableVideo keeps the new value
                        // even if the capture state did not change.
                        CLog.w(getTag(), "InterruptedException : ", e);
                    }
                }
            }
        });
    }

    /**
     * Returns false before initialize and for audio-only clients, because both leave
     * videoParameters null.
     */
    public boolean isPublisher() {
        return videoParameters != null && videoParameters.isPublisher;
    }


    /**
     * Call when the encoding sender parameters are supported
     *
     * @param maxBitrateKbps the maximum video bitrate in kbps
     */
    public void setVideoMaxBitrate(final Integer maxBitrateKbps) {
        execute(new Runnable() {
            @Override
            public void run() {
                // The request is not stored, so a call made before the video sender exists, or
                // after an error, is lost and must be repeated later.
                if (peerConnection == null || localVideoSender == null || isError) {
                    return;
                }
                CLog.d(getTag(), "Requested max video bitrate: " + maxBitrateKbps);
                if (localVideoSender == null) {
                    CLog.w(getTag(), "Sender is not ready.");
                    return;
                }

                RtpParameters parameters = localVideoSender.getParameters();
                // Encodings are empty until the sender has been negotiated, and in that case the
                // request is dropped.
                if (parameters.encodings.size() == 0) {
                    CLog.w(getTag(), "RtpParameters are not ready.");
                    return;
                }

                // Every encoding gets the same cap, so 1500 kbps sets 1,500,000 bps on each layer.
                for (RtpParameters.Encoding encoding : parameters.encodings) {
                    // Null value means no limit.
                    encoding.maxBitrateBps = maxBitrateKbps == null ? null : maxBitrateKbps * BPS_IN_KBPS;
                }
                // A rejected update is only logged; it is not reported to events and does not set
                // isError.
                if (!localVideoSender.setParameters(parameters)) {
                    CLog.e(getTag(), "RtpSender.setParameters failed.");
                }
                CLog.d(getTag(), "Configured max video bitrate to: " + maxBitrateKbps);
            }
        });
    }

    /**
     * Builds the tag again on each call so that log lines from clients sharing the executor can be
     * told apart, for example "PeerConnectionClient(peerId=7)".
     */
    private String getTag() {
        return String.format("%s(peerId=%s)", TAG, peerId);
    }

    /**
     * Posted to the executor like the other public calls, so it runs after pending setup.
     */
    public void switchCamera() {
        executor.execute(this::switchCameraInternal);
    }

    /**
     * Only adapts the video source's output format; the capturer keeps running at the resolution
     * it was started with.
     */
    public void changeCaptureFormat(final int width, final int height, final int framerate) {
        executor.execute(() -> runChangeCaptureFormat(width, height, framerate));
    }

    /**
     * Runs partly on the caller's thread: videoCallEnabled and the other fields are set right
     * away, while factory creation is queued. Because the executor is FIFO, a createPeerConnection
     * called afterwards finds the factory ready.
     */
    public void initialize(final AudioParameters audioParameters, final VideoParameters videoParameters, Map<String, String> mediaConstraintsMandatory, Map<String, String> mediaConstraintsOptional) {
        this.videoCallEnabled = videoParameters != null;
        initializeInternal(audioParameters, videoParameters, mediaConstraintsMandatory, mediaConstraintsOptional);
    }

    private void runChangeCaptureFormat(int width, int height, int framerate) {
        changeCaptureFormatInternal(width, height, framerate);
    }

    /**
     * Ignored when there are no video parameters, no capturer or an earlier error;
     * adaptOutputFormat makes the source scale or drop frames to reach the requested size and
     * rate.
     */
    private void changeCaptureFormatInternal(int width, int height, int framerate) {
        if (videoParameters == null || isError || videoParameters.capturer == null) {
            Log.e(getTag(), "Failed to change capture format. Video: " + videoParameters + ". Error : " + isError);
            return;
        }
        Log.d(getTag(), "changeCaptureFormat: " + width + "x" + height + "@" + framerate);
        videoSource.adaptOutputFormat(width, height, framerate);
    }

    /**
     * Builds the constraints first because both the audio track and later offers and answers read
     * them. With isReceiveOnly, no local video track is added. An exception is reported as
     * PC_CREATE_FAILED and then rethrown from the executor task.
     */
    public void createPeerConnection(final List<PeerConnection.IceServer> iceServers, boolean isReceiveOnly) {
        execute(new Runnable() {
            @Override
            public void run() {
                try {
                    createMediaConstraintsInternal();
                    createPeerConnectionInternal(iceServers, isReceiveOnly);
                } catch (Exception e) {
                    reportError(CommunityLiveError.Error.PC_CREATE_FAILED, "Failed to create peer connection: " + e.getMessage());
                    throw e;
                }
            }
        });
    }

    /**
     * Marks this side as the initiator before the asynchronous create call, so that the
     * onSetSuccess call following setLocalDescription sends the offer to events.
     */
    public void createOffer() {
        execute(new Runnable() {
            @Override
            public void run() {
                if (peerConnection == null || isError) {
                    return;
                }
                CLog.d(getTag(), "PC Create OFFER");
                isInitiator = true;
                peerConnection.createOffer(sdpObserver, sdpMediaConstraints);
            }
        });
    }

    /**
     * Expects setRemoteDescription to have been called earlier; FIFO order on the executor makes
     * sure the remote offer is set before the answer is created.
     */
    public void createAnswer() {
        execute(new Runnable() {
            @Override
            public void run() {
                if (peerConnection == null || isError) {
                    return;
                }
                CLog.d(getTag(), "PC create ANSWER");
                isInitiator = false;
                peerConnection.createAnswer(sdpObserver, sdpMediaConstraints);
            }
        });
    }

    /**
     * A null candidate is dropped on the caller's thread before anything is posted.
     */
    public void addRemoteIceCandidate(final IceCandidate candidate) {
        if (candidate == null) {
            return;
        }

        execute(new Runnable() {
            @Override
            public void run() {
                if (peerConnection == null || isError) {
                    return;
                }
                // The queue exists until both descriptions are set, so candidates that arrive
                // early are applied later in drainCandidates, in the order they came.
                if (queuedRemoteCandidates != null) {
                    queuedRemoteCandidates.add(candidate);
                } else {
                    peerConnection.addIceCandidate(candidate);
                }
            }
        });
    }


    /**
     * Draining first puts any queued additions ahead of the removal; called before the SDP
     * exchange ends, it also flushes the queue early and later candidates go directly to the
     * connection.
     */
    public void removeRemoteIceCandidates(final IceCandidate[] candidates) {
        execute(new Runnable() {
            @Override
            public void run() {
                if (peerConnection == null || isError) {
                    return;
                }
                // Drain the queued remote candidates if there is any so that
                // they are processed in the proper order.
                drainCandidates();
                peerConnection.removeIceCandidates(candidates);
            }
        });
    }


    /**
     * Rewrites the remote SDP before applying it: the audio codec first, the video codec first for
     * video calls, and an opus start bitrate if one is configured. sdp and the audio parameters
     * must be non-null.
     */
    public void setRemoteDescription(final SessionDescription sdp) {
        execute(new Runnable() {
            @Override
            public void run() {
                if (peerConnection == null || isError) {
                    return;
                }

                String sdpDescription = sdp.description;
                sdpDescription = preferCodec(sdpDescription, audioParameters.audioCodec, true);
                if (videoCallEnabled) {
                    sdpDescription = preferCodec(sdpDescription, getSdpVideoCodecName(videoParameters), false);
                }
                if (audioParameters.audioStartBitrate > 0) {
                    // The codec name is fixed as "opus" whatever audioCodec is; the kbps value
                    // becomes bps in the fmtp line.
                    sdpDescription = setStartBitrate("opus", false, sdpDescription, audioParameters.audioStartBitrate);
                }
                CLog.d(getTag(), "Set remote SDP.");
                SessionDescription sdpRemote = new SessionDescription(sdp.type, sdpDescription);
                // The outcome arrives in sdpObserver; when this side answers, a success here with
                // no local description yet changes nothing until createAnswer runs.
                peerConnection.setRemoteDescription(sdpObserver, sdpRemote);

                CLog.w(getTag(), "Remote SDP(" + sdpRemote.type + ") : " + sdpRemote.description);
            }
        });
    }

    /**
     * Queued behind pending work, so earlier tasks still run before teardown; after closeInternal,
     * events is null and later callbacks reach no listener.
     */
    public void close() {
        execute(new Runnable() {
            @Override
            public void run() {
                closeInternal();
            }
        });
    }

    /**
     * One flag drives both local and remote video tracks and is stored for tracks created later by
     * createVideoTrack and onAddStream.
     */
    public void setRenderVideoEnabled(final boolean enable) {
        execute(new Runnable() {
            @Override
            public void run() {
                renderVideo = enable;
                if (localVideoTrack != null) {
                    localVideoTrack.setEnabled(renderVideo);
                }
                if (remoteVideoTrack != null) {
                    remoteVideoTrack.setEnabled(renderVideo);
                }
            }
        });
    }

    /**
     * Context holding the local and remote video streams.
     */
    public EglBase.Context getRenderContext() {
        // This context becomes invalid once closeInternal releases rootEglBase.
        return rootEglBase.getEglBaseContext();
    }

    public void enableStatsEvents(boolean enable) {
        // Uses a period of 1000 ms.
        enableStatsEvents(enable, 1000);
    }

    /**
     * Scheduling runs on the caller's thread. Each tick fires on the Timer thread and posts
     * getStats to the executor, so the connection is read there, and with a delay of 0 the first
     * tick comes at once.
     */
    public void enableStatsEvents(boolean enable, int periodMs) {
        if (enable) {
            try {
                statsTimer.schedule(
                        new TimerTask() {
                            @Override
                            public void run() {
                                execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        getStats();
                                    }
                                });
                            }
                        },
                        0,
                        periodMs);
            } catch (Exception e) {
                CLog.e(getTag(), "Can not schedule statistics timer", e);
            }
        } else {
            statsTimer.cancel();
        }
    }

    /**
     * Asks for stats twice, once through the standard report callback and once through the legacy
     * StatsReport array with a null track selector. Both results go to overloaded
     * onPeerConnectionStatsReady methods, which are called directly from the stats callbacks
     * without posting to the executor.
     */
    private void getStats() {
        if (peerConnection == null || isError) {
            return;
        }
        peerConnection.getStats(report -> {
            if (events != null) {
                events.onPeerConnectionStatsReady(peerId, report);
            }
        });

        peerConnection.getStats(new StatsObserver() {
            @Override
            public void onComplete(StatsReport[] reports) {
                if (events != null) {
                    events.onPeerConnectionStatsReady(peerId, reports);
                }
            }
        }, null);
    }


    /**
     * Tears down in dependency order: the stats timer, the data channel, the connection, the audio
     * source, the capturer, the video source, the capture helper, the factory, and finally the EGL
     * context. Components that use the factory or the context are disposed before them.
     */
    private void closeInternal() {
        CLog.d(getTag(), "Closing peer connection.");
        if (statsTimer != null) {
            statsTimer.cancel();
        }
        // The observer is unregistered before close so that no callbacks run while the channel is
        // being closed and disposed.
        if (dataChannel != null) {
            dataChannel.unregisterObserver();
            dataChannel.close();
            dataChannel.dispose();
            dataChannel = null;
        }
        if (peerConnection != null) {
            peerConnection.dispose();
            peerConnection = null;
        }
        CLog.d(getTag(), "Closing audio source.");
        if (audioSource != null) {
            audioSource.dispose();
            audioSource = null;
        }
        CLog.d(getTag(), "Stopping capture.");
        // Stop errors are logged and ignored so that disposal continues; the capturer is set to
        // null on the caller's VideoParameters object as well.
        if (videoParameters != null) {
            if (videoParameters.capturer != null) {
                try {
                    videoParameters.capturer.stopCapture();
                } catch (Exception e) {
                    CLog.w(getTag(), "Exception : ", e);
                }
                enableVideo = false;
                videoParameters.capturer.dispose();
                videoParameters.capturer = null;
            }
            videoParameters.localRender = null;
        }
        CLog.d(getTag(), "Closing video source.");
        if (videoSource != null) {
            videoSource.dispose();
            videoSource = null;
        }
        if (surfaceTextureHelper != null) {
            surfaceTextureHelper.dispose();
            surfaceTextureHelper = null;
        }
        CLog.d(getTag(), "Closing peer connection factory.");
        if (factory != null) {
            factory.dispose();
            factory = null;
        }
        rootEglBase.release();
        CLog.d(getTag(), "Closing peer connection done.");
        // events is set to null after the close notification, so callbacks still queued afterwards
        // find no listener.
        if (events != null) {
            events.onPeerConnectionClosed(peerId);
            events = null;
        }
    }

    /**
     * Derived from the peer id, so peer "7" gets the audio track id "7a0" and the video track id
     * "7v0".
     */
    private String getAudioTrackId() {
        return peerId + "a0";
    }

    private String getVideoTrackId() {
        return peerId + "v0";
    }

    /**
     * Both local tracks are added under this one stream label, so the remote side sees them
     * grouped in one stream.
     */
    private String getMediaStreamLabel() {
        return peerId;
    }

    // Returns the first remote audio track found among the transceivers.
    private AudioTrack getRemoteAudioTrack() {
        // Walks the transceivers in the order the connection returns them; peerConnection must be
        // non-null.
        for (RtpTransceiver transceiver : peerConnection.getTransceivers()) {
            MediaStreamTrack track = transceiver.getReceiver().track();
            if (track instanceof AudioTrack) {
                return (AudioTrack) track;
            }
        }
        return null;
    }

    // Returns the first remote video track found among the transceivers.
    private VideoTrack getRemoteVideoTrack() {
        // Same walk as for audio; transceivers whose receiver carries an audio track are skipped.
        for (RtpTransceiver transceiver : peerConnection.getTransceivers()) {
            MediaStreamTrack track = transceiver.getReceiver().track();
            if (track instanceof VideoTrack) {
                return (VideoTrack) track;
            }
        }
        return null;
    }

    /**
     * Logs at once on the caller's thread, but the flag and the callback run later on the
     * executor. The first error wins: later reports are logged but not passed to events, and tasks
     * queued before this one still see isError as false.
     */
    private void reportError(final CommunityLiveError.Error errorType, final String errorMessage) {
        CLog.e(getTag(), "Peerconnection error: " + errorType + " / msg : " + errorMessage);
        execute(new Runnable() {
            @Override
            public void run() {
                if (!isError) {
                    if (events != null) {
                        events.onPeerConnectionError(peerId, errorType, errorMessage);
                    }
                    isError = true;
                }
            }
        });
    }

    /**
     * The audio parameters are required. The fields are reset on the caller's thread so that a
     * second initialize starts without old tracks, SDP or queue, and the factory itself is built
     * later on the executor.
     */
    private void initializeInternal(AudioParameters audioParameters, VideoParameters videoParameters, Map<String, String> mediaConstraintsMandatory, Map<String, String> mediaConstraintsOptional) {
        if (audioParameters == null || (videoCallEnabled && videoParameters == null)) {
            reportError(CommunityLiveError.Error.PC_CREATE_FAILED, "Parameters is null. (audioParameters = " + audioParameters + " / videoParameters = " + videoParameters + " / videoCallEnabled = " + videoCallEnabled + ")");
            return;
        }
        this.audioParameters = audioParameters;
        this.videoParameters = videoParameters;

        this.mediaConstraintsMandatory = mediaConstraintsMandatory;
        this.mediaConstraintsOptional = mediaConstraintsOptional;

        factory = null;
        peerConnection = null;
        queuedRemoteCandidates = null;
        localSdp = null; // either offer or answer SDP
        renderVideo = true;
        localVideoTrack = null;
        remoteVideoTrack = null;
        localVideoSender = null;
        enableAudio = true;
        localAudioTrack = null;

        // A new Timer is needed because a cancelled one cannot be used again; this is what lets
        // stats be enabled again after a new initialize.
        statsTimer = new Timer();

        execute(new Runnable() {
            @Override
            public void run() {
                createPeerConnectionFactoryInternal();
            }
        });
    }

    /**
     * Builds two constraint sets: audio constraints for createAudioSource and SDP constraints for
     * createOffer and createAnswer.
     */
    private void createMediaConstraintsInternal() {
        // Create audio constraints.
        audioConstraints = new MediaConstraints();
        if (audioParameters.noAudioProcessing) {
            CLog.d(getTag(), "Disabling audio processing");
            audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair(AUDIO_ECHO_CANCELLATION_CONSTRAINT, "false"));
            audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair(AUDIO_AUTO_GAIN_CONTROL_CONSTRAINT, "false"));
            audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair(AUDIO_HIGH_PASS_FILTER_CONSTRAINT, "false"));
            audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair(AUDIO_NOISE_SUPPRESSION_CONSTRAINT, "false"));
        } else {
            // Caller entries are copied in map iteration order; an entry with a null value is left
            // out, not passed on as null.
            if (mediaConstraintsMandatory != null) {
                for (Map.Entry<String, String> entry : mediaConstraintsMandatory.entrySet()) {
                    if (entry.getValue() != null) {
                        audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair(entry.getKey(), entry.getValue()));
                    }
                }
            }
            if (mediaConstraintsOptional != null) {
                for (Map.Entry<String, String> entry : mediaConstraintsOptional.entrySet()) {
                    if (entry.getValue() != null) {
                        audioConstraints.optional.add(new MediaConstraints.KeyValuePair(entry.getKey(), entry.getValue()));
                    }
                }
            }
        }

        // Create SDP constraints.
        sdpMediaConstraints = new MediaConstraints();
        // Audio receiving is requested whatever the mode, video receiving only for video calls,
        // and voice activity detection is turned on.
        sdpMediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));

        sdpMediaConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair("OfferToReceiveVideo", videoCallEnabled ? "true" : "false"));

        sdpMediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("VoiceActivityDetection", "true"));
    }

    /**
     * Clears isError first, so a client that failed can start again with a new initialize. Field
     * trials, options and codec factories all have to be set before createPeerConnectionFactory,
     * because the built factory keeps them.
     */
    private void createPeerConnectionFactoryInternal() {
        isError = false;

        if (videoCallEnabled) {
            CLog.d(getTag(), "Preferred video codec: " + getSdpVideoCodecName(videoParameters));
        }
        // The trial string comes from this client's parameters and is passed to
        // PeerConnectionFactory.initialize on each factory creation.
        String fieldTrials = getFieldTrials(audioParameters, videoParameters);
        CLog.d(getTag(), "Initialize WebRTC. Field trials: " + fieldTrials);
        PeerConnectionFactory.initialize(
                PeerConnectionFactory.InitializationOptions.builder(CommunityCore.getContext())
                        .setFieldTrials(fieldTrials)
                        .createInitializationOptions());


        final AudioDeviceModule adm = createJavaAudioDevice();

        PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
        // A mask of 0 ignores no network adapter types, and the network monitor is switched off.
        options.networkIgnoreMask = 0;
        options.disableNetworkMonitor = true;


        final PeerConnectionFactory.Builder factoryBuilder = PeerConnectionFactory.builder()
                .setOptions(options);
        if (videoCallEnabled) {
            final VideoEncoderFactory encoderFactory;
            final VideoDecoderFactory decoderFactory;
            // Only the exact string "H264 High" enables the high profile; getSdpVideoCodecName
            // still maps it to "H264" in SDP.
            boolean enableH264HighProfile = TextUtils.equals(videoParameters.videoCodec, "H264 High");
            if (videoParameters.videoCodecHwAcceleration) {
                // The second argument turns on the Intel VP8 hardware encoder option and the third
                // turns on the H264 high profile.
                encoderFactory = new DefaultVideoEncoderFactory(rootEglBase.getEglBaseContext(), true, enableH264HighProfile);
                decoderFactory = new DefaultVideoDecoderFactory(rootEglBase.getEglBaseContext());
            } else {
                encoderFactory = new SoftwareVideoEncoderFactory();
                decoderFactory = new SoftwareVideoDecoderFactory();
            }
            factoryBuilder.setVideoEncoderFactory(encoderFactory).setVideoDecoderFactory(decoderFactory);
        }

        factoryBuilder.setAudioDeviceModule(adm);
        factory = factoryBuilder.createPeerConnectionFactory();

        CLog.d(getTag(), "Peer connection factory created.");
        // The factory holds its own reference to the module, so this releases only the local one.
        adm.release();
    }

    /**
     * Package-private. When useOpenSLES is false, only a warning is logged and the Java audio
     * module is built in the same way. The AEC and NS flags are inverted into the builder's "use
     * hardware" switches.
     */
    AudioDeviceModule createJavaAudioDevice() {
        if (!audioParameters.useOpenSLES) {
            CLog.w(getTag(), "External OpenSLES ADM not implemented yet.");
        }

        // Audio record error callbacks; not passed to the builder.
        JavaAudioDeviceModule.AudioRecordErrorCallback audioRecordErrorCallback = new JavaAudioDeviceModule.AudioRecordErrorCallback() {
            @Override
            public void onWebRtcAudioRecordInitError(String errorMessage) {
                CLog.e(getTag(), "onWebRtcAudioRecordInitError: " + errorMessage);
            }

            @Override
            public void onWebRtcAudioRecordStartError(
                    JavaAudioDeviceModule.AudioRecordStartErrorCode errorCode, String errorMessage) {
                CLog.e(getTag(), "onWebRtcAudioRecordStartError: " + errorCode + ". " + errorMessage);
            }

            @Override
            public void onWebRtcAudioRecordError(String errorMessage) {
                CLog.e(getTag(), "onWebRtcAudioRecordError: " + errorMessage);
            }
        };

        // Audio track error callbacks; not passed to the builder.
        JavaAudioDeviceModule.AudioTrackErrorCallback audioTrackErrorCallback = new JavaAudioDeviceModule.AudioTrackErrorCallback() {
            @Override
            public void onWebRtcAudioTrackInitError(String errorMessage) {
                CLog.e(getTag(), "onWebRtcAudioTrackInitError: " + errorMessage);
            }

            @Override
            public void onWebRtcAudioTrackStartError(
                    JavaAudioDeviceModule.AudioTrackStartErrorCode errorCode, String errorMessage) {
                CLog.e(getTag(), "onWebRtcAudioTrackStartError: " + errorCode + ". " + errorMessage);
            }

            @Override
            public void onWebRtcAudioTrackError(String errorMessage) {
                CLog.e(getTag(), "onWebRtcAudioTrackError: " + errorMessage);
            }
        };

        return JavaAudioDeviceModule.builder(CommunityCore.getContext())
                .setUseHardwareAcousticEchoCanceler(!audioParameters.disableBuiltInAEC)
                .setUseHardwareNoiseSuppressor(!audioParameters.disableBuiltInNS)
                .setUseStreamMedia(audioParameters.useStreamMedia)
                .createAudioDeviceModule();
    }

    /**
     * Joins the trial strings, each of which ends in "/", so they chain. With video parameters,
     * FlexFEC enabled and the AGC flag set, the result is FlexFEC, Intel VP8 and the AGC trial in
     * that order; an audio-only client without the flag gets an empty string.
     */
    private String getFieldTrials(
            AudioParameters peerConnectionParameters, VideoParameters videoParameters) {
        String trials = "";
        if (videoParameters != null) {
            if (videoParameters.videoFlexfecEnabled) {
                trials += VIDEO_FLEXFEC_FIELDTRIAL;
                CLog.d(getTag(), "Enable FlexFEC field trial.");
            }
            trials += VIDEO_VP8_INTEL_HW_ENCODER_FIELDTRIAL;
        }
        if (peerConnectionParameters != null && peerConnectionParameters.disableWebRtcAGCAndHPF) {
            trials += DISABLE_WEBRTC_AGC_FIELDTRIAL;
            CLog.d(getTag(), "Disable WebRTC AGC field trial.");
        }
        return trials;
    }

    /**
     * Returns quietly if the queued factory creation has not produced a factory or an error is
     * pending. The configuration asks for ECDSA certificates, DTLS-SRTP and Unified Plan
     * semantics.
     */
    private void createPeerConnectionInternal(List<PeerConnection.IceServer> iceServers, boolean isReceiveOnly) {
        if (factory == null || isError) {
            CLog.e(getTag(), "Peerconnection factory is not created");
            return;
        }
        CLog.d(getTag(), "Create peer connection.");
        // Created before the connection exists, so remote candidates posted after this task are
        // buffered until the SDP exchange completes.
        queuedRemoteCandidates = new ConcurrentLinkedQueue<IceCandidate>();

        PeerConnection.RTCConfiguration rtcConfig = new PeerConnection.RTCConfiguration(iceServers);
        rtcConfig.keyType = PeerConnection.KeyType.ECDSA;

        rtcConfig.enableDtlsSrtp = true;
        rtcConfig.sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN;
        // Disable TCP candidates.
        rtcConfig.tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.DISABLED;

        peerConnection = factory.createPeerConnection(rtcConfig, pcObserver);
        if (peerConnection != null) {
            // This side opens the channel with default Init settings. Incoming messages are
            // decoded as UTF-8 and empty ones are dropped, and the observer calls events directly
            // on the WebRTC thread, not through the executor.
            dataChannel = peerConnection.createDataChannel("JanusDataChannel", new DataChannel.Init());

            dataChannel.registerObserver(new DataChannel.Observer() {
                @Override
                public void onBufferedAmountChange(long previousAmount) {

                }

                @Override
                public void onStateChange() {
                    CLog.i(getTag(), "onStateChange : " + dataChannel.state());
                }

                @Override
                public void onMessage(DataChannel.Buffer buffer) {
                    if (events != null) {

                        String msg = StringUtils.byteBufferToString(buffer.data, "UTF-8");
                        if (!TextUtils.isEmpty(msg)) {
                            events.onReceivedMessageFromDataChannel(peerId, msg);
                        }
                    }
                }
            });
        }

        // Cleared here so that createOffer or createAnswer decides the role for this connection.
        isInitiator = false;

        // Switches WebRTC's native debug logging between info level and none, depending on the
        // CommunityLive flag.
        Logging.enableLogToDebugOutput(CommunityLive.isEnabledWebRtcLog() ? Logging.Severity.LS_INFO : Logging.Severity.LS_NONE);

        List<String> mediaStreamLabels = Collections.singletonList(getMediaStreamLabel());
        // The audio track is added even in receive-only mode, so local audio is always offered.
        peerConnection.addTrack(createAudioTrack(), mediaStreamLabels);
        // A local video track is added only for a publishing video client that is not
        // receive-only; if creating it fails, an error is reported and the sender lookup below is
        // skipped.
        if (videoCallEnabled && videoParameters.isPublisher && !isReceiveOnly) {
            VideoTrack videoTrack = createVideoTrack(videoParameters.capturer);
            if (videoTrack == null) {
                reportError(CommunityLiveError.Error.PC_CREATE_FAILED, "Failed create video track. (capturer : " + videoParameters.capturer + ")");
                return;
            }

            peerConnection.addTrack(videoTrack, mediaStreamLabels);
        }

        // In receive-only mode no video sender exists, so localVideoSender stays null and later
        // bitrate requests do nothing.
        if (videoCallEnabled && videoParameters.isPublisher) {
            findVideoSender();
        }

        CLog.d(getTag(), "Peer connection created.");
    }

    /**
     * Needs audioConstraints to be built first, and starts the track in the state last set through
     * setAudioEnabled (true after initialize).
     */
    private AudioTrack createAudioTrack() {
        audioSource = factory.createAudioSource(audioConstraints);
        localAudioTrack = factory.createAudioTrack(getAudioTrackId(), audioSource);
        localAudioTrack.setEnabled(enableAudio);
        return localAudioTrack;
    }

    /**
     * Starts capture with the configured size before creating the track, enables the track
     * according to renderVideo and attaches the local preview sink if there is one. Any exception
     * is logged and null is returned; objects created up to that point stay in fields for
     * closeInternal to dispose.
     */
    private VideoTrack createVideoTrack(VideoCapturer capturer) {

        if (capturer == null) {
            CLog.w(getTag(), "VideoCapturer is null.");
            return null;
        }

        try {
            // The capture helper runs on its own thread named "CaptureThread" and shares the root
            // EGL context, so frames can be passed on as textures.
            surfaceTextureHelper = SurfaceTextureHelper.create("CaptureThread", rootEglBase.getEglBaseContext());
            videoSource = factory.createVideoSource(capturer.isScreencast());
            capturer.initialize(surfaceTextureHelper, CommunityCore.getContext(), videoSource.getCapturerObserver());
            capturer.startCapture(videoParameters.width, videoParameters.height, videoParameters.fps);

            localVideoTrack = factory.createVideoTrack(getVideoTrackId(), videoSource);
            localVideoTrack.setEnabled(renderVideo);
            if (videoParameters.localRender != null) {
                localVideoTrack.addSink(videoParameters.localRender);
            }
            return localVideoTrack;
        } catch (Exception e) {
            CLog.e(getTag(), "Exception : ", e);
        }
        return null;
    }

    // Find the video sender in peerConnection and store it in |localVideoSender|.
    private void findVideoSender() {
        // Senders without a track are skipped; if more than one video sender exists, the last one
        // found is kept.
        for (RtpSender sender : peerConnection.getSenders()) {
            if (sender.track() != null) {
                String trackType = sender.track().kind();
                if (trackType.equals(VIDEO_TRACK_TYPE)) {
                    CLog.d(getTag(), "Found video sender.");
                    localVideoSender = sender;
                }
            }
        }
    }

    /**
     * Works only with a CameraVideoCapturer; a null capturer fails the instanceof test and ends in
     * the "not a camera" log. The null handler means the result of the switch is not reported.
     */
    private void switchCameraInternal() {
        if (videoParameters == null || isError) {
            Log.e(getTag(), "Failed to switch camera. Video: " + videoParameters + ". Error : " + isError);
            return; // No video parameters or error happened.
        }
        if (videoParameters.capturer instanceof CameraVideoCapturer) {
            Log.d(getTag(), "Switch camera");
            CameraVideoCapturer cameraVideoCapturer = (CameraVideoCapturer) videoParameters.capturer;
            cameraVideoCapturer.switchCamera(null);
        } else {
            Log.d(getTag(), "Will not switch camera, video caputurer is not a camera");
        }
    }

    /**
     * Applies the buffered candidates in arrival order and then sets the queue to null, so later
     * candidates go directly to the connection and a second call does nothing.
     */
    private void drainCandidates() {
        if (queuedRemoteCandidates != null) {
            CLog.d(getTag(), "Add " + queuedRemoteCandidates.size() + " remote candidates");
            for (IceCandidate candidate : queuedRemoteCandidates) {
                peerConnection.addIceCandidate(candidate);
            }
            queuedRemoteCandidates = null;
        }
    }

    /**
     * Finds the first rtpmap line for the codec and either extends its existing fmtp line or
     * inserts a new fmtp line right after the rtpmap. For example, with "a=rtpmap:96
     * opus/48000/2", no fmtp line and audio at 32 kbps, "a=fmtp:96 maxaveragebitrate=32000" is
     * inserted. The SDP comes back unchanged if the codec has no rtpmap.
     */
    private String setStartBitrate(
            String codec, boolean isVideoCodec, String sdp, int bitrateKbps) {
        String[] lines = sdp.split("\r\n");
        int rtpmapLineIndex = -1;
        boolean sdpFormatUpdated = false;
        String codecRtpMap = null;

        // Search for codec rtpmap in format
        // a=rtpmap:<payload type> <encoding name>/<clock rate>
        // [/<encoding parameters>]
        String regex = "^a=rtpmap:(\\d+) " + codec + "(/\\d+)+[\r]?$";
        // Group 1 captures the payload type; the match is case-sensitive and needs at least a
        // clock rate after the codec name.
        Pattern codecPattern = Pattern.compile(regex);
        for (int i = 0; i < lines.length; i++) {
            Matcher codecMatcher = codecPattern.matcher(lines[i]);
            if (codecMatcher.matches()) {
                codecRtpMap = codecMatcher.group(1);
                rtpmapLineIndex = i;
                break;
            }
        }
        if (codecRtpMap == null) {
            CLog.w(getTag(), "No rtpmap for " + codec + " codec");
            return sdp;
        }
        CLog.d(getTag(), "Found " + codec + " rtpmap " + codecRtpMap + " at " + lines[rtpmapLineIndex]);

        // Check if a=fmtp string already exist in remote SDP for this codec and
        // update it with new bitrate parameter.
        regex = "^a=fmtp:" + codecRtpMap + " \\w+=\\d+.*[\r]?$";
        codecPattern = Pattern.compile(regex);
        for (int i = 0; i < lines.length; i++) {
            Matcher codecMatcher = codecPattern.matcher(lines[i]);
            if (codecMatcher.matches()) {
                CLog.d(getTag(), "Found " + codec + " " + lines[i]);
                if (isVideoCodec) {
                    // The parameter is added to the end of the existing line after "; ", so
                    // earlier parameters are kept.
                    lines[i] += "; " + VIDEO_CODEC_PARAM_START_BITRATE + "=" + bitrateKbps;
                } else {
                    lines[i] += "; " + AUDIO_CODEC_PARAM_BITRATE + "=" + (bitrateKbps * 1000);
                }
                CLog.d(getTag(), "Update remote SDP line: " + lines[i]);
                sdpFormatUpdated = true;
                break;
            }
        }

        // Splitting on CRLF removed the line endings, so each line gets CRLF back, including the
        // last one.
        StringBuilder newSdpDescription = new StringBuilder();
        for (int i = 0; i < lines.length; i++) {
            newSdpDescription.append(lines[i]).append("\r\n");
            // Append new a=fmtp line if no such line exist for a codec.
            if (!sdpFormatUpdated && i == rtpmapLineIndex) {
                String bitrateSet;
                if (isVideoCodec) {
                    bitrateSet = "a=fmtp:" + codecRtpMap + " " + VIDEO_CODEC_PARAM_START_BITRATE + "=" + bitrateKbps;
                } else {
                    bitrateSet = "a=fmtp:" + codecRtpMap + " " + AUDIO_CODEC_PARAM_BITRATE + "=" + (bitrateKbps * 1000);
                }
                CLog.d(getTag(), "Add remote SDP line: " + bitrateSet);
                newSdpDescription.append(bitrateSet).append("\r\n");
            }
        }

        return newSdpDescription.toString();
    }

    /**
     * Puts every payload type whose rtpmap names the codec at the front of the first m-line of the
     * given kind, so the remote side prefers that codec. If there is no such m-line or no matching
     * rtpmap, the text comes back unchanged; otherwise it is joined again with CRLF after every
     * line.
     */
    private String preferCodec(String sdpDescription, String codec, boolean isAudio) {
        String[] lines = sdpDescription.split("\r\n");
        int mLineIndex = findMediaDescriptionLine(isAudio, lines);
        if (mLineIndex == -1) {
            CLog.w(getTag(), "No mediaDescription line, so can't prefer " + codec);
            return sdpDescription;
        }
        // A list with all the payload types with name |codec|, stored as strings.
        final List<String> codecPayloadTypes = new ArrayList<>();
        // a=rtpmap:<payload type> <encoding name>/<clock rate>
        // [/<encoding parameters>]
        String pattern = "^a=rtpmap:(\\d+) " + codec + "(/\\d+)+[\r]?$";
        Pattern p = Pattern.compile(pattern);
        // Scans rtpmap lines across the whole SDP, not only the chosen media section, and keeps
        // every match in the order found.
        for (String line : lines) {
            Matcher m = p.matcher(line);
            if (m.matches()) {
                codecPayloadTypes.add(m.group(1));
            }
        }
        if (codecPayloadTypes.isEmpty()) {
            CLog.w(getTag(), "No payload types with name " + codec);
            return sdpDescription;
        }

        // Appends the opus options to the first fmtp line that matches the fixed payload type in
        // the pattern below, whatever payload types were collected above. If
        // movePayloadTypesToFront returns null, the original text is returned and this change is
        // lost as well.
        if (TextUtils.equals(codec, "opus")) {
            //audio 코덱에 해당하는 payload type 하나만 있는 것으로 가정하고, "fmtp:111" 로 체크함. 코덱 추가 가능성이 있다면 모두 체킹해야함
            String opusLinePattern = "^a=fmtp:111 \\w+=\\d+.*[\r]?$";
            Pattern opusLineP = Pattern.compile(opusLinePattern);
            for (int i = 0; i < lines.length; i++) {
                Matcher opusLineM = opusLineP.matcher(lines[i]);
                if (opusLineM.matches()) {
                    CLog.d(getTag(), "Found " + codec + " " + lines[i]);
                    lines[i] += ";cbr=0;usedtx=1";
                    // cbr=0 : variable bitrate, usedtx=1 : discontinuous transmission
                    CLog.d(getTag(), "Update local SDP line: " + lines[i]);
                    break;
                }
            }

        }

        // Change the payload type line from mediaDescription.
        String mLine = lines[mLineIndex];
        // Null means the m-line had no formats to reorder, and the whole SDP is then returned
        // unchanged.
        String newMLine = movePayloadTypesToFront(codecPayloadTypes, mLine);
        if (newMLine == null) {
            return sdpDescription;
        }
        CLog.d(getTag(), "Change media description from: " + mLine + " to " + newMLine);
        lines[mLineIndex] = newMLine;
        return joinString(Arrays.asList(lines), "\r\n", true /* delimiterAtEnd */);
    }

    /**
     * Exact, case-sensitive comparisons; any value other than "VP8" or "VP9" maps to "H264". The
     * parameters and their codec string must be non-null.
     */
    private String getSdpVideoCodecName(PeerConnectionClient.VideoParameters parameters) {
        String videoCodec = parameters.videoCodec;
        if (videoCodec.equals("VP8")) {
            return "VP8";
        }
        if (videoCodec.equals("VP9")) {
            return "VP9";
        }
        return "H264";
    }

    /**
     * The trailing space in the prefix makes the match exact; only the first section of that kind
     * is found, and -1 is returned if there is none.
     */
    private static int findMediaDescriptionLine(boolean isAudio, String[] sdpLines) {
        String mediaDescription = isAudio ? "m=audio " : "m=video ";
        for (int i = 0; i < sdpLines.length; ++i) {
            if (sdpLines[i].startsWith(mediaDescription)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Splits on single spaces and keeps the first three tokens as the header. For example,
     * "m=video 9 UDP/TLS/RTP/SAVPF 96 97 98" with preferred [98] becomes "m=video 9
     * UDP/TLS/RTP/SAVPF 98 96 97". A line with three tokens or fewer yields null.
     */
    private String movePayloadTypesToFront(List<String> preferredPayloadTypes, String mLine) {
        // The format of the media description line should be: m=<media> <port> <proto> <fmt> ...
        final List<String> origLineParts = Arrays.asList(mLine.split(" "));
        if (origLineParts.size() <= 3) {
            CLog.e(getTag(), "Wrong SDP media description format: " + mLine);
            return null;
        }
        final List<String> header = origLineParts.subList(0, 3);
        final List<String> unpreferredPayloadTypes = new ArrayList<>(origLineParts.subList(3, origLineParts.size()));

        // Takes the preferred ids out of the rest so that none appears twice after they are put in
        // front.
        unpreferredPayloadTypes.removeAll(preferredPayloadTypes);
        // Reconstruct the line with |preferredPayloadTypes| moved to the beginning of the
        // payload types.
        final List<String> newLineParts = new ArrayList<>();
        newLineParts.addAll(header);
        newLineParts.addAll(preferredPayloadTypes);
        newLineParts.addAll(unpreferredPayloadTypes);
        return joinString(newLineParts, " ", false /* delimiterAtEnd */);
    }

    /**
     * Returns "" for an empty input. ["a","b"] with "\r\n" and delimiterAtEnd true gives
     * "a\r\nb\r\n", which keeps the CRLF that SDP needs after the last line.
     */
    private static String joinString(
            Iterable<? extends CharSequence> s, String delimiter, boolean delimiterAtEnd) {
        Iterator<? extends CharSequence> iter = s.iterator();
        if (!iter.hasNext()) {
            return "";
        }
        StringBuilder buffer = new StringBuilder(iter.next());
        while (iter.hasNext()) {
            buffer.append(delimiter).append(iter.next());
        }
        if (delimiterAtEnd) {
            buffer.append(delimiter);
        }
        return buffer.toString();
    }

    /**
     * Receives connection callbacks on WebRTC threads. Callbacks that read state or notify events
     * post to the executor first; those that only log run in place.
     */
    private class PCObserver implements PeerConnection.Observer {
        @Override
        public void onIceCandidate(final IceCandidate candidate) {
            execute(new Runnable() {
                @Override
                public void run() {
                    if (events != null) {
                        events.onIceCandidate(peerId, candidate);
                    }
                }
            });
        }

        @Override
        public void onSelectedCandidatePairChanged(CandidatePairChangeEvent event) {
            // Only defers to the interface's default method; no state changes.
            PeerConnection.Observer.super.onSelectedCandidatePairChanged(event);
        }

        @Override
        public void onStandardizedIceConnectionChange(PeerConnection.IceConnectionState newState) {
            // Defers to the interface default; the legacy ICE state callback below is the one that
            // drives events.
            PeerConnection.Observer.super.onStandardizedIceConnectionChange(newState);
        }

        @Override
        public void onIceCandidatesRemoved(final IceCandidate[] candidates) {
            // Local candidate removals go to events on the executor, in order with the candidate
            // additions.
            execute(new Runnable() {
                @Override
                public void run() {
                    if (events != null) {
                        events.onIceCandidatesRemoved(peerId, candidates);
                    }
                }
            });
        }

        @Override
        public void onSignalingChange(PeerConnection.SignalingState newState) {
            CLog.d(getTag(), "SignalingState: " + newState);
        }

        /**
         * Every state is sent to events. CONNECTED also fires onIceConnected, DISCONNECTED and
         * CLOSED fire onIceDisconnected, and FAILED reports PC_CONNECTION_FAILED, which sets
         * isError. Other states such as COMPLETED get only the generic callback.
         */
        @Override
        public void onIceConnectionChange(final PeerConnection.IceConnectionState newState) {
            execute(new Runnable() {
                @Override
                public void run() {
                    CLog.d(getTag(), "IceConnectionState: " + newState);

                    if (events != null) {
                        events.onIceConnectionChange(peerId, newState);
                    }

                    if (newState == PeerConnection.IceConnectionState.CONNECTED) {
                        if (events != null) {
                            events.onIceConnected(peerId);
                        }
                    } else if (newState == PeerConnection.IceConnectionState.DISCONNECTED || newState == PeerConnection.IceConnectionState.CLOSED) {
                        if (events != null) {
                            events.onIceDisconnected(peerId);
                        }
                    } else if (newState == PeerConnection.IceConnectionState.FAILED) {
                        reportError(CommunityLiveError.Error.PC_CONNECTION_FAILED, "ICE connection failed.");
                    }
                }
            });
        }

        @Override
        public void onIceConnectionReceivingChange(boolean receiving) {
            CLog.d(getTag(), "IceConnectionReceiving changed to " + receiving);
        }

        @Override
        public void onIceGatheringChange(PeerConnection.IceGatheringState newState) {
            CLog.d(getTag(), "IceGatheringState: " + newState);
        }

        /**
         * Maps the combined connection state: CONNECTED to onConnected, DISCONNECTED or CLOSED to
         * onDisconnected, and FAILED to an UNKNOWN error. That error goes nowhere if an ICE
         * failure was reported first, because only the first error reaches events.
         */
        @Override
        public void onConnectionChange(final PeerConnection.PeerConnectionState newState) {
            execute(new Runnable() {
                @Override
                public void run() {
                    CLog.d(getTag(), "onConnectionChange: " + newState);
                    if (newState == PeerConnection.PeerConnectionState.CONNECTED) {
                        if (events != null) {
                            events.onConnected(peerId);
                        }
                    } else if (newState == PeerConnection.PeerConnectionState.DISCONNECTED || newState == PeerConnection.PeerConnectionState.CLOSED) {
                        if (events != null) {
                            events.onDisconnected(peerId);
                        }
                    } else if (newState == PeerConnection.PeerConnectionState.FAILED) {
                        reportError(CommunityLiveError.Error.UNKNOWN, "DTLS connection failed.");
                    }
                }
            });
        }

        @Override
        public void onTrack(RtpTransceiver transceiver) {
            // Only logs; remote tracks are taken up in onAddStream.
            CLog.d(getTag(), "onTrack : " + transceiver);
        }

        /**
         * A stream with more than one audio or video track is reported as PC_WEIRD_MEDIA_STREAM.
         * Otherwise the single audio track gets the remote-audio flag, and for video calls the
         * single video track gets renderVideo and is handed to events for rendering.
         */
        @Override
        public void onAddStream(final MediaStream stream) {
            CLog.w(getTag(), "onAddStream : " + stream);
            execute(new Runnable() {
                @Override
                public void run() {
                    if (peerConnection == null || isError) {
                        return;
                    }
                    if (stream.audioTracks.size() > 1 || stream.videoTracks.size() > 1) {
                        reportError(CommunityLiveError.Error.PC_WEIRD_MEDIA_STREAM, "Weird-looking stream: " + stream);
                    } else {
                        if (stream.audioTracks.size() == 1) {
                            CLog.d(getTag(), "audioTracks set");
                            remoteAudioTrack = stream.audioTracks.get(0);
                            remoteAudioTrack.setEnabled(enableRemoteAudio);
                        }
                        if (videoCallEnabled && stream.videoTracks.size() == 1) {
                            remoteVideoTrack = stream.videoTracks.get(0);
                            remoteVideoTrack.setEnabled(renderVideo);
                            if (events != null) {
                                events.onReadyRemoteVideoTrack(peerId, remoteVideoTrack);
                            }
                        }
                    }
                }
            });
        }

        /**
         * Disposes the first audio track and, for video calls, the first video track of the
         * stream, then clears the stored references; events are not told and there is no isError
         * check.
         */
        @Override
        public void onRemoveStream(final MediaStream stream) {
            execute(new Runnable() {
                @Override
                public void run() {
                    if (!stream.audioTracks.isEmpty()) {
                        stream.audioTracks.get(0).dispose();
                    }
                    remoteAudioTrack = null;

                    if (videoCallEnabled) {
                        if (!stream.videoTracks.isEmpty()) {
                            stream.videoTracks.get(0).dispose();
                        }
                        remoteVideoTrack = null;
                    }
                }
            });
        }

        @Override
        public void onDataChannel(final DataChannel dc) {
            // A channel opened by the remote side is only logged; no observer is registered, so
            // its messages never reach events.
            CLog.d(getTag(), "New Data channel " + dc.label());
        }

        @Override
        public void onRenegotiationNeeded() {
            CLog.d(getTag(), "onRenegotiationNeeded");
        }

        @Override
        public void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {
            CLog.d(getTag(), "AddTrack : " + Arrays.toString(mediaStreams));
        }
    }

    /**
     * Every create or set failure turns into an error report, which blocks later work through
     * isError.
     */
    private class SDPObserver implements SdpObserver {

        @Override
        public void onCreateFailure(final String error) {
            reportError(CommunityLiveError.Error.PC_CREATE_SDP_FAILED, "createSDP error: " + error);
        }

        @Override
        public void onSetFailure(final String error) {
            reportError(CommunityLiveError.Error.PC_SET_SDP_FAILED, "setSDP error: " + error);
        }

        /**
         * Runs on a WebRTC thread and sets localSdp there, not on the executor. Only the video
         * codec preference is applied to local SDP, and the rewritten description is then set
         * locally through the executor.
         */
        @Override
        public void onCreateSuccess(final SessionDescription origSdp) {
            // localSdp is cleared only by initializeInternal, so each initialization allows one
            // offer or answer, and a second one is reported as PC_CREATE_SDP_FAILED.
            if (localSdp != null) {
                reportError(CommunityLiveError.Error.PC_CREATE_SDP_FAILED, "Multiple SDP create.");
                return;
            }
            String sdpDescription = origSdp.description;
            if (videoCallEnabled) {
                sdpDescription = preferCodec(sdpDescription, getSdpVideoCodecName(videoParameters), false);
            }
            final SessionDescription sdp = new SessionDescription(origSdp.type, sdpDescription);
            localSdp = sdp;

            execute(new Runnable() {
                @Override
                public void run() {
                    if (peerConnection == null || isError) {
                        return;
                    }
                    CLog.d(getTag(), "Set local SDP from " + sdp.type);
                    peerConnection.setLocalDescription(sdpObserver, sdp);
                }
            });
        }

        @Override
        public void onSetSuccess() {
            // Offerer trace: the first success has no remote description, so the offer goes out;
            // the second, after the answer is set, drains candidates and completes. Answerer
            // trace: the first success has no local description and does nothing; the second,
            // after createAnswer, sends the answer, drains candidates and completes.
            execute(new Runnable() {
                @Override
                public void run() {

                    CLog.w(getTag(), "sdpObserver onSetSuccess : name=" + Thread.currentThread().getName() + " / id=" + Thread.currentThread().getId());
                    if (peerConnection == null || isError) {
                        return;
                    }

                    CLog.i(getTag(), "isInitiator = " + isInitiator);
                    if (isInitiator) {
                        // For offering peer connection we first create offer and set
                        // local SDP, then after receiving answer,  set remote SDP.
                        if (peerConnection.getRemoteDescription() == null) {
                            // We've just set our local SDP so time to send it.
                            CLog.d(getTag(), "Local SDP set succesfully");
                            if (events != null) {
                                // localSdp is the rewritten offer stored in onCreateSuccess, not
                                // the text the connection may hold.
                                events.onLocalDescription(peerId, localSdp);
                            }

                            CLog.w(getTag(), "Local SDP(" + localSdp.type + ") : " + localSdp.description);
                        } else {
                            // We've just set remote description, so drain remote
                            // ICE candidates.
                            CLog.d(getTag(), "Remote SDP set succesfully");
                            // Both descriptions are set at this point, so the buffered remote
                            // candidates can be applied and later ones go directly to the
                            // connection.
                            drainCandidates();
                            if (events != null) {
                                events.onSdpExchangeCompleted(peerId);
                            }
                        }
                    } else {
                        // For answering peer connection we set remote SDP and then
                        // create answer and set local SDP.
                        if (peerConnection.getLocalDescription() != null) {
                            // We've just set our local SDP so time to send it, then
                            // drain remote ICE candidates.
                            CLog.d(getTag(), "Local SDP set succesfully");
                            // Sends the answer before draining; after that, onSdpExchangeCompleted
                            // tells events that negotiation has finished on this side.
                            if (events != null) {
                                events.onLocalDescription(peerId, localSdp);
                            }

                            CLog.w(getTag(), "Local SDP(" + localSdp.type + ") : " + localSdp.description);

                            drainCandidates();
                            if (events != null) {
                                events.onSdpExchangeCompleted(peerId);
                            }
                        } else {
                            // We've just set remote SDP - do nothing for now.
                            CLog.d(getTag(), "Remote SDP set succesfully");
                        }
                    }
                }
            });
        }
    }

}
