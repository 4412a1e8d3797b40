/*
 * Envelope for messages from the broadcast server. tid, type and method identify a message, and
 * jsonData holds its body. The class always reports NOTIFICATION as its type and null as its
 * message key.
 */
package com.sybenex.sdk.community.live.api.socket.broadcast.packet;

import com.sybenex.socket.common.packet.IDeserializable;
import com.sybenex.socket.common.packet.IMessage;

import com.google.gson.annotations.SerializedName;

public class ResponseBroadcastStompMessage extends IDeserializable {
    @SerializedName("tid")
    public String tid;

    @SerializedName("type")
    public String type;

    @SerializedName("method")
    public String method;

    /**
     * Declared as Object, so Gson fills it with generic maps, lists, strings or Double numbers
     * rather than a notification class.
     */
    @SerializedName("jsonData")
    public Object jsonData;

    @Override
    public IMessage.Type getMessageType() {
        return IMessage.Type.NOTIFICATION;
    }

    @Override
    public String toString() {
        // Unset fields print as the text null, e.g. tid='null'.
        return "ResponseBroadcastStompMessage{" +
            "tid='" + tid + '\'' +
            ", type='" + type + '\'' +
            ", method='" + method + '\'' +
            ", jsonData=" + jsonData +
            '}';
    }

    @Override
    public String getMessageKey() {
        return null;
    }
}
