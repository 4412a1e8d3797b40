/*
 * Gson-mapped base payload for the room and streaming event notifications, carrying an event type
 * and id plus a ViewMessage.
 */
package com.sybenex.sdk.community.live.api.socket.broadcast.notification;

import com.sybenex.sdk.community.live.api.response.model.error.ViewMessage;

import com.google.gson.annotations.SerializedName;

public class BaseEventNotification extends IBroadcastServerNotification {
    @SerializedName("type")
    public String type;
    @SerializedName("eventId")
    public String eventId;
    @SerializedName("viewMessage")
    public ViewMessage viewMessage;
}
