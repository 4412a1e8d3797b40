/*
 * Response type with no fields of its own. The boolean constructor routes the text to
 * setParsingDataJson or setParsingData, and the JSON override just calls the superclass.
 */
package com.sybenex.nc2sdk.channel.api;

public class Nc2ChatSubscribe extends Nc2ChatApi {

    public static Nc2ChatSubscribe xmlParser(String rawData) {
        return new Nc2ChatSubscribe(rawData);
    }

    @Override
    void setParsingDataJson(String data) {
        super.setParsingDataJson(data);
    }

    public Nc2ChatSubscribe() {
    }

    public Nc2ChatSubscribe(String xml) {
        super(xml);
    }

    public Nc2ChatSubscribe(boolean isJson, String rawData) {
        if (isJson) {
            setParsingDataJson(rawData);
        } else {
            setParsingData(rawData);
        }
    }
}
