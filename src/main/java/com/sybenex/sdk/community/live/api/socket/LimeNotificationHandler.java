/*
 * Fans out broadcast messages pushed by the server to registered listeners. process matches the
 * message's method string against fixed paths, converts jsonData into the matching notification
 * type once, and hands that same object to every listener in queue order; unmatched methods are
 * only logged. Listeners live in one concurrent queue shared by add, remove, error fan-out and
 * dispatch, so they can be added or removed from other threads while a dispatch is iterating.
 */
package com.sybenex.sdk.community.live.api.socket;

import android.text.TextUtils;

import com.sybenex.sdk.community.live.CommunityLiveError;
import com.sybenex.sdk.community.live.api.socket.broadcast.notification.NotificationBanChat;
import com.sybenex.sdk.community.live.api.socket.broadcast.notification.NotificationCloseRoom;
import com.sybenex.sdk.community.live.api.socket.broadcast.notification.NotificationDeportRoom;
import com.sybenex.sdk.community.live.api.socket.broadcast.notification.NotificationGuildStatus;
import com.sybenex.sdk.community.live.api.socket.broadcast.notification.NotificationSendMessage;
import com.sybenex.sdk.community.live.api.socket.broadcast.notification.NotificationStreaming;
import com.sybenex.sdk.community.live.api.socket.broadcast.notification.NotificationUpdateRoomInfo;
import com.sybenex.sdk.community.live.api.socket.broadcast.notification.NotificationUserEnter;
import com.sybenex.sdk.community.live.api.socket.broadcast.notification.NotificationUserLeave;
import com.sybenex.sdk.community.live.api.socket.broadcast.packet.ResponseBroadcastStompMessage;
import com.sybenex.sdk.community.utils.CLog;

import java.util.concurrent.ConcurrentLinkedQueue;

class LimeNotificationHandler extends ILimeSocketMessageHandler {
    private static final String TAG = "LimeNotificationHandler";

    /**
     * ConcurrentLinkedQueue iterators are weakly consistent: a listener added or removed
     * mid-dispatch may or may not be called for the message in progress, and no
     * ConcurrentModificationException is thrown. Duplicates are kept, so a listener added twice is
     * called twice.
     */
    private ConcurrentLinkedQueue<LimeSocketClient.NotificationListener> notificationListeners = new ConcurrentLinkedQueue<>();

    /**
     * Always true for this unbounded queue; a null listener throws NullPointerException instead.
     */
    boolean addNotificationListener(LimeSocketClient.NotificationListener listener) {
        return notificationListeners.add(listener);
    }

    /**
     * Sends the same error object to each listener; an exception thrown by one listener ends the
     * loop, so later listeners miss the error.
     */
    void notifyOnError(CommunityLiveError error) {
        for(LimeSocketClient.NotificationListener listener: notificationListeners) {
            listener.onError(error);
        }
    }

    @Override
    void process(ResponseBroadcastStompMessage stompMessage) throws Exception {
        if(TextUtils.equals(stompMessage.method, "/stream/publish")) {
            NotificationSendMessage sendMessage = jsonDataToObject(stompMessage.jsonData, NotificationSendMessage.class);
            for(LimeSocketClient.NotificationListener listener : notificationListeners) {
                listener.onSendMessage(sendMessage);
            }
        } else if(TextUtils.equals(stompMessage.method, "/event/stream/room/close")) {
            NotificationCloseRoom closeRoom = jsonDataToObject(stompMessage.jsonData, NotificationCloseRoom.class);
            for (LimeSocketClient.NotificationListener listener : notificationListeners) {
                listener.onCloseRoom(closeRoom);
            }
        } else if(TextUtils.equals(stompMessage.method, "/event/stream/room/update")) {
            NotificationUpdateRoomInfo updateRoomInfo = jsonDataToObject(stompMessage.jsonData, NotificationUpdateRoomInfo.class);
            for (LimeSocketClient.NotificationListener listener : notificationListeners) {
                listener.onUpdateRoomInfo(updateRoomInfo);
            }
        } else if(TextUtils.equals(stompMessage.method, "/event/stream/room/join")) {
            NotificationUserEnter userEnter = jsonDataToObject(stompMessage.jsonData, NotificationUserEnter.class);
            for (LimeSocketClient.NotificationListener listener : notificationListeners) {
                listener.onUserEnter(userEnter);
            }
        } else if(TextUtils.equals(stompMessage.method, "/event/stream/room/leave")) {
            NotificationUserLeave userLeave = jsonDataToObject(stompMessage.jsonData, NotificationUserLeave.class);
            for (LimeSocketClient.NotificationListener listener : notificationListeners) {
                listener.onUserLeave(userLeave);
            }
        } else if(TextUtils.equals(stompMessage.method, "/event/stream/room/deport")
                || TextUtils.equals(stompMessage.method, "/event/stream/room/undeport")) {
            NotificationDeportRoom deportRoom = jsonDataToObject(stompMessage.jsonData, NotificationDeportRoom.class);
            for (LimeSocketClient.NotificationListener listener : notificationListeners) {
                listener.onDeportRoom(deportRoom);
            }
        } else if(TextUtils.equals(stompMessage.method, "/event/stream/room/ban")
                || TextUtils.equals(stompMessage.method, "/event/stream/room/unban")) {
            NotificationBanChat banChat = jsonDataToObject(stompMessage.jsonData, NotificationBanChat.class);
            for (LimeSocketClient.NotificationListener listener : notificationListeners) {
                listener.onBanChat(banChat);
            }
        } else if(TextUtils.equals(stompMessage.method, "/event/stream/streaming/start")
                || TextUtils.equals(stompMessage.method, "/event/stream/streaming/pause")
                || TextUtils.equals(stompMessage.method, "/event/stream/streaming/resume")
                || TextUtils.equals(stompMessage.method, "/event/stream/streaming/stop")
                || TextUtils.equals(stompMessage.method, "/event/stream/streaming/accident")
                || TextUtils.equals(stompMessage.method, "/event/stream/streaming/forceQuit")
                || TextUtils.equals(stompMessage.method, "/event/stream/streaming/count")) {
            NotificationStreaming streaming = jsonDataToObject(stompMessage.jsonData, NotificationStreaming.class);
            for (LimeSocketClient.NotificationListener listener : notificationListeners) {
                listener.onStreaming(streaming);
            }
        } else if(TextUtils.equals(stompMessage.method, "/event/stream/guild/member/streaming/start")) {
            NotificationGuildStatus guildStatus = jsonDataToObject(stompMessage.jsonData, NotificationGuildStatus.class);
            for (LimeSocketClient.NotificationListener listener : notificationListeners) {
                listener.onGuildStatus(guildStatus);
            }
        } else {
            // Unknown methods reach no listener; only rawData is logged as a warning.
            CLog.w(TAG, "Unknown Broadcast Message : %s", stompMessage.rawData);
        }
    }

    void removeAllNotificationListener() {
        notificationListeners.clear();
    }
    /**
     * Removes one occurrence, compared with equals; returns false if the listener was not
     * registered.
     */
    boolean removeNotificationListener(LimeSocketClient.NotificationListener listener) {
        return notificationListeners.remove(listener);
    }
}
