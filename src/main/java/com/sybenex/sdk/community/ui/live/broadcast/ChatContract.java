/*
 * Defines the two sides of the live chat screen. The presenter takes the user's chat and
 * moderation actions for the current room, and the view receives their results together with
 * pushed room events. In ChatPresenter, pushed events reach the view only between
 * addChatNotification and removeChatNotification.
 */
package com.sybenex.sdk.community.ui.live.broadcast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sybenex.sdk.community.live.CommunityLiveError;
import com.sybenex.sdk.community.live.api.http.nemo.response.model.Sticker;
import com.sybenex.sdk.community.live.api.response.ResponseSendMessage;
import com.sybenex.sdk.community.live.api.response.model.StreamRoomInfo;
import com.sybenex.sdk.community.live.api.response.model.StreamRoomUserInfo;
import com.sybenex.sdk.community.live.api.socket.broadcast.notification.NotificationBanChat;
import com.sybenex.sdk.community.live.api.socket.broadcast.notification.NotificationDeportRoom;
import com.sybenex.sdk.community.live.api.socket.broadcast.notification.NotificationStreaming;
import com.sybenex.sdk.community.ui.live.BasePresenter;
import com.sybenex.sdk.community.ui.live.BaseView;
import com.sybenex.sdk.community.ui.live.model.LiveChatData;

public interface ChatContract {
    interface Presenter extends BasePresenter {
        void addChatNotification();
        void removeChatNotification();
        void closeEditor();
        StreamRoomInfo getRoomInfo();
        /**
         * isVisible is passed through as the hide flag for that user, and the view hears back
         * through onHide.
         */
        void hideChat(String gameUserId, String userName, boolean isVisible);
        /**
         * targetId picks the recipient: in ChatPresenter a non-null id sends a whisper and null
         * sends to the whole room.
         */
        void sendChatMessage(String content, String targetId);
        void sendChatSticker(Sticker sticker, String targetId);
        /**
         * In ChatPresenter this only relays the typed text to the view's
         * updateChatDataAfterTextChanged, and nothing is sent.
         */
        void sendChatDataAfterTextChanged(String content, String targetId);
        void deportRoom(String gameUserId, boolean isPermanent);
        void banChat(String gameUserId, boolean isPermanent);
        void whisper(StreamRoomUserInfo userInfo);

        /**
         * roomId names the room being reported, which can differ from the current room whose id
         * the request also carries.
         */
        void reportRoom(@NonNull String roomId, @NonNull Integer type, @Nullable String message);
        void reportUser(@NonNull String gameUserId, @NonNull Integer type, @Nullable String message);
    }

    interface View<T> extends BaseView<ChatContract.Presenter> {
        void onCloseRoom();

        void onSendMessage(LiveChatData chatData);

        void updateStreaming(NotificationStreaming notification);

        void updateRoom(StreamRoomInfo notification);

        /**
         * Receives the response and error exactly as the send callback delivers them.
         */
        void sendChatDataResponse(ResponseSendMessage response, CommunityLiveError error);

        void updateChatDataAfterTextChanged(String content, String targetId);

        void onCloseEditor();

        /**
         * Called when the user picks someone to whisper to, before any message is sent.
         */
        void onWhisper(StreamRoomUserInfo userInfo);

        void onHide();

        void onDeportRoom(NotificationDeportRoom notification);

        void onBan(NotificationBanChat notification);
    }

}
