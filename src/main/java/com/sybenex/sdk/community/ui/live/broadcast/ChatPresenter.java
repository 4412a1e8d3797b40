/*
 * Drives the live chat screen by turning view actions into requests on the shared LimeSocketClient
 * and turning socket notifications back into view calls. Every request carries the roomId of the
 * StreamRoomInfo given at construction. Each moderation and report callback shows a server message
 * of type TOAST through onShowMessage, and otherwise passes any error to onError. Notifications
 * arrive only while this presenter is registered, from addChatNotification until
 * removeChatNotification, and the view and room stay as set by the constructor.
 */
package com.sybenex.sdk.community.ui.live.broadcast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sybenex.sdk.community.live.CommunityLiveError;
import com.sybenex.sdk.community.live.api.http.nemo.response.model.Sticker;
import com.sybenex.sdk.community.live.api.response.ResponseBanChat;
import com.sybenex.sdk.community.live.api.response.ResponseDeportRoom;
import com.sybenex.sdk.community.live.api.response.ResponseHideUser;
import com.sybenex.sdk.community.live.api.response.ResponseReportRoom;
import com.sybenex.sdk.community.live.api.response.ResponseReportUser;
import com.sybenex.sdk.community.live.api.response.ResponseSendMessage;
import com.sybenex.sdk.community.live.api.response.model.StreamRoomInfo;
import com.sybenex.sdk.community.live.api.response.model.StreamRoomUserInfo;
import com.sybenex.sdk.community.live.api.response.model.error.ViewMessage;
import com.sybenex.sdk.community.live.api.socket.LimeSocketClient;
import com.sybenex.sdk.community.live.api.socket.MediaApiManager;
import com.sybenex.sdk.community.live.api.socket.broadcast.notification.NotificationBanChat;
import com.sybenex.sdk.community.live.api.socket.broadcast.notification.NotificationCloseRoom;
import com.sybenex.sdk.community.live.api.socket.broadcast.notification.NotificationDeportRoom;
import com.sybenex.sdk.community.live.api.socket.broadcast.notification.NotificationGuildStatus;
import com.sybenex.sdk.community.live.api.socket.broadcast.notification.NotificationSendMessage;
import com.sybenex.sdk.community.live.api.socket.broadcast.notification.NotificationStreaming;
import com.sybenex.sdk.community.live.api.socket.broadcast.notification.NotificationUpdateRoomInfo;
import com.sybenex.sdk.community.live.api.socket.broadcast.notification.NotificationUserEnter;
import com.sybenex.sdk.community.live.api.socket.broadcast.notification.NotificationUserLeave;
import com.sybenex.sdk.community.ui.live.model.LiveChatData;

public class ChatPresenter implements ChatContract.Presenter, LimeSocketClient.NotificationListener {
    @NonNull
    ChatContract.View view;
    @NonNull
    StreamRoomInfo roomInfo;

    public ChatPresenter(ChatContract.View view, StreamRoomInfo roomInfo) {
        this.view = view;
        this.roomInfo = roomInfo;
    }

    /**
     * Registers this instance with the shared socket client so the notification methods below
     * start forwarding to the view. Call removeChatNotification when the screen goes away to stop
     * them.
     */
    @Override
    public void addChatNotification() {
        LimeSocketClient.get().addNotificationListener(this);
    }

    @Override
    public void banChat(String gameUserId, boolean isPermanent) {
        // Without a room or a view the request is dropped, so no callback ever fires.
        if (this.roomInfo == null || view == null)
            return;

        LimeSocketClient.get().banChat(
                this.roomInfo.roomId,
                gameUserId,
                isPermanent,
                new MediaApiManager.RequestCallback<ResponseBanChat>() {
                    @Override
                    public void onResponse(ResponseBanChat response, CommunityLiveError error) {
                        try {
                            // A viewMessage of type TOAST, matched case-insensitively, wins over
                            // any error: a response with type "toast" shows its message even when
                            // error is also set. A response whose viewMessage has another type and
                            // no error shows nothing.
                            if (response != null && response.viewMessage != null && "TOAST".equalsIgnoreCase(response.viewMessage.type)) {
                                view.onShowMessage(response.viewMessage.message);
                            } else if (error != null) {
                                view.onError(error);
                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }

    @Override
    public void closeEditor() {
        if (this.view != null)
            this.view.onCloseEditor();
    }

    /**
     * Same request and result handling as banChat, but sends a deport request for the user.
     */
    @Override
    public void deportRoom(String gameUserId, boolean isPermanent) {
        if (this.roomInfo == null || view == null)
            return;

        LimeSocketClient.get().deportRoom(
                this.roomInfo.roomId,
                gameUserId,
                isPermanent,
                new MediaApiManager.RequestCallback<ResponseDeportRoom>() {
                    @Override
                    public void onResponse(ResponseDeportRoom response, CommunityLiveError error) {
                        try {
                            if (response != null && response.viewMessage != null && "TOAST".equalsIgnoreCase(response.viewMessage.type)) {
                                view.onShowMessage(response.viewMessage.message);
                            } else if (error != null) {
                                view.onError(error);
                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }

    @Override
    public StreamRoomInfo getRoomInfo() {
        return roomInfo;
    }

    @Override
    public void hideChat(String gameUserId, String userName, boolean isVisible) {
        if (this.roomInfo == null || view == null)
            return;

        LimeSocketClient.get().hideUser(
                this.roomInfo.roomId,
                gameUserId,
                isVisible,
                new MediaApiManager.RequestCallback<ResponseHideUser>() {
                    @Override
                    public void onResponse(ResponseHideUser response, CommunityLiveError error) {
                        try {
                            // Success and the message are handled separately here. A succeeded
                            // response calls onHide and can also show its TOAST, and the return
                            // after the TOAST skips any error. A succeeded response without a
                            // TOAST still falls through, so a non-null error would be reported
                            // after onHide.
                            if (response != null) {
                                if (response.isSucceed()) {
                                    view.onHide();
                                }
                                ViewMessage viewMessage = response.viewMessage;
                                if (viewMessage != null && "TOAST".equalsIgnoreCase(viewMessage.type)) {
                                    view.onShowMessage(viewMessage.message);
                                    return;
                                }
                            }
                            if (error != null) {
                                view.onError(error);
                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }

    @Override
    public void onBanChat(NotificationBanChat notification) {
        if (view != null) {
            view.onBan(notification);
        }
    }

    @Override
    public void onCloseRoom(NotificationCloseRoom notification) {
        // The notification's content is not passed on, and the view is only told that the room
        // closed.
        view.onCloseRoom();
    }

    @Override
    public void onDeportRoom(NotificationDeportRoom notification) {
        if (view != null) {
            view.onDeportRoom(notification);
        }
    }

    /**
     * Guild status, user enter and user leave notifications are received but ignored by this
     * presenter.
     */
    @Override
    public void onGuildStatus(NotificationGuildStatus notification) {

    }

    @Override
    public void onSendMessage(NotificationSendMessage notification) {
        // Each pushed chat message is wrapped in a LiveChatData before reaching the view.
        if (view != null)
            view.onSendMessage(new LiveChatData(notification));
    }

    @Override
    public void onStreaming(NotificationStreaming notification) {
        if (view != null)
            view.updateStreaming(notification);
    }

    @Override
    public void onUpdateRoomInfo(NotificationUpdateRoomInfo notification) {
        // Only the view gets the new room info. this.roomInfo keeps the constructor's value, so
        // later requests still use the original roomId.
        if (view != null)
            view.updateRoom(notification.streamRoomInfo);
    }

    @Override
    public void onUserEnter(NotificationUserEnter notification) {

    }

    @Override
    public void onUserLeave(NotificationUserLeave notification) {

    }

    @Override
    public void reportRoom(@NonNull String roomId, @NonNull Integer type, @Nullable String message) {
        if (this.roomInfo == null)
            return;

        // The request carries two room ids: the current room's id first, then the reported roomId
        // parameter. type and message are forwarded unchanged, and message may be null.
        LimeSocketClient.get().reportRoom(
                this.roomInfo.roomId,
                roomId,
                type,
                message,
                new MediaApiManager.RequestCallback<ResponseReportRoom>() {
                    @Override
                    public void onResponse(ResponseReportRoom response, CommunityLiveError error) {
                        try {
                            if (response != null && response.viewMessage != null && "TOAST".equalsIgnoreCase(response.viewMessage.type)) {
                                view.onShowMessage(response.viewMessage.message);
                            } else if (error != null) {
                                view.onError(error);
                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }

    @Override
    public void reportUser(@NonNull String gameUserId, @NonNull Integer type, @Nullable String message) {
        if (this.roomInfo == null)
            return;

        // Same pattern as reportRoom, with the reported user's gameUserId in place of the reported
        // room.
        LimeSocketClient.get().reportUser(
                this.roomInfo.roomId,
                gameUserId,
                type,
                message,
                new MediaApiManager.RequestCallback<ResponseReportUser>() {
                    @Override
                    public void onResponse(ResponseReportUser response, CommunityLiveError error) {
                        try {
                            if (response != null && response.viewMessage != null && "TOAST".equalsIgnoreCase(response.viewMessage.type)) {
                                view.onShowMessage(response.viewMessage.message);
                            } else if (error != null) {
                                view.onError(error);
                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }

    @Override
    public void removeChatNotification() {
        // Unregisters this instance, after which pushed notifications no longer reach the view.
        LimeSocketClient.get().removeNotificationListener(this);
    }

    @Override
    public void sendChatDataAfterTextChanged(String content, String targetId) {
        // Makes no request and only echoes the typed text and target back to the view.
        if (this.view != null) {
            this.view.updateChatDataAfterTextChanged(content, targetId);
        }
    }

    @Override
    public void sendChatMessage(String content, String targetId) {
        if (this.roomInfo == null || this.view == null)
            return;

        // A non-null targetId makes the message a WHISPER to that user, and null sends a NORMAL
        // message to the room. For example, targetId "u1" gives chatType WHISPER.
        String chatType = (targetId != null) ? "WHISPER" : "NORMAL";
        // "PUBLISH" and the two trailing nulls are fixed for every text message sent here.
        LimeSocketClient.get().sendMessage(
                this.roomInfo.roomId,
                targetId,
                "PUBLISH",
                chatType,
                content,
                null,
                null,
                new MediaApiManager.RequestCallback<ResponseSendMessage>() {
                    @Override
                    public void onResponse(ResponseSendMessage response, CommunityLiveError error) {
                        // Both response and error go to the view unchanged, with none of the TOAST
                        // handling used by the moderation calls.
                        view.sendChatDataResponse(response, error);
                    }
                });
    }

    @Override
    public void sendChatSticker(Sticker sticker, String targetId) {
        if (this.roomInfo == null || this.view == null)
            return;

        // The chat type is chosen the same way as in sendChatMessage.
        String chatType = (targetId != null) ? "WHISPER" : "NORMAL";
        LimeSocketClient.get().sendSticker(
                this.roomInfo.roomId,
                targetId,
                chatType,
                sticker,
                new MediaApiManager.RequestCallback<ResponseSendMessage>() {
                    @Override
                    public void onResponse(ResponseSendMessage response, CommunityLiveError error) {
                        view.sendChatDataResponse(response, error);
                    }
                });
    }

    @Override
    public void whisper(StreamRoomUserInfo userInfo) {
        // Only tells the view which user was picked, and no request is sent here.
        if (view != null)
            view.onWhisper(userInfo);
    }

    @Override
    public void onError(CommunityLiveError error) {

    }
}
