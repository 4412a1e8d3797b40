/*
 * Payload for changes in a room's streaming state: start, stop, pause, resume, forced quit, count
 * and accident events. All of them share this shape, a room id plus updated status info.
 */
package com.sybenex.sdk.community.live.api.socket.broadcast.notification;

import com.sybenex.sdk.community.live.api.response.model.StreamRoomUpdateStatusInfo;

import com.google.gson.annotations.SerializedName;

public class NotificationStreaming extends BaseEventNotification {
    /**
     * Seven event paths map to this one class, and the fields are the same for each, so a handler
     * needs the path or the type to know which change happened.
     */
    public static final String METHOD_START = "/event/stream/streaming/start";
    public static final String METHOD_STOP = "/event/stream/streaming/stop";
    public static final String METHOD_PAUSE = "/event/stream/streaming/pause";
    public static final String METHOD_RESUME = "/event/stream/streaming/resume";
    public static final String METHOD_FORCE_QUIT = "/event/stream/streaming/forceQuit";
    public static final String METHOD_COUNT = "/event/stream/streaming/count";
    public static final String METHOD_ACCIDENT = "/event/stream/streaming/accident";

    @SerializedName("roomId")
    public String roomId;

    @SerializedName("streamRoomUpdateStatusInfo")
    public StreamRoomUpdateStatusInfo streamRoomUpdateStatusInfo;
}
