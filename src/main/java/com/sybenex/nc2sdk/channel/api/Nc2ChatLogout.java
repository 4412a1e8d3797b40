/*
 * Logout response with no extra fields; xmlParser and the String constructor defer all parsing to
 * Nc2ChatApi.
 */
package com.sybenex.nc2sdk.channel.api;

@SuppressWarnings("WeakerAccess")
public class Nc2ChatLogout extends Nc2ChatApi {

    public Nc2ChatLogout() {}

    public static Nc2ChatLogout xmlParser(String rawData) {
        return new Nc2ChatLogout(rawData);
    }

    public Nc2ChatLogout(String rawData) {
        super(rawData);
    }
}
