package com.sybenex.nc2sdk.channel.network;

import com.sybenex.nc2sdk.channel.network.filter.PacketFilter;
import com.sybenex.nc2sdk.channel.network.packet.Packet;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Queues the packets that pass its filter, so a caller can wait for a reply (the login handshake).
 */
public class PacketCollector {
	private static final int MAX_PACKETS = 65536;

	private final PacketFilter mPacketFilter;
	private final LinkedBlockingQueue<Packet> mResultQueue;
	private final Connection mConnection;

	PacketCollector(Connection connection, PacketFilter packetFilter) {
		mConnection = connection;
		mPacketFilter = packetFilter;
		mResultQueue = new LinkedBlockingQueue<>(MAX_PACKETS);
	}

	public void cancel() {
		mConnection.removePacketCollector(this);
	}

	/**
	 * Waits up to timeout ms for the next packet; null when none came.
	 */
	public Packet nextResult(long timeout) {
		try {
			return mResultQueue.poll(timeout, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return null;
		}
	}

	synchronized void processPacket(Packet packet) {
		if (packet == null) {
			return;
		}
		if (mPacketFilter == null || mPacketFilter.accept(packet)) {
			while (!mResultQueue.offer(packet)) {
				mResultQueue.poll();
			}
		}
	}
}
