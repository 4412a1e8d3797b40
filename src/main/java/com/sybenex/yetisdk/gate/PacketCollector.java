package com.sybenex.yetisdk.gate;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import com.sybenex.yetisdk.filter.PacketFilter2;
import com.sybenex.yetisdk.gate.packet.Packet2;

/**
 * Provides a mechanism to collect packets into a result queue that pass a
 * specified filter. The collector can be polled for results or used
 * as a blocking single result method. Result collectors are more
 * performant than using a {@link PacketListener2} for packets that won't be
 * processed in the {@link BaseConnection#packetListeners} thread anyway.
 *
 * @see BaseConnection#createPacketCollector(PacketFilter2)
 */

public class PacketCollector {

    private static final int QUEUE_CAPACITY = 65536;

    private boolean cancelled = false;

    private BaseConnection connection;
    private LinkedBlockingQueue<Packet2> queue;
    private PacketFilter2 filter;


    protected PacketCollector(BaseConnection connection, PacketFilter2 packetFilter) {
        this.connection = connection;
        this.filter = packetFilter;
        this.queue = new LinkedBlockingQueue<Packet2>(QUEUE_CAPACITY);
    }

    /**
     * 현재 클럭션을 추가한 서버와의 연결의 PacketCollector에서 제거 한다<br>
     * 클럭션이 캔슬 되었을때는 결과를 받을 수 없고 이미 big queue가 되어 있다면 계속 대기 하게 된다.
     */
    public void cancel() {

        if (!cancelled) {
            connection.removePacketCollector(this);
            cancelled = true;
        }
    }

    /**
     * 해당 { BaseConnection#createPacketCollector(PacketFilter2)}에 설정된 필터를 가져온다.
     *
     * @return 설정한 필터
     */
    public PacketFilter2 getFilter() {
        return filter;
    }

    /**
     * 집계되는 패킷은 BlockingQueue 내부에서 계산되어 순서대로 집계된다. 결과가 없다면 성공할 때까지 이 메서드는 깨끗하지 않고 정지한다.
     *
     * @return 생성자 된 이후로 들어오는 다음 패킷
     */
    public Packet2 takePacket() {
        while (true) {
            try {
                return queue.take();
            } catch (InterruptedException e) {
                // 기본 이므로 (Busy wait) 계속 시도 한다.
            }
        }
    }

    /**
     * blocking queue 내부에서 처음부터 지정된 매개 변수가 경과하였거나 결과를 집계할 수있을 때까지 대기 (block).
     *
     * @return 성공적으로 수신 된 경우 이 전자 패킷 또는 타임 아웃이 초과되면 null
     */
    public Packet2 waitForPacket(long timeout) {
        long deadline = System.currentTimeMillis() + timeout;

        while (true) {
            try {
                return queue.poll(timeout, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return null;
            }
        }
    }


    /**
     * Polls to see if a packet is currently available and returns it, or
     * immediately returns <tt>null</tt> if no packets are currently in the
     * result queue.
     *
     * @return the next packet in the result queue or <tt>null</tt> if the queue
     * is empty.
     */
    public Packet2 pollPacket() {
        return queue.poll();
    }

    /**
     * Processes a packet to see if it meets the criteria for this packet
     * collector. If so, the packet is added to the result queue.
     */
    protected synchronized void offerPacket(Packet2 packet) {
        if (packet == null) {
            return;
        }
        if (filter == null || filter.accept(packet)) {
            while (!queue.offer(packet)) {
                // 큐가 가득 차면 가장 오래된 아이템이 삭제 되도 상관없음...
                queue.poll();
            }
        }
    }
}
