/*
 * Adds nothing beyond the superclass; both constructors only delegate to it.
 */
package com.sybenex.nc2sdk.channel.api;

public class Nc2EndVoice extends Nc2ChatApi {

    public Nc2EndVoice() {
    }

    public Nc2EndVoice(String xml) {
        super(xml);
    }
}
