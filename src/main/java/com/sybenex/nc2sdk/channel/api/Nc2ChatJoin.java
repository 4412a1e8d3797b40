/*
 * Join response that reuses Nc2ChatCreate entirely; xmlParser and the String constructor simply
 * forward rawData.
 */
package com.sybenex.nc2sdk.channel.api;

@SuppressWarnings("WeakerAccess")
public class Nc2ChatJoin extends Nc2ChatCreate {

    public Nc2ChatJoin() {}

    public static Nc2ChatJoin xmlParser(String rawData) {
        return new Nc2ChatJoin(rawData);
    }

    public Nc2ChatJoin(String rawData) {
        super(rawData);
    }
}
