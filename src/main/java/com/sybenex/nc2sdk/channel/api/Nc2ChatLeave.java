/*
 * Leave response with no fields of its own; the two-argument constructor picks JSON or XML parsing
 * explicitly.
 */
package com.sybenex.nc2sdk.channel.api;

@SuppressWarnings("WeakerAccess")
public class Nc2ChatLeave extends Nc2ChatApi{

    public Nc2ChatLeave() {}

    public static Nc2ChatLeave xmlParser(String rawData) {
        return new Nc2ChatLeave(rawData);
    }

    @Override
    void setParsingDataJson(String data) {
        super.setParsingDataJson(data);

    }

    /**
     * The implicit no-arg super() runs before the chosen parser.
     */
    public Nc2ChatLeave(boolean isJson, String rawData) {
        if(isJson==true) {
            setParsingDataJson(rawData);
        } else {
            setParsingData(rawData);
        }
    }

    public Nc2ChatLeave(String rawData) {
        super(rawData);
    }
}
