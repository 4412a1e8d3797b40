package com.sybenex.socket.stomp.parser;

import com.sybenex.socket.common.packet.IDeserializable;
import com.sybenex.socket.common.parser.IDeserializer;
import com.sybenex.socket.stomp.StompProtocol;
import com.sybenex.socket.stomp.packet.Ping;
import com.sybenex.socket.stomp.packet.StompFrame;
import com.sybenex.socket.stomp.packet.StompHeaders;

public class StompDeserializer implements IDeserializer {

    @Override
    public IDeserializable deserialize(String data) throws Exception {
        // split drops trailing empty strings, so data made only of newlines gives length 0 and is
        // returned as a Ping.
        String[] frames = data.split("\n");
        if (frames.length == 0) {
            return new Ping(data);
        }

        String command = frames[0];  // operation
        StompHeaders headers = new StompHeaders();
        int index = 1;
        for (int i = 1; i < frames.length; i += 1) {
            String item = frames[i];
            if (item.equals("")) {
                index = i;
                break;
            }

            // A header line is split at its first ':' only; a line with no ':' does not split into
            // two parts and is skipped.
            String[] keyValue = frames[i].split(":", 2);
            if (keyValue.length == 2) {
                headers.addHeader(keyValue[0], keyValue[1]);
            }
        }

        // Body lines are joined with newlines, so "a\nb\0" keeps its line break. The last NUL is
        // then removed; if there is no NUL, lastIndexOf gives -1 and deleteCharAt throws.
        StringBuilder bodyBuilder = new StringBuilder();
        for (int i = index; i < frames.length; i += 1) {
            if (i > index + 1) {
                bodyBuilder.append("\n");
            }
            bodyBuilder.append(frames[i]);
        }
        // remove "\0"
        StringBuilder finalStringBuilder = bodyBuilder.deleteCharAt(bodyBuilder.lastIndexOf(StompProtocol.TERMINATE_MESSAGE_SYMBOL));

        StompFrame raw = new StompFrame();
        raw.command = command;
        raw.headers = headers;
        raw.payload = finalStringBuilder.toString();
        raw.rawData = data;

        return StompFrame.to(raw);
    }
}
