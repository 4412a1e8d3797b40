/*
 * Builds a client DISCONNECT frame with a receipt header made of the command, a hyphen and a trace
 * id from WebSocketUtils.generateTraceId().
 */
package com.sybenex.socket.stomp.packet.client;

import com.sybenex.socket.stomp.StompProtocol;
import com.sybenex.socket.stomp.packet.StompFrame;
import com.sybenex.socket.stomp.packet.StompHeaders;
import com.sybenex.socket.utils.WebSocketUtils;

public class Disconnect extends StompFrame {

    public Disconnect() {
        super();
        command = StompProtocol.Command.DISCONNECT;
        headers = StompHeaders.Builder()
                .receipt(command + "-" + WebSocketUtils.generateTraceId())
                .build();
    }
}
