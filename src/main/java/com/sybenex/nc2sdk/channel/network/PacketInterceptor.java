package com.sybenex.nc2sdk.channel.network;

import com.sybenex.nc2sdk.channel.network.packet.Packet;

public interface PacketInterceptor {

    /**
     * Processes a packet before it's sent to the server. 
     * 
     * @param packet the packet that is going to be sent to the server.
     */
    public void interceptPacket(Packet packet);
}
