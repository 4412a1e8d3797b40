package com.sybenex.android.mop.cligate;

import com.sybenex.android.mop.cligate.filter.PacketFilter;
import com.sybenex.android.mop.cligate.packet.Packet;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The Class - PacketCollector
 */
public class PacketCollector {
    /**
     * The max number of packets that will be stored in a collector.
     */
    private static final int MAX_PACKETS = 65536;
    /**
     * Packet filter.
     */
    private PacketFilter mPacketFilter;
    /**
     * Queue for incoming packets.
     */
    private LinkedBlockingQueue<Packet> mResultQueue;
    /**
     * Connection that the collector is working upon.
     */
    private Connection mConnection;
    /**
     * Is the connector cancelled or NOT.
     */
    private boolean mCancelled = false;

    /**
     * Create a new PacketCollector.
     *
     * @param connection the connection the collector works upon.
     * @param packetFilter packet filter the packet filter used to test packets that are sent to the collector.
     */
    PacketCollector(Connection connection, PacketFilter packetFilter) {
        this.mConnection = connection;
        this.mPacketFilter = packetFilter;
        this.mResultQueue = new LinkedBlockingQueue<>(MAX_PACKETS);
    }

    /**
     * Explicitly cancels the PacketCollector so no new packets will be returned from it.
     * Packets already in the result queue are still available but after that no more packets
     * can be read.
     *
     * This method always immediately returns instead of blocking like nextResult() does.
     *
     */
    public void cancel() {
        if (!mCancelled) {
            mConnection.removePacketCollector(this);
            mCancelled = true;
        }
    }

    /**
     * Returns the next available Packet. The method call will block (not return) until a packet is available or the timeout expires.
     *
     * @param timeoutValue the amount of time (in milliseconds) to wait for the next Packet.
     * @return the next available packet or null if the timeout is expired.
     */
    Packet nextResult(long timeoutValue) {
        long endTime = System.currentTimeMillis() + timeoutValue;
        while(true) {
            try {
                return this.mResultQueue.poll(timeoutValue, TimeUnit.MILLISECONDS);
            } catch(InterruptedException ex) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        return null;
    }

    /**
     * Processes a packet to see if it meets the criteria.
     * If so, the packet will be added to the end of this packet collector's queue.
     *
     * @param packet packet the packet to process.
     */
    synchronized void processPacket(Packet packet) {
        if (packet == null) {
            return;
        }
        if (mPacketFilter == null || mPacketFilter.accept(packet)) {
            while (!mResultQueue.offer(packet)) {
                // If the queue is full, then remove the oldest packet and try again
                mResultQueue.poll();
            }
        }
    }
}
