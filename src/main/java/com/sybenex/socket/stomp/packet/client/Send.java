/*
 * Builds a client SEND frame that posts a text body to a destination. The content-length comes
 * from that same body string, and the content type is the protocol's default.
 */
package com.sybenex.socket.stomp.packet.client;

import com.sybenex.socket.stomp.StompProtocol;
import com.sybenex.socket.stomp.packet.StompFrame;
import com.sybenex.socket.stomp.packet.StompHeaders;

public class Send extends StompFrame {

    public Send(String destination, String body) {
        super();
        command = StompProtocol.Command.SEND;
        headers = StompHeaders.Builder()
                .destination(destination)
                .contentLength(body)
                .contentType(StompProtocol.DEFAULT_CONTENT_TYPE)
                .build();
        payload = body;
    }

}
