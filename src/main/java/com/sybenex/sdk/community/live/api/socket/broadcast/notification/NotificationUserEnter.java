/*
 * Payload for a user joining a room, pairing that user's details with the room's updated status.
 * NotificationUserLeave has the same three fields for the opposite event.
 */
package com.sybenex.sdk.community.live.api.socket.broadcast.notification;

import com.sybenex.sdk.community.live.api.response.model.StreamRoomUpdateStatusInfo;
import com.sybenex.sdk.community.live.api.response.model.StreamRoomUserInfo;

import com.google.gson.annotations.SerializedName;

public class NotificationUserEnter extends BaseEventNotification {
    public static final String METHOD = "/event/stream/room/join";

    @SerializedName("roomId")
    public String roomId;

    @SerializedName("streamRoomUserInfo")
    public StreamRoomUserInfo streamRoomUserInfo;

    @SerializedName("streamRoomUpdateStatusInfo")
    public StreamRoomUpdateStatusInfo streamRoomUpdateStatusInfo;
}
