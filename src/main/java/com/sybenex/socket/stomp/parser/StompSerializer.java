/*
 * Turns a StompFrame into wire text: the command and a newline, then the header text if present,
 * then the payload, then the terminator symbol.
 */
package com.sybenex.socket.stomp.parser;

import android.text.TextUtils;

import com.sybenex.socket.common.packet.ISerializable;
import com.sybenex.socket.common.parser.ISerializer;
import com.sybenex.socket.stomp.StompProtocol;
import com.sybenex.socket.stomp.packet.StompFrame;
import com.sybenex.socket.stomp.packet.StompHeaders;

public class StompSerializer implements ISerializer {

    private String serializeStompFrame(StompFrame frame) throws Exception {
        StringBuilder builder = new StringBuilder();
        builder.append(frame.getCommand());
        builder.append("\n");

        StompHeaders headers = frame.getHeaders();
        if (headers != null) {
            builder.append(headers.getStringFormat());
            // A newline follows the header text; when headers are null, neither the header text
            // nor this newline is written.
            builder.append("\n");
        }

        String payload = frame.payload;
        // A payload of "{}" is dropped just like an empty one, so such a frame ends with the
        // header text, a newline and the terminator.
        if (!TextUtils.isEmpty(payload) && !TextUtils.equals(payload, "{}")) {
            builder.append(payload);
        }

        builder.append(StompProtocol.TERMINATE_MESSAGE_SYMBOL);

        return builder.toString();
    }

    @Override
    public String serialize(ISerializable packet) throws Exception {
        return serializeStompFrame((StompFrame) packet);
    }
}
