/*
 * Response wrapper with no fields of its own; it can be built empty or from a response, directly
 * or through xmlParser.
 */
package com.sybenex.nc2sdk.channel.api;

public class Nc2SetUserData extends Nc2ChatApi {

    public Nc2SetUserData() {}

    public Nc2SetUserData(String response) {
        super(response);
    }

    public static Nc2SetUserData xmlParser(String response) {
        return new Nc2SetUserData(response);
    }
}
