package com.sybenex.yetisdk.gate;

import com.sybenex.yetisdk.ErrorData2;
import com.sybenex.yetisdk.YetiClient;
import com.sybenex.yetisdk.YetiLog;
import com.sybenex.yetisdk.gate.packet.BaseIq;
import com.sybenex.yetisdk.gate.packet.Packet2;
import com.sybenex.yetisdk.util.ByteArrayBuffer2;
import com.sybenex.yetisdk.util.KmpSearch;
import com.sybenex.yetisdk.util.ResponseParser;

import java.io.InputStream;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 소켓과 연관된 입력 스트림에서 패킷을 읽는 역할을 한다.
 */
class PacketReader {

    private static String logTag = Packet2.class.getSimpleName();

    private static final int BUFFER_SIZE = 4096;

    private CliGateConnection connection;

    private XmlPullParser xmlParser;
    private Thread readerThread;
    private ExecutorService listenerExecutor;

    private volatile boolean stopped;
    private InputStream input;

    protected PacketReader(CliGateConnection connection) {
        this.connection = connection;
        initialize();
    }


    /**
     * 서버로 부터 패킷을 읽어 dispatcher에 전달한다.
     */
    private void readPackets(Thread thisThread) {
        YetiLog.debug(logTag, "parsePackets call");
        byte[] headerDelimiter = "\r\n\r\n".getBytes();
        final int delimiterLen = headerDelimiter.length;

        byte[] receivedBytes = new byte[BUFFER_SIZE];
        ByteArrayBuffer2 receivedBuffer = new ByteArrayBuffer2(BUFFER_SIZE);
        Packet2.Header header = null;

        // while yetisdk is alive. Execute below.
        while (!stopped && thisThread == readerThread) {

            try {
                // 바이트를 읽는다.
                int readLen = input.read(receivedBytes);
                if (readLen < 0) {
                    break;
                }

                byte[] current = Arrays.copyOf(receivedBytes, readLen);

                if (connection.isEncrypted() && connection.getDecryptor() != null) {
                    try {
                        current = connection.getDecryptor().decrypt(current);
                    } catch (Exception e) {
                        YetiLog.errorWithCause(logTag, "Exception", e);

                        if(YetiClient.getEventListener() != null) {
                            ErrorData2 version = new ErrorData2(3002);

                            YetiClient.getEventListener().onError(version);

                            shutdown();
                        }

                    }
                }

                receivedBuffer.append(current, 0, readLen);

                while (true) {

                    // null인 Header 는 최신 읽은 버퍼에 header가 있는지 없는지 판단 한다.
                    if (header == null) {
                        // delimiter가 왔는지 검사하여 index 값이 0보다 작는면 다시 전송 받는다.
                        int endHeaderIdx = KmpSearch.indexOf(receivedBuffer.toByteArray(), headerDelimiter);
                        if (endHeaderIdx < 0) {
                            break;
                        }

                        String header_text = new String(receivedBuffer.copyRange(0, endHeaderIdx));
                        YetiLog.debug(logTag, "<<< Header:" + header_text);

                        // 전송 받은 패킷들을 Header 클래스로 변환
                        header = ResponseParser.parseHeaders(header_text);

                        // 전송 받은 버퍼에서 Header 값을 상실 한다.
                        int contentOffset = endHeaderIdx + delimiterLen;
                        byte[] contentBytes = receivedBuffer.copyRange(contentOffset, receivedBuffer.length() - contentOffset);
                        receivedBuffer.clear();
                        receivedBuffer.append(contentBytes, 0, contentBytes.length);
                    }

                    // header 에 대한 설명(contentsLen)을 한 후 Content 정보를 가져온다.
                    if (header != null) {
                        String body_text = null;

                        int contentLen = header.getContentLength();
                        if(contentLen == 0) {
                            // contentLen 값이 0인 경우는 버퍼에 데이터가 없다고 판단한다.
                            body_text = "";
                        }
                        else if (receivedBuffer.length() >= contentLen) {
                            body_text = new String(receivedBuffer.copyRange(0, contentLen));
                            byte[] bytes = receivedBuffer.copyRange(contentLen, receivedBuffer.length() - contentLen);
                            receivedBuffer.clear();
                            receivedBuffer.append(bytes, 0, bytes.length);
                        }

                        if (body_text == null) {
                            break;
                        }

                        if (BaseIq.hasTransactionId(header)) {
                            YetiLog.debug(logTag, "<<< Content:" + body_text);

                            Packet2 packet = ResponseParser.parseIqResponse(header, xmlParser, body_text);

                            // 리턴 값이 유효한 값인지 체크 하고 유효한 값이면 Collector에 추가한다
                            dispatchPacket(packet);
                        }
                        else {
                            YetiLog.debugFormatted(logTag, "Notification header : %s content : %s", header.toString(), body_text);

                            Packet2 packet = ResponseParser.parseNotificationResponse(header, xmlParser, body_text);

                            // 리턴 값이 유효한 값인지 체크 하고 유효한 값이면 Collector에 추가한다
                            dispatchPacket(packet);
                        }

                        // 잘 되었다면 null로 다시 초기화 하여 다시 수신 받도록 한다.
                        header = null;
                    }
                    else {
                        break;
                    }
                }
            } catch (Exception e) {
                // A read ended by shutdown(), as a deliberate disconnect closes the socket, is no error.
                if(!stopped && e.getMessage() != null) {

                    // 소프트웨어에 의해 연결이 중단된 경우
                    if(e.getMessage().contains("Software caused connection abort")) {
                        if(YetiClient.getEventListener() != null) {
                            ErrorData2 version = new ErrorData2(3004);

                            YetiClient.getEventListener().onError(version);
                        }
                    }
                    else {
                        if(YetiClient.getEventListener() != null) {
                            ErrorData2 version = new ErrorData2(3002);

                            YetiClient.getEventListener().onError(version);
                        }
                    }
                }

                // A failed read is not retried: the reader stops.
                shutdown();
            }
        }
    } // end readPackets()


    /**
     * 모든 패킷{@link PacketCollector}가 받은 패킷임을 확인합니다..
     * <p>
     *
     * @param packet 새로운 패킷
     */
    private void dispatchPacket(Packet2 packet) {
        if (packet == null) {
            return;
        }


        // 각 패킷 콜렉터에게 패킷을 전달 한다.
        for (PacketCollector collector : connection.getPacketCollectors()) {
            collector.offerPacket(packet);
        }


        // 리스너 디스팻쳐가 있다면 디스팻쳐에서 해당하는 패킷을 전달한다.
        if (!listenerExecutor.isShutdown() && !listenerExecutor.isTerminated()) {
            listenerExecutor.submit(new PacketDispatcher(packet));
        }
    }

    /**
     * 파서를 생성하고 네임스페잇스 기능을 활성화 시킨다
     */
    private void initParser() {
        try {
            xmlParser = XmlPullParserFactory.newInstance().newPullParser();
            xmlParser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        } catch (XmlPullParserException e) {
            YetiLog.errorWithCause(logTag, "XmlPullParserException", e);

            e.printStackTrace();
        }
    }

    /**
     * 모든 리스너와 컬렉터를 초기화 한다
     */
    void clearListeners() {
        connection.packetListeners.clear();
        connection.packetCollectors.clear();
    }

    protected void initialize() {
        // dispose 플래그 초기화 한다.
        stopped = false;

        // 수신에 사용할 입력 스트림을 설정한다.
        input = connection.inputStream;

        // 수신 쓰레드 초기화 한다.
        readerThread = new Thread() {
            @Override
            public void run() {
                readPackets(this);
            }
        };
        readerThread.setName("Channel Packet Reader (" + connection.connectionId + ")");
        readerThread.setDaemon(true);

        listenerExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                try {
                    Thread thread = new Thread(runnable, "Channel Listener Processor (" + connection.connectionId + ")");
                    thread.setDaemon(true);
                    return thread;
                } catch (Exception e) {
                    return null;
                }
            }
        });

        initParser();
    }

    void onReadError(Exception e) {
        // 읽기 종료
        stopped = true;


        // 연결을 닫는다
        connection.closeConnection();

        // 오류난 이유를 통지
        YetiLog.errorWithCause(logTag, "Exception: ", e);

        try {
            connection.getConnectionListener().connectionClosedOnError(e);
        }
        catch (Exception ex) {
            YetiLog.errorWithCause(logTag, "Exception: ", ex);
        }
    }

    public void shutdown() {
        if (!stopped) {
            try {
                if(connection != null && connection.getConnectionListener() != null) {
                    connection.getConnectionListener().connectionClosed();
                }
            }
            catch (Exception e) {
                YetiLog.errorWithCause(logTag, "shutdown Exception", e);

                if(YetiClient.getEventListener() != null) {
                    ErrorData2 version = new ErrorData2(3002);

                    YetiClient.getEventListener().onError(version);
                }
            }
        }

        // stopped 값을 종료 상태로 업데이트 한다.
        stopped = true;

        //Shut down the listener executor.
        listenerExecutor.shutdown();
        try {
            boolean success = listenerExecutor.awaitTermination(1,
                    TimeUnit.SECONDS);
            if (!success) {
                listenerExecutor.shutdownNow();
            }
        } catch (InterruptedException e) {
            YetiLog.errorWithCause(logTag, "InterruptedException", e);

            if (!listenerExecutor.isTerminated()) {
                listenerExecutor.shutdownNow();
            }
        }
    }


    public void startReader() {
        try {
            // 수신 쓰레드를 시작한다.
            readerThread.start();
        }catch (Exception e) {

        }
    }

    private class PacketDispatcher implements Runnable {
        private Packet2 packet;

        public PacketDispatcher(Packet2 p) {
            this.packet = p;
        }

        public void run() {
            // 수신한 패킷을 등록된 리스너들에게 전달 한다.
            for (BaseConnection.ListenerWrapper wrapper : connection.getPacketListeners().values()) {
                wrapper.deliver(packet);
            }
        }

    } // end class PacketDispatcher

} // end class PacketReader
