/*
 * Payload for a user being deported from or readmitted to a room, carrying the affected user's
 * details and the room's updated status.
 */
package com.sybenex.sdk.community.live.api.socket.broadcast.notification;

import com.sybenex.sdk.community.live.api.response.model.StreamRoomUpdateStatusInfo;
import com.sybenex.sdk.community.live.api.response.model.StreamRoomUserInfo;

import com.google.gson.annotations.SerializedName;

public class NotificationDeportRoom extends BaseEventNotification {
    /**
     * Deport and undeport share this one payload shape, so the fields alone don't tell them apart.
     */
    public static final String METHOD_DEPORT = "/event/stream/room/deport";
    public static final String METHOD_UNDEPORT = "/event/stream/room/undeport";

    @SerializedName("roomId")
    public String roomId;

    @SerializedName("streamRoomUserInfo")
    public StreamRoomUserInfo streamRoomUserInfo;

    @SerializedName("streamRoomUpdateStatusInfo")
    public StreamRoomUpdateStatusInfo streamRoomUpdateStatusInfo;
}
