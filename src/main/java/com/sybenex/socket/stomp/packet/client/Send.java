package com.sybenex.socket.stomp.packet.client;

import com.sybenex.socket.stomp.packet.StompFrame;
import com.sybenex.socket.stomp.packet.StompHeaders;

public class Send extends StompFrame {

    public Send(String destination, String body) {
        super();
        command = "SEND";
        // The content-length header is set from the body, and the content type is fixed to UTF-8
        // JSON.
        headers = StompHeaders.Builder()
                .destination(destination)
                .contentLength(body)
                .contentType("application/json;charset=utf-8")
                .build();
        payload = body;
    }

}
