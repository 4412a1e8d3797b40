/*
 * Response type whose only behaviour comes from the superclass constructors.
 */
package com.sybenex.nc2sdk.channel.api;

public class Nc2DeactivateVoice extends Nc2ChatApi {

    public Nc2DeactivateVoice() {
    }

    public Nc2DeactivateVoice(String xml) {
        super(xml);
    }
}
