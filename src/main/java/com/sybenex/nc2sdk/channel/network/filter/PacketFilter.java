/*
 * Single test that decides whether a given packet passes a filter.
 */
package com.sybenex.nc2sdk.channel.network.filter;

import com.sybenex.nc2sdk.channel.network.packet.Packet;

public interface PacketFilter {

	boolean accept(Packet packet);
}
