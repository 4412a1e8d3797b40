/*
 * Sends packets to the server in order through a bounded, fair queue that one writer thread
 * drains, encrypting each packet when the connection is secure. sendPacket registers IQs with
 * IQManager, enqueues the packet and wakes the writer, which waits on the queue's monitor while
 * the queue is empty. An optional keep-alive thread and the writer both lock the output stream and
 * update mLastActive, so a keep-alive goes out only after a full interval with no writes. When the
 * writer stops, it flushes the queued packets and clears the queue. I/O failures are reported
 * through the reader's notifyConnectionError.
 */
package com.sybenex.nc2sdk.channel.network;

import com.sybenex.android.log.NcLog;
import com.sybenex.nc2sdk.channel.network.packet.IQ;
import com.sybenex.nc2sdk.channel.network.packet.IQManager;
import com.sybenex.nc2sdk.channel.network.packet.KeepAliveIQ;
import com.sybenex.nc2sdk.channel.network.packet.Packet;

import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * The packet writer send data to server.
 * actual sending operation has the queue and the thread in order
 * to control send packet by each order.
 */
class PacketWriter {

    private static String TAG = "PacketWriter";
    /**
     * Time of the last write from either thread; the keep-alive measures idle time from it.
     */
    private long mLastActive = System.currentTimeMillis();

    private ChannelConnection mConnection;
    private Thread mKeepAliveThread;
    private Thread mWriterThread;
    private OutputStream mWriter;
    /**
     * Holds at most 1000 packets and hands blocked putters their turn in FIFO order.
     */
    private final BlockingQueue<Packet> mQueue = new ArrayBlockingQueue<Packet>(1000, true);
    private boolean mDone;

    private class KeepAliveTask implements Runnable {

        private int mDelay;
        /**
         * Lets the loop tell whether it is still the current keep-alive thread.
         */
        private Thread mThread;

        public KeepAliveTask(int delay) {
            mDelay = delay;
        }

        public void run() {
            while (!mDone && mKeepAliveThread == mThread) {
                // Locking the stream keeps keep-alive bytes from mixing into a packet the writer
                // thread is sending.
                synchronized (mWriter) {
                    long time = System.currentTimeMillis() - mLastActive;
                    // With a delay of 30000 ms, a last write 31000 ms ago sends a keep-alive,
                    // while one 10000 ms ago sends nothing.
                    if (time >= mDelay) {
                        try {
                            KeepAliveIQ iq = new KeepAliveIQ();

                            // A keep-alive is written only on a secure connection that has writer
                            // security.
                            if(true == mConnection.isSecureConnection() && mConnection.getWriterSecurity() != null) {
                                String packet = iq.toPacket();
                                NcLog.logDebug(TAG, ">>> " + packet);
                                byte[] data = mConnection.getWriterSecurity().encrypt(packet.getBytes());
                                mWriter.write(data);
                                mWriter.flush();
                                mLastActive = System.currentTimeMillis();
                            }
                        } catch (Exception e) {
                            NcLog.logError(TAG, "Exception", e);
                        }
                    }
                }

                try {
                    // The full delay is slept whatever the idle time, so up to about twice the
                    // delay can pass between the last write and a keep-alive.
                    Thread.sleep(mDelay);
                } catch (InterruptedException e) {
                    NcLog.logError(TAG, "InterruptedException", e);
                    // An interrupt is treated as a connection failure and reported once.
                    if (!mDone) {
                        mDone = true;
                        mConnection.mPacketReader.notifyConnectionError(e);
                    }
                }
            }
        }

        protected void setThread(Thread thread) {
            this.mThread = thread;
        }
    }

    /**
     * Creates a new writer with the specified connection.
     * @param connection The connection.
     */
    protected PacketWriter(ChannelConnection connection) {
        this.mConnection = connection;
        init();
    }

    /**
     * Retrieve the next packet in the queue to send.
     * @return Packet object.
     */
    private Packet nextPacket() {
        Packet packet = null;

        while (!mDone) {
            // A non-blocking take; null means the queue is empty.
            packet = mQueue.poll();
            if (packet != null) {
                break;
            }

            try {
                synchronized (mQueue) {
                    // The check is done under the same lock that sendPacket and shutdown notify
                    // under, so a wake-up that comes after the check is not lost.
                    if (mQueue.isEmpty() && !mDone) {
                        mQueue.wait();
                    }
                }
            } catch (InterruptedException e) {
                NcLog.logError(TAG, "InterruptedException", e);
            }
        }

        // Returns null only once mDone is set.
        return packet;
    }

    /**
     * packet writing thread
     */
    private void writePackets(Thread thread) {
        try {
            while (!mDone && mWriterThread == thread) {
                Packet packet = nextPacket();
                if (packet != null) {
                    String tmp = packet.toPacket();
                    NcLog.logDebug(TAG, ">>> " + tmp);

                    byte[] data;
                    // The encrypted bytes replace the plain packet text.
                    if(true == mConnection.isSecureConnection()&& mConnection.getWriterSecurity() != null) {
                        data = mConnection.getWriterSecurity().encrypt(tmp.getBytes());
                } else {
                        data = tmp.getBytes();
                     }

                    // Write, flush and timestamp happen together under the stream lock so the
                    // keep-alive sees a consistent idle time.
                    synchronized (mWriter) {
                        mWriter.write(data);
                        mWriter.flush();
                        mLastActive = System.currentTimeMillis();
                    }
                }
            }

            try {
                synchronized (mWriter) {
                    NcLog.logDebug(TAG, "Writer mQueue.isEmpty() : " + mQueue.isEmpty());
                    // Packets still queued when the loop stops are written in one batch with a
                    // single flush.
                    while (!mQueue.isEmpty()) {
                        Packet packet = mQueue.remove();
                        byte[] data = packet.toPacket().getBytes();
                        if(true == mConnection.isSecureConnection()&& mConnection.getWriterSecurity() != null) {
                            data = mConnection.getWriterSecurity().encrypt(data);
                        }
                        mWriter.write(data);
                    }
                    mWriter.flush();
                }
            } catch (Exception e) {
                NcLog.logError(TAG, "Exception", e);
            }
            // 서버에 전달되기 전에 축적된 메시지는 무조건 클리어 해 버린다.
            mQueue.clear();
        } catch (IOException ioe) {
            NcLog.logError(TAG, "IOException", ioe);
            NcLog.logWarn(TAG, "Writer mDone : " + mDone);
            if (!mDone) {
                mDone = true;
                // Marks done first so the writer does not report the same failure twice.
                mConnection.mPacketReader.notifyConnectionError(ioe);
            }
        }
    }

    void cleanup() {
        mConnection.mInterceptors.clear();
        mConnection.mSendListeners.clear();
    }

    protected void init() {
        // Uses the stream the connection holds now, so it must be set before init.
        mWriter = mConnection.mWriter;
        mDone = false;

        // The thread passes itself so writePackets can tell whether it is still current.
        mWriterThread = new Thread() {
            public void run() {
                writePackets(this);
            }
        };
        mWriterThread.setName("Channel Packet Writer (" + mConnection.mConnectionCounterValue + ")");
        mWriterThread.setDaemon(true);
    }

    /**
     * Sends the specified packet to the channel server.
     * @param packet The packet to send.
     */
    public void sendPacket(Packet packet) {

        // Packets sent after shutdown are silently dropped.
        if (mDone) {
            return;
        }

        try {
            if (packet instanceof IQ) {
                IQ iq = (IQ) packet;
                long id = iq.getTransactionId();
                // The IQ is registered under its transaction id before it is queued, so it is
                // already pending before any bytes leave.
                IQManager.getInstance().addPendingIQ(id, iq);
            }

            // Blocks the caller while 1000 packets are waiting.
            mQueue.put(packet);
        } catch (InterruptedException ie) {
            NcLog.logError(TAG, "InterruptedException", ie);
            return;
        }
        synchronized (mQueue) {
            // Wakes a writer waiting in nextPacket.
            mQueue.notifyAll();
        }
    }

    public void shutdown() {
        mDone = true;
        synchronized (mQueue) {
            // Wakes a writer waiting in nextPacket so it sees mDone and returns null.
            mQueue.notifyAll();
        }
    }

    void startKeepAliveProcess() {
        int interval = mConnection.getConfiguration().getKeepAliveInterval();
        // A zero or negative interval turns the keep-alive off.
        if (interval <= 0) {
            return;
        }
        KeepAliveTask task = new KeepAliveTask(interval);
        mKeepAliveThread = new Thread(task);
        // Set before start so the first loop check already matches mKeepAliveThread.
        task.setThread(mKeepAliveThread);

        mKeepAliveThread.setDaemon(true);
        mKeepAliveThread.setName("Channel Keep Alive (" + mConnection.mConnectionCounterValue
                + ")");
        mKeepAliveThread.start();
    }

    /**
     * ready for sending data to the channel server.
     */
    public void startup() {
        // Only starts the thread; init must have created it, and a Thread cannot be started twice.
        mWriterThread.start();
    }


}
