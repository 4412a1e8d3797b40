/*
 * Builds a client SUBSCRIBE frame for one destination. The subscription id is a generated trace id
 * rather than a caller value, and acknowledgement uses the protocol's default ack mode.
 */
package com.sybenex.socket.stomp.packet.client;

import com.sybenex.socket.stomp.StompProtocol;
import com.sybenex.socket.stomp.packet.StompFrame;
import com.sybenex.socket.stomp.packet.StompHeaders;
import com.sybenex.socket.utils.WebSocketUtils;

public class Subscribe extends StompFrame {

    public Subscribe(String destination) {
        super();
        command = StompProtocol.Command.SUBSCRIBE;
        headers = StompHeaders.Builder()
                .id(WebSocketUtils.generateTraceId())
                .destination(destination)
                .ack(StompProtocol.DEFAULT_ACK)
                .build();
    }
}
