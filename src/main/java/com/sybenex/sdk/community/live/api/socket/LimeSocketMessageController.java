/*
 * Front door for parsed socket messages: parse routes each message by its type field to either the
 * response handler or the notification handler, both created in the constructor. The remaining
 * methods forward listener registration, request callbacks and error reports to the handler that
 * owns that state, so callers never reach the handlers directly.
 */
package com.sybenex.sdk.community.live.api.socket;

import android.text.TextUtils;

import com.sybenex.sdk.community.live.CommunityLiveError;
import com.sybenex.sdk.community.live.api.socket.broadcast.packet.ResponseBroadcastStompMessage;
import com.sybenex.socket.common.packet.ISerializable;

class LimeSocketMessageController {

    private static final String TAG = "LimeSocketMessageController";

    private LimeNotificationHandler limeNotificationHandler;
    private LimeResponseHandler limeResponseHandler;

    LimeSocketMessageController() {
        limeNotificationHandler = new LimeNotificationHandler();
        limeResponseHandler = new LimeResponseHandler();
    }

    boolean addNotificationListener(LimeSocketClient.NotificationListener notificationListener) {
        if(limeNotificationHandler != null) {
            return limeNotificationHandler.addNotificationListener(notificationListener);
        }
        return false;
    }

    /**
     * Builds an error from a raw method string and code, then reports it like any other error.
     */
    void notifyOnError(CommunityLiveError.Domain domain, String errorMethod, int errorCode
            , String errorMessage) {
        notifyOnError(CommunityLiveError.build(domain, errorMethod
                , errorCode, errorMessage));
    }

    void notifyOnError(CommunityLiveError.Domain domain, CommunityLiveError.URI errorMethod, CommunityLiveError.Error error, String errorMessage) {
        notifyOnError(CommunityLiveError.build(domain, errorMethod, error, errorMessage));
    }
    /**
     * Errors go only to notification listeners, never to pending request callbacks, whose entries
     * stay registered.
     */
    void notifyOnError(CommunityLiveError error) {
        if(limeNotificationHandler != null) {
            limeNotificationHandler.notifyOnError(error);
        }
    }

    void parse(ResponseBroadcastStompMessage stompMessage) throws Exception {
        // NOTI messages are dropped before any handler sees them.
        if(TextUtils.equals(stompMessage.type, "NOTI")) {
            return;
        }

        // ERROR replies take the same path as RESPONSE, so failures reach the waiting request
        // callback by tid.
        if(TextUtils.equals(stompMessage.type, "RESPONSE") || TextUtils.equals(stompMessage.type, "ERROR")) {
            if(limeResponseHandler != null) {
                limeResponseHandler.process(stompMessage);
            }
            return;
        }

        // Any other type, including a null one, is ignored without logging.
        if(TextUtils.equals(stompMessage.type, "MESSAGE")
                || TextUtils.equals(stompMessage.type, "EVENT")) {
            if(limeNotificationHandler != null) {
                limeNotificationHandler.process(stompMessage);
            }
        }
    }

    void putRequestCallback(ISerializable request, MediaApiManager.RequestCallback callback) {
        if(limeResponseHandler != null) {
            limeResponseHandler.putRequestCallback(request, callback);
        }
    }

    void removeAllNotificationListener() {
        if(limeNotificationHandler != null) {
            limeNotificationHandler.removeAllNotificationListener();
        }
    }
    boolean removeNotificationListener(LimeSocketClient.NotificationListener notificationListener) {
        if(limeNotificationHandler != null) {
            return limeNotificationHandler.removeNotificationListener(notificationListener);
        }
        return false;
    }

    /**
     * After this, a reply carrying that request's key is dropped silently by the response handler.
     */
    void removeRequestCallback(ISerializable request) {
        if(limeResponseHandler != null) {
            limeResponseHandler.removeRequestCallback(request);
        }
    }
}
