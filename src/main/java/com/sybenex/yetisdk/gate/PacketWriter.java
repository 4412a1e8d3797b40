/*
 * Sends outgoing packets to the server through a bounded queue drained by one daemon writer
 * thread, plus an optional keep-alive thread that writes on a timer. send registers IQ packets by
 * transaction id, queues them and wakes the writer. writePackets builds each packet's text,
 * encrypts it when the session is encrypted, and writes it while holding the output stream's lock,
 * which the keep-alive thread also takes. The constructor only creates the writer thread; start
 * must be called to run it, and startKeepAlive is separate. close sets the shared closed flag and
 * wakes the writer, which then writes what is left in the queue and exits.
 */
package com.sybenex.yetisdk.gate;

import com.sybenex.yetisdk.ErrorData2;
import com.sybenex.yetisdk.YetiClient;
import com.sybenex.yetisdk.YetiLog;
import com.sybenex.yetisdk.gate.packet.BaseIq;
import com.sybenex.yetisdk.gate.packet.IqRegistry;
import com.sybenex.yetisdk.gate.packet.KeepAlivePacket;
import com.sybenex.yetisdk.gate.packet.Packet2;

import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * Writes packets to the server.
 */
class PacketWriter {
    private static String TAG = "k";

    private CliGateConnection session;
    private OutputStream output;

    /**
     * Holds at most 500 packets, and put in send blocks while it is full. The fairness flag lets
     * blocked senders proceed in arrival order. The queue object is also the monitor that
     * nextPacket waits on and that send and close notify.
     */
    private final BlockingQueue<Packet2> queue;
    /**
     * Stop flag shared by the writer loop, the keep-alive loop and send; once it is set, send
     * drops packets without queueing them.
     */
    private boolean closed;
    /**
     * A loop keeps running only while its own thread is the one stored here, so replacing this
     * field lets an older thread fall out of its loop.
     */
    private Thread keepAliveThread;
    private Thread writerThread;

    /**
     * Updated only after a keep-alive write.
     */
    private long lastSendTime = System.currentTimeMillis();

    protected PacketWriter(CliGateConnection bosh) {
        this.queue = new ArrayBlockingQueue<Packet2>(500, true);
        this.session = bosh;
        setupWriterThread();
    }

    /**
     * Blocks on the queue's monitor while the queue is empty. Returns null only once closed is
     * set, even if packets are still queued; writePackets writes those after its loop.
     */
    private Packet2 nextPacket() {
        Packet2 packet = null;
        // Wait until there's a packet or we're done.
        while (!closed && (packet = queue.poll()) == null) {
            try {
                synchronized (queue) {
                    // The check is repeated inside the lock so that a notify from send or close
                    // arriving between poll and wait is not missed.
                    if (queue.isEmpty() && !closed) {
                        queue.wait();
                    }
                }
            } catch (InterruptedException ie) {
                // The writer is closed only when an event listener is registered; otherwise the
                // loop goes back to polling.
                YetiLog.errorWithCause(TAG, "InterruptedException", ie);

                if(YetiClient.getEventListener() != null) {
                    YetiClient.getEventListener().onError(new ErrorData2(3002));
                    close();
                }
            }
        }
        return packet;
    }

    /**
     * Body of the writer thread. It loops until closed is set or this thread is no longer the
     * current writer, then writes the rest of the queue. An IOException marks the writer closed
     * and passes the error to the session's reader.
     */
    private void writePackets(final Thread thread) {
        try {
            while (!closed && writerThread == thread) {
                // Get the next packet
                Packet2 packet = nextPacket();

                // A null packet means nextPacket saw closed, so the loop condition ends the loop.
                if (packet != null) {
                    String xml = packet.build();
                    YetiLog.debug(TAG, ">>> " + xml);

                    // Locking output keeps keep-alive writes from interleaving with the bytes of
                    // one packet. The RC4 stream is encrypted under the same lock, so the bytes go
                    // out in the order of the cipher's key stream.
                    synchronized (output) {
                        byte[] bytes;
                        // Bytes go out unencrypted until the session reports encryption and has an
                        // encryptor; getBytes uses the platform default charset.
                        if(session.isEncrypted() && session.getEncryptor() != null) {
                            bytes = session.getEncryptor().encrypt(xml.getBytes());
                        } else {
                            bytes = xml.getBytes();
                        }
                        output.write(bytes);
                        // Flushing after every packet sends it at once instead of leaving it in a
                        // buffer.
                        output.flush();
                    }
                }
            }
            // Flush out the rest of the queue.
            try {
                // Packets still queued after closing are written in order under the same lock,
                // with one flush at the end. A failure here is logged and reported, not rethrown.
                synchronized (output) {
                    while (!queue.isEmpty()) {
                        Packet2 packet = queue.remove();

                        byte[] bytes = packet.build().getBytes();
                        if(session.isEncrypted() && session.getEncryptor() != null) {
                            bytes = session.getEncryptor().encrypt(bytes);
                        }
                        output.write(bytes);
                    }
                    output.flush();
                }
            } catch (Exception e) {
                YetiLog.errorWithCause(TAG, "Exception", e);

                if(YetiClient.getEventListener() != null) {
                    YetiClient.getEventListener().onError(new ErrorData2(3002));
                    close();
                }
            }

            // Delete the queue contents (hopefully nothing is left).
            queue.clear();
        }
        catch (IOException ioe) {
            YetiLog.errorWithCause(TAG, "IOException", ioe);
            // The reader is told about the error only if nothing has closed the writer yet.
            if (!closed) {
                closed = true;

                session.reader.onReadError(ioe);
            }

            if(YetiClient.getEventListener() != null) {
                YetiClient.getEventListener().onError(new ErrorData2(3002));
                close();
            }
        }
    }

    /**
     * Takes the session's current output stream, clears closed and replaces writerThread, so a
     * previous writer thread leaves its loop at its next check. The new thread is a daemon, so it
     * does not keep the JVM running, and it is not started here.
     */
    protected void setupWriterThread() {
        output = session.outputStream;
        closed = false;
        writerThread = new Thread() {
            @Override
            public void run() {
                writePackets(this);
            }
        };
        writerThread.setName("Channel Packet Writer (" + session.connectionId + ")");
        writerThread.setDaemon(true);
    }

    /**
     * Queues the specified packet to be sent to the server.
     */
    public void send(Packet2 packet) {
        if (closed) {
            return;
        }

        try {
            // IQ packets are registered in IqRegistry under their transaction id before they are
            // queued, so the entry exists before the writer can send them.
            if(packet instanceof BaseIq) {
                BaseIq iq = (BaseIq)packet;
                IqRegistry.getInstance().register(iq.getTransactionId(), iq);
            }

            // Blocks while the queue already holds 500 packets.
            queue.put(packet);
        } catch (InterruptedException ie) {
            YetiLog.errorWithCause(TAG, "InterruptedException", ie);
            // Do nothing
            return;
        }

        // Wakes the writer if it is waiting in nextPacket.
        synchronized (queue) {
            queue.notifyAll();
        }
    }

    /**
     * The writer wakes, writes what remains in the queue and exits. The keep-alive loop stops
     * after its current sleep.
     */
    public void close() {
        closed = true;
        synchronized (queue) {
            queue.notifyAll();
        }
    }

    /**
     * Empties the session's response handlers and sent listeners. The packet queue is left as it
     * is.
     */
    void clearPending() {
        session.responseHandlers.clear();
        session.sentListeners.clear();
    }

    /**
     * Uses the configured send timeout as the sleep time in milliseconds. For example, 30000 gives
     * about one keep-alive every 30 seconds, and zero or less disables keep-alive. Each call
     * starts a new thread and replaces keepAliveThread, so an earlier keep-alive thread exits
     * after its current sleep.
     */
    void startKeepAlive() {
        int keepAliveInterval = session.getConfig().getSendTimeout();
        if (keepAliveInterval <= 0) {
            return;
        }

        YetiLog.debugFormatted(TAG, "startKeepAliveProcess call. keepAliveInterval : %d", keepAliveInterval);

        KeepAliveTask keepAliveTask = new KeepAliveTask(keepAliveInterval);
        keepAliveThread = new Thread(keepAliveTask);
        // The task needs its own thread reference to compare with keepAliveThread in its loop.
        keepAliveTask.setThread(keepAliveThread);
        keepAliveThread.setDaemon(true);
        keepAliveThread.setName("Channel Keep Alive (" + session.connectionId + ")");
        keepAliveThread.start();
    }

    /**
     * Starting a thread twice throws IllegalThreadStateException, which is ignored here, so
     * calling start again has no effect.
     */
    public void start() {
        try {
            writerThread.start();
        }
        catch (Exception ex) {
            //Ignore
        }
    }

    /**
     * Writes a keep-alive packet on a fixed delay while holding the output lock shared with the
     * writer thread, so it never lands in the middle of a packet's bytes.
     */
    private class KeepAliveTask implements Runnable {
        private int mDelay;
        private Thread mThread;

        public KeepAliveTask(int delay) {
            mDelay = delay;
        }

        protected void setThread(Thread thread) {
            mThread = thread;
        }

        @Override
        public void run() {
            while (!closed && keepAliveThread == mThread) {
                synchronized (output) {
                    try {
                        KeepAlivePacket iq = new KeepAlivePacket();
                        // The keep-alive is written only while the session is encrypted and has an
                        // encryptor; otherwise the loop just sleeps.
                        if(session.isEncrypted() && session.getEncryptor() != null) {
                            String xml = iq.build();
                            YetiLog.debug(TAG, ">>> " + xml);

                            byte[] bytes = session.getEncryptor().encrypt(xml.getBytes());

                            output.write(bytes);
                            output.flush();

                            lastSendTime = System.currentTimeMillis();
                        }
                    }
                    catch (Exception ioe) {
                        YetiLog.errorWithCause(TAG, "Exception", ioe);
                    }
                }
                try {
                    YetiLog.debugFormatted(TAG, "Thread.sleep mDelay %d", mDelay);
                    Thread.sleep(mDelay);
                } catch (InterruptedException e) {
                    // An interrupt during the sleep closes the writer and reports the error to the
                    // reader, unless the writer is already closed.
                    YetiLog.errorWithCause(TAG, "InterruptedException", e);
                    if (!closed) {
                        closed = true;
                        session.reader.onReadError(e);
                    }
                }
            }
        }
    }
}
