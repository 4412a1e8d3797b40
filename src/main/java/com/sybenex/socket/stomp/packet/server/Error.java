/*
 * Marks a parsed frame as a server ERROR through the StompFrame(StompFrame) constructor.
 */
package com.sybenex.socket.stomp.packet.server;

import com.sybenex.socket.stomp.packet.StompFrame;

public class Error extends StompFrame {

    public Error(StompFrame frame) {
        super(frame);
    }
}
