/*
 * Joins concurrent callers into one connect. checkConnected answers at once when the connection is
 * live and signed in; otherwise it queues the callback, and only the first queued caller fetches a
 * token and starts connecting on its own thread. connectFinished empties the queue and tells each
 * caller the outcome. Subclasses then send on mConnection and post results to the main thread
 * through processCallback.
 */
package com.sybenex.android.mop;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.sybenex.android.mop.apigate.NcJSONObject;
import com.sybenex.android.mop.cligate.CliGateConfiguration;
import com.sybenex.android.mop.cligate.CliGateConnection;
import com.sybenex.android.mop.cligate.CliGateException;
import com.sybenex.android.mop.cligate.ConnectionCreationListener;
import com.sybenex.android.mop.cligate.common.Environment;
import com.sybenex.android.mop.cligate.model.ErrorData;
import com.sybenex.android.mop.cligate.packet.CliGateError;
import com.sybenex.android.mop.cligate.packet.IQ;
import com.sybenex.android.mop.utils.LogUtils;
import com.sybenex.android.mop.utils.NcResultBuilder;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the SDK's one CliGate connection. The first call that needs it asks the API gate for an
 * authn token of this app, connects to the config's cli_gate_url and logs in with that token; the
 * calls waiting meanwhile all go on when the login ends. Results reach callbacks on the main thread.
 */
abstract class BaseCliGateManager {
    private static final String TAG = BaseCliGateManager.class.getSimpleName();

    /**
     * Set only when a connection reports it was created; until then it is null and sendPacket has
     * nothing to send on.
     */
    protected CliGateConnection mConnection;
    /**
     * Callers waiting for the connect in progress. Its monitor also guards the connected check, so
     * a check and a queue insert never interleave with a drain.
     */
    private final List<CheckCligateConnectCallback> mWaiting = new ArrayList<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    interface CheckCligateConnectCallback {
        void onSuccess();

        void onConnectFail(ErrorData status);
    }

    protected void checkConnected(CheckCligateConnectCallback callback) {
        synchronized (mWaiting) {
            // An existing signed-in connection answers straight away, on the caller's thread and
            // while the lock is held.
            if (mConnection != null && mConnection.isConnected() && mConnection.isAuthenticated()) {
                callback.onSuccess();
                return;
            }
            mWaiting.add(callback);
            // A size above one means an earlier caller already started the connect, so this one
            // just waits for connectFinished.
            if (mWaiting.size() > 1) {
                return;
            }
        }
        AuthManager.get().authnToken(NcPlatformSdk.getAppIdInternal(), new NcCallback() {
            @Override
            public void onCompleted(final NcResult result) {
                // A token failure fails every waiting caller with the code and message from the
                // error object.
                if (result.hasError()) {
                    connectFinished(new ErrorData(result.getError().optInt("error"), result.getError().optString("message")));
                    return;
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        connect(result.getData().optString("authn_token"));
                    }
                }, "CliGate connect").start();
            }
        }, MetaData.get());
    }

    private void connect(String authnToken) {
        Environment environment = Environment.get();
        String url = environment.getCliGateUrl();
        if (url == null) {
            connectFinished(new ErrorData(3001, "no cli_gate_url"));
            return;
        }
        Uri uri = Uri.parse(url.contains("://") ? url : "tcp://" + url);
        CliGateConfiguration config = new CliGateConfiguration(NcPlatformSdk.getAppIdInternal(), uri.getHost(), uri.getPort(),
                0, "", 0, 0, 0, 0, 0);
        config.setConnectionTimeout(environment.getCliGateTimeout());
        config.setReadTimeout(environment.getCliGateReadTimeout());
        config.setKeepAliveInterval(environment.getTimeIntervalCliGatePing());
        final CliGateConnection connection = new CliGateConnection(config);
        connection.setConnectionCreationListener(new ConnectionCreationListener() {
            @Override
            public void connectionCreated(String responseData) {
                mConnection = connection;
                connectFinished(null);
            }

            @Override
            public void connectionFailed(CliGateError error) {
                connectFinished(new ErrorData(error.getCode(), error.getText()));
            }
        });
        try {
            connection.connect();
            connection.login(authnToken);
        } catch (CliGateException e) {
            LogUtils.e(TAG, "connect Exception : %s", e.toString());
        }
        // Login is judged by the connection state, so an exception from connect or login ends here
        // as a failure. If a listener call already ran connectFinished, the queue is empty and
        // this failure reaches no one.
        if (!connection.isAuthenticated()) {
            connection.disconnect();
            connectFinished(new ErrorData(3001, "login to the gate failed"));
        }
    }

    /** Hands the end of a connect, success when status is null, to every waiting call once. */
    private void connectFinished(ErrorData status) {
        List<CheckCligateConnectCallback> waiting;
        synchronized (mWaiting) {
            // The queue is copied and cleared under the lock, and the callbacks run outside it. A
            // callback that calls checkConnected therefore starts a fresh connect instead of
            // joining this finished one.
            waiting = new ArrayList<>(mWaiting);
            mWaiting.clear();
        }
        for (CheckCligateConnectCallback callback : waiting) {
            if (status == null) {
                callback.onSuccess();
            } else {
                callback.onConnectFail(status);
            }
        }
    }

    protected void sendPacket(IQ iq) {
        try {
            // Needs mConnection from a successful connect; a send error is only logged and no
            // caller hears of it.
            mConnection.sendPacket(iq);
        } catch (CliGateException e) {
            LogUtils.e(TAG, "sendPacket Exception : %s", e.toString());
        }
    }

    protected NcResult buildError(int apiCode, CliGateError error) {
        return NcResultBuilder.buildError(apiCode, error.getCode(), error.getText());
    }

    /** The JSON text that a reply's provider keeps, as the object a result carries. */
    protected static NcJSONObject toJson(String responseData) {
        try {
            // A null reply reads as an empty object, and text that is not valid JSON also yields
            // an empty object.
            return new NcJSONObject(responseData == null ? "{}" : responseData);
        } catch (JSONException e) {
            return new NcJSONObject();
        }
    }

    protected void processCallback(final NcCallback callback, final NcResult result) {
        // A null callback drops the result; others get it later on the main thread.
        if (callback != null) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onCompleted(result);
                }
            });
        }
    }
}
