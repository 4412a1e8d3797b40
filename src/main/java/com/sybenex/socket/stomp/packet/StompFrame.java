/*
 * Represents one STOMP frame as a command, a header set and a payload, and serves both for frames
 * read from the socket and for frames sent to it. to() turns a generic frame into the subclass for
 * its command through the copy constructor. getMessageKey yields the command, and getMessageType
 * yields NOTIFICATION unless a subclass overrides it.
 */
package com.sybenex.socket.stomp.packet;

import android.text.TextUtils;

import com.sybenex.socket.common.packet.IDeserializable;
import com.sybenex.socket.common.packet.IMessage;
import com.sybenex.socket.common.packet.ISerializable;
import com.sybenex.socket.stomp.StompProtocol;
import com.sybenex.socket.stomp.packet.connecting.Connected;
import com.sybenex.socket.stomp.packet.server.Message;
import com.sybenex.socket.stomp.packet.server.Receipt;

public class StompFrame extends IDeserializable implements ISerializable {

    public String command;
    public StompHeaders headers;
    public String payload;

    // *****************************************************************************************************************
    // StompFrame
    // *****************************************************************************************************************
    public StompFrame() {
    }

    /**
     * Shallow copy: both frames share the same StompHeaders instance, so a header added through
     * one is seen by the other.
     */
    public StompFrame(StompFrame other) {
        this.rawData = other.rawData;
        this.command = other.command;
        this.headers = other.headers;
        this.payload = other.payload;
    }

    /**
     * T is taken from the caller's assignment and the cast is unchecked, so asking for a type that
     * does not match the command fails with ClassCastException at the caller. For example, a
     * "RECEIPT" frame becomes a Receipt, while a "SEND" frame is returned as the same object.
     */
    public static <T extends StompFrame> T to(StompFrame notification) {
        if ( TextUtils.equals(notification.command, StompProtocol.Command.CONNECTED) ) {
            return (T) new Connected(notification);
        } else if ( TextUtils.equals(notification.command, StompProtocol.Command.ERROR) ) {
            // Fully qualified because the simple name Error would resolve to java.lang.Error.
            return (T) new com.sybenex.socket.stomp.packet.server.Error(notification);
        } else if ( TextUtils.equals(notification.command, StompProtocol.Command.RECEIPT) ) {
            return (T) new Receipt(notification);
        } else if ( TextUtils.equals(notification.command, StompProtocol.Command.MESSAGE) ) {
            return (T) new Message(notification);
        }

        return (T) notification;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public StompHeaders getHeaders() {
        return headers;
    }

    public void setHeaders(StompHeaders headers) {
        this.headers = headers;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    /**
     * Requires headers to be set first; a frame made with the no-argument constructor has null
     * headers.
     */
    public String getHeader(String key) {
        return headers.getHeader(key);
    }

    public void addHeader(String key, String value) {
        headers.addHeader(key, value);
    }

    @Override
    public IMessage.Type getMessageType() {
        return IMessage.Type.NOTIFICATION;
    }

    @Override
    public String getMessageKey() {
        return command;
    }

    @Override
    public String toString() {
        // Prints rawData rather than command, headers and payload.
        return "StompFrame : packet=\n" + rawData;
    }
}
