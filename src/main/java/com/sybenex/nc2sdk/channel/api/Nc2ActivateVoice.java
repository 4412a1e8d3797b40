/*
 * Adds no fields or parsing to Nc2ChatApi. xmlParser just calls the string constructor, which
 * passes the text to the parent.
 */
package com.sybenex.nc2sdk.channel.api;

public class Nc2ActivateVoice extends Nc2ChatApi {
    public static Nc2ActivateVoice xmlParser(String xml) {
        return new Nc2ActivateVoice(xml);
    }

    public Nc2ActivateVoice() {
    }

    public Nc2ActivateVoice(String xml) {
        super(xml);
    }
}
