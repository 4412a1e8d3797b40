/*
 * Marks a parsed frame as CONNECTED through the StompFrame(StompFrame) constructor.
 */
package com.sybenex.socket.stomp.packet.connecting;

import com.sybenex.socket.stomp.packet.StompFrame;

public class Connected extends StompFrame {

    public Connected(StompFrame frame) {
        super(frame);
    }
}
