/*
 * A frame that carries only a payload and reports itself as a heart-beat message.
 */
package com.sybenex.socket.stomp.packet;

import com.sybenex.socket.common.packet.IMessage;

public class Ping extends StompFrame {

    public Ping(String payload) {
        this.payload = payload;
    }

    @Override
    public IMessage.Type getMessageType() {
        return IMessage.Type.HEART_BEAT;
    }

}
