/*
 * Payload for a guild member starting to stream, naming the room and the member's game user info;
 * METHOD_MEMBER_STREAMING_START holds its event path.
 */
package com.sybenex.sdk.community.live.api.socket.broadcast.notification;

import com.sybenex.sdk.community.live.api.response.model.GameUserInfo;

import com.google.gson.annotations.SerializedName;

public class NotificationGuildStatus extends BaseEventNotification {
    public static final String METHOD_MEMBER_STREAMING_START = "/event/stream/guild/member/streaming/start";

    @SerializedName("roomId")
    public String roomId;

    @SerializedName("gameUserInfo")
    public GameUserInfo gameUserInfo;
}
