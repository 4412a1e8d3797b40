/*
 * Carries no fields of its own; the factory wraps the String constructor, which defers to the
 * superclass.
 */
package com.sybenex.nc2sdk.channel.api;

public class Nc2ChatWhisper extends Nc2ChatApi {

    public static Nc2ChatWhisper xmlParser(String rawData) {
        return new Nc2ChatWhisper(rawData);
    }

    public Nc2ChatWhisper() {
    }

    public Nc2ChatWhisper(String xml) {
        super(xml);
    }
}
