/*
 * Marks a parsed frame as a server RECEIPT through the StompFrame(StompFrame) constructor.
 */
package com.sybenex.socket.stomp.packet.server;

import com.sybenex.socket.stomp.packet.StompFrame;

public class Receipt extends StompFrame {

    public Receipt(StompFrame frame) {
        super(frame);
    }
}
