/*
 * Wraps an OkHttp WebSocket that exchanges text packets through a pluggable serializer and
 * deserializer and matches replies to requests by message key. Callers run init (url and state
 * listener), then connect, then sendPacket. Incoming frames pass through OkhttpWebSocketListener
 * to parsePacket, which sends API replies to the pending request callback and notifications to the
 * notify listeners, and echoes heartbeats when ping-pong is on. Every state listener, notify
 * listener and request callback runs on the main thread through uiHandler. The flag isConnected is
 * set only in onOpen and cleared by disconnectIfConnected; it gates sending and makes closing
 * happen once.
 */
package com.sybenex.socket;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.sybenex.socket.common.packet.IDeserializable;
import com.sybenex.socket.common.packet.ISerializable;
import com.sybenex.socket.common.parser.IDeserializer;
import com.sybenex.socket.common.parser.ISerializer;
import com.sybenex.socket.utils.SLog;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

public abstract class WebSocketClient {
    private static final String TAG = WebSocketClient.class.getSimpleName();

    /**
     * Timeouts for the OkHttpClient, in seconds: 5 to connect, 10 for each read and each write.
     */
    private static final int DEFAULT_READ_TIMEOUT = 10;
    private static final int DEFAULT_CONNECTION_TIMEOUT = 5;
    private static final int DEFAULT_WRITE_TIMEOUT = 10;

    private static final TimeUnit DEFAULT_TIME_UNIT = TimeUnit.SECONDS;

    private String url;
    private boolean usePingPong = false;
    private ISerializer serializer;
    private IDeserializer deserializer;
    private WebSocketStateListener webSocketStateListener;
    private WebSocketResponseHandler webSocketResponseHandler;

    /**
     * Main-looper handler that every state, notify and request callback is posted through, so
     * callers get them on the UI thread whichever OkHttp thread received the event.
     */
    protected final Handler uiHandler;

    /**
     * Created eagerly; removeEventListener nulls it, and connect makes a new one when it is null.
     */
    private OkhttpWebSocketListener okhttpWebSocketListener = new OkhttpWebSocketListener();
    private WebSocket okhttpWebSocket;

    /**
     * Standard WebSocket close status codes: normal, going away, protocol error and unacceptable
     * data.
     */
    public static final int CLOSE_NORMAL = 1000;
    public static final int CLOSE_GOING_AWAY = 1001;
    public static final int CLOSE_PROTOCOL_ERROR = 1002;
    public static final int CLOSE_NOT_ACCEPT_DATA = 1003;

    private final AtomicBoolean isConnected = new AtomicBoolean(false);

    public WebSocketClient(final ISerializer serializer, final IDeserializer deserializer) {
        this(serializer, deserializer, false);
    }

    /**
     * usePingPong decides whether received heartbeat packets are echoed back unchanged; the
     * two-argument constructor leaves it off.
     */
    public WebSocketClient(final ISerializer serializer, final IDeserializer deserializer, final boolean usePingPong) {
        this.serializer = serializer;
        this.deserializer = deserializer;
        this.usePingPong = usePingPong;
        this.uiHandler = new Handler(Looper.getMainLooper());
        // its own registry, so that each client's listeners and callbacks hear its own socket alone
        this.webSocketResponseHandler = new WebSocketResponseHandler();
        this.isConnected.set(false);
    }

    /**
     * A new client is built for each connection, with retry on connection failure and the fixed
     * timeouts above.
     */
    private OkHttpClient getOkHttpClient(final boolean trustAllCerts) {
        OkHttpClient.Builder b = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(DEFAULT_CONNECTION_TIMEOUT, DEFAULT_TIME_UNIT)
                .writeTimeout(DEFAULT_WRITE_TIMEOUT, DEFAULT_TIME_UNIT)
                .readTimeout(DEFAULT_READ_TIMEOUT, DEFAULT_TIME_UNIT);

        if (trustAllCerts) {
            try {
                final TrustManager[] trustAllManger = new TrustManager[]{
                        new X509TrustManager() {
                            @Override
                            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                            }

                            @Override
                            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                            }

                            @Override
                            public X509Certificate[] getAcceptedIssuers() {
                                return new X509Certificate[0];
                            }
                        }
                };

                SSLContext sc = SSLContext.getInstance("SSL");
                sc.init(null, trustAllManger, new java.security.SecureRandom());

                b.sslSocketFactory(sc.getSocketFactory(), (X509TrustManager) trustAllManger[0]);
                b.hostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        return true;
                    }
                });
            } catch (Exception e) {
            }
        }

        return b.build();
    }

    private void parsePacket(ByteString bytes) {
        // Binary frames are decoded as UTF-8 and then handled exactly like text frames.
        parsePacket(bytes.utf8());
    }

    private void parsePacket(String packet) {
        SLog.d(TAG, "C<S :\n" + packet);

        IDeserializable d;
        // Without a deserializer, received packets are only logged and go nowhere.
        if (deserializer != null) {
            // A deserializer that throws and one that returns null are both reported as
            // DESERIALIZE_FAILED, and the packet is dropped.
            try {
                d = deserializer.deserialize(packet);
            } catch (Exception e) {
                processWsOnError(WebSocketError.Error.DESERIALIZE_FAILED, "Deserialize failed. packet : " + packet);
                return;
            }

            if (d == null) {
                processWsOnError(WebSocketError.Error.DESERIALIZE_FAILED, "Deserializable data is null. packet : " + packet);
                return;
            }

            switch (d.getMessageType()) {
                case API:
                    // An API reply goes to the request callback registered under its message key;
                    // no error is passed, so the callback receives a null WebSocketError.
                    processRequestCallback(d);
                    break;
                case NOTIFICATION:
                    processNotification(d);
                    break;
                case HEART_BEAT:
                    SLog.d(TAG, "Receiving heartbeat...");
                    // The heartbeat is answered by sending the very same text back as the pong.
                    if (usePingPong) {
                        SLog.d(TAG, "Send pong. (packet = " + packet + ")");
                        sendPacket(packet);
                    }
                    break;
                case UNKNOWN:
                    SLog.w(TAG, "Unknown packet : %s", packet);
                    break;
            }
        }
    }

    /**
     * All three state methods post to the main thread and read webSocketStateListener only when
     * the runnable runs, so a listener removed in between is not called.
     */
    private void processWsOnClose() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (webSocketStateListener != null) {
                    webSocketStateListener.onClose();
                }
            }
        });
    }

    private void processWsOnError(final WebSocketError.Error wsError, final String message) {
        // A packet the deserializer cannot read closes the socket with CLOSE_PROTOCOL_ERROR before
        // the error reaches the state listener.
        if (wsError == WebSocketError.Error.DESERIALIZE_FAILED) {
            disconnectIfConnected(CLOSE_PROTOCOL_ERROR, "deserialize failed.");
        }

        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (webSocketStateListener != null) {
                    webSocketStateListener.onError(wsError, message);
                }
            }
        });
    }

    private void processWsOnOpen() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (webSocketStateListener != null) {
                    webSocketStateListener.onOpen();
                }
            }
        });
    }

    /**
     * Accepts close codes 1000–1003, 1007–1011 and 3000–4999. For example, 1001 passes, 1005 fails
     * the second test, 2000 fails the third and 5000 fails the first.
     */
    private boolean validCloseCode(int code) {
        // code range check
        return ((code >= 1000) && (code < 5000))
                && ((code < 1004) || (code > 1006))
                && ((code < 1012) || (code > 2999));
    }

    private void sendPacketInternal(final String packet) {
        // Raw send: when not connected, the packet is only logged and dropped, and no callback or
        // error is raised.
        if (!isConnected.get()) {
            SLog.w(TAG, "Not connected web socket. (url=%s, packet=%s)", url, packet);
        } else {
            try {
                if (okhttpWebSocket != null) {
                    okhttpWebSocket.send(packet);
                    SLog.d(TAG, "C>S :\n" + packet);
                }
            } catch (Exception e) {
                // A send that throws is reported to the state listener as UNKNOWN and is not
                // retried.
                SLog.w(TAG, "Exception : ", e);
                processWsOnError(WebSocketError.Error.UNKNOWN, "Unknown error : " + e);
            }
        }
    }

    public void connect() {
        connect(null, null);
    }

    public void connect(@Nullable String[] protocols) {
        connect(protocols, null);
    }

    public void connect(@Nullable Map<String, String> headers) {
        connect(null, headers);
    }

    public void connect(@Nullable String[] protocols, @Nullable Map<String, String> headers) {
        // init must have set url first; isInitialized reports whether it has.
        Request.Builder reqBuilder = new Request.Builder().url(url);
        if (protocols != null) {
            // Subprotocols go out as one comma-separated header, so {"chat", "json"} becomes
            // "chat, json".
            reqBuilder.addHeader("Sec-WebSocket-Protocol", TextUtils.join(", ", protocols));
        }

        if (headers != null) {
            for (String key : headers.keySet()) {
                String value = headers.get(key);
                // Header entries with a null value are skipped.
                if (value != null) {
                    reqBuilder.addHeader(key, value);
                }
            }
        }

        OkHttpClient client = getOkHttpClient(false);
        if (okhttpWebSocketListener == null) {
            okhttpWebSocketListener = new OkhttpWebSocketListener();
        }
        // The returned socket is stored at once so that disconnect can cancel a handshake still in
        // progress; isConnected stays false until onOpen.
        okhttpWebSocket = client.newWebSocket(reqBuilder.build(), okhttpWebSocketListener);
        // Shutting down the executor stops this one-off client from taking further calls; the
        // connection call already handed to it still proceeds, and the next connect builds a fresh
        // client.
        client.dispatcher().executorService().shutdown();
    }

    public void disconnect() {
        WebSocket pending = okhttpWebSocket;
        if (!isConnected.get() && pending != null) {
            // The handshake has not completed yet, so the pending connection is abandoned.
            pending.cancel();
        }
        // Then closes with CLOSE_NORMAL if the socket was open; once the socket is closed and
        // nulled, a second call does nothing.
        disconnectIfConnected(CLOSE_NORMAL, "Disconnect from client.");
    }

    /**
     * 연결상태 체크 후 연결 시 연결 해제.
     */
    public void disconnectIfConnected(int code, String reason) {
        // getAndSet lets only the first of racing callers (disconnect, onClosing, onFailure or a
        // deserialize error) close the socket; the others find the flag already false.
        if (isConnected.getAndSet(false)) {
            SLog.d(TAG, "disconnect (code : " + code + " / reason : " + reason + ")");

            if (okhttpWebSocket != null) {
                // A code that fails validCloseCode is reported as INVALID_CLOSE_CODE and replaced
                // by CLOSE_NORMAL; for example, a peer closing with 1005 is answered with 1000.
                if (!validCloseCode(code)) {
                    processWsOnError(WebSocketError.Error.INVALID_CLOSE_CODE, "Invalid close code. (code=" + code + ", reason=" + reason + ")");
                    okhttpWebSocket.close(CLOSE_NORMAL, null);
                } else {
                    okhttpWebSocket.close(code, reason);
                }
                // Cleared so that later sends and a second disconnect find no socket.
                okhttpWebSocket = null;
            }
        }
    }

    /**
     * Must be called before connect; it only stores the values and opens nothing.
     */
    public void init(final String url, final WebSocketStateListener webSocketStateListener) {
        this.url = url;
        this.webSocketStateListener = webSocketStateListener;
    }

    public boolean isConnected() {
        return isConnected.get();
    }

    public boolean isInitialized() {
        return !TextUtils.isEmpty(url);
    }

    /**
     * Listeners are looked up in this client's own registry, so another client's socket never
     * reaches them.
     */
    void processNotification(final IDeserializable data) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                webSocketResponseHandler.processNotifyListener(WebSocketClient.this.getClass(), data);
            }
        });
    }

    /**
     * With no error or message, WebSocketError.build returns null, so a normal response reaches
     * its callback with a null error.
     */
    void processRequestCallback(final IDeserializable d) {
        processRequestCallback(d, null, null);
    }

    void processRequestCallback(final ISerializable request, final WebSocketError.Error error, final String message) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // No response exists here: the callback under the request's key is removed and
                // called with a null response and the given error, such as NOT_CONNECTED.
                webSocketResponseHandler.processRequestCallbackWithoutResponse(WebSocketClient.this.getClass(), request, WebSocketError.build(error, message));
            }
        });
    }

    void processRequestCallback(final IDeserializable response, final WebSocketError.Error error, final String message) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                webSocketResponseHandler.processRequestCallback(WebSocketClient.this.getClass(), response, WebSocketError.build(error, message));
            }
        });
    }

    /**
     * Detaches the state listener, so later open, close and error events are dropped; a socket
     * already running keeps its old listener object and still parses incoming packets.
     */
    public void removeEventListener() {
        this.webSocketStateListener = null;
        this.okhttpWebSocketListener = null;
    }

    public void sendPacket(final ISerializable request) {
        sendPacket(request, null);
    }

    /**
     * The callback is registered before the connection check so that a NOT_CONNECTED or
     * SERIALIZE_FAILED result can reach it; a request with an empty message key gets no callback
     * at all.
     */
    public void sendPacket(final ISerializable request, _RequestCallback<? extends IDeserializable> callback) {
        // callback add
        if (callback != null && !TextUtils.isEmpty(request.getMessageKey())) {
            webSocketResponseHandler.addRequestCallback(this.getClass(), request.getMessageKey(), callback);
        }

        // not connected
        if (!isConnected.get()) {
            processRequestCallback(request, WebSocketError.Error.NOT_CONNECTED, "Not connected web socket. (request : " + request.toString() + ")");
            return;
        }

        // send packet
        try {
            String packet = serializer.serialize(request);
            sendPacketInternal(packet);
        } catch (Exception e) {
            // Send errors are caught inside sendPacketInternal, so this branch mostly reports
            // failures of serializer.serialize.
            processRequestCallback(request, WebSocketError.Error.SERIALIZE_FAILED, "Serialize failed. (request : " + request.toString() + ")");
            return;
        }
    }

    public void sendPacket(final String packet) {
        // Skips serialization and callbacks and sends the text as it is; heartbeat echoes also use
        // this path.
        sendPacketInternal(packet);
    }

    /**
     * Replaces every notify listener of this client; a null listener throws from the queue.
     */
    public void setNotifyListener(_NotifyListener listener) {
        webSocketResponseHandler.removeAllNotifyListener(this.getClass());
        webSocketResponseHandler.addNotifyListener(this.getClass(), listener);
    }

    /**
     * The callback gets either a response with a null error or a null response with an error.
     */
    public interface _RequestCallback<T extends IDeserializable> {
        void onResponse(T response, final WebSocketError error);
    }

    public interface _NotifyListener<T extends IDeserializable> {
        void onNotify(T data);
    }

    /**
     * Receives OkHttp's events on its background threads and forwards them into this client.
     */
    private class OkhttpWebSocketListener extends WebSocketListener {
        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            SLog.d(TAG, "onClosed (url=%s, code=%d, reason=%s)", url, code, reason);
            processWsOnClose();
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            SLog.d(TAG, "onClosing (url=%s, code=%d, reason=%s)", url, code, reason);
            // Answers the peer's close with the same code when still connected; a peer code
            // failing validCloseCode is reported and answered with CLOSE_NORMAL.
            disconnectIfConnected(code, reason);

            // Any close code other than CLOSE_NORMAL also raises ABNORMAL_TERMINATION; a server
            // going away with 1001, for example.
            if (code != WebSocketClient.CLOSE_NORMAL) {
                processWsOnError(WebSocketError.Error.ABNORMAL_TERMINATION, "Abnormal termination. (code=" + code + " / reason=" + reason + ")");
            }
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            SLog.d(TAG, "onFailure (url=%s, message=%s, response=%s)", url, t, response);

            WebSocketError.Error ec = WebSocketError.Error.OCCURRED_FAILURE;
            // A failure closes with CLOSE_GOING_AWAY if the socket is still marked connected, then
            // reports OCCURRED_FAILURE with the throwable's message.
            disconnectIfConnected(WebSocketClient.CLOSE_GOING_AWAY, "WebSocket error. (wsError=" + ec + ")");
            processWsOnError(ec, "onFailure (throwable=" + t.getMessage() + ")");
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            parsePacket(text);
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            parsePacket(bytes);
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            SLog.d(TAG, "onOpen - response : " + response.code());

            // This is the same socket newWebSocket returned. Marking it connected only here keeps
            // sendPacket rejecting requests until the handshake is done.
            okhttpWebSocket = webSocket;
            isConnected.set(true);

            processWsOnOpen();
        }
    }
}
