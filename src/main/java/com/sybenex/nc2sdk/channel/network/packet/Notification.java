/*
 * Base packet type whose toPacket returns null, so it produces no outgoing text.
 */
package com.sybenex.nc2sdk.channel.network.packet;

public abstract class Notification extends Packet{
    public Notification(String name) {
        super(name);
    }

    @Override
    public String toPacket() {
        return null;
    }
}
