/*
 * Group-join response identical to Nc2ChatJoin, inheriting its parsing; the factory and the
 * constructor only forward rawData.
 */
package com.sybenex.nc2sdk.channel.api;

@SuppressWarnings("WeakerAccess")
public class Nc2ChatJoinGroup extends Nc2ChatJoin {

    public Nc2ChatJoinGroup() {}

    public static Nc2ChatJoinGroup xmlParser(String rawData) {
        return new Nc2ChatJoinGroup(rawData);
    }

    public Nc2ChatJoinGroup(String rawData) {
        super(rawData);
    }
}
