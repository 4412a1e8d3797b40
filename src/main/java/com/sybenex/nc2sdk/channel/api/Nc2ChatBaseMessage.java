/*
 * Parses a response that carries a message list. The parent parses first, then setParsingData sets
 * messages from the same text through getMessages.
 */
package com.sybenex.nc2sdk.channel.api;

import java.util.Arrays;
import java.util.List;

public class Nc2ChatBaseMessage extends Nc2ChatApi {
    /**
     * 메시지 리스트
     */
    public List<Message> messages;

    public Nc2ChatBaseMessage() {

    }

    public static Nc2ChatBaseMessage xmlParser(String xml) {
        return new Nc2ChatBaseMessage(xml);
    }

    public Nc2ChatBaseMessage(String xml) {
        super(xml);
    }

    @Override
    void setParsingData(String string) {
        super.setParsingData(string);
        this.messages = getMessages(string);
    }

    @Override
    public String toString() {
        super.toString();
        final StringBuffer sb = new StringBuffer(getClass().getSimpleName());
        // Each Message is printed through its toString by way of Arrays.toString, and a null list
        // prints null. The parent's text is not included.
        sb.append("{, members='").append(messages == null ? "null" : Arrays.toString(messages.toArray())).append('}');
        return sb.toString();
    }
}
