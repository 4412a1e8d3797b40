/* Stand-in for WebRTC's org.webrtc (its native engine does not run on the JVM under Robolectric): only the members the project calls. */
package org.webrtc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A peer connection without media transport. It writes SDP offers and answers with one m-line for
 * each local track (and the data channel), takes the remote SDP's audio and video m-lines as remote
 * tracks, and once both descriptions are set gathers one host candidate on 127.0.0.1 and reports
 * the connection as connected. Observers are called on one signaling thread, as WebRTC does.
 */
public class PeerConnection {
    public enum IceConnectionState {
        NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED
    }

    public enum PeerConnectionState {
        NEW, CONNECTING, CONNECTED, DISCONNECTED, FAILED, CLOSED
    }

    public enum IceGatheringState {
        NEW, GATHERING, COMPLETE
    }

    public enum SignalingState {
        STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED
    }

    public enum KeyType {
        RSA, ECDSA
    }

    public enum SdpSemantics {
        PLAN_B, UNIFIED_PLAN
    }

    public enum TcpCandidatePolicy {
        ENABLED, DISABLED
    }

    public static class IceServer {
        public final List<String> urls;
        public final String username;
        public final String password;

        private IceServer(List<String> urls, String username, String password) {
            this.urls = urls;
            this.username = username;
            this.password = password;
        }

        public static Builder builder(List<String> urls) {
            return new Builder(urls);
        }

        public static class Builder {
            private final List<String> urls;
            private String username = "";
            private String password = "";

            private Builder(List<String> urls) {
                this.urls = urls;
            }

            public Builder setUsername(String username) {
                this.username = username;
                return this;
            }

            public Builder setPassword(String password) {
                this.password = password;
                return this;
            }

            public IceServer createIceServer() {
                return new IceServer(urls, username, password);
            }
        }
    }

    public static class RTCConfiguration {
        public List<IceServer> iceServers;
        public KeyType keyType = KeyType.ECDSA;
        public boolean enableDtlsSrtp = true;
        public SdpSemantics sdpSemantics = SdpSemantics.UNIFIED_PLAN;
        public TcpCandidatePolicy tcpCandidatePolicy = TcpCandidatePolicy.ENABLED;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        default void onStandardizedIceConnectionChange(IceConnectionState newState) {
        }

        default void onConnectionChange(PeerConnectionState newState) {
        }

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        default void onIceCandidatesRemoved(IceCandidate[] candidates) {
        }

        default void onSelectedCandidatePairChanged(CandidatePairChangeEvent event) {
        }

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();

        default void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {
        }

        default void onTrack(RtpTransceiver transceiver) {
        }
    }

    private static final ExecutorService SIGNALING_THREAD = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "webrtc-signaling");
        t.setDaemon(true);
        return t;
    });
    private static final AtomicInteger IDS = new AtomicInteger();

    private final RTCConfiguration configuration;
    private final Observer observer;
    private final List<RtpSender> senders = Collections.synchronizedList(new ArrayList<>());
    private final List<RtpTransceiver> transceivers = Collections.synchronizedList(new ArrayList<>());
    private final List<IceCandidate> remoteCandidates = Collections.synchronizedList(new ArrayList<>());
    private final List<DataChannel> dataChannels = Collections.synchronizedList(new ArrayList<>());
    private volatile SessionDescription localDescription;
    private volatile SessionDescription remoteDescription;
    private volatile boolean connected;
    private volatile boolean disposed;
    private final int id = IDS.incrementAndGet();

    PeerConnection(RTCConfiguration configuration, Observer observer) {
        this.configuration = configuration;
        this.observer = observer;
    }

    private void post(Runnable runnable) {
        SIGNALING_THREAD.execute(() -> {
            if (!disposed) {
                runnable.run();
            }
        });
    }

    private String writeSdp(List<String> kinds) {
        StringBuilder sdp = new StringBuilder();
        sdp.append("v=0\r\no=- ").append(id).append(" 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n");
        int mid = 0;
        for (String kind : kinds) {
            if (MediaStreamTrack.AUDIO_TRACK_KIND.equals(kind)) {
                sdp.append("m=audio 9 UDP/TLS/RTP/SAVPF 111 0\r\n")
                        .append("a=rtpmap:111 opus/48000/2\r\na=rtpmap:0 PCMU/8000\r\n");
            } else if (MediaStreamTrack.VIDEO_TRACK_KIND.equals(kind)) {
                sdp.append("m=video 9 UDP/TLS/RTP/SAVPF 96 98 100\r\n")
                        .append("a=rtpmap:96 VP8/90000\r\na=rtpmap:98 VP9/90000\r\na=rtpmap:100 H264/90000\r\n");
            } else {
                sdp.append("m=application 9 UDP/DTLS/SCTP webrtc-datachannel\r\n");
            }
            sdp.append("c=IN IP4 0.0.0.0\r\na=mid:").append(mid++).append("\r\n");
        }
        return sdp.toString();
    }

    private static List<String> kindsOf(String sdp) {
        List<String> kinds = new ArrayList<>();
        for (String line : sdp.split("\r?\n")) {
            if (line.startsWith("m=")) {
                kinds.add(line.substring(2, line.indexOf(' ')));
            }
        }
        return kinds;
    }

    private List<String> localKinds() {
        List<String> kinds = new ArrayList<>();
        synchronized (senders) {
            for (RtpSender sender : senders) {
                kinds.add(sender.track().kind());
            }
        }
        if (!dataChannels.isEmpty()) {
            kinds.add("application");
        }
        return kinds;
    }

    /**
     * The constraints are ignored, and the offer holds only m-lines, a connection line and a mid
     * for each local track and data channel, with no ICE credentials or DTLS fingerprint as a
     * WebRTC offer has.
     */
    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        post(() -> sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, writeSdp(localKinds()))));
    }

    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        post(() -> {
            if (remoteDescription == null || remoteDescription.type != SessionDescription.Type.OFFER) {
                sdpObserver.onCreateFailure("CreateAnswer called without a remote offer.");
                return;
            }
            sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, writeSdp(kindsOf(remoteDescription.description))));
        });
    }

    /**
     * This never fails and never checks the description's type: the signaling state is chosen only
     * by whether a remote description is set, whereas WebRTC derives it from the offer or answer
     * type.
     */
    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        post(() -> {
            localDescription = sdp;
            observer.onSignalingChange(remoteDescription == null ? SignalingState.HAVE_LOCAL_OFFER : SignalingState.STABLE);
            sdpObserver.onSetSuccess();
            connectIfReady();
        });
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        post(() -> {
            // A description passes if it merely starts with "v=", unlike WebRTC, which parses the
            // whole SDP.
            if (sdp.description == null || !sdp.description.startsWith("v=")) {
                sdpObserver.onSetFailure("Failed to parse the session description.");
                return;
            }
            remoteDescription = sdp;
            observer.onSignalingChange(localDescription == null ? SignalingState.HAVE_REMOTE_OFFER : SignalingState.STABLE);
            addRemoteTracks(sdp.description);
            sdpObserver.onSetSuccess();
            connectIfReady();
        });
    }

    private void addRemoteTracks(String sdp) {
        MediaStream stream = new MediaStream("remote-" + id);
        int mid = 0;
        for (String kind : kindsOf(sdp)) {
            MediaStreamTrack track;
            if (MediaStreamTrack.AUDIO_TRACK_KIND.equals(kind)) {
                AudioTrack audioTrack = new AudioTrack("remote-audio-" + mid);
                stream.audioTracks.add(audioTrack);
                track = audioTrack;
            } else if (MediaStreamTrack.VIDEO_TRACK_KIND.equals(kind)) {
                VideoTrack videoTrack = new VideoTrack("remote-video-" + mid, null);
                stream.videoTracks.add(videoTrack);
                track = videoTrack;
            } else {
                mid++;
                continue;
            }
            RtpReceiver receiver = new RtpReceiver(track);
            RtpTransceiver transceiver = new RtpTransceiver(String.valueOf(mid++), receiver);
            transceivers.add(transceiver);
            observer.onAddTrack(receiver, new MediaStream[]{stream});
            observer.onTrack(transceiver);
        }
        if (!stream.audioTracks.isEmpty() || !stream.videoTracks.isEmpty()) {
            observer.onAddStream(stream);
        }
    }

    /**
     * Connected is reported as soon as both descriptions are set, with no remote candidate and no
     * connectivity checks, unlike WebRTC.
     */
    private void connectIfReady() {
        if (connected || localDescription == null || remoteDescription == null) {
            return;
        }
        connected = true;
        observer.onIceGatheringChange(IceGatheringState.GATHERING);
        observer.onIceCandidate(new IceCandidate("0", 0, "candidate:1 1 udp 2122260223 127.0.0.1 " + (50000 + id) + " typ host"));
        observer.onIceGatheringChange(IceGatheringState.COMPLETE);
        observer.onIceConnectionChange(IceConnectionState.CHECKING);
        observer.onConnectionChange(PeerConnectionState.CONNECTING);
        observer.onIceConnectionChange(IceConnectionState.CONNECTED);
        observer.onStandardizedIceConnectionChange(IceConnectionState.CONNECTED);
        observer.onConnectionChange(PeerConnectionState.CONNECTED);
        synchronized (dataChannels) {
            for (DataChannel channel : dataChannels) {
                channel.setState(DataChannel.State.OPEN);
            }
        }
    }

    public SessionDescription getLocalDescription() {
        return localDescription;
    }

    public SessionDescription getRemoteDescription() {
        return remoteDescription;
    }

    /**
     * The candidate is only stored and true is returned even with no remote description, where
     * WebRTC rejects it.
     */
    public boolean addIceCandidate(IceCandidate candidate) {
        remoteCandidates.add(candidate);
        return true;
    }

    public boolean removeIceCandidates(IceCandidate[] candidates) {
        for (IceCandidate candidate : candidates) {
            remoteCandidates.remove(candidate);
        }
        return true;
    }

    /**
     * The stream ids are ignored, no renegotiation is signalled, and no local transceiver is
     * added, so getTransceivers lists only remote tracks, unlike WebRTC.
     */
    public RtpSender addTrack(MediaStreamTrack track, List<String> streamIds) {
        RtpSender sender = new RtpSender(track);
        senders.add(sender);
        return sender;
    }

    public List<RtpSender> getSenders() {
        synchronized (senders) {
            return new ArrayList<>(senders);
        }
    }

    public List<RtpTransceiver> getTransceivers() {
        synchronized (transceivers) {
            return new ArrayList<>(transceivers);
        }
    }

    public DataChannel createDataChannel(String label, DataChannel.Init init) {
        DataChannel channel = new DataChannel(label);
        dataChannels.add(channel);
        return channel;
    }

    /**
     * The report's map holds three plain counts instead of WebRTC's per-object stats entries.
     */
    public void getStats(RTCStatsCollectorCallback callback) {
        post(() -> {
            java.util.Map<String, Object> stats = new java.util.HashMap<>();
            stats.put("senders", senders.size());
            stats.put("receivers", transceivers.size());
            stats.put("remoteCandidates", remoteCandidates.size());
            callback.onStatsDelivered(new RTCStatsReport(System.currentTimeMillis() * 1000, stats));
        });
    }

    public boolean getStats(StatsObserver statsObserver, MediaStreamTrack track) {
        post(() -> statsObserver.onComplete(new StatsReport[]{
                new StatsReport("pc-" + id, "googComponent", System.currentTimeMillis())}));
        return true;
    }

    public void dispose() {
        disposed = true;
        synchronized (dataChannels) {
            for (DataChannel channel : dataChannels) {
                channel.close();
            }
        }
    }
}
