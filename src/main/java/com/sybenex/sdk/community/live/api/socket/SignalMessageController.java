package com.sybenex.sdk.community.live.api.socket;

import android.text.TextUtils;

import com.sybenex.sdk.community.live.CommunityLiveError;
import com.sybenex.sdk.community.live.api.socket.protocol.signal.event.ISignalServerEvent;
import com.sybenex.sdk.community.live.api.socket.protocol.signal.response.ISignalServerResponse;
import com.sybenex.sdk.community.utils.CLog;
import com.sybenex.socket.WebSocketError;
import com.sybenex.socket.common.packet.ISerializable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 *  Signal server WebSocket Message Controller.
 *
 */
class SignalMessageController {
    private static final String TAG = SignalMessageController.class.getSimpleName();

    /**
     * Pending request callbacks keyed by each packet's message key. An entry is removed when its
     * response arrives or when sending fails, so a callback fires at most once. Putting the same
     * key again replaces the earlier callback.
     */
    private Map<String, MediaApiManager.RequestCallback> requestHandlers = new ConcurrentHashMap<>();
    /**
     * Iteration over ConcurrentLinkedQueue is weakly consistent, so adding or removing listeners
     * during a dispatch does not throw. Duplicates are kept, and a listener added twice is
     * notified twice.
     */
    private ConcurrentLinkedQueue<SignalSocketClient.EventListener> eventListeners = new ConcurrentLinkedQueue<>();

    private void sendInfoEvents(ISignalServerEvent event) {
        for (SignalSocketClient.EventListener listener : eventListeners) {
            listener.onInfoEvent(event);
        }
    }

    private void sendInstructionEvents(ISignalServerEvent event) {
        for (SignalSocketClient.EventListener listener : eventListeners) {
            listener.onInstructionEvent(event);
        }
    }

    // ------------------------------------------------------------------------------------------

    boolean addEventListener(SignalSocketClient.EventListener listener) {
        return eventListeners.add(listener);
    }

    /**
     * Notifies the signal server's event notification.
     *
     * @param serverEvent
     *         the Janus webrtc signal server's event notification.
     * @see ISignalServerEvent
     */
    public void processEvent(final ISignalServerEvent serverEvent) {
        // An event whose action matches neither literal, including a null action, is only logged
        // and reaches no listener.
        if (TextUtils.equals(serverEvent.action, "info_event")) {
            sendInfoEvents(serverEvent);
        }
        else if (TextUtils.equals(serverEvent.action, "instruction_event")) {
            sendInstructionEvents(serverEvent);
        }
        else {
            CLog.e(TAG, "Unrecognized event : " + serverEvent.rawData);
        }
    }

    /**
     * Processes the signal server's response message.
     *
     * @param uri
     *         WebRTC API, server action.
     * @param key
     *         the message key of the request.
     * @param response
     *         the object of the response message from the signal server.
     * @param error
     *         the WebSocket error info(invalid serialize, invalid json, etc).
     */
    void processResponse(String uri, String key, ISignalServerResponse response, WebSocketError error) {
        // The entry is removed by the request's key before the error check, so both paths consume
        // it, also when a socket error comes without a response. A key with no entry (for example
        // after removeRequestCallback) is dropped silently.
        MediaApiManager.RequestCallback callback = requestHandlers.remove(key);
        if (error != null) {
            if (callback != null) {
                // WebSocket error
                CommunityLiveError sdkError = CommunityLiveError.build(
                        CommunityLiveError.Domain.SIGNAL_SERVER_CLIENT,
                        uri,
                        CommunityLiveError.Error.WS_INVALID_DATA.getErrorCode(),
                        "Send packet failed. (wsError=" + error + ")"
                );
                callback.onResponse(response, sdkError);
            }
            // On a socket error, response.isSucceed() is never consulted.
            return;
        }

        if (callback != null) {
            // Signal server respond
            CommunityLiveError sdkError = null;
            // A server-side failure carries the server's own error code and text rather than an
            // SDK error code.
            if (!response.isSucceed()) {
                sdkError = CommunityLiveError.build(
                        CommunityLiveError.Domain.SIGNAL_SERVER_CLIENT,
                        uri,
                        response.error,
                        response.text
                );
            }
            callback.onResponse(response, sdkError);
        }
    }

    void putRequestCallback(ISerializable packet, MediaApiManager.RequestCallback callback) {
        // Keep request
        if (packet != null && callback != null) {
            String key = packet.getMessageKey();
            requestHandlers.put(key, callback);
        }
    }

    void removeAllEventListener() {
        eventListeners.clear();
    }

    boolean removeEventListener(SignalSocketClient.EventListener listener) {
        return eventListeners.remove(listener);
    }

    void removeRequestCallback(ISerializable packet) {
        if (packet == null) {
            return;
        }

        // Remove by request
        String key = packet.getMessageKey();
        requestHandlers.remove(key);
    }

    void sendError(String uri, CommunityLiveError.Error error, String message) {
        CommunityLiveError sdkError = CommunityLiveError.build(CommunityLiveError.Domain.SIGNAL_SERVER_CLIENT, uri, error.getErrorCode(), message);
        sendError(sdkError);
    }

    void sendError(CommunityLiveError error) {
        for (SignalSocketClient.EventListener listener : eventListeners) {
            listener.onError(error);
        }
    }

    boolean setEventListener(SignalSocketClient.EventListener listener) {
        // Clear then add, so one listener remains afterwards. The two steps are not atomic, so a
        // listener added concurrently in between also survives.
        removeAllEventListener();
        return addEventListener(listener);
    }

}
