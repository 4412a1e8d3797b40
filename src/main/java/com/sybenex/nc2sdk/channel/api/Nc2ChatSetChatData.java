/*
 * Response type with no fields of its own; the factory and the String constructor both pass the
 * text to the superclass.
 */
package com.sybenex.nc2sdk.channel.api;

public class Nc2ChatSetChatData extends Nc2ChatApi {

    public static Nc2ChatSetChatData xmlParser(String rawData) {
        return new Nc2ChatSetChatData(rawData);
    }

    public Nc2ChatSetChatData() {
    }

    public Nc2ChatSetChatData(String xml) {
        super(xml);
    }
}
