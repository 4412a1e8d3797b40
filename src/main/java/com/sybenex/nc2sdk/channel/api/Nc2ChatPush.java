/*
 * Response type with no fields of its own; the boolean constructor sends the data to the JSON or
 * the XML parser, and the JSON override only delegates to the superclass.
 */
package com.sybenex.nc2sdk.channel.api;

public class Nc2ChatPush extends Nc2ChatApi {

    public static Nc2ChatPush xmlParser(String data) {
        return new Nc2ChatPush(data);
    }

    @Override
    void setParsingDataJson(String data) {
        super.setParsingDataJson(data);
    }

    public Nc2ChatPush() {
    }

    public Nc2ChatPush(String xml) {
        super(xml);
    }

    public Nc2ChatPush(boolean isJson, String rawData) {
        if (isJson) {
            setParsingDataJson(rawData);
        } else {
            setParsingData(rawData);
        }
    }
}
