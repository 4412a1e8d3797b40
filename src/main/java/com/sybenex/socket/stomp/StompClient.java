/*
 * Layers a STOMP session on top of the WebSocket client. init wraps the caller's state listener so
 * that an opened socket sends a CONNECT frame carrying the heart-beat pair and the headers saved
 * by connect. The caller's onOpen is reported only when the server answers with CONNECTED.
 * setNotifyListener wraps the caller's notify listener. On CONNECTED it starts heart-beating at
 * the negotiated interval, and on a RECEIPT for DISCONNECT it closes the underlying socket; other
 * frames are passed on. Heart-beats come from a self-reposting Runnable on a Handler, which close,
 * error and disconnect remove.
 */
package com.sybenex.socket.stomp;

import android.os.Handler;
import android.text.TextUtils;

import com.sybenex.socket.WebSocketClient;
import com.sybenex.socket.WebSocketError;
import com.sybenex.socket.WebSocketStateListener;
import com.sybenex.socket.stomp.packet.StompFrame;
import com.sybenex.socket.stomp.packet.client.Disconnect;
import com.sybenex.socket.stomp.packet.connecting.Connect;
import com.sybenex.socket.stomp.parser.StompDeserializer;
import com.sybenex.socket.stomp.parser.StompSerializer;
import com.sybenex.socket.utils.SLog;

import java.util.Map;

public class StompClient extends WebSocketClient {

    private static final String TAG = "StompClient";
    /**
     * Default for both heart-beat values, in milliseconds, because the chosen interval is used
     * directly as the postDelayed delay.
     */
    private static final int DEFAULT_HEART_BEAT_INTERVAL = 10000;

    /**
     * Both values go to Connect in this order, but only heartbeatCx takes part in choosing the
     * interval at which this client sends heart-beats.
     */
    private int heartbeatCx = DEFAULT_HEART_BEAT_INTERVAL;
    private int heartbeatCy = DEFAULT_HEART_BEAT_INTERVAL;
    private WebSocketStateListener socketStateListener;

    /**
     * Kept from connect until onOpen builds the CONNECT frame; disconnect clears it.
     */
    private Map<String, String> connectHeaders = null;

    /**
     * Interval in effect; set by startHeartBeating and read on every run to repost the runnable.
     */
    private long heartBeatingIntervalMs = 0;
    /**
     * Each run sends one heart-beat and posts itself again, so it repeats until stopHeartBeating
     * removes the pending post.
     */
    private Runnable heartBeatingRunnable = new Runnable() {
        @Override
        public void run() {
            SLog.i(TAG, "send heart-beat");
            sendHeartBeat();
            postDelayedRunnable(heartBeatingRunnable, heartBeatingIntervalMs);
        }
    };

    /**
     * The no-argument Handler binds to the Looper of the thread creating this client, so
     * heart-beats run on that thread, and that thread must have a Looper.
     */
    private Handler handler = new Handler();

    public StompClient() {
        super(new StompSerializer(), new StompDeserializer());
    }

    private void postDelayedRunnable(Runnable runnable, long delayMs) {
        if ( handler != null ) {
            handler.postDelayed(runnable, delayMs);
        }
    }

    private void postRunnable(Runnable runnable) {
        postDelayedRunnable(runnable, 0);
    }

    private void removePendingRunnable(Runnable runnable) {
        if ( handler != null ) {
            handler.removeCallbacks(runnable);
        }
    }

    private void sendHeartBeat() {
        sendPacket(StompProtocol.PACKET_HEART_BEAT);
    }

    /**
     * Sends one heart-beat at once, then queues the repeating runnable for the first interval.
     */
    private void startHeartBeating(int heartbeatCyInterval) {
        SLog.i(TAG, "startHeartBeating : " + heartbeatCyInterval);
        heartBeatingIntervalMs = heartbeatCyInterval;
        sendHeartBeat();
        postDelayedRunnable(heartBeatingRunnable, heartBeatingIntervalMs);
    }

    /**
     * Removing the pending post ends the chain, since only a run reposts it.
     */
    private void stopHeartBeating() {
        SLog.i(TAG, "stopHeartBeating");
        removePendingRunnable(heartBeatingRunnable);
    }

    /**
     * Headers are not sent here; they reach the server in the CONNECT frame sent from onOpen.
     */
    @Override
    public void connect(Map<String, String> headers) {
        connectHeaders = headers;
        super.connect();
    }

    /**
     * Sends DISCONNECT without closing the socket; the socket is closed in the notify wrapper when
     * a RECEIPT whose receipt-id starts with "DISCONNECT" arrives.
     */
    @Override
    public void disconnect() {
        connectHeaders = null;
        stopHeartBeating();
        sendPacket(new Disconnect());
    }

    @Override
    public void init(String url, WebSocketStateListener webSocketStateListener) {
        this.socketStateListener = webSocketStateListener;
        // onOpen is not forwarded here because the STOMP session only counts as open once
        // CONNECTED is received in the notify wrapper.
        super.init(url, new WebSocketStateListener() {
            @Override
            public void onOpen() {
                sendPacket(new Connect(heartbeatCx, heartbeatCy, connectHeaders));
            }

            @Override
            public void onClose() {
                // On close or error the event is forwarded first, then heart-beating stops so no
                // heart-beat is sent on a dead socket.
                if ( socketStateListener != null ) {
                    socketStateListener.onClose();
                }
                stopHeartBeating();
            }

            @Override
            public void onError(WebSocketError.Error error, String msg) {
                if ( socketStateListener != null ) {
                    socketStateListener.onError(error, msg);
                }
                stopHeartBeating();
            }
        });
    }

    /**
     * New values apply to the next CONNECT; heart-beating that is already running keeps its
     * interval.
     */
    public void setHeartBeat(int cx, int cy) {
        this.heartbeatCx = cx;
        this.heartbeatCy = cy;
    }

    @Override
    public void setNotifyListener(final _NotifyListener notifyListener) {
        super.setNotifyListener(new _NotifyListener<StompFrame>() {
            @Override
            public void onNotify(StompFrame notification) {
                if ( TextUtils.equals(notification.command, StompProtocol.Command.CONNECTED) ) {
                    if ( socketStateListener != null ) {
                        socketStateListener.onOpen();
                    }

                    try {
                        // The server's heart-beat header reads "sx,sy", where sy is how often the
                        // server wants to hear from the client; for example, cx 10000 and
                        // "0,15000" give heart-beats every 15000 ms. A missing header or a
                        // malformed value throws, is logged, and leaves heart-beating off.
                        String[] heartbeats = notification.headers.getHeader(StompProtocol.Header.HEARTBEAT).split(",");
                        int serverY = Integer.parseInt(heartbeats[1]);

                        // A zero on either side means that side does not take part, so no
                        // heart-beats are sent.
                        if ( heartbeatCx > 0 && serverY > 0 ) {
                            startHeartBeating(Math.max(heartbeatCx, serverY));
                        }
                    } catch (Exception e) {
                        SLog.w(TAG, "Exception : ", e);
                    }
                } else if ( TextUtils.equals(notification.command, StompProtocol.Command.RECEIPT) ) {
                    String headerReceiptId = notification.getHeader(StompProtocol.Header.RECEIPT_ID);
                    // A receipt-id starting with "DISCONNECT" is the answer to this client's
                    // DISCONNECT; it closes the socket and is not forwarded.
                    if ( headerReceiptId != null && headerReceiptId.startsWith(StompProtocol.Command.DISCONNECT) ) {
                        StompClient.super.disconnect();
                    } else if (notifyListener != null) {
                        notifyListener.onNotify(notification);
                    }

                } else if ( notifyListener != null ) {
                    notifyListener.onNotify(notification);
                }
            }
        });
    }
}
