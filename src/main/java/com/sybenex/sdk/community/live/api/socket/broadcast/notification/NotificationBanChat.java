/*
 * Payload for a user being banned from or unbanned in a room's chat, giving the room id and that
 * user's room details.
 */
package com.sybenex.sdk.community.live.api.socket.broadcast.notification;

import com.sybenex.sdk.community.live.api.response.model.StreamRoomUserInfo;

import com.google.gson.annotations.SerializedName;

public class NotificationBanChat extends BaseEventNotification {
    /**
     * One payload shape serves both paths, so the field values alone don't show whether this was a
     * ban or an unban.
     */
    public static final String METHOD_BAN = "/event/stream/room/ban";
    public static final String METHOD_UNBAN = "/event/stream/room/unban";

    @SerializedName("roomId")
    public String roomId;

    @SerializedName("streamRoomUserInfo")
    public StreamRoomUserInfo streamRoomUserInfo;
}
