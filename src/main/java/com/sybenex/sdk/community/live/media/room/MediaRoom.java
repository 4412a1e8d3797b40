/*
 * Runs one signaled WebRTC media session. After audio permission is granted, it connects the
 * shared SignalSocketClient and joins the stream with the token. It then creates, negotiates and
 * tears down one PeerConnectionClient per peer id as the server's instructions arrive. Server
 * instructions and PeerConnectionEvents callbacks become messages to a main-looper handler, so
 * peer creation, SDP requests, candidate sends, stops and starts run one at a time in the order
 * queued. Local ICE candidates wait per peer until that peer's SDP exchange completes. A
 * keep-alive loop, a recovery timer for losing every peer, and the isStarted and isReconnect flags
 * decide when the Callback hears onStarted, onStopped or onError.
 */
package com.sybenex.sdk.community.live.media.room;

import android.Manifest;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sybenex.sdk.community.CommunityCore;
import com.sybenex.sdk.community.live.CommunityLive;
import com.sybenex.sdk.community.live.CommunityLiveError;
import com.sybenex.sdk.community.live.CommunityLiveError.Domain;
import com.sybenex.sdk.community.live.CommunityLiveError.Error;
import com.sybenex.sdk.community.live.CommunityLiveError.URI;
import com.sybenex.sdk.community.live.api.socket.MediaApiManager;
import com.sybenex.sdk.community.live.api.socket.SignalSocketClient;
import com.sybenex.sdk.community.live.api.socket.protocol.signal.event.ISignalServerEvent;
import com.sybenex.sdk.community.live.api.socket.protocol.signal.event.instruction.EventDoAddIceCandidate;
import com.sybenex.sdk.community.live.api.socket.protocol.signal.event.instruction.EventDoDisconnectPeer;
import com.sybenex.sdk.community.live.api.socket.protocol.signal.event.instruction.EventDoRejoinStream;
import com.sybenex.sdk.community.live.api.socket.protocol.signal.event.instruction.EventDoSdpExchange;
import com.sybenex.sdk.community.live.api.socket.protocol.signal.response.ResponseIceCandidate;
import com.sybenex.sdk.community.live.api.socket.protocol.signal.response.ResponseJoinStream;
import com.sybenex.sdk.community.live.api.socket.protocol.signal.response.ResponseKeepAlive;
import com.sybenex.sdk.community.live.api.socket.protocol.signal.response.ResponseSdpExchange;
import com.sybenex.sdk.community.live.media.PeerConnectionClient;
import com.sybenex.sdk.community.live.media.PeerConnectionEvents;
import com.sybenex.sdk.community.live.media.apprtc.AppRTCAudioManager;
import com.sybenex.sdk.community.live.media.datachannel.AudioSending;
import com.sybenex.sdk.community.utils.CLog;
import com.sybenex.sdk.community.utils.gson.GsonUtils;
import com.sybenex.sdk.community.utils.permission.PermissionUtils;
import com.sybenex.socket.WebSocketError;
import com.sybenex.socket.WebSocketStateListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ConcurrentMap;

import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;
import org.webrtc.RTCStatsReport;
import org.webrtc.SessionDescription;
import org.webrtc.StatsReport;
import org.webrtc.VideoTrack;

/**
 * Subclasses supply the room type, the error domain and the video settings. This base class drives
 * signaling and peers, and passes itself as the PeerConnectionEvents sink to every
 * PeerConnectionClient it creates.
 */
public abstract class MediaRoom implements PeerConnectionEvents {

    private static final String TAG = MediaRoom.class.getSimpleName();

    /**
     * Delay in milliseconds before losing every peer becomes a PC_DISCONNECTED error while the
     * signal socket is still connected; with the socket down, onIceDisconnected uses 0 instead.
     */
    private static final long PC_RECOVERY_TIMEOUT = 5000;

    /**
     * Results are posted on the main looper. onStarted and onStopped are withheld during a
     * reconnect, and onError is followed by a queued stop.
     */
    public interface Callback {
        void onStarted();
        void onStopped();
        void onError(CommunityLiveError error);
    }

    public interface OnRTCStatsListener {
        void onStatsDelivered(String peerId, RTCStatsReport report);
    }

    /**
     * Receives every info event from the signal server as is; instruction events are handled
     * inside the room instead.
     */
    public interface OnSignalInfoEventListener {
        void onInfo(ISignalServerEvent event);
    }

    /**
     * onRawData gets each data channel message as text. onAudioSending follows with the player ids
     * when that same text parses as an AudioSending object. Neither is called while no listener is
     * set.
     */
    public interface OnPeerConnectionDataChannelListener {
        void onRawData(final String peerId, final String data);
        void onAudioSending(final String peerId, final List<String> ids);
    }

    /**
     * Receives peer statistics in the older StatsReport array form, alongside OnRTCStatsListener
     * for the RTCStatsReport form.
     */
    public interface OnStatsLagacyListener {
        void onStatsDelivered(String peerId, StatsReport[] reports);
    }

    public enum Type {
        VOICE_CHAT,
        CAMERA_BROADCAST,
        SCREEN_SHARE,
        WATCHING
    }

    /**
     * Bound to the main looper; it posts lifecycle callbacks and holds the peer connection
     * recovery timer.
     */
    protected Handler uiHandler;

    private String url;
    /**
     * Sent with every signal request (join, SDP, ICE, keep-alive, trace). reconnect and setToken
     * replace it, and start refuses to run while it is empty.
     */
    private String token;

    private String roomId;
    private String roomAlias;

    @Nullable
    private Callback callback;
    @Nullable
    private OnSignalInfoEventListener signalInfoEventListener;
    @Nullable
    private OnRTCStatsListener rtcStatsListener;

    @Nullable
    private OnPeerConnectionDataChannelListener peerConnectionDataChannelListener;

    @Nullable
    private OnStatsLagacyListener statsLagacyListener;

    // peer connection parameters
    protected String audioCodec = "opus";
    private int audioStartBitrate = 0;
    private boolean noAudioProcessing;
    private boolean useStreamMedia;
    private boolean disableBuiltInAEC;
    private boolean disableBuiltInNS;
    private boolean disableWebRtcAGCAndHPF;
    private String useSpeakerphone = "auto";

    /**
     * Taken from the join stream response. Only the value "no_peers" turns recovery on, see
     * allowRecovery.
     */
    private String recoveryStrategy;

    /**
     * Set true on the main looper once a peer reaches ICE connected; cleared by processOnError and
     * by a stop.
     */
    private boolean isStarted = false;

    /**
     * Live peers keyed by peer id. A concurrent map, so stopInternal can remove entries while
     * iterating its keys without a ConcurrentModificationException.
     */
    protected Map<String, PeerConnectionClient> pcClients = new ConcurrentHashMap<>();
    /**
     * Created with the first peer when useAppRTCAudioManager is set, then stopped and dropped by
     * stopInternal, so the next start creates a new one.
     */
    private AppRTCAudioManager audioManager;

    private boolean useAppRTCAudioManager = true;

    /**
     * Handed to every PeerConnectionClient at creation. setMediaConstraints swaps both maps, which
     * affects only peers created afterwards.
     */
    private Map<String, String> mediaConstraintsMandatory = getDefaultMandatoryMediaConstraints();
    private Map<String, String> mediaConstraintsOptional = getDefaultOptionalMediaConstraints();

    /**
     * Serializes room work on the main looper; every lifecycle and peer step is a message to it,
     * handled in send order.
     */
    private PeerConnectionTaskHandler pcTaskHandler = new PeerConnectionTaskHandler(this);
    /**
     * True from reconnect until the next processOnStarted runs. While it is true, enable toggles
     * are not pushed to peers, onStarted and onStopped are withheld, and no recovery timer is
     * started.
     */
    private boolean isReconnect = false;

    /**
     * Keep-alive period in milliseconds, set from the join response and zeroed by stopKeepAlive.
     */
    private long keepAliveInterval = 0L;
    /**
     * Runs the keep-alive loop on the looper of the thread that constructed the room.
     */
    private Handler handler;
    /**
     * Sends one keep-alive and reposts itself after keepAliveInterval, so keep-alives continue
     * until stopKeepAlive removes the pending run.
     */
    private Runnable keepAliveHandlerRunnable = new Runnable() {
        @Override
        public void run() {
            sendKeepAlive();
            postDelayedRunnable(keepAliveHandlerRunnable, keepAliveInterval);
        }
    };

    /**
     * Posted on uiHandler when the last peer drops and recovery is allowed. If onIceConnected does
     * not cancel it first, the room fails with PC_DISCONNECTED, which in turn queues a stop.
     */
    private Runnable pcRecoveryTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            processOnError(getDomain(), URI.RECOVERY, Error.PC_DISCONNECTED, "Peer connection is disconnected.");
        }
    };

    // enable / disable media
    private boolean mIsEnableMic = false;           // default false
    private boolean mIsEnableSpeaker = true;        // default true
    private boolean mIsEnableVideoSource = true;    // default true

    /**
     * Local candidates gathered before their peer's SDP exchange finishes wait in
     * queuedLocalCandidatesByPeer until sdpExchangeCompleted flushes them under that peer's id;
     * stopInternal empties the queues and the set of completed peers together.
     */
    private ConcurrentMap<String, ConcurrentLinkedQueue<IceCandidate>> queuedLocalCandidatesByPeer = new ConcurrentHashMap<>();
    /**
     * Peers whose SDP exchange has completed; onIceCandidate sends their later candidates at once
     * instead of queuing them.
     */
    private Set<String> sdpExchangeCompletedPeerIds = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    /**
     * Runs room steps in arrival order on the main looper. It holds the room weakly, so pending
     * messages do not keep a discarded room alive; once the room is collected, messages are logged
     * and dropped.
     */
    private static class PeerConnectionTaskHandler extends Handler {

        static final int START_MEDIA_ROOM = 0;
        static final int JOIN_STREAM = 1;
        static final int CREATE_PEER_CONNECTION = 2;
        static final int REQUEST_SDP_EXCHANGE = 3;
        static final int ACCEPT_REMOTE_DESCRIPTION = 4;
        static final int SEND_ICE_CANDIDATE = 5;
        static final int ADD_ICE_CANDIDATE = 6;
        static final int STOP_MEDIA_ROOM = 10;

        private final WeakReference<MediaRoom> mMediaRoom;

        private PeerConnectionTaskHandler(MediaRoom mediaRoom) {
            super(Looper.getMainLooper());
            mMediaRoom = new WeakReference<>(mediaRoom);
        }

        /**
         * Each code maps to one room method. msg.obj carries either the server event or an
         * Object[] whose first item is the peer id string, built by the sender of that code.
         */
        @Override
        public void handleMessage(Message msg) {
            MediaRoom mediaRoom = mMediaRoom.get();
            if (mediaRoom == null) {
                CLog.e(TAG, "MediaRoom is null.");
                return;
            }

            switch (msg.what) {
                case START_MEDIA_ROOM:
                    mediaRoom.startInternal();
                    return;
                case JOIN_STREAM:
                    mediaRoom.joinStream();
                    return;
                case CREATE_PEER_CONNECTION:
                    EventDoSdpExchange eventDoSdpExchange = (EventDoSdpExchange) msg.obj;
                    mediaRoom.createPeerConnection(eventDoSdpExchange);
                    return;
                case REQUEST_SDP_EXCHANGE:
                    Object[] objects = (Object[]) msg.obj;
                    mediaRoom.sdpExchange((String) objects[0], (SessionDescription) objects[1]);
                    return;
                case ACCEPT_REMOTE_DESCRIPTION:
                    EventDoSdpExchange instruction = (EventDoSdpExchange) msg.obj;
                    mediaRoom.accepteRemoteDescription(instruction);
                    return;
                // One message can carry several candidates, such as a flushed queue of three, and
                // each one becomes its own signal request.
                case SEND_ICE_CANDIDATE:
                    Object[] args = (Object[])msg.obj;
                    String peerId = (String) args[0];
                    List<IceCandidate> candidates = (List<IceCandidate>) args[1];
                    for(IceCandidate candidate : candidates) {
                        mediaRoom.sendIceCandidate(peerId, candidate);
                    }
                    return;
                case ADD_ICE_CANDIDATE:
                    EventDoAddIceCandidate eventDoAddIceCandidate = (EventDoAddIceCandidate) msg.obj;
                    mediaRoom.addIceCandidate(eventDoAddIceCandidate);
                    return;
                case STOP_MEDIA_ROOM:
                    mediaRoom.stopInternal();
                    return;
            }
        }
    }

    /**
     * The no-argument Handler binds to the constructing thread's Looper, and Android throws when
     * that thread has none.
     */
    public MediaRoom(String url, String token, Callback callback) {
        this.url = url;
        this.token = token;
        this.callback = callback;

        this.uiHandler = new Handler(Looper.getMainLooper());
        this.handler = new Handler();
    }

    public String getAudioCodec() {
        return audioCodec;
    }

    /**
     * Returns the first client reporting isPublisher, in the map's iteration order, which a
     * concurrent map leaves unspecified. Returns null when no client does.
     */
    public PeerConnectionClient getPublisherPeerConnectionClient() {
        if(pcClients != null) {
            for(String peerId : pcClients.keySet()) {
                PeerConnectionClient pcClient = pcClients.get(peerId);
                if(pcClient != null && pcClient.isPublisher()) {
                    return pcClient;
                }
            }
        }

        return null;
    }

    @NonNull
    public abstract Type getRoomType();

    public String getRoomAlias() {
        return roomAlias;
    }

    public String getRoomId() {
        return roomId;
    }

    public boolean isEnabledMic() {
        return mIsEnableMic;
    }

    public boolean isEnabledSpeaker() {
        return mIsEnableSpeaker;
    }

    public boolean isEnabledVideoSource() {
        return mIsEnableVideoSource;
    }

    public boolean isStarted() {
        return isStarted;
    }

    /**
     * Queues a stop and then a start on the main looper, so peers, timers and the audio manager
     * are torn down before joinStream runs again with the new token. The signal socket itself
     * stays connected. isReconnect hides the whole cycle from the Callback.
     */
    public void reconnect(String token) {
        CLog.d(getTag(), "reconnect");
        this.token = token;
        this.isReconnect = true;
        pcTaskHandler.sendEmptyMessage(PeerConnectionTaskHandler.STOP_MEDIA_ROOM);
        pcTaskHandler.sendEmptyMessage(PeerConnectionTaskHandler.START_MEDIA_ROOM);
    }

    public void removeCallback() {
        this.callback = null;
    }

    public void setAudioCodec(String audioCodec) {
        this.audioCodec = audioCodec;
    }

    public void setAudioStartBitrate(int audioStartBitrate) {
        this.audioStartBitrate = audioStartBitrate;
    }

    public void setCallback(@NonNull Callback callback) {
        this.callback = callback;
    }

    public void setDisableBuiltInAEC(boolean disableBuiltInAEC) {
        this.disableBuiltInAEC = disableBuiltInAEC;
    }

    public void setDisableBuiltInNS(boolean disableBuiltInNS) {
        this.disableBuiltInNS = disableBuiltInNS;
    }

    public void setDisableWebRtcAGCAndHPF(boolean disableWebRtcAGCAndHPF) {
        this.disableWebRtcAGCAndHPF = disableWebRtcAGCAndHPF;
    }

    /**
     * Stores the flag and, only while started and not reconnecting, pushes it to every live peer.
     * Otherwise createPeerConnection and onIceConnected apply the stored value later. Passing the
     * current value again returns early.
     */
    public synchronized void setEnableMic(boolean enable) {
        if(mIsEnableMic == enable) {
            return;
        }
        mIsEnableMic = enable;

        if(isStarted && !isReconnect) {
            if(pcClients != null) {
                for(String peerId : pcClients.keySet()) {
                    PeerConnectionClient pcClient = pcClients.get(peerId);
                    if(pcClient != null) {
                        pcClient.setAudioEnabled(mIsEnableMic);
                    }
                }
            }
        }
    }

    /**
     * Same pattern as setEnableMic; outside the started state, the stored value is applied to each
     * new peer in createPeerConnection.
     */
    public synchronized void setEnableSpeaker(boolean enable) {
        if(mIsEnableSpeaker == enable) {
            return;
        }
        mIsEnableSpeaker = enable;

        if(isStarted && !isReconnect) {
            if(pcClients != null) {
                for(String peerId : pcClients.keySet()) {
                    PeerConnectionClient pcClient = pcClients.get(peerId);
                    if(pcClient != null) {
                        pcClient.setRemoteAudioEnabled(mIsEnableSpeaker);
                    }
                }
            }
        }
    }

    /**
     * Pushes the flag to live peers only while started and not reconnecting; passing the current
     * value again does nothing.
     */
    public synchronized void setEnableVideoSource(boolean enable) {
        if(mIsEnableVideoSource == enable) {
            return;
        }
        mIsEnableVideoSource = enable;

        if(isStarted && !isReconnect) {
            if(pcClients != null) {
                for(String peerId : pcClients.keySet()) {
                    PeerConnectionClient pcClient = pcClients.get(peerId);
                    if(pcClient != null) {
                        pcClient.setVideoSourceEnabled(mIsEnableVideoSource);
                    }
                }
            }
        }
    }

    /**
     * Replaces both maps as given. Peers already created keep what they were initialized with.
     */
    public void setMediaConstraints(Map<String, String> mandatory, Map<String, String> optional) {
        this.mediaConstraintsMandatory = mandatory;
        this.mediaConstraintsOptional = optional;
    }

    public void setNoAudioProcessing(boolean noAudioProcessing) {
        this.noAudioProcessing = noAudioProcessing;
    }

    public void setOnPeerConnectionDataChannelListener(@Nullable OnPeerConnectionDataChannelListener listener) {
        this.peerConnectionDataChannelListener = listener;
    }

    public void setOnRTCStatsListener(@Nullable OnRTCStatsListener listener) {
        this.rtcStatsListener = listener;
    }

    public void setOnSignalInfoEventListener(OnSignalInfoEventListener listener) {
        this.signalInfoEventListener = listener;
    }

    public void setOnStatsLagacyListener(@Nullable OnStatsLagacyListener listener) { this.statsLagacyListener = listener; }

    public void setRoomAlias(String roomAlias) {
        this.roomAlias = roomAlias;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUseSpeakerphone(String useSpeakerphone) {
        this.useSpeakerphone = useSpeakerphone;
    }

    /**
     * Fails at once with INVALID_PARAMETER when url or token is empty, then asks for RECORD_AUDIO.
     * Only a granted result connects the signal server; a denial ends in PERMISSION_DENIED.
     */
    public void start() {
        if(TextUtils.isEmpty(this.url) || TextUtils.isEmpty(this.token)) {
            processOnError(getDomain(), URI.START_MEDIA_ROOM, Error.INVALID_PARAMETER, "URL or token is null. (URL : " + this.url + " / token : " + this.token);
            return;
        }

        String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO};
        PermissionUtils.checkRuntimePermissions(CommunityCore.getContext(), permissions, new PermissionUtils.OnRequestRuntimePermissionListener() {
            @Override
            public void onRequestRuntimePermissionResult(boolean granted) {
                if (!granted) {
                    processOnError(getDomain(), URI.START_MEDIA_ROOM, Error.PERMISSION_DENIED, String.format("Permission denied : %s", Arrays.toString(permissions)));
                } else {
                    startMediaRoomWithConnectSignalServer();
                }
            }
        });
    }

    /**
     * Disconnects the signal socket right away and queues the teardown behind pending room steps.
     * onStopped follows only if the room had reached the started state.
     */
    public void stop() {
        CLog.d(getTag(), "Stop media room. (Type : %s, Id : %s, Alias : %s)", getRoomType(), roomId, roomAlias);

        disconnectSignalServer();
        pcTaskHandler.sendEmptyMessage(PeerConnectionTaskHandler.STOP_MEDIA_ROOM);
    }

    public void useAppRTCAudioManager(boolean enable) {
        this.useAppRTCAudioManager = enable;
    }

    public void useStreamMedia(boolean useStreamMedia) {
        this.useStreamMedia = useStreamMedia;
    }

    /**
     * Converts the enums to the name and numeric code that the string form takes.
     */
    protected void processOnError(Domain domain, URI uri, Error error, String message) {
        processOnError(domain, uri.name(), error.getErrorCode(), message);
    }

    /**
     * Clears isStarted at once, then on the main looper reports the error and queues a stop.
     * Because isStarted is already false when that stop runs, processOnStopped skips onStopped
     * unless a queued processOnStarted has set it again in between.
     */
    protected void processOnError(final Domain domain, final String uri, final Integer error, final String message) {
        this.isStarted = false;
        if(uiHandler != null) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(callback != null) {
                        callback.onError(CommunityLiveError.build(domain, uri, error, message));
                    }

                    pcTaskHandler.sendEmptyMessage(PeerConnectionTaskHandler.STOP_MEDIA_ROOM);
                }
            });
        }
    }

    /**
     * Handles an "accept" instruction by setting the server's description on the existing peer; an
     * unknown peer id is ignored.
     */
    private void accepteRemoteDescription(EventDoSdpExchange instruction) {
        PeerConnectionClient pcClient = pcClients.get(instruction.peerId);
        if(pcClient != null) {
            pcClient.setRemoteDescription(new SessionDescription(SessionDescription.Type.fromCanonicalForm(instruction.jsep.type), instruction.jsep.sdp));
        }
    }

    /**
     * Adds a server-sent candidate to the matching peer; candidates for unknown peer ids are
     * dropped.
     */
    private void addIceCandidate(EventDoAddIceCandidate event) {
        if(pcClients != null) {
            PeerConnectionClient pcClient = pcClients.get(event.peerId);
            if(pcClient != null) {
                pcClient.addRemoteIceCandidate(event.iceCandidate.to());
            }
        }
    }

    /**
     * TextUtils.equals tolerates null, so recovery stays off until the join response sets a
     * strategy.
     */
    private boolean allowRecovery() {
        return TextUtils.equals(recoveryStrategy, "no_peers");
    }

    /**
     * Removes and closes the peer. The result is true whenever the map exists, even if the peer id
     * was absent, and callers here ignore it.
     */
    private boolean closePeerConnection(String peerId) {
        if(pcClients != null) {
            PeerConnectionClient pcClient = pcClients.remove(peerId);
            if(pcClient != null) {
                pcClient.close();
            }

            return true;
        }

        return false;
    }

    /**
     * Runs for SDP instructions other than "accept": it starts the audio manager on first use,
     * then builds and negotiates a client for a peer id not yet in pcClients.
     */
    private void createPeerConnection(EventDoSdpExchange eventDoSdpExchange) {
        CLog.d(getTag(), "createPeerConnection = " + eventDoSdpExchange.peerId);

        // The audio manager is shared by all peers and made before the duplicate check, so even a
        // repeated instruction starts it if it is missing.
        if (useAppRTCAudioManager && audioManager == null) {
            audioManager = AppRTCAudioManager.create(CommunityCore.getContext(), useSpeakerphone);
            audioManager.useStreamMedia(useStreamMedia);

            CLog.d(getTag(), "Starting the audio manager...");
            audioManager.start(new AppRTCAudioManager.AudioManagerEvents() {
                // This method will be called each time the number of available audio
                // devices has changed.
                @Override
                public void onAudioDeviceChanged(
                        AppRTCAudioManager.AudioDevice selectedAudioDevice, Set<AppRTCAudioManager.AudioDevice> availableAudioDevices) {
                    CLog.d(getTag(),
                            "onAudioManagerDevicesChanged: " + availableAudioDevices + ", "
                                    + "selected: " + selectedAudioDevice);
                }
            });
        }

        // A second instruction for a known peer id is ignored rather than replacing the live
        // connection.
        if(this.pcClients.containsKey(eventDoSdpExchange.peerId)) {
            return;
        }

        PeerConnectionClient pcClient = new PeerConnectionClient(eventDoSdpExchange.peerId, this);
        // Parameters and constraints are read now, so setter changes reach only peers created
        // after them.
        pcClient.initialize(buildAudioParameters(), buildVideoParameters(), this.mediaConstraintsMandatory, this.mediaConstraintsOptional);
        pcClient.setAudioEnabled(mIsEnableMic);
        pcClient.setRemoteAudioEnabled(mIsEnableSpeaker);
        pcClient.createPeerConnection(eventDoSdpExchange.getIceServers(), eventDoSdpExchange.receiveOnly);

        // "offer" makes this side create the offer. "answer" first applies the server's offer from
        // jsep and then creates the answer. Any other value leaves the client created and stored
        // but not negotiating.
        if(TextUtils.equals(eventDoSdpExchange.sdpInstruction, "offer")) {
            pcClient.createOffer();
        }
        else if(TextUtils.equals(eventDoSdpExchange.sdpInstruction, "answer")) {
            pcClient.setRemoteDescription(new SessionDescription(SessionDescription.Type.fromCanonicalForm(eventDoSdpExchange.jsep.type), eventDoSdpExchange.jsep.sdp));
            pcClient.createAnswer();
        }

        pcClients.put(eventDoSdpExchange.peerId, pcClient);
    }

    private void disconnectSignalServer() {
        SignalSocketClient.get().disconnectSignalServer();
    }

    /**
     * Default mandatory audio constraints: echo cancellation, noise suppression, gain control,
     * high-pass filter, typing detection and ducking on; audio mirroring off.
     */
    private Map<String, String> getDefaultMandatoryMediaConstraints() {
        Map<String, String> mandatory = new HashMap<String, String>();
        mandatory.put("echoCancellation","true");
        mandatory.put("googEchoCancellation","true");
        mandatory.put("googNoiseSuppression","true");
        mandatory.put("googAutoGainControl","true");
        mandatory.put("googHighpassFilter","true");
        mandatory.put("googTypingNoiseDetection", "true");
        mandatory.put("googAudioMirroring", "false");
        mandatory.put("googDucking","true");

        return mandatory;
    }

    private Map<String, String> getDefaultOptionalMediaConstraints() {
        Map<String, String> optional = new HashMap<String, String>();
        optional.put("googEchoCancellation2", "true");
        optional.put("googNoiseSuppression2", "true");
        optional.put("googAutoGainControl2", "true");

        return optional;
    }

    /**
     * Joins with the current token. An error fails the room; otherwise the response's recovery
     * strategy is kept and the keep-alive loop starts with its interval, given in seconds.
     */
    private void joinStream() {
        SignalSocketClient.get().joinStream(token, new MediaApiManager.RequestCallback<ResponseJoinStream>() {
            @Override
            public void onResponse(ResponseJoinStream result, CommunityLiveError error) {
                if(error != null) {
                    processOnError(error.domain, error.uri, error.error, error.message);
                    return;
                }

                MediaRoom.this.recoveryStrategy = result.recoveryStrategy;
                startKeepAlive(result.keepAliveInterval);
            }
        });
    }

    /**
     * Does nothing without a handler; with one, the runnable goes to the constructing thread's
     * looper.
     */
    private void postDelayedRunnable(Runnable runnable, long delayMillis) {
        if(this.handler != null) {
            this.handler.postDelayed(runnable, delayMillis);
        }
    }

    private void postRunnable(Runnable runnable) {
        postDelayedRunnable(runnable, 0);
    }

    /**
     * Posted so that isStarted and the callback change on the main looper. Clearing isReconnect
     * here ends the quiet period that reconnect began: a first start gives onStarted, while a
     * reconnect's start gives none.
     */
    private void processOnStarted() {
        if(this.uiHandler != null) {
            this.uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    isStarted = true;

                    if(!isReconnect && callback != null) {
                        callback.onStarted();
                    }

                    isReconnect = false;
                }
            });
        }
    }

    /**
     * Flips isStarted synchronously, so a second stop reports nothing more. The onStopped post is
     * withheld during a reconnect.
     */
    private void processOnStopped() {
        if(isStarted) {
            isStarted = false;
            if(uiHandler != null) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(!isReconnect && callback != null) {
                            callback.onStopped();
                        }
                    }
                });
            }
        }
    }

    private void removePendingRunnable(Runnable runnable) {
        if(handler != null) {
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * Forwards the string and description that onLocalDescription queued to the server. Only an
     * error matters, and it fails the whole room.
     */
    private void sdpExchange(String sdpType, SessionDescription jsep) {
        SignalSocketClient.get().sdpExchange(token, sdpType, jsep, null, null, new MediaApiManager.RequestCallback<ResponseSdpExchange>() {
            @Override
            public void onResponse(final ResponseSdpExchange result, final CommunityLiveError error) {
                CLog.d(getTag(), "onResponse SdpExchange : name=" + Thread.currentThread().getName() + " / id=" + Thread.currentThread().getId());
                if(error != null) {
                    processOnError(error.domain, error.uri, error.error, error.message);
                }
            }
        });
    }

    /**
     * When the subclass enables video with a positive cap, the peer's video bitrate is capped as
     * soon as its SDP exchange completes.
     */
    private void sdpExchangeCompleted(String peerId) {
        if(videoCallEnabled() && getVideoMaxBitrate() > 0) {
            CLog.d(getTag(), "Set video maximum bitrate: " + getVideoMaxBitrate());
            if (pcClients != null) {
                PeerConnectionClient pcClient = pcClients.get(peerId);
                if(pcClient != null) {
                    pcClient.setVideoMaxBitrate(getVideoMaxBitrate());
                }
            }
        }

        // The peer is marked first so that its candidates produced from here on are sent directly
        // instead of queued. Its queue is removed and copied into a list for the message.
        sdpExchangeCompletedPeerIds.add(peerId);
        ConcurrentLinkedQueue<IceCandidate> peerCandidates = queuedLocalCandidatesByPeer.remove(peerId);
        if (peerCandidates != null) {
            CLog.d(getTag(), "Send Reserved onIceCandidate event : " + peerCandidates.size());
            // The message is handled later, so it carries a copy. For example, two candidates
            // queued before completion travel as one SEND_ICE_CANDIDATE message of two, in the
            // order they were gathered.
            Message pcTaskMessage = pcTaskHandler.obtainMessage(PeerConnectionTaskHandler.SEND_ICE_CANDIDATE, new Object[]{peerId, new ArrayList<>(peerCandidates)});
            pcTaskHandler.sendMessage(pcTaskMessage);
        }
    }

    /**
     * One signal request per candidate. The response's tid is only logged, and any error fails the
     * room.
     */
    private void sendIceCandidate(String peerId, IceCandidate candidate) {
        CLog.d(getTag(), "request iceCandidate : peerId=%s, candidate=%s", peerId, candidate);

        SignalSocketClient.get().iceCandidate(token, peerId, candidate, new MediaApiManager.RequestCallback<ResponseIceCandidate>() {
            @Override
            public void onResponse(ResponseIceCandidate result, CommunityLiveError error) {
                CLog.d(getTag(), "response iceCandidate : tid=%s", result != null ? result.tid : null);

                if(error != null) {
                    processOnError(error.domain, error.uri, error.error, error.message);
                }
            }
        });
    }

    /**
     * There are two failure paths: a request error, and a response that arrives but reports
     * failure, whose action, error and text become the room error.
     */
    private void sendKeepAlive() {
        SignalSocketClient.get().keepAlive(token, new MediaApiManager.RequestCallback<ResponseKeepAlive>() {
            @Override
            public void onResponse(ResponseKeepAlive result, CommunityLiveError
                    error) {
                if(error != null) {
                    processOnError(error.domain, error.uri, error.error, error.message);
                    return;
                }
                if(!result.isSucceed()) {
                    processOnError(getDomain(), result.action, result.error, result.text);
                }
            }
        });
    }

    /**
     * Runs after the socket opens or during reconnect, and only queues the join behind any
     * messages already waiting.
     */
    private void startInternal() {
        CLog.d(getTag(), "startInternal");
        pcTaskHandler.sendEmptyMessage(PeerConnectionTaskHandler.JOIN_STREAM);
    }

    /**
     * The interval arrives in seconds, and multiplying by 1000L widens it to long; for example, 30
     * becomes 30000 ms before the first keep-alive run.
     */
    private void startKeepAlive(int sec) {
        CLog.d(getTag(), "startKeepAlive");
        this.keepAliveInterval = sec * 1000L;
        postDelayedRunnable(keepAliveHandlerRunnable, this.keepAliveInterval);
    }

    /**
     * Both listeners are registered before connecting, so events from the opening socket reach
     * this room.
     */
    private void startMediaRoomWithConnectSignalServer() {
        SignalSocketClient.get().setWebSocketStateListener(new WebSocketStateListener() {
            @Override
            public void onClose() {
                CLog.d(getTag(), "onClose : " + this);
            }

            @Override
            public void onError(WebSocketError.Error error, String message) {
                CLog.d(getTag(), "onError (error=%s, message=%s)", error, message);

                processOnError(getDomain(), URI.SIGNAL_CLIENT_CONNECTION, Error.SERVER_ERROR, "WebSocket Error (error=" + error + ", message=" + message + ")");
            }

            // A keep-alive goes out immediately, then the start is queued, which leads to the
            // join.
            @Override
            public void onOpen() {
                CLog.d(getTag(), "onOpen");
                sendKeepAlive();
                pcTaskHandler.sendEmptyMessage(PeerConnectionTaskHandler.START_MEDIA_ROOM);
            }
        });

        SignalSocketClient.get().setEventListener(new SignalSocketClient.EventListener() {
            @Override
            public void onError(CommunityLiveError error) {
                CLog.w(getTag(), "onError : " + error);
                processOnError(error.domain, error.uri, error.error, error.message);
            }

            @Override
            public void onInfoEvent(ISignalServerEvent event) {
                CLog.i(getTag(), "onInfoEvent : " + event.getMessageKey() + " / rawData =" + event.rawData);

                if(signalInfoEventListener != null) {
                    signalInfoEventListener.onInfo(event);
                }
            }

            @Override
            public void onInstructionEvent(ISignalServerEvent event) {
                CLog.i(getTag(), "onInstructionEvent : " + event.getMessageKey() + " / rawData =" + event.rawData);

                // Both SDP instruction keys share one path: "accept" applies the remote
                // description to an existing peer, and any other instruction goes to
                // createPeerConnection.
                if (TextUtils.equals(event.getMessageKey(),"do_sdp_exchange") ||
                        TextUtils.equals(event.getMessageKey(),"do_confirm_and_sdp_exchange")) {
                    if(TextUtils.equals(((EventDoSdpExchange)event).sdpInstruction, "accept")) {
                        Message pcTaskMessage = pcTaskHandler.obtainMessage(PeerConnectionTaskHandler.ACCEPT_REMOTE_DESCRIPTION, event);
                        pcTaskHandler.sendMessage(pcTaskMessage);
                    }
                    else {
                        Message pcTaskMessage = pcTaskHandler.obtainMessage(PeerConnectionTaskHandler.CREATE_PEER_CONNECTION, event);
                        pcTaskHandler.sendMessage(pcTaskMessage);
                    }
                }
                else if(TextUtils.equals(event.getMessageKey(),"do_add_ice_candidate")) {
                    Message pcTaskMessage = pcTaskHandler.obtainMessage(PeerConnectionTaskHandler.ADD_ICE_CANDIDATE, event);
                    pcTaskHandler.sendMessage(pcTaskMessage);
                } else if(TextUtils.equals(event.getMessageKey(),"do_rejoin_stream")) {
                    // Rejoin and peer disconnect are handled here directly rather than as queued
                    // room messages; rejoin then queues its own stop and start.
                    reconnect(((EventDoRejoinStream)event).authKey);
                } else if(TextUtils.equals(event.getMessageKey(),"do_disconnect_peer")) {
                    // Closing a peer this way skips the recovery check that onIceDisconnected
                    // performs.
                    closePeerConnection(((EventDoDisconnectPeer)event).peerId);
                }
            }
        });

        SignalSocketClient.get().connectSignalServer(this.url);
    }

    /**
     * The timeout is in milliseconds; a value of 0 fails the room on the next turn of the main
     * looper.
     */
    private void startPCRecoveryTimoutScheduler(long timeout) {
        CLog.d(getTag(), "startPCRecoveryTimoutScheduler : " + timeout);
        if(uiHandler != null) {
            uiHandler.postDelayed(pcRecoveryTimeoutRunnable, timeout);
        }
    }

    /**
     * Clears candidate state first, so a later start begins with no peer marked complete. It then
     * cancels both timers, closes every peer, stops the audio manager and reports the stop. A
     * second run finds nothing to close and, with isStarted already false, reports nothing.
     */
    private void stopInternal() {
        sdpExchangeCompletedPeerIds.clear();
        queuedLocalCandidatesByPeer.clear();

        stopPCRecoveryTimeoutScheduler();
        stopKeepAlive();

        if(pcClients != null) {
            for(String  peerId : pcClients.keySet()) {
                closePeerConnection(peerId);
            }
        }

        if (audioManager != null) {
            audioManager.stop();
            audioManager = null;
        }

        processOnStopped();
    }

    /**
     * Zeroing the interval and removing the pending run together end the self-reposting loop.
     */
    private void stopKeepAlive() {
        CLog.d(getTag(), "stopKeepAlive");
        this.keepAliveInterval = 0;
        removePendingRunnable(keepAliveHandlerRunnable);
    }

    private void stopPCRecoveryTimeoutScheduler() {
        CLog.d(getTag(), "stopPCRecoveryTimeoutScheduler");
        if(uiHandler != null) {
            uiHandler.removeCallbacks(pcRecoveryTimeoutRunnable);
        }
    }

    /**
     * Adds the live peer count to every log tag, for example "MediaRoom (peerCount=2)".
     */
    private String getTag() {
        return String.format("%s (peerCount=%d)", TAG, pcClients != null ? pcClients.size() : 0);
    }

    /**
     * Built fresh for each new peer from the current setter values.
     */
    private PeerConnectionClient.AudioParameters buildAudioParameters() {
        PeerConnectionClient.AudioParameters audioParameters = new PeerConnectionClient.AudioParameters();

        audioParameters.audioCodec = audioCodec;
        audioParameters.audioStartBitrate = audioStartBitrate;
        audioParameters.disableBuiltInAEC = disableBuiltInAEC;
        audioParameters.disableBuiltInNS = disableBuiltInNS;
        audioParameters.disableWebRtcAGCAndHPF = disableWebRtcAGCAndHPF;
        audioParameters.noAudioProcessing = noAudioProcessing;
        audioParameters.useStreamMedia = useStreamMedia;

        return audioParameters;
    }

    private void changeMediaStatus() {
        SignalSocketClient.get().changeMediaStatus(token, (mIsEnableMic ? "sendrecv" : "recvonly"), (!mIsEnableVideoSource ? "recvonly" : "sendrecv"), null);
    }

    // PeerConnectionEvents callback methods
    @CallSuper
    @Override
    public void onConnected(String peerId) {
        CLog.d(getTag(), "onConnected : " + peerId);
    }

    @CallSuper
    @Override
    public void onDisconnected(String peerId) {
        CLog.d(getTag(), "onDisconnected : " + peerId);
    }

    /**
     * Before completion, candidates go into a per-peer queue. putIfAbsent makes callers racing on
     * a new peer id share one queue instead of overwriting each other's.
     */
    @CallSuper
    @Override
    public void onIceCandidate(String peerId, IceCandidate candidate) {
        CLog.d(getTag(), "onIceCandidate : isSdpExchangeCompleted=%b, peerId=%s, candidate=%s", sdpExchangeCompletedPeerIds.contains(peerId), peerId, candidate);

        if(sdpExchangeCompletedPeerIds.contains(peerId)) {
            Message pcTaskMessage = pcTaskHandler.obtainMessage(PeerConnectionTaskHandler.SEND_ICE_CANDIDATE, new Object[]{peerId, Collections.singletonList(candidate)});
            pcTaskHandler.sendMessage(pcTaskMessage);
        }
        else {
            ConcurrentLinkedQueue<IceCandidate> fresh = new ConcurrentLinkedQueue<>();
            ConcurrentLinkedQueue<IceCandidate> existing = queuedLocalCandidatesByPeer.putIfAbsent(peerId, fresh);
            (existing != null ? existing : fresh).add(candidate);
        }
    }

    @CallSuper
    @Override
    public void onIceCandidatesRemoved(String peerId, IceCandidate[] candidates) {
    }

    /**
     * Any ICE connection cancels a pending recovery timeout. The peer gets the current mic state
     * and the stats setting, and the first connected peer marks the room started.
     */
    @CallSuper
    @Override
    public void onIceConnected(String peerId) {
        CLog.d(getTag(), "onIceConnected : " + peerId);
        stopPCRecoveryTimeoutScheduler();

        if(pcClients != null) {
            PeerConnectionClient pcClient = pcClients.get(peerId);
            if(pcClient != null) {
                pcClient.setAudioEnabled(mIsEnableMic);
                pcClient.enableStatsEvents(CommunityLive.isEnabledWebRtcStatsLog());
            }
        }

        if(!isStarted) {
            processOnStarted();
        }
    }

    /**
     * Each ICE state change is also reported to the server as a trace tagged "v1".
     */
    @CallSuper
    @Override
    public void onIceConnectionChange(String peerId, PeerConnection.IceConnectionState newState) {
        CLog.d(getTag(), "onIceConnectionChange (peerId=" + peerId + ", state=" + newState + ")");
        SignalSocketClient.get().trace(token, peerId, "v1", newState);
    }

    /**
     * The peer is dropped at once. The recovery timer starts only for a started, non-reconnecting
     * room with recovery allowed and no peers left. With two peers, the first drop starts no
     * timer; the second starts 5000 ms if the socket is up, otherwise 0.
     */
    @CallSuper
    @Override
    public void onIceDisconnected(String peerId) {
        CLog.d(getTag(), "onIceDisconnected : " + peerId);

        closePeerConnection(peerId);
        if(isStarted && !this.isReconnect && pcClients.size() == 0 && allowRecovery()) {
            startPCRecoveryTimoutScheduler(SignalSocketClient.get().isConnected() ? PC_RECOVERY_TIMEOUT : 0L);
        }
    }

    /**
     * Queued so that the SDP request leaves from the main looper in order with the other room
     * steps.
     */
    @CallSuper
    @Override
    public void onLocalDescription(String peerId, SessionDescription description) {
        CLog.d(getTag(), "onLocalDescription : peerId=" + peerId + ", sdp=" + description);
        Message pcTaskMessage = pcTaskHandler.obtainMessage(PeerConnectionTaskHandler.REQUEST_SDP_EXCHANGE, new Object[]{peerId, description});
        pcTaskHandler.sendMessage(pcTaskMessage);
    }

    @CallSuper
    @Override
    public void onPeerConnectionClosed(String peerId) {
        CLog.d(getTag(), "onPeerConnectionClosed : " + peerId);
    }

    /**
     * Without recovery, any peer error fails the room. With recovery, the failing peer is closed,
     * and the room fails only when it was the last one.
     */
    @CallSuper
    @Override
    public void onPeerConnectionError(String peerId, Error error, String message) {
        if(!allowRecovery()) {
            processOnError(getDomain(), URI.PEER_CONNECTION, error, message);
        }
        else {
            closePeerConnection(peerId);
            if(pcClients.size() == 0) {
                processOnError(getDomain(), URI.PEER_CONNECTION, error, message);
            }
        }
    }

    /**
     * Forwarded only while a listener is set; otherwise the report is dropped.
     */
    @Override
    public void onPeerConnectionStatsReady(String peerId, RTCStatsReport report) {
        if (rtcStatsListener != null) {
            rtcStatsListener.onStatsDelivered(peerId, report);
        }
    }

    @Override
    public void onPeerConnectionStatsReady(String peerId, StatsReport[] reports) {
        if (statsLagacyListener != null) {
            statsLagacyListener.onStatsDelivered(peerId, reports);
        }
    }

    @Override
    public void onReadyRemoteVideoTrack(String peerId, VideoTrack track) {
    }

    /**
     * Raw text always goes to the listener first. The same text is then parsed as AudioSending,
     * and when parsing yields an object its player ids follow. Nothing is parsed while no listener
     * is set.
     */
    @Override
    public void onReceivedMessageFromDataChannel(String peerId, String buffer) {
        if (peerConnectionDataChannelListener != null) {
            peerConnectionDataChannelListener.onRawData(peerId, buffer);

            AudioSending audioSending = GsonUtils.get().gson().fromJson(buffer, AudioSending.class);
            if (audioSending != null) {
                peerConnectionDataChannelListener.onAudioSending(peerId, audioSending.getPlayerIds());
            }
        }
    }

    @Override
    public void onSdpExchangeCompleted(String peerId) {
        CLog.d(getTag(), "onSdpExchangeCompleted");
        sdpExchangeCompleted(peerId);
    }

    /**
     * Subclass hooks: the error domain for errors raised here, the video switch and bitrate cap
     * checked when SDP completes, and the video parameters given to each new peer.
     */
    abstract Domain getDomain();
    abstract int getVideoMaxBitrate();
    abstract boolean videoCallEnabled();
    abstract PeerConnectionClient.VideoParameters buildVideoParameters();
}
