/*
 * Holds one gateway connection and routes its notifications to app listeners on the main thread.
 * connect closes any previous connection and builds a new one from the stored session info. On a
 * background thread it then connects, attaches the packet and session listeners, and logs in with
 * the token. checkConnected succeeds at once when already connected and logged in. Otherwise it
 * re-authenticates through the signaling client, registers the user with the stored device key,
 * saves the returned key, pings the server and reports success. Results for ResultCallback3 and
 * all notifications are queued on the main looper through mainHandler.
 */
package com.sybenex.yetisdk;

import android.bluetooth.BluetoothAdapter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.sybenex.yetisdk.gate.BaseConnection;
import com.sybenex.yetisdk.gate.CliGateConnection;
import com.sybenex.yetisdk.gate.ConnectionConfig;
import com.sybenex.yetisdk.gate.ConnectionException;
import com.sybenex.yetisdk.gate.ConnectionListener2;
import com.sybenex.yetisdk.gate.SessionListener;
import com.sybenex.yetisdk.gate.service.listener.PacketDispatcher;
import com.sybenex.yetisdk.gate.service.model.Message2;
import com.sybenex.yetisdk.gate.service.model.UserInfo2;
import com.sybenex.yetisdk.gate.service.model.UserLogout2;
import com.sybenex.yetisdk.signaling.NotifySignalingNotification;
import com.sybenex.yetisdk.gate.packet.Notification2;
import com.sybenex.yetisdk.gate.packet.Packet2;
import com.sybenex.yetisdk.gate.packet.PacketTypeFilter;
import com.sybenex.yetisdk.gate.packet.ServerError;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;

import org.json.JSONException;
import org.json.JSONObject;

class YetiConnection {
    /**
     * These values match the literals that connect passes to ConnectionConfig.
     */
    protected final static int CLIENT_TYPE = 1001;
    protected final static int PROTOCOL_VERSION = 1000;
    protected final static int RETRY_COUNT = 1;
    protected final static int PACKET_SIZE_LIMIT = 400;
    private final static String TAG = "j0";
    /**
     * Set by setSessionInfo and copied into each ConnectionConfig; connect's own programId
     * argument is passed separately.
     */
    protected int programId;
    protected String appId;
    /**
     * Replaced by each connect and set to null by disconnect when the gateway closes without an
     * exception.
     */
    protected BaseConnection cliGate;
    /**
     * Only one notice listener is kept; setNoticeListener replaces it, and null stops delivery of
     * notices, user info, logout and system errors to it.
     */
    protected YetiConnection.NoticeListener noticeListener;
    /**
     * Both lists accept duplicates, so a listener added twice is notified twice; handleSignaling
     * and notifySystemError iterate them on the main thread.
     */
    protected ArrayList<YetiConnection.SignalingListener> signalingListeners = new ArrayList<>();
    protected ArrayList<YetiConnection.AppConfigListener> appConfigListeners = new ArrayList<>();
    // Delivers queued results on the main thread
    private Handler mainHandler = new Handler(Looper.getMainLooper()) {
        // Only postResult sends messages here. Runnables from postToMainThread run through their
        // own callback and never reach handleMessage, so the cast to PendingResult holds.
        public void handleMessage(Message msg) {
            YetiConnection.PendingResult response = (YetiConnection.PendingResult)msg.obj;
            response.deliver();
        }
    };

    /**
     * Pairs a callback with its result so one Message can carry both to the main thread.
     */
    class PendingResult {
        private ResultCallback3 callback;
        private ApiResult result;

        public PendingResult(ResultCallback3 callback, ApiResult result) {
            this.callback = callback;
            this.result = result;
        }

        public void deliver() {
            this.callback.onResult(this.result);
        }
    }

    /**
     * Builds one dispatcher whose handlers wrap the packet content in a SafeJsonObject on the
     * receiving thread and post the listener call to the main thread. It is registered with a
     * Notification2 type filter. connectCliGate calls this after each new connect, and nothing is
     * registered when cliGate is null.
     */
    private void registerPacketListener() {
        PacketDispatcher packetListener = new PacketDispatcher() {
            @Override
            public void onMessage(Message2 packet) throws JSONException {
                // Checked when the packet arrives; packets that arrive with no notice listener set
                // are dropped, not queued.
                if (YetiConnection.this.noticeListener == null) {
                    return;
                }

                final SafeJsonObject messageContent = new SafeJsonObject(packet.getContent());

                YetiConnection.this.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        handleNotice(messageContent);
                    }
                });
            }

            @Override
            public void onPresenceNotice(NotifySignalingNotification packet) throws JSONException {
                // Signaling notices are dropped only if a list reference is null; empty lists
                // still post a runnable that finds no one to call.
                if (YetiConnection.this.signalingListeners == null || YetiConnection.this.appConfigListeners == null) {
                    return;
                }

                final SafeJsonObject messageContent = new SafeJsonObject(packet.getContent());
                YetiConnection.this.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        handleSignaling(messageContent);
                    }
                });
            }

            @Override
            public void onUserInfo(UserInfo2 packet) throws JSONException {
                if (YetiConnection.this.noticeListener == null) {
                    return;
                }

                final SafeJsonObject messageContent = new SafeJsonObject(packet.getContent());
                YetiConnection.this.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        handleUserInfo(messageContent);
                    }
                });
            }

            @Override
            public void onUserLogout(UserLogout2 packet) throws JSONException {
                if (YetiConnection.this.noticeListener == null) {
                    return;
                }

                final SafeJsonObject messageContent = new SafeJsonObject(packet.getContent());
                YetiConnection.this.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        handleUserLogout(messageContent);
                    }
                });
            }

            // Routes on the "Command" field. "AppData" goes to app-config listeners and the listed
            // commands go to signaling listeners. Any other command, or a missing one (optString
            // gives ""), is dropped. An exception from one listener is logged and the remaining
            // listeners in that loop still run.
            private void handleSignaling(SafeJsonObject data) {
                // Every signaling payload is logged in full at error level.
                YetiLog.error(YetiConnection.TAG, "onNotifySignaling data : " + data.toString());
                try {
                    switch (data.optString("Command")) {
                    case "AppData":
                        for (YetiConnection.AppConfigListener listener : YetiConnection.this.appConfigListeners) {
                            try {
                                listener.onNotifyAppConfig(data);
                            } catch (Exception e) {
                                YetiLog.errorFormatted(YetiConnection.TAG, "onNotifyAppConfig error : %s", e.toString());
                            }
                        }
                        break;
                    case "Offer":
                    case "Answer":
                    case "Candidate":
                    case "LeaveRoom":
                    case "AgentStatus":
                    case "GameStartResult":
                    case "RunLauncherResult":
                    case "GameStarted":
                    case "OtpVerifyResult":
                    case "GameInfoChanges":
                    case "UserJoin":
                    case "ProxyStatus":
                    case "GameCharacterInfo":
                    case "GameCharacterInfoChanges":
                    case "MultiPlayAccountChanges":
                    case "UserLogin":
                    case "UserLogout":
                    case "CheckGameUpdate":
                    case "DoGameUpdateResult":
                        for (SignalingListener listener : YetiConnection.this.signalingListeners) {
                            try {
                                listener.onNotifySignaling(data);
                            } catch (Exception e) {
                                YetiLog.errorFormatted(YetiConnection.TAG, "onNotifySignaling error : %s", e.toString());
                            }
                        }
                        break;
                    }
                } catch (Exception e) {
                    // ignore
                }
            }

            private void handleNotice(SafeJsonObject messageContent) {
                YetiConnection.this.noticeListener.onNoticeMessage(messageContent);
            }

            private void handleUserInfo(SafeJsonObject messageContent) {
                YetiConnection.this.noticeListener.onUserInfo(messageContent);
            }

            private void handleUserLogout(SafeJsonObject messageContent) {
                YetiConnection.this.noticeListener.onUserLogout(messageContent);
            }
        };

        // A dispatcher built while no connection exists is discarded.
        if (cliGate != null) {
            cliGate.addPacketListener(packetListener, new PacketTypeFilter(Notification2.class));
        }
    }

    public void addAppConfigListener(AppConfigListener listener) {
        appConfigListeners.add(listener);
    }

    /**
     * Duplicates are allowed; removeSignalingListener removes one occurrence at a time.
     */
    public void addSignalingListener(SignalingListener listener) {
        signalingListeners.add(listener);
    }

    /**
     * Prefers the server's text, so a ServerError with empty or null text falls back to its
     * toString. Both the request code and the server's own code go into the result.
     */
    protected ApiResult buildErrorResult(int code, ServerError error) {
        String errorMsg = !TextUtils.isEmpty(error.getText()) ? error.getText() : error.toString();
        return ApiResults.error(code, error.getCode(), errorMsg);
    }

    private void resetSession() {
        // instanceof is false for null, so a ping is sent only when cliGate is a
        // CliGateConnection.
        if (this.cliGate instanceof CliGateConnection && this.cliGate != null) {
            ((CliGateConnection)this.cliGate).pingServer();
        }

    }

    /**
     * Told of every connect and login the calls below make.
     */
    private ConnectCallback connectCallback;

    public void setConnectCallback(ConnectCallback callback) {
        this.connectCallback = callback;
    }

    /**
     * Connects and logs in first when needed, then runs the request.
     */
    public void connectAndPerform(ConnectCallback request) {
        checkConnected(request);
    }

    /**
     * Opens the signaling connection to the host and port of setSessionInfo and logs in with the
     * authn token.
     */
    public void authenticate(String userId, int programId, String authnToken, ResultCallback3 callback) {
        // Delegates to connect; userId and programId are passed through, while appId and the
        // stored programId come from setSessionInfo.
        connect(userId, programId, authnToken, callback);
    }

    /**
     * On the already-connected path, callback.onSuccess runs synchronously on the caller's thread.
     * Otherwise success is reported only after authentication and user registration both succeed,
     * and the shared connectCallback hears each outcome before the request's own callback.
     */
    public void checkConnected(ConnectCallback callback) {
        YetiLog.debug(TAG, "checkConnected call");
        if (this.cliGate != null && this.cliGate.isConnected() && this.cliGate.isLoggedIn()) {
            YetiLog.debug(TAG, "checkConnected call already-connected");
            callback.onSuccess();
        } else {
            YetiLog.debug(TAG, "checkConnected call re-connect");
            // Credentials are read from YetiClient at call time, not from the values passed to
            // earlier connect calls.
            YetiSignalingClient.getInstance().authenticate(YetiClient.getAppId(), YetiClient.getProgramId(), YetiClient.getAuthnToken(),
                    result -> YetiConnection.this.handleConnectResult(new ConnectCallback() {
                        @Override
                        public void onSuccess() {
                            if (connectCallback != null) {
                                connectCallback.onSuccess();
                            }
                            callback.onSuccess();
                        }

                        @Override
                        public void onError(ErrorData2 error) {
                            if (connectCallback != null) {
                                connectCallback.onError(error);
                            }
                            callback.onError(error);
                        }
                    }, result));
        }

    }

    /**
     * Precondition: setSessionInfo has run, or the config gets a null appId and a zero programId.
     * The literal arguments 400, 1001, 1000 and 1 equal PACKET_SIZE_LIMIT, CLIENT_TYPE,
     * PROTOCOL_VERSION and RETRY_COUNT.
     */
    public void connect(String userId, int programId, final String authnToken, final ResultCallback3 callback) {
        YetiLog.debug(TAG, String.format("connect call. appId: %s, programId: %d", userId, programId));
        ConnectionConfig config = new ConnectionConfig(userId, this.appId, this.programId, android.os.Process.myPid(), DeviceInfo.getInfo(), 400, 1001, programId, 1000, 1);
        // Send, connect and read timeouts are read from LogSettings.current at each connect.
        config.setSendTimeout(LogSettings.current.getSendTimeout());
        config.setConnectTimeout(LogSettings.current.getConnectTimeout());
        config.setReadTimeout(LogSettings.current.getReadTimeout());
        // Closes and drops the previous connection before the field is replaced, so only the
        // newest one stays referenced.
        this.disconnect();
        // Connect and login run on a BackgroundTask thread, so connect returns before any result;
        // outcomes reach the callback through postResult.
        this.cliGate = new CliGateConnection(config);
        (new BackgroundTask(() -> YetiConnection.this.connectCliGate(callback, authnToken))).start();
    }

    /**
     * Order matters: the packet and session listeners are attached after connect and before login,
     * so they are in place when login is sent. Returns Unit for the BackgroundTask lambda, and the
     * value is always null.
     */
    private Unit connectCliGate(ResultCallback3 callback, String authnToken) {
        try {
            this.cliGate.connect();
            this.registerPacketListener();
            this.cliGate.setSessionListener(new SessionListener() {
                @Override
                public void onError(ServerError error) {
                    SafeJsonObject errorObj = new SafeJsonObject();
                    errorObj.put("error", error.getCode());
                    errorObj.put("text", error.getText());
                    // A server error becomes a result with no data and an error object holding the
                    // code under "error" and the text under "text".
                    YetiConnection.this.postResult(callback, new ApiResult((SafeJsonObject)null, errorObj));
                }

                @Override
                public void connectionCreated(String svrAddr) {
                    // The svrAddr string is parsed by ApiResults.fromJsonString and delivered as
                    // the successful connect result.
                    YetiConnection.this.postResult(callback, ApiResults.fromJsonString(svrAddr));
                    // The connection listener is attached only after connectionCreated, so
                    // closures before that raise no system error.
                    YetiConnection.this.cliGate.setConnectionListener(new ConnectionListener2() {
                        // A normal close notifies nobody; only a closure on error reaches the
                        // listeners.
                        @Override
                        public void connectionClosed() {

                        }

                        @Override
                        public void connectionClosedOnError(Exception e) {
                            try {
                                // Returns early only when all three listener references are null.
                                if (YetiConnection.this.signalingListeners == null && YetiConnection.this.noticeListener == null && YetiConnection.this.appConfigListeners == null) {
                                    return;
                                }

                                YetiConnection.this.postToMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        notifySystemError();
                                    }
                                });
                                return;
                            } catch (ConcurrentModificationException modificationException) {
                                return;
                            }
                        }

                        // Each signaling listener, then the notice listener, gets its own error
                        // object built from the system error code and 3002; app config listeners
                        // are not told.
                        private void notifySystemError() {
                            for (SignalingListener listener : YetiConnection.this.signalingListeners) {
                                listener.onSystemError(SafeJsonObject.createError(RequestCodes.Companion.getSystemErrorCode(), 3002, "error"));
                            }

                            if (YetiConnection.this.noticeListener != null) {
                                YetiConnection.this.noticeListener.onSystemError(SafeJsonObject.createError(RequestCodes.Companion.getSystemErrorCode(), 3002, "error"));
                            }

                        }
                    });
                }
            });
            this.cliGate.login(authnToken);
        } catch (ConnectionException e) {
            YetiLog.errorFormatted(TAG, "connect CliGateException : %s", e.toString());
            // The connection is disconnected, but cliGate keeps its reference here, unlike in
            // disconnect, which nulls it.
            try {
                if (this.cliGate != null) {
                    this.cliGate.disconnect();
                }
            } catch (ConnectionException disconnectException) {
                YetiLog.errorFormatted(TAG, "CliGateException error : %s", disconnectException.toString());
            } finally {
                YetiLog.debug(TAG, "connect CliGateException finally ");
                // Placed in finally so the caller gets the connect error even if disconnecting
                // also throws.
                postResult(callback, ApiResults.error(RequestCodes.Companion.getConnectErrorCode(), 3002, "error"));
            }
        } catch (NullPointerException e) {
            // A NullPointerException on this path also yields the connect error, without
            // disconnecting.
            YetiLog.errorFormatted(TAG, "connect NullPointerException : %s", e.toString());
            postResult(callback, ApiResults.error(RequestCodes.Companion.getConnectErrorCode(), 3002, "error"));
        }

        return null;
    }

    /**
     * cliGate becomes null only when its disconnect does not throw; on ConnectionException the
     * error is logged and the reference stays.
     */
    public void disconnect() {
        YetiLog.debug(TAG, "disconnect call.");

        try {
            if (this.cliGate != null) {
                this.cliGate.disconnect();
                this.cliGate = null;
            }
        } catch (ConnectionException e) {
            YetiLog.errorFormatted(TAG, "disconnect CliGateException : %s", e.toString());
        }

    }

    /**
     * On success, the device alias is chosen before registration. It is YetiClient's alias if set,
     * otherwise the Bluetooth adapter name. If reading the adapter throws, for example a
     * NullPointerException when getDefaultAdapter returns null, Build.MODEL is used.
     */
    private void handleConnectResult(ConnectCallback callback, ApiResult result) {
        if (result.hasError()) {
            YetiLog.errorFormatted(TAG, "cligate connect Fail : %s", result.getError().toString());
            callback.onError(ErrorData2.fromJson(result.getError()));
        } else {
            JSONObject data = result.getData();
            YetiLog.debugFormatted(TAG, "connect success result : %s", data.toString());
            String alias = "";
            if (YetiClient.getDeviceAlias().isEmpty()) {
                try {
                    final BluetoothAdapter bAdapter = BluetoothAdapter.getDefaultAdapter();
                    alias = bAdapter.getName();
                } catch (Exception e) {
                    alias = Build.MODEL;
                }
            } else {
                alias = YetiClient.getDeviceAlias();
            }

            // The key saved by a previous registration for this user, or null on first run.
            String deviceKey = PreferenceStore.getDeviceKey(YetiClient.getUserId());
            YetiSignalingClient.getInstance().registerUser(SdkConfig.ServerConfig.getValue(), YetiClient.getGeolocation(), deviceKey, alias,
                    registerResult -> YetiConnection.this.handleRegisterUserResult(callback, registerResult));
        }

    }

    /**
     * A successful registration saves the returned DeviceKey for the user, so the next
     * registerUser sends it. The method then pings the server and only then reports success.
     */
    private void handleRegisterUserResult(ConnectCallback callback, ApiResult result) {
        if (result.hasError()) {
            YetiLog.errorFormatted(TAG, "cligate registerUser Fail : %s", result.getError().toString());
            callback.onError(ErrorData2.fromJson(result.getError()));
        } else {
            JSONObject data = result.getData();
            String deviceKey = data.optString("DeviceKey");
            if (result.getData() != null) {
                PreferenceStore.putDeviceKey(YetiClient.getUserId(), deviceKey);
            }

            this.resetSession();
            callback.onSuccess();
        }

    }

    /**
     * Same test as checkConnected's fast path: a connected but not logged-in gateway counts as
     * disconnected.
     */
    public boolean isConnected() {
        return this.cliGate != null && this.cliGate.isConnected() && this.cliGate.isLoggedIn();
    }

    /**
     * A null callback drops the result. Otherwise the result is queued on the main looper, so
     * callbacks run on the main thread in posting order, even when postResult is called from the
     * main thread.
     */
    public void postResult(ResultCallback3 callback, ApiResult result) {
        if (callback == null) {
            return;
        }
        Message message = this.mainHandler.obtainMessage();
        message.obj = new PendingResult(callback, result);
        this.mainHandler.sendMessage(message);
    }

    /**
     * Runnables posted here share one queue with postResult deliveries and run on the main thread
     * in posting order.
     */
    public void postToMainThread(Runnable runnable) {
        this.mainHandler.post(runnable);
    }

    /**
     * Only signaling listeners are cleared; app config listeners and the notice listener remain.
     */
    public void clearSignalingListeners() {
        this.signalingListeners.clear();
    }

    /**
     * ArrayList.remove drops only the first equal entry.
     */
    public void removeSignalingListener(SignalingListener listener) {
        signalingListeners.remove(listener);
    }

    /**
     * Does nothing without a connection, and a ConnectionException is logged, not thrown, so
     * callers get no sign that a packet was not sent.
     */
    public void sendPacket(Packet2 packet) {
        if (this.cliGate == null) {
            return;
        }

        try {
            this.cliGate.sendPacket(packet);
        } catch (ConnectionException e) {
            YetiLog.errorFormatted(TAG, "sendPacket CliGateException : %s", e.toString());
        }

    }

    public void setNoticeListener(NoticeListener listener) {
        this.noticeListener = listener;
    }

    /**
     * Must run before connect, which copies both values into the connection config.
     */
    public void setSessionInfo(String appId, int programId) {
        this.appId = appId;
        this.programId = programId;
    }

    /**
     * onNotifyAppConfig runs on the main thread with the whole payload of an "AppData" command.
     */
    public interface AppConfigListener {
        void onNotifyAppConfig(JSONObject val);

        void onSystemError(JSONObject val);
    }

    /**
     * Used by checkConnected; onSuccess may run synchronously on the caller's thread when already
     * connected.
     */
    public interface ConnectCallback {
        void onSuccess();

        void onError(ErrorData2 error);
    }

    /**
     * Every method here is called on the main thread; onSystemError follows a connection closed on
     * error.
     */
    public interface NoticeListener {
        void onUserInfo(JSONObject val);

        void onUserLogout(JSONObject val);

        void onNoticeMessage(JSONObject val);

        void onSystemError(JSONObject val);
    }

    /**
     * onNotifySignaling gets the full payload, including its "Command" field, on the main thread.
     */
    public interface SignalingListener {
        void onNotifySignaling(JSONObject val);

        void onSystemError(JSONObject val);
    }
}
