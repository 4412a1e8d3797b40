/*
 * Base for the broadcast notification models, fixing the message type to NOTIFICATION and the
 * message key to null for subclasses that don't override them.
 */
package com.sybenex.sdk.community.live.api.socket.broadcast.notification;

import com.sybenex.socket.common.packet.IDeserializable;
import com.sybenex.socket.common.packet.IMessage;

public abstract class IBroadcastServerNotification extends IDeserializable {
    @Override
    public IMessage.Type getMessageType() {
        return IMessage.Type.NOTIFICATION;
    }

    @Override
    public String getMessageKey() {
        return null;
    }
}
