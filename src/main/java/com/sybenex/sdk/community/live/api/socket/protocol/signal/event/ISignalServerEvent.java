/*
 * Base for the notifications the server pushes, mapping by Gson the tid, event, action and player
 * fields they share; each subclass adds its own fields and returns its message key.
 */
package com.sybenex.sdk.community.live.api.socket.protocol.signal.event;

import com.sybenex.sdk.community.live.api.socket.protocol.signal.model.Player;
import com.sybenex.socket.common.packet.IDeserializable;
import com.sybenex.socket.common.packet.IMessage;

import com.google.gson.annotations.SerializedName;

public abstract class ISignalServerEvent extends IDeserializable {

    @SerializedName("tid")
    public String tid;

    @SerializedName("event")
    public String event;

    @SerializedName("action")
    public String action;

    @SerializedName("player")
    public Player player;

    @Override
    public IMessage.Type getMessageType() {
        // Subclasses inherit this notification type unless they override it.
        return IMessage.Type.NOTIFICATION;
    }

}
