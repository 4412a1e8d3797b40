/*
 * Sends signaling requests over the gateway connection and turns each reply into an NcResult for
 * the caller's callback. The constructor registers parsers for fourteen request types and four
 * notification types with ProviderManager, so this happens once, when get() first creates the
 * instance. Each public call follows one pattern: call checkConnected, then inside onSuccess build
 * the IQ, attach a response listener keyed by its transaction id, set its parameters and send it.
 * A reply carrying an error becomes buildError with a per-call code. Otherwise the reply's
 * response data is converted to JSON and wrapped as a success. A failed connection check yields an
 * error whose second code is 3001.
 */
package com.sybenex.android.mop;

import com.sybenex.android.mop.apigate.NcJSONObject;
import com.sybenex.android.mop.cligate.api.listener.IQListener;
import com.sybenex.android.mop.cligate.api.packet.Notice;
import com.sybenex.android.mop.cligate.api.packet.UserInfo;
import com.sybenex.android.mop.cligate.api.packet.UserLogout;
import com.sybenex.android.mop.cligate.api.packet.push.GetPushsBadgeCountIQ;
import com.sybenex.android.mop.cligate.api.packet.push.ListPushsIQ;
import com.sybenex.android.mop.cligate.api.packet.push.RemovePushsIQ;
import com.sybenex.android.mop.cligate.api.packet.signaling.CreateRoomIQ;
import com.sybenex.android.mop.cligate.api.packet.signaling.GetAppDataIQ;
import com.sybenex.android.mop.cligate.api.packet.signaling.GetIceServersIQ;
import com.sybenex.android.mop.cligate.api.packet.signaling.JoinIQ;
import com.sybenex.android.mop.cligate.api.packet.signaling.LeaveRoomIQ;
import com.sybenex.android.mop.cligate.api.packet.signaling.ListGamesIQ;
import com.sybenex.android.mop.cligate.api.packet.signaling.NotifySignaling;
import com.sybenex.android.mop.cligate.api.packet.signaling.RegisterUserIQ;
import com.sybenex.android.mop.cligate.api.packet.signaling.SendMessageIQ;
import com.sybenex.android.mop.cligate.api.packet.signaling.SetAppDataIQ;
import com.sybenex.android.mop.cligate.api.packet.signaling.SignalingKeepAliveIQ;
import com.sybenex.android.mop.cligate.api.packet.signaling.UpdateRoomIQ;
import com.sybenex.android.mop.cligate.filter.IQTransactionIdFilter;
import com.sybenex.android.mop.cligate.model.ErrorData;
import com.sybenex.android.mop.cligate.packet.IQ;
import com.sybenex.android.mop.cligate.provider.ProviderManager;
import com.sybenex.android.mop.utils.LogUtils;
import com.sybenex.android.mop.utils.NcResultBuilder;

import java.util.Map;

public class CliGateApiManager extends BaseCliGateManager {
    private static final String TAG = CliGateApiManager.class.getSimpleName();
    private static final String API_DELAY_TAG = "API_DELAY";
    /**
     * Volatile so that the double-checked lock in get() hands other threads a fully constructed
     * instance.
     */
    private static volatile CliGateApiManager mInstance;

    private CliGateApiManager() {
        registerProviders();
    }

    /**
     * Creates the instance lazily. The second null check inside the lock stops two threads that
     * both saw null from each building an instance and registering the providers twice.
     */
    public static CliGateApiManager get() {
        if (mInstance == null) {
            synchronized (CliGateApiManager.class) {
                if (mInstance == null)
                    mInstance = new CliGateApiManager();
            }
        }
        return mInstance;
    }

    /**
     * Maps each packet name to the provider that parses it, so incoming replies and notifications
     * with that name can be turned into their typed classes. CreateRoomIQ, ListGamesIQ,
     * UpdateRoomIQ, the push IQs and the app data IQs get parsers here, though none of the methods
     * below sends them.
     */
    private void registerProviders() {
        ProviderManager pm = ProviderManager.getInstance();
        pm.addIQProvider(SignalingKeepAliveIQ.NAME, new SignalingKeepAliveIQ.Provider());
        pm.addIQProvider(RegisterUserIQ.NAME, new RegisterUserIQ.Provider());
        pm.addIQProvider(CreateRoomIQ.NAME, new CreateRoomIQ.Provider());
        pm.addIQProvider(JoinIQ.NAME, new JoinIQ.Provider());
        pm.addIQProvider(LeaveRoomIQ.NAME, new LeaveRoomIQ.Provider());
        pm.addIQProvider(SendMessageIQ.NAME, new SendMessageIQ.Provider());
        pm.addIQProvider(GetIceServersIQ.NAME, new GetIceServersIQ.Provider());
        pm.addIQProvider(ListGamesIQ.NAME, new ListGamesIQ.Provider());
        pm.addIQProvider(UpdateRoomIQ.NAME, new UpdateRoomIQ.Provider());
        pm.addIQProvider(GetPushsBadgeCountIQ.NAME, new GetPushsBadgeCountIQ.Provider());
        pm.addIQProvider(ListPushsIQ.NAME, new ListPushsIQ.Provider());
        pm.addIQProvider(RemovePushsIQ.NAME, new RemovePushsIQ.Provider());

        pm.addIQProvider(SetAppDataIQ.NAME, new SetAppDataIQ.Provider());

        pm.addIQProvider(GetAppDataIQ.NAME, new GetAppDataIQ.Provider());

        pm.addNotificationProvider(Notice.NAME, new Notice.Provider());
        pm.addNotificationProvider(UserInfo.NAME, new UserInfo.Provider());
        pm.addNotificationProvider(UserLogout.NAME, new UserLogout.Provider());
        pm.addNotificationProvider(NotifySignaling.NAME, new NotifySignaling.Provider());
    }

    /**
     * Requests ICE server data. A server error and a failed connection both report first code 812.
     * On success the callback receives the reply's response data as JSON.
     */
    public void getIceServers(final NcCallback callback) {
        checkConnected(new CheckCligateConnectCallback() {
            @Override
            public void onSuccess() {
                // Timed from inside onSuccess, so the logged delay covers only the request round
                // trip and not the connection check.
                final long apiCallStartedTimeMs = System.currentTimeMillis();
                final IQ iq = new GetIceServersIQ();
                IQTransactionIdFilter filter = new IQTransactionIdFilter(iq.getTransactionId());
                // The listener is added before sendPacket so that it is in place before any reply
                // can come back. Its filter is built from this IQ's transaction id.
                mConnection.addPacketListener(new IQListener(mConnection) {
                    @Override
                    public void processPacket(IQ respIQ) {
                        LogUtils.d(API_DELAY_TAG, "getIceServers delay=" + (System.currentTimeMillis() - apiCallStartedTimeMs) + "ms");
                        if (respIQ.hasError()) {
                            processCallback(callback, buildError(812, respIQ.getError()));
                        } else {
                            NcJSONObject jsonObject = toJson(respIQ.getResponseData());
                            NcResult result = NcResultBuilder.buildSuccess(jsonObject);
                            processCallback(callback, result);
                        }
                    }
                }, filter);

                sendPacket(iq);
            }

            @Override
            public void onConnectFail(ErrorData status) {
                processCallback(callback, NcResultBuilder.buildError(812, 3001, ""));
            }
        });
    }

    /**
     * Sends a JoinIQ with the viewport size, the create type and a caller-supplied error code and
     * message. A server error reports 802, while a failed connection reports 801.
     */
    public void join(final int userType, final String playAppId, final int vpWidth, final int vpHeight,
                     final int createType, final int errCode, final String errMsg, final NcCallback callback) {

        LogUtils.d(TAG, "join call(for agent)");
        // Captured before checkConnected, unlike in getIceServers. The logged join delay therefore
        // also includes whatever time checkConnected takes before it calls onSuccess.
        final long apiCallStartedTimeMs = System.currentTimeMillis();
        checkConnected(new CheckCligateConnectCallback() {
            @Override
            public void onSuccess() {
                final IQ iq = new JoinIQ();
                IQTransactionIdFilter filter = new IQTransactionIdFilter(iq.getTransactionId());
                mConnection.addPacketListener(new IQListener(mConnection) {
                    @Override
                    public void processPacket(IQ respIQ) {
                        LogUtils.d(API_DELAY_TAG, "join delay=" + (System.currentTimeMillis() - apiCallStartedTimeMs) + "ms");
                        if (respIQ.hasError()) {
                            processCallback(callback, buildError(802, respIQ.getError()));
                        } else {
                            NcJSONObject jsonObject = toJson(respIQ.getResponseData());
                            NcResult result = NcResultBuilder.buildSuccess(jsonObject);
                            processCallback(callback, result);
                        }
                    }
                }, filter);
                // Parameters are set after the listener is registered. This is fine because the
                // filter was built from the transaction id alone.
                JoinIQ joinIQ = (JoinIQ) iq;
                joinIQ.setParams(userType, playAppId, vpWidth, vpHeight, createType,
                        errCode, errMsg);
                sendPacket(iq);
            }

            @Override
            public void onConnectFail(ErrorData status) {
                processCallback(callback, NcResultBuilder.buildError(801, 3001, ""));
            }
        });
    }

    /**
     * Leaves roomId as the given user type. Code 803 covers both a server error and a failed
     * connection. The numbered debug logs show how far a call got before it stopped.
     */
    public void leaveRoom(final int userType, final String roomId, final NcCallback callback) {
        LogUtils.d(TAG, "leaveRoom call.");

        checkConnected(new CheckCligateConnectCallback() {
            @Override
            public void onSuccess() {
                final long apiCallStartedTimeMs = System.currentTimeMillis();
                LogUtils.d(TAG, "leaveRoom call. 1");
                final IQ iq = new LeaveRoomIQ();
                IQTransactionIdFilter filter = new IQTransactionIdFilter(iq.getTransactionId());
                LogUtils.d(TAG, "leaveRoom call. 2");
                mConnection.addPacketListener(new IQListener(mConnection) {
                    @Override
                    public void processPacket(IQ respIQ) {
                        LogUtils.d(TAG, "leaveRoom call. 3");
                        LogUtils.d(API_DELAY_TAG, "leaveRoom delay=" + (System.currentTimeMillis() - apiCallStartedTimeMs) + "ms");
                        if (respIQ.hasError()) {
                            LogUtils.d(TAG, "leaveRoom call. 4");
                            processCallback(callback, buildError(803, respIQ.getError()));
                        } else {
                            NcJSONObject jsonObject = toJson(respIQ.getResponseData());
                            NcResult result = NcResultBuilder.buildSuccess(jsonObject);
                            processCallback(callback, result);
                        }
                    }
                }, filter);
                LeaveRoomIQ leaveRoomIQ = (LeaveRoomIQ) iq;
                leaveRoomIQ.setParams(userType, roomId);
                LogUtils.d(TAG, "leaveRoom call. 5");
                sendPacket(iq);
            }

            @Override
            public void onConnectFail(ErrorData status) {
                processCallback(callback, NcResultBuilder.buildError(803, 3001, ""));
            }
        });
    }

    /**
     * Package-private registration call whose only argument is the callback. It always sends
     * parameter 0. A server error reports 820 and a failed connection 801. Like join, its delay is
     * timed from before checkConnected.
     */
    void registerUser(final NcCallback callback) {
        LogUtils.d(TAG, "registerUser call");
        final long apiCallStartedTimeMs = System.currentTimeMillis();
        checkConnected(new CheckCligateConnectCallback() {
            @Override
            public void onSuccess() {
                IQ iq = new RegisterUserIQ();
                IQTransactionIdFilter filter = new IQTransactionIdFilter(iq.getTransactionId());
                mConnection.addPacketListener(new IQListener(mConnection) {
                    @Override
                    public void processPacket(IQ respIQ) {
                        LogUtils.d(API_DELAY_TAG, "registerUser delay=" + (System.currentTimeMillis() - apiCallStartedTimeMs) + "ms");
                        if (respIQ.hasError()) {
                            processCallback(callback, buildError(820, respIQ.getError()));
                        } else {
                            NcJSONObject jsonObject = toJson(respIQ.getResponseData());
                            NcResult result = NcResultBuilder.buildSuccess(jsonObject);
                            processCallback(callback, result);
                        }
                    }
                }, filter);
                RegisterUserIQ sendIq = (RegisterUserIQ) iq;
                sendIq.setParams(0);
                sendPacket(iq);
            }

            @Override
            public void onConnectFail(ErrorData data) {
                processCallback(callback, NcResultBuilder.buildError(801, 3001, ""));
            }
        });
    }

    /**
     * Sends a named command to a room together with an options map. The command is written into
     * the delay log so timings for different commands can be told apart. Code 811 covers both
     * server and connection failures.
     */
    public void sendMessage(final String command, final String roomId, final int userType,
                            final boolean isTxn, final Map<String, Object> options, final NcCallback callback) {
        checkConnected(new CheckCligateConnectCallback() {
            @Override
            public void onSuccess() {
                final long apiCallStartedTimeMs = System.currentTimeMillis();
                IQ iq = new SendMessageIQ();
                IQTransactionIdFilter filter = new IQTransactionIdFilter(iq.getTransactionId());
                mConnection.addPacketListener(new IQListener(mConnection) {
                    @Override
                    public void processPacket(IQ respIQ) {
                        long delay = System.currentTimeMillis() - apiCallStartedTimeMs;
                        LogUtils.d(API_DELAY_TAG, "sendMessage "+command+" delay=" + delay + "ms");
                        if (respIQ.hasError()) {
                            processCallback(callback, buildError(811, respIQ.getError()));
                        } else {
                            NcJSONObject jsonObject = toJson(respIQ.getResponseData());
                            NcResult result = NcResultBuilder.buildSuccess(jsonObject);
                            processCallback(callback, result);
                        }
                    }
                }, filter);

                // Only logs the option values. The map reaches setParams unchanged, including when
                // it is null.
                if (options != null) {
                    for (Object o : options.values()) {
                        LogUtils.d(TAG, "options val: " + o);
                    }
                } else {
                    LogUtils.d(TAG, "there is no val");
                }
                SendMessageIQ sendIQ = (SendMessageIQ) iq;
                sendIQ.setParams(command, roomId, userType, isTxn, options);
                sendPacket(iq);
            }

            @Override
            public void onConnectFail(ErrorData data) {
                processCallback(callback, NcResultBuilder.buildError(811, 3001, ""));
            }
        });
    }

    /**
     * Sends a keep-alive for the given user type. Code 817 is used for both kinds of failure. A
     * successful reply's data is still passed back as JSON.
     */
    public void signalingKeepAliveIQ(final int userType, final NcCallback callback) {
        LogUtils.d(TAG, "signalingKeepAliveIQ calls");

        checkConnected(new CheckCligateConnectCallback() {
            @Override
            public void onSuccess() {
                final long apiCallStartedTimeMs = System.currentTimeMillis();
                IQ iq = new SignalingKeepAliveIQ();
                IQTransactionIdFilter filter = new IQTransactionIdFilter(iq.getTransactionId());
                mConnection.addPacketListener(new IQListener(mConnection) {
                    @Override
                    public void processPacket(IQ respIQ) {
                        LogUtils.d(API_DELAY_TAG, "signalingKeepAliveIQ delay=" + (System.currentTimeMillis() - apiCallStartedTimeMs) + "ms");
                        if (respIQ.hasError()) {
                            processCallback(callback, buildError(817, respIQ.getError()));
                        } else {
                            NcJSONObject jsonObject = toJson(respIQ.getResponseData());
                            NcResult result = NcResultBuilder.buildSuccess(jsonObject);
                            processCallback(callback, result);
                        }
                    }
                }, filter);
                SignalingKeepAliveIQ sendIq = (SignalingKeepAliveIQ) iq;
                sendIq.setParams(userType);
                sendPacket(iq);
            }

            @Override
            public void onConnectFail(ErrorData data) {
                processCallback(callback, NcResultBuilder.buildError(817, 3001, ""));
            }
        });
    }
}
