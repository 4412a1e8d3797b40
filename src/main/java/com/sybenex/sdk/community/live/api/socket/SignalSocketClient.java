package com.sybenex.sdk.community.live.api.socket;

import android.text.TextUtils;

import com.sybenex.sdk.community.live.CommunityLiveError;
import com.sybenex.sdk.community.live.api.socket.protocol.signal.SignalServerClient;
import com.sybenex.sdk.community.live.api.socket.protocol.signal.event.ISignalServerEvent;
import com.sybenex.sdk.community.live.api.socket.protocol.signal.model.IceConnectionState;
import com.sybenex.sdk.community.live.api.socket.protocol.signal.request.RequestChangeMediaQuality;
import com.sybenex.sdk.community.live.api.socket.protocol.signal.request.RequestChangeMediaStatus;
import com.sybenex.sdk.community.live.api.socket.protocol.signal.request.RequestDestroyRoom;
import com.sybenex.sdk.community.live.api.socket.protocol.signal.request.RequestIceCandidate;
import com.sybenex.sdk.community.live.api.socket.protocol.signal.request.RequestJoinStream;
import com.sybenex.sdk.community.live.api.socket.protocol.signal.request.RequestKeepAlive;
import com.sybenex.sdk.community.live.api.socket.protocol.signal.request.RequestLeaveRoom;
import com.sybenex.sdk.community.live.api.socket.protocol.signal.request.RequestSdpExchange;
import com.sybenex.sdk.community.live.api.socket.protocol.signal.request.RequestTrace;
import com.sybenex.sdk.community.live.api.socket.protocol.signal.response.ISignalServerResponse;
import com.sybenex.sdk.community.live.api.socket.protocol.signal.response.ResponseChangeMediaQuality;
import com.sybenex.sdk.community.live.api.socket.protocol.signal.response.ResponseChangeMediaStatus;
import com.sybenex.sdk.community.live.api.socket.protocol.signal.response.ResponseDestroyRoom;
import com.sybenex.sdk.community.live.api.socket.protocol.signal.response.ResponseIceCandidate;
import com.sybenex.sdk.community.live.api.socket.protocol.signal.response.ResponseJoinStream;
import com.sybenex.sdk.community.live.api.socket.protocol.signal.response.ResponseKeepAlive;
import com.sybenex.sdk.community.live.api.socket.protocol.signal.response.ResponseLeaveRoom;
import com.sybenex.sdk.community.live.api.socket.protocol.signal.response.ResponseSdpExchange;
import com.sybenex.sdk.community.utils.CLog;
import com.sybenex.socket.WebSocketClient;
import com.sybenex.socket.WebSocketError;
import com.sybenex.socket.WebSocketStateListener;
import com.sybenex.socket.common.packet.IDeserializable;
import com.sybenex.socket.common.packet.ISerializable;

import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

/**
 * Process-wide singleton for the signal-server connection. All requests share one message
 * controller, its pending callbacks and its listener list.
 */
public class SignalSocketClient extends MediaApiManager {
    private static final String TAG = SignalSocketClient.class.getSimpleName();

    private SignalMessageController mSignalMsgController = new SignalMessageController();

    public static SignalSocketClient get() {
        return LazyHolder.INSTANCE;
    }

    private SignalSocketClient() {
    }

    /**
     * Holder idiom: the JVM initializes INSTANCE on the first get() call, lazily and once, without
     * explicit locking.
     */
    private static class LazyHolder {
        private static final SignalSocketClient INSTANCE = new SignalSocketClient();
    }

    @Override
    protected SignalServerClient createWebSocketClient() {
        CLog.d(TAG, "createWebSocketClient : " + SignalServerClient.class.getSimpleName());
        // A null or empty url reports NOT_INITIALIZED to the event listeners and returns null.
        // connectSignalServer relies on its catch block for that null return.
        if (TextUtils.isEmpty(url)) {
            mSignalMsgController.sendError(CommunityLiveError.build(CommunityLiveError.Domain.SIGNAL_SERVER_CLIENT, CommunityLiveError.URI.NOT_INITIALIZED, CommunityLiveError.Error.NOT_INITIALIZED, "Not Initialized : Server url is empty."));
            return null;
        }

        // Runs before `client` is reassigned, while the previous instance is still reachable for
        // teardown.
        destroyWebSocketClient();

        client = new SignalServerClient();
        client.init(url, new WebSocketStateListener() {
            @Override
            public void onClose() {
                notifyWebSocketStateOnClose();
            }

            @Override
            public void onError(WebSocketError.Error error, String message) {
                notifyWebSocketStateOnError(error, message);
            }

            @Override
            public void onOpen() {
                notifyWebSocketStateOnOpen();
            }
        });

        client.setNotifyListener(new WebSocketClient._NotifyListener() {
            @Override
            public void onNotify(IDeserializable rec) {
                // Every notification is cast to ISignalServerEvent without a check. Any other type
                // throws ClassCastException inside the socket's notify callback.
                mSignalMsgController.processEvent((ISignalServerEvent) rec);
            }
        });

        return (SignalServerClient) client;
    }

    /**
     * Creates a WebSocket client and connects the signal server.
     *
     * @param wsUrl
     *         WebSocket Server URL.
     * @see #disconnectSignalServer()
     */
    public void connectSignalServer(String wsUrl) {
        url = wsUrl;
        try {
            // "janus-protocol" is offered as the WebSocket subprotocol. Any exception, including a
            // null client, is logged; with a non-empty url it is also reported to the listeners.
            createWebSocketClient().connect(new String[]{"janus-protocol"});
        } catch (Exception e) {
            CLog.e(TAG, "Exception : ", e);
            if (!TextUtils.isEmpty(url)) {
                mSignalMsgController.sendError(CommunityLiveError.build(CommunityLiveError.Domain.SIGNAL_SERVER_CLIENT, CommunityLiveError.URI.NOT_INITIALIZED, CommunityLiveError.Error.NOT_INITIALIZED, "Not Initialized : Connect failed. (" + e + ")"));
            }
        }
    }

    /**
     * Disconnects the signal server and destroys WebSocket client.
     *
     * @see #connectSignalServer(String)
     */
    public void disconnectSignalServer() {
        if (client != null) {
            client.disconnect();
            client = null;
        }

        // Disconnecting also drops every event listener, so setEventListener must be called again
        // after reconnecting. Pending request callbacks are left in place.
        mSignalMsgController.removeAllEventListener();
    }

    // ------------------------------------------------------------------------------------------

    /**
     * Changes the viewer's media quality.
     *
     * @param authKey
     * @param mediaQuality
     * @param callback
     * @see SignalSocketClient#joinStream(String, String, RequestCallback)
     */
    public void changeMediaQuality(String authKey, String mediaQuality, final RequestCallback<ResponseChangeMediaQuality> callback) {
        RequestChangeMediaQuality request = new RequestChangeMediaQuality();
        request.authKey = authKey;
        request.mediaQuality = mediaQuality;

        request(request.action, request, callback);
    }

    /**
     * Changes the broadcaster's microphone(audio) and camera(video) state.
     *
     * @param authKey
     * @param audio
     * @param video
     * @param callback
     * @see #changeMediaStatus(String, String, RequestCallback)
     * @see SignalSocketClient#sdpExchange(String, String, SessionDescription, RequestCallback)
     */
    public void changeMediaStatus(String authKey, String audio, String video, final RequestCallback<ResponseChangeMediaStatus> callback) {
        RequestChangeMediaStatus request = new RequestChangeMediaStatus();
        request.authKey = authKey;
        request.audio = audio;
        // A null video leaves request.video untouched, which is how the audio-only overload sends
        // only the microphone state.
        if (video != null) { // null(option)
            request.video = video;
        }

        request(request.action, request, callback);
    }

    /**
     * Changes the broadcaster's microphone(audio) state.
     *
     * @param authKey
     * @param audio
     * @param callback
     * @see #changeMediaStatus(String, String, String, RequestCallback)
     * @see SignalSocketClient#sdpExchange(String, String, SessionDescription, RequestCallback)
     */
    public void changeMediaStatus(String authKey, String audio, final RequestCallback<ResponseChangeMediaStatus> callback) {
        changeMediaStatus(authKey, audio, null, callback);
    }

    /**
     * Destroys the room.
     *
     * @param authKey
     * @param callback
     */
    public void destroyRoom(String authKey, final RequestCallback<ResponseDestroyRoom> callback) {
        RequestDestroyRoom request = new RequestDestroyRoom();
        request.authKey = authKey;

        request(request.action, request, callback);
    }

    /**
     * Sends the broadcaster's ICE candidate (trickle) of the WebRTC.
     *
     * @param authKey
     * @param peerId
     * @param candidate
     * @param callback
     */
    public void iceCandidate(String authKey, String peerId, IceCandidate candidate, final RequestCallback<ResponseIceCandidate> callback) {
        RequestIceCandidate request = new RequestIceCandidate();
        request.authKey = authKey;
        request.peerId = peerId;
        request.candidate.candidate = candidate.sdp;
        request.candidate.sdpMid = candidate.sdpMid;
        request.candidate.sdpMLineIndex = candidate.sdpMLineIndex;

        request(request.action, request, callback);
    }

    /**
     * Notices viewer participation to the signal server.
     *
     * @param authKey
     * @param callback
     * @see #keepAlive(String, RequestCallback)
     */
    public void joinStream(String authKey, final RequestCallback<ResponseJoinStream> callback) {
        // Joins with "high" quality unless a quality is given.
        joinStream(authKey, "high", callback);
    }

    /**
     * Notices viewer participation to the signal server.
     *
     * @param authKey
     * @param mediaQuality
     * @param callback
     * @see #keepAlive(String, RequestCallback)
     */
    public void joinStream(String authKey, String mediaQuality, final RequestCallback<ResponseJoinStream> callback) {
        RequestJoinStream request = new RequestJoinStream();
        request.authKey = authKey;
        request.mediaQuality = mediaQuality;

        request(request.action, request, callback);
    }

    /**
     * Checks the viewer's status.
     *
     * @param authKey
     * @param callback
     * @see #joinStream(String, RequestCallback)
     */
    public void keepAlive(String authKey, final RequestCallback<ResponseKeepAlive> callback) {
        RequestKeepAlive request = new RequestKeepAlive();
        request.authKey = authKey;

        request(request.action, request, callback);
    }

    /**
     * Leaves the room.
     *
     * @param authKey
     * @param callback
     * @see #destroyRoom(String, RequestCallback)
     * @see #joinStream(String, RequestCallback)
     */
    public void leaveRoom(String authKey, final RequestCallback<ResponseLeaveRoom> callback) {
        RequestLeaveRoom request = new RequestLeaveRoom();
        request.authKey = authKey;

        request(request.action, request, callback);
    }

    @Override
    public void request(final String uri, ISerializable request, final RequestCallback callback) {
        // Without an initialized client the request is dropped: the callback is neither registered
        // nor invoked, so the caller gets no response or error.
        if (client == null || !client.isInitialized()) {
            CLog.e(TAG, "SignalServerClient is null or not initialized.");
            return;
        }

        // Keep request's request-handler
        mSignalMsgController.putRequestCallback(request, callback);

        // Request to signal server
        try {
            client.sendPacket(request, new WebSocketClient._RequestCallback<ISignalServerResponse>() {
                @Override
                public void onResponse(ISignalServerResponse response, WebSocketError error) {
                    // Response handler
                    mSignalMsgController.processResponse(uri, request.getMessageKey(), response, error);
                }
            });
        } catch (Exception e) {
            CLog.e(TAG, "Exception : ", e);
            // The entry is removed so a late response cannot fire the callback a second time. The
            // caller then receives a null response with WS_INVALID_DATA.
            mSignalMsgController.removeRequestCallback(request);

            if (callback != null) {
                CommunityLiveError sdkError = CommunityLiveError.build(
                        CommunityLiveError.Domain.SIGNAL_SERVER_CLIENT,
                        uri,
                        CommunityLiveError.Error.WS_INVALID_DATA.getErrorCode(),
                        "Send packet serialize failed. (request=" + request + ")"
                );
                callback.onResponse(null, sdkError);
            }
        }
    }

    /**
     * Exchanges the broadcaster's Offer Session Description and gets Broadcaster's Answer Session Description.
     *
     * @param authKey
     * @param peerId
     * @param offerSessionDescription
     * @param callback
     * @see #sdpExchange(String, String, SessionDescription, String, String, RequestCallback)
     */
    public void sdpExchange(String authKey, String peerId, SessionDescription offerSessionDescription, final RequestCallback<ResponseSdpExchange> callback) {
        sdpExchange(authKey, peerId, offerSessionDescription, null, null, callback);
    }

    /**
     * Exchanges the broadcaster's Offer Session Description and gets Broadcaster's Answer Session Description.
     *
     * @param authKey
     * @param peerId
     * @param offerSessionDescription
     * @param audioCodec
     * @param videoCodec
     * @param callback
     * @see #sdpExchange(String, String, SessionDescription, RequestCallback)
     */
    public void sdpExchange(String authKey, String peerId, SessionDescription offerSessionDescription, String audioCodec, String videoCodec, final RequestCallback<ResponseSdpExchange> callback) {
        RequestSdpExchange request = new RequestSdpExchange();
        request.authKey = authKey;
        request.peerId = peerId;
        // canonicalForm() gives the lowercase SDP type string, for example "offer".
        request.jsep.type = offerSessionDescription.type.canonicalForm();
        request.jsep.sdp = offerSessionDescription.description;
        // Codecs are assigned even when null, as the four-argument overload passes them.
        request.audioCodec = audioCodec;
        request.videoCodec = videoCodec;

        request(request.action, request, callback);
    }

    /**
     * Updates peer's webrtc state to the signal server.
     *
     * @param authKey
     * @param peerId
     * @param iatVersion
     * @param iceConnectionState
     */
    public void trace(String authKey, String peerId, String iatVersion, PeerConnection.IceConnectionState iceConnectionState) {
        RequestTrace request = new RequestTrace();
        request.authKey = authKey;
        request.peerId = peerId;
        request.version = iatVersion;
        request.iceConnectionState = new IceConnectionState(iceConnectionState);

        // No callback is passed, so nothing is registered and any response to a trace is discarded
        // in processResponse.
        request(request.action, request, null);
    }

    // ------------------------------------------------------------------------------------------

    public interface EventListener {
        void onInstructionEvent(ISignalServerEvent event);

        void onInfoEvent(ISignalServerEvent event);

        /**
         * Notifies the WebRTC Api Manager's Error.
         *
         * @param error
         *         Sdk Error.
         * @see CommunityLiveError
         */
        void onError(CommunityLiveError error);
    }

    /**
     * Sets Event listener.
     *
     * @param listener
     *         Listener to receive Signal Server's Event data, Sdk Error.
     */
    public void setEventListener(SignalSocketClient.EventListener listener) {
        // Replaces every existing listener rather than adding to them.
        mSignalMsgController.setEventListener(listener);
    }

}
