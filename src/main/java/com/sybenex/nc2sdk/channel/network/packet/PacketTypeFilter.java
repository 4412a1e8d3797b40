package com.sybenex.nc2sdk.channel.network.packet;

import com.sybenex.nc2sdk.channel.network.filter.PacketFilter;

/**
 * Accepts packets that are instances of the given class, including subclasses. A null packet never
 * passes.
 */
public class PacketTypeFilter implements PacketFilter {

    Class mPacketType;

    /**
     * Creates a new packet type filter.
     *
     * @param packetType the type a packet must be in order to pass the filter.
     */
    public PacketTypeFilter(Class packetType) {
        // Rejects classes outside the Packet hierarchy at construction, so accept only ever tests
        // Packet types.
        if (!Packet.class.isAssignableFrom(packetType)) {
            throw new IllegalArgumentException("Packet type must be a sub-class of Packet");
        }

        this.mPacketType = packetType;
    }

    @Override
    public boolean accept(Packet packet) {
        return mPacketType.isInstance(packet);
    }

    @Override
    public String toString() {
        return "PacketTypeFilter: " + mPacketType.getName();
    }
}
