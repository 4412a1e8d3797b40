/*
 * Payload for a room being closed, giving the room id and its updated status info; METHOD holds
 * the event path.
 */
package com.sybenex.sdk.community.live.api.socket.broadcast.notification;

import com.sybenex.sdk.community.live.api.response.model.StreamRoomUpdateStatusInfo;

import com.google.gson.annotations.SerializedName;

public class NotificationCloseRoom extends BaseEventNotification {
    public static final String METHOD = "/event/stream/room/close";

    @SerializedName("roomId")
    public String roomId;

    @SerializedName("streamRoomUpdateStatusInfo")
    public StreamRoomUpdateStatusInfo streamRoomUpdateStatusInfo;
}
