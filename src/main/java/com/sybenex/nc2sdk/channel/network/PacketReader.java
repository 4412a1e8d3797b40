/*
 * Runs a daemon thread that reads bytes from the connection's input stream, decrypts them when the
 * connection is secure, and collects them in a buffer. It splits out messages, each a header
 * ending in a blank line followed by Content-Length bytes of body. Each complete message becomes
 * an IQ or notification packet, and the bodies of a multiple reply are joined until the end reply
 * arrives. Packets go to the connection's collectors on the reader thread, then to receive
 * listeners on a single-thread executor. init must run before startup. Setting mDone, or replacing
 * mReaderThread, ends the loop.
 */
package com.sybenex.nc2sdk.channel.network;

import com.sybenex.android.log.NcLog;
import com.sybenex.nc2sdk.channel.network.packet.IQ;
import com.sybenex.nc2sdk.channel.network.packet.Packet;
import com.sybenex.nc2sdk.channel.network.util.ByteArrayBuffer;
import com.sybenex.nc2sdk.channel.network.util.KPM;
import com.sybenex.nc2sdk.channel.network.util.PacketParserUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * PacketReader 서버로 부터 수신되는 패킷을 받는다.
 */
class PacketReader {

    private static String TAG = "PacketReader";
    private static final int BUFFER_SIZE = 4096;

    private ExecutorService mListenerExecutor;
    private XmlPullParser mParser;
    private InputStream mReader;
    private ChannelConnection mConnection;
    /**
     * Volatile because shutdown and notifyConnectionError set it from other threads (the writer
     * and keep-alive threads call notifyConnectionError) while the reader loop reads it.
     */
    private volatile boolean mDone;

    /**
     * The read loop keeps running only while its own thread is this one, so when init replaces it
     * the old loop stops at its next check.
     */
    private Thread mReaderThread;

    /**
     * Carries one packet to every receive listener on the listener executor thread.
     */
    private class ListenerNotification implements Runnable {

        private Packet mPacket;

        public ListenerNotification(Packet packet) {
            mPacket = packet;
        }

        @Override
        public void run() {
            // Reads the listener map when the task runs, not when it was submitted, so a listener
            // added in between still receives the packet.
            for (Connection.ListenerWrapper listenerWrapper : mConnection.mRecvListeners.values()) {
                listenerWrapper.notifyListener(mPacket);
            }
        }
    }

    /**
     * packet receiving thread 준비.
     *
     * @param connection ChannelConnection
     */
    protected PacketReader(ChannelConnection connection) {
        mConnection = connection;
        init();
    }

    /**
     * 서버로 부터 packet 전송을 받고 listener 들에게 전파하는 방법.
     * 심플하게는 아래 4 가지 동작으로 처리된다.
     * <ul>
     * <li>1. 수신 패킷을 수신 버퍼에 채우고</li>
     * <li>2. 해당 패킷이 완성되었는지 체크하고</li>
     * <li>3. 수신 버퍼에서 패킷을 처리할 수 있도록 객체로 변환하고</li>
     * <li>4. 해당 패킷을 listener 쪽으로 비동기식으로 처리되도록 던지다</li>
     * </ul>
     */
    private void parsePackets(Thread thread) {

        // Header 의 끝을 확인하는 pattern
        byte[] pattern = "\r\n\r\n".getBytes();
        // Used to step past the blank line that ends a header.
        int patternLen = pattern.length;

        // readBuffer is reused for every read, while receiveBuff keeps unconsumed bytes across
        // reads until a whole message is present.
        byte[] readBuffer = new byte[BUFFER_SIZE];
        ByteArrayBuffer receiveBuff = new ByteArrayBuffer(BUFFER_SIZE);

        // CASE1 Header + Content
        Packet.Header header = null;

        // CASE2 Multiple Reply
        String saveContent = "";
        // Running total of the multiple-reply Content-Length values; it is only logged and is
        // reset with saveContent.
        int totalContentLength = 0;

        try {
            while (!mDone && thread == mReaderThread) {

                // Blocks until data arrives; -1 means the stream ended, which ends the loop
                // without reporting an error.
                int len = mReader.read(readBuffer);

                if (len < 0) {
                    // 서버쪽 소켓에 문제가 있는 상태
                    break;
                }

                // Copies exactly len bytes so decryption sees only what was read.
                byte[] readData = new byte[len];
                System.arraycopy(readBuffer, 0, readData, 0, len);
                if (mConnection.isSecureConnection() && mConnection.getReaderSecurity() != null) {
                    try {
                        readData = mConnection.getReaderSecurity().decrypt(readData);
                    } catch (Exception e) {
                        NcLog.logError(TAG, "Exception", e);
                        // A chunk that fails to decrypt is dropped and the loop goes on reading.
                        continue;
                    }
                }

                receiveBuff.write(readData, 0, len);

                // 수신 버퍼에 완성된 메시지가 남아 있는 동안 계속 처리한다.
                while (true) {

                    // 1. 메시지 수신 완료 여부 판단
                    // ==> Header 정보 확보
                    if (header == null) {

                        // Looks for the first blank line in the buffered bytes; a negative result
                        // means the header is still incomplete.
                        int pos = KPM.indexOf(receiveBuff.getRawData(), pattern);

                        if (pos >= 0) {
                            // The header text excludes the blank line itself.
                            String headerString = new String(receiveBuff.getRawData(0, pos));
                            NcLog.logDebug(TAG, "<<< Header:" + headerString);
                            // header 해석 해보자
                            header = PacketParserUtils.parseHeader(headerString);

                            // Drops the header and the blank line from the buffer: for bytes
                            // "H\r\n\r\nabc", pos 1 becomes 5, and "abc" is left as the new buffer
                            // contents.
                            pos += patternLen;
                            byte[] leftData = receiveBuff.getRawData(pos, receiveBuff.size() - pos);
                            receiveBuff.reset();
                            receiveBuff.write(leftData, 0, leftData.length);
                            // If parseHeader returns null, the header bytes are already consumed,
                            // so the loop breaks and searches the remaining bytes again after the
                            // next read.
                            if(header != null && header.isMultipleReply()) {
                                totalContentLength += header.getContentLength();
                            }
                        } else {
                            break;
                        }
                    }

                    // 2. 해석된 Header 정보를 가지고, 메시지가 완성되었는지 확인
                    // ==> Content 정보 확보
                    if (header != null) {

                        // header 가 있다면 Content-Length 가 있겠지.
                        int contentLength = header.getContentLength();
                        String contentString = null;
                        int pos;

                        // A zero length takes no bytes from the buffer and is handled as an empty
                        // body.
                        if (contentLength == 0) {
                            // header 자체가 data 가 없는 message 라는 것
                            contentString = "";
                        } else if (receiveBuff.size() >= contentLength) {
                            // With contentLength 3 and buffer "abcX...", the body is "abc" and
                            // "X..." stays for the next message.
                            contentString = new String(receiveBuff.getRawData(0, contentLength));

                            if (header.isMultipleReply()) {
                                saveContent += contentString;
                            }

                            pos = contentLength;
                            byte[] leftData = receiveBuff.getRawData(pos, receiveBuff.size() - pos);
                            receiveBuff.reset();
                            receiveBuff.write(leftData, 0, leftData.length);

                        }

                        // Content 가 아직 다 수신되지 않았다면 다음 수신을 기다린다.
                        if (contentString == null) {
                            // The header is kept, so after the next read the header search is
                            // skipped and only the body length is checked again.
                            break;
                        } else {
                            NcLog.logDebug(TAG, "<<< Content:" + contentString);

                            // Multiple Reply 라면 Content 를 쌓아 두었다가 마지막 Reply 에서 한번에 처리한다.
                            if (header.isMultipleReply()) {
                                NcLog.logDebug(TAG, "saveContent.length() : " + saveContent.length() + " | totalContentLength : " + totalContentLength);
                                // Only the end reply causes a parse, using all joined bodies;
                                // earlier replies are only appended.
                                if (header.isMultipleReplyEnd()) {
                                    if (IQ.isIQ(header)) {
                                        processPacket(PacketParserUtils.parseIQ(header, mParser, saveContent));
                                    } else {
                                        processPacket(PacketParserUtils.parseNotification(header, mParser, saveContent));
                                    }

                                    saveContent = "";
                                    totalContentLength = 0;
                                }
                            } else {
                                if (IQ.isIQ(header)) {
                                    processPacket(PacketParserUtils.parseIQ(header, mParser, contentString));
                                } else {
                                    processPacket(PacketParserUtils.parseNotification(header, mParser, contentString));
                                }
                            }

                            // Clearing the header makes the inner loop look for the next header in
                            // the leftover bytes, so several messages that arrive in one read are
                            // all handled.
                            header = null;
                        }
                    } else {
                        break;
                    }

                }

            }
        } catch (IOException | RuntimeException e) {
            NcLog.logError(TAG, "IOException", e);
            NcLog.logWarn(TAG, "Reader mDone : " + mDone);
            if (!mDone) {
                // An error during a deliberate shutdown (mDone already set) is not reported.
                notifyConnectionError(e);
            }
        }
    }

    /**
     * Packet packet handler
     *
     * @param packet in the receiving queue
     */
    private void processPacket(Packet packet) {
        // The parse utilities may return null; such messages are skipped.
        if (packet == null) {
            return;
        }
        // Fire event for special packet collectors
        ListenerNotification notificaton = new ListenerNotification(packet);
        // Collectors run synchronously on the reader thread, before listeners are notified.
        for (PacketCollector collector : mConnection.getPacketCollectors()) {
            collector.processPacket(packet);
        }

        // After shutdown the collectors have still seen the packet, but listeners are skipped.
        if (mListenerExecutor.isShutdown() || mListenerExecutor.isTerminated()) {
            return;
        }

        try {
            // A shutdown between the check above and this submit causes a rejection, which is only
            // logged.
            mListenerExecutor.submit(notificaton);
        } catch (RejectedExecutionException e) {
            e.printStackTrace();
            NcLog.logDebug(TAG, "mListenerExecutor.submit RejectedExecutionException: " + e.getMessage());
        }
    }

    private void resetParser() {
        try {
            mParser = XmlPullParserFactory.newInstance().newPullParser();
            // Namespace processing is enabled on the single parser shared by every parse call on
            // the reader thread.
            mParser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        } catch (XmlPullParserException e) {
            NcLog.logError(TAG, "XmlPullParserException", e);
            e.printStackTrace();
        }
    }

    void cleanup() {
        mConnection.mRecvListeners.clear();
        mConnection.mCollectors.clear();
    }

    protected void init() {
        mDone = false;
        // Takes the stream the connection holds at this moment, so the connection's stream must be
        // set before init.
        mReader = mConnection.mReader;

        // The thread passes itself in so the loop can compare it with mReaderThread.
        mReaderThread = new Thread() {
            public void run() {
                parsePackets(this);
            }
        };

        mReaderThread.setName("Channel Packet Reader (" + mConnection.mConnectionCounterValue + ")");
        mReaderThread.setDaemon(true);

        // A single worker runs notifications one at a time in submission order.
        mListenerExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "Channel Listener Processor ("
                        + mConnection.mConnectionCounterValue + ")");
                thread.setDaemon(true);
                return thread;
            }
        });

        resetParser();
    }

    // 네트웍 끊김에 대해서 사용자에게 알린다.
    void notifyConnectionError(Exception e) {
        // Set before anything else so the reader loop exits, and so a later shutdown here skips
        // connectionClosed; the listener then gets only connectionClosedOnError.
        mDone = true;
        mConnection.shutdown();
        NcLog.logError(TAG, "Exception: ", e);

        try {
            // A listener that throws is logged rather than allowed to escape.
            mConnection.getConnectionListener().connectionClosedOnError(e);
        } catch (Exception e2) {
            NcLog.logError(TAG, "Exception: ", e2);
        }
    }

    /**
     * Close connection listener and process
     */
    public void shutdown() {

        // connectionClosed fires only if no error or earlier shutdown already ended this reader.
        if (!mDone) {
            try {
                mConnection.getConnectionListener().connectionClosed();
            } catch (Exception e) {
                NcLog.logError(TAG, "Exception", e);
            }
        }

        mDone = true;

        mListenerExecutor.shutdown();
        try {
            // Gives queued notifications up to one second to finish, then interrupts the worker.
            if (!mListenerExecutor.awaitTermination(1, TimeUnit.SECONDS)) {
                mListenerExecutor.shutdownNow();
            }
        } catch (InterruptedException ie) {
            NcLog.logError(TAG, "InterruptedException", ie);
            if (!mListenerExecutor.isTerminated()) {
                mListenerExecutor.shutdownNow();
            }
        }
    }

    /**
     * Start receiving data from the channel server.
     *
     * @throws ChannelException
     */
    public void startup() throws ChannelException {
        // A Thread can be started only once, so a restart needs init to create a new thread first.
        mReaderThread.start();
    }
}
