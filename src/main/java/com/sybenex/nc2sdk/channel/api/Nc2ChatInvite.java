/*
 * Invite response type adding no fields; both the factory and the String constructor defer to
 * Nc2ChatApi.
 */
package com.sybenex.nc2sdk.channel.api;

@SuppressWarnings("WeakerAccess")
public class Nc2ChatInvite extends Nc2ChatApi {

    public Nc2ChatInvite() {}

    public static Nc2ChatInvite xmlParser(String rawData) {
        return new Nc2ChatInvite(rawData);
    }

    public Nc2ChatInvite(String rawData) {
        super(rawData);
    }
}
