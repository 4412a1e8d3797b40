package com.sybenex.nc2sdk.channel.network;

import com.sybenex.nc2sdk.channel.network.packet.Packet;

public interface PacketListener {

    /**
     * Processes a packet that passed the listener's filter.
     * 
     * @param packet the packet to process.
     */
    public void processPacket(Packet packet);
}
