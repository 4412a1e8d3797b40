/*
 * Payload for a change to a room's details, carrying the room id and the updated StreamRoomInfo
 * under the path in METHOD.
 */
package com.sybenex.sdk.community.live.api.socket.broadcast.notification;

import com.sybenex.sdk.community.live.api.response.model.StreamRoomInfo;

import com.google.gson.annotations.SerializedName;

public class NotificationUpdateRoomInfo extends BaseEventNotification {
    public static final String METHOD = "/event/stream/room/update";

    @SerializedName("roomId")
    public String roomId;

    @SerializedName("streamRoomInfo")
    public StreamRoomInfo streamRoomInfo;
}
