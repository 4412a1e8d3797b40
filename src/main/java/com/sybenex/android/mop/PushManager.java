/*
 * Keeps this device's Firebase Cloud Messaging token in step with a server push API: it looks the
 * token up, registers it, changes its options and removes it, and it also posts user-defined push
 * messages. Each public flow first gets the current FCM token through getFcmInstanceId, which
 * works asynchronously, and then calls a request* method that builds an NcHttpRequest authorised
 * with the stored session. Request bodies and queries identify the owner by user key or by game
 * account id, as NcEnvironment.isBasedOnUserId decides. The only state shared across calls is the
 * token kept in NcPreference. Registration writes it after the server accepts it, and
 * unregistering clears it.
 */
package com.sybenex.android.mop;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.volley.Request;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.sybenex.android.mop.apigate.BaseHttpRequest;
import com.sybenex.android.mop.apigate.HttpResponse;
import com.sybenex.android.mop.apigate.NcJSONObject;
import com.sybenex.android.mop.utils.LogUtils;
import com.sybenex.android.mop.utils.NcResultBuilder;
import com.sybenex.android.mop.utils.ResourceUtils;

import java.io.IOException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton that inherits checkSessionError from BaseManager. Every HTTP error in
 * this class passes through that method before it reaches a caller's callback.
 */
public class PushManager extends BaseManager {
    static final String TAG = "PushManager";

    /**
     * volatile lets a thread that sees a non-null instance also see a fully built object, which
     * the unlocked first check in get depends on.
     */
    private static volatile PushManager instance;

    private PushManager() {
    }

    /**
     * Double-checked locking: only the first calls take the class lock, and the second check
     * inside the lock stops two racing threads from each creating an instance.
     */
    public static PushManager get() {
        if (instance == null) {
            synchronized (PushManager.class) {
                if (instance == null) {
                    instance = new PushManager();
                }
            }
        }
        return instance;
    }

    /**
     * Sent as push_provider_code in every query and body, even though the token itself comes from
     * FCM.
     */
    private static final String GCM = "GCM";
    private static final String APP_ID = "app_id";
    private static final String PUSH_PROVIDER_CODE = "push_provider_code";
    /**
     * The JSON key is "user_key". It is used in place of GAME_ACCOUNT_ID only when
     * NcEnvironment.isBasedOnUserId is true.
     */
    private static final String USER_ID = "user_key";
    private static final String GAME_ACCOUNT_ID = "game_account_id";
    private static final String DEVICE_TOKEN = "device_token";

    /**
     * Runs deleteFcmInstanceId on a worker thread, because FirebaseInstanceId.deleteToken blocks
     * and must not run on the main thread.
     */
    private static class DeleteFcmInstanceIdTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            deleteFcmInstanceId();
            return null;
        }
    }

    /**
     * Deletes the FCM token for the sender id read from app resources, so FCM hands out a new
     * token the next time one is requested. An IOException is only logged and is never reported to
     * any caller.
     */
    private static void deleteFcmInstanceId() {
        try {
            // Locks on the shared TAG string constant, so two deletions started from overlapping
            // unregister calls run one after the other.
            synchronized (TAG) {
                Context context = NcPlatformSdk.getApplicationContext();
                String senderId = ResourceUtils.getFcmSenderId(context);
                FirebaseInstanceId.getInstance().deleteToken(senderId, "FCM");
            }
        } catch (IOException e) {
            LogUtils.e(TAG, "IOException : ", e);
        }
    }

    /**
     * Returns the token saved by the last successful registration. It does not ask FCM, so it can
     * differ from the live token that the other flows fetch.
     */
    String getDeviceToken() {
        return NcPreference.getFcmDeviceToken();
    }

    /**
     * Small callback used to turn Firebase's separate success and failure listeners into one call
     * that carries either a result or an exception.
     */
    private interface OnCompleteListener<TResult> {
        void onComplete(TResult result, Exception e);
    }

    /**
     * Asks Firebase for the current instance id result and passes its token to the listener. It
     * returns at once, and the listener runs later on a thread that Firebase chooses.
     */
    private static void getFcmInstanceId(final OnCompleteListener<String> onCompleteListener) {
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
            @Override
            public void onSuccess(InstanceIdResult instanceIdResult) {
                String instanceId = instanceIdResult.getToken();
                LogUtils.d(TAG, "getFcmInstanceId InstanceId : " + instanceId);
                onCompleteListener.onComplete(instanceId, null);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                LogUtils.d(TAG, "getFcmInstanceId Failure : " + e.toString());
                // On failure the result is an empty string together with the exception, so callers
                // must check the exception first, as every caller here does.
                onCompleteListener.onComplete("", e);
            }
        });
    }

    /**
     * The device token sent to the server is the current FCM registration token, fetched again on every
     * call.
     */
    void getDeviceTokenInfo(final NcCallback callback, final MetaData data) {
        // An FCM failure is reported as EMPTY_DEVICE_TOKEN, with the exception text attached, and
        // no request is sent.
        getFcmInstanceId(new OnCompleteListener<String>() {
            @Override
            public void onComplete(String instanceId, Exception e) {
                if (e == null) {
                    requestGetDeviceTokenInfo(instanceId, callback, data);
                } else {
                    callback.onCompleted(
                            NcResultBuilder.buildError(data.getApiDomain(),
                                    NcError.Error.EMPTY_DEVICE_TOKEN, e.toString()));
                }
            }
        });
    }

    /**
     * The same path serves the GET lookup query here and the POST that registers a new token.
     */
    private static final String BASE_URI_GET_DEVICE_TOKEN = "/mobile_push/v1.0/devices";
    /**
     * Builds the lookup query from the provider code, app id, current owner and token. For
     * example, with a user-based environment, app id A1, user key u9 and token t, the result is
     * /mobile_push/v1.0/devices?push_provider_code=GCM&app_id=A1&user_key=u9&device_token=t.
     */
    private String makeGetDeviceTokenInfoUri(String token) {
        String result = BASE_URI_GET_DEVICE_TOKEN;
        if (NcEnvironment.get().isBasedOnUserId()) {
            result += "?push_provider_code=%s&app_id=%s&user_key=%s&device_token=%s";
            result = String.format(result,
                    GCM,
                    NcPlatformSdk.getAppIdInternal(),
                    UserManager.get().getUserId(),
                    token
            );
        } else {
            result += "?push_provider_code=%s&app_id=%s&game_account_id=%s&device_token=%s";
            result = String.format(result,
                    GCM,
                    NcPlatformSdk.getAppIdInternal(),
                    UserManager.get().getGameAccountId(),
                    token
            );
        }

        return result;
    }
    /**
     * Checks the token and then the session, and stops at the first failure with a matching error,
     * so a request is sent only when both are present.
     */
    void requestGetDeviceTokenInfo(final String token, final NcCallback callback,
            final MetaData data) {
        if (TextUtils.isEmpty(token)) {
            callback.onCompleted(
                    NcResultBuilder.buildError(data.getApiDomain(),
                            NcError.Error.EMPTY_DEVICE_TOKEN));
            return;
        }

        // The session string is also the access token for the request, so a missing session stops
        // the call before any network work.
        if(TextUtils.isEmpty(NcPreference.getSession())){
            callback.onCompleted(NcResultBuilder.buildError(data.getApiDomain(), NcError.Error.INVALID_SESSION));
            return;
        }

        NcAccessToken accessToken =
                new NcAccessToken(NcAccessToken.Type.SESSION, NcPreference.getSession());
        String uri = makeGetDeviceTokenInfoUri(token);
        NcHttpRequest request = new NcHttpRequest(
                Request.Method.GET,
                uri,
                null,
                accessToken,
                new BaseHttpRequest.Listener() {
                    @Override
                    public void onError(HttpResponse error) {
                        // The error goes through checkSessionError first, and the caller gets
                        // whatever HttpResponse that callback hands back.
                        checkSessionError(error, new CheckSessionCallback() {
                            @Override
                            public void onCompleted(HttpResponse error) {
                                callback.onCompleted(
                                        NcResultBuilder.buildError(data.getApiDomain(), error));
                            }
                        }, data);
                    }

                    @Override
                    public void onResponse(HttpResponse response) {
                        JSONObject responseBody = response.getData();
                        LogUtils.d(TAG, "getDeviceTokenInfo : %s", responseBody);
                        try {
                            JSONObject result = new JSONObject();
                            JSONArray jsonArrayDevices = responseBody.optJSONArray("devices");
                            if (jsonArrayDevices != null && jsonArrayDevices.length() > 0) {
                                // Only the first entry of devices is used. Re-parsing it from text
                                // makes a separate object, so the remove calls below do not change
                                // the response's own array.
                                JSONObject jsonObject = new JSONObject(jsonArrayDevices.get(0).toString());

                                // The two fixed fields are moved to the top level and whatever
                                // else the entry holds becomes options. For example,
                                // {"push_provider_code":"GCM","device_token":"t","sound":true}
                                // becomes
                                // {"push_provider_code":"GCM","device_token":"t","options":{"sound":true}}.
                                result.put("push_provider_code", jsonObject.remove("push_provider_code"));
                                result.put("device_token", jsonObject.remove("device_token"));
                                result.put("options", jsonObject);

                                LogUtils.d(TAG, "getDeviceTokenInfo return value: %s", result);
                                callback.onCompleted(NcResultBuilder.buildSuccess(result));
                            } else {
                                // A missing or empty devices array means no registered device was
                                // found. It is reported as INVALID_RESPONSE_DATA, not as a
                                // separate not-found result.
                                callback.onCompleted(NcResultBuilder.buildError(data.getApiDomain(), NcError.Error.INVALID_RESPONSE_DATA));
                            }
                        } catch (Exception e) {
                            // Any exception while reading the body, including a null body, is
                            // reported in the same way as an empty device list.
                            callback.onCompleted(NcResultBuilder.buildError(data.getApiDomain(), NcError.Error.INVALID_RESPONSE_DATA));
                        }
                    }
                }
        );
        request.execute(data);
    }

    /**
     * Single-device path used for the DELETE in unregistering and the PUT in updating options,
     * unlike the plural path used for lookup and creation.
     */
    private static final String BASE_URI_PUSH = "/mobile_push/v1.0/device";
    private static final String BASE_URI_SEND_MESSAGE = "/users/v1.0/user/device/message";
    /**
     * Fails fast with EMPTY_SENDER_ID when the app resources hold no FCM sender id, before it asks
     * Firebase for a token.
     */
    void registerDeviceToken(final Map<String, Object> options, final NcCallback callback, final MetaData data) {
        String senderId = ResourceUtils.getFcmSenderId(NcPlatformSdk.getApplicationContext());
        if (TextUtils.isEmpty(senderId)) {
            if (callback != null) {
                callback.onCompleted(
                        NcResultBuilder.buildError(data.getApiDomain(),
                                NcError.Error.EMPTY_SENDER_ID));
            }
            return;
        }
        getFcmInstanceId(new OnCompleteListener<String>() {
            @Override
            public void onComplete(String instanceId, Exception e) {
                if (e == null) {
                    requestRegisterDeviceTokenInternal(instanceId, options, callback, data);
                } else {
                    callback.onCompleted(
                            NcResultBuilder.buildError(data.getApiDomain(),
                                    NcError.Error.EMPTY_DEVICE_TOKEN, e.toString()));
                }
            }
        });
    }

    /**
     * Registers in two steps. It first looks the token up with a GET, and only the server's 4412
     * "not registered" error leads to the POST that creates the record.
     */
    private void requestRegisterDeviceTokenInternal(final String token, final Map<String, Object> options, final NcCallback callback, final MetaData data) {
        if (TextUtils.isEmpty(token)) {
            callback.onCompleted(
                    NcResultBuilder.buildError(data.getApiDomain(),
                            NcError.Error.EMPTY_DEVICE_TOKEN));
            return;
        }

        if(TextUtils.isEmpty(NcPreference.getSession())){
            callback.onCompleted(NcResultBuilder.buildError(data.getApiDomain(), NcError.Error.INVALID_SESSION));
            return;
        }

        NcAccessToken accessToken =
                new NcAccessToken(NcAccessToken.Type.SESSION,
                        NcPreference.getSession());
        // Reuses the lookup query so the existence check matches exactly what
        // requestGetDeviceTokenInfo would query.
        String uri = makeGetDeviceTokenInfoUri(token);
        NcHttpRequest request = new NcHttpRequest(
                Request.Method.GET,
                uri,
                null,
                accessToken,
                new BaseHttpRequest.Listener() {
                    @Override
                    public void onError(HttpResponse error) {
                        checkSessionError(error, new CheckSessionCallback() {
                            @Override
                            public void onCompleted(HttpResponse error) {
                                // When the error JSON has no integer "error" field, the code stays
                                // 0, so the error is passed to the caller rather than treated as
                                // "not registered".
                                int errorCode = 0;
                                try {
                                    errorCode = error.getError().getInt("error");
                                } catch (JSONException e) {
                                    LogUtils.w(TAG, "Json Exception");
                                }
                                // 4412: the device token is not registered yet, so register it
                                if (errorCode != 4412) {
                                    callback.onCompleted(
                                            NcResultBuilder.buildError(
                                                    data.getApiDomain(), error));
                                } else {
                                    // Builds the same identity fields as the other bodies, with
                                    // the freshly fetched token and not the stored one.
                                    NcJSONObject body = new NcJSONObject();
                                    body.put(APP_ID, NcPlatformSdk.getAppIdInternal());
                                    body.put(DEVICE_TOKEN, token);
                                    body.put(PUSH_PROVIDER_CODE, GCM);
                                    if (NcEnvironment.get().isBasedOnUserId()) {
                                        body.put(USER_ID,
                                                UserManager.get().getUserId()
                                        );
                                    } else {
                                        body.put(GAME_ACCOUNT_ID,
                                                UserManager.get().getGameAccountId()
                                        );
                                    }
                                    //add push options
                                    if (options != null) {
                                        // Each caller-supplied key and value is copied into the
                                        // request body next to the fixed fields.
                                        for (String key : options.keySet()) {
                                            body.put(key, options.get(key));
                                        }
                                    }

                                    // Creates the record by POSTing to the devices path, with the
                                    // session token captured from the enclosing call.
                                    NcHttpRequest request = new NcHttpRequest(
                                            Request.Method.POST,
                                            BASE_URI_GET_DEVICE_TOKEN,
                                            body,
                                            accessToken,
                                            new BaseHttpRequest.Listener() {
                                                @Override
                                                public void onError(HttpResponse error) {
                                                    checkSessionError(error, new CheckSessionCallback() {
                                                        @Override
                                                        public void onCompleted(HttpResponse error) {
                                                            callback.onCompleted(
                                                                    NcResultBuilder.buildError(
                                                                            data.getApiDomain(), error));
                                                        }
                                                    }, data);
                                                }

                                                @Override
                                                public void onResponse(HttpResponse response) {
                                                    LogUtils.d(TAG, "registerDeviceToken : " + response.getData());
                                                    // The token is stored only after the server accepts
                                                    // it, so getDeviceToken and unregistering always
                                                    // work with a token that was registered.
                                                    NcPreference.putFcmDeviceToken(token);
                                                    callback.onCompleted(NcResultBuilder.buildSuccess());
                                                }
                                            }
                                    );
                                    request.execute(data);
                                }
                            }
                        }, data);
                        }

                    @Override
                    public void onResponse(HttpResponse response) {
                        // A successful lookup means the server already knows this token, and that
                        // is reported as ALREADY_REGISTERED_DEVICE_TOKEN, not as success.
                        callback.onCompleted(NcResultBuilder.buildError(data.getApiDomain(), NcError.Error.ALREADY_REGISTERED_DEVICE_TOKEN));
                    }
                }
        );
        request.execute(data);
    }

    /**
     * Unregisters the token saved at registration, not a freshly fetched FCM token, so it works
     * even after FCM has rotated or deleted its token.
     */
    void requestUnregisterDeviceToken(final NcCallback callback, final MetaData data) {
        if(TextUtils.isEmpty(NcPreference.getSession())){
            callback.onCompleted(NcResultBuilder.buildError(data.getApiDomain(), NcError.Error.INVALID_SESSION));
            return;
        }

        NcAccessToken accessToken =
                new NcAccessToken(NcAccessToken.Type.SESSION, NcPreference.getSession());
        NcJSONObject body = new NcJSONObject();
        body.put(APP_ID, NcPlatformSdk.getAppIdInternal());
        // The stored token is read into the body here, before removeFcmDeviceToken runs at the end
        // of this method.
        body.put(DEVICE_TOKEN, NcPreference.getFcmDeviceToken());
        body.put(PUSH_PROVIDER_CODE, GCM);
        if (NcEnvironment.get().isBasedOnUserId()) {
            body.put(USER_ID,
                    UserManager.get().getUserId()
            );
        } else {
            body.put(GAME_ACCOUNT_ID,
                    UserManager.get().getGameAccountId()
            );
        }
        NcHttpRequest request = new NcHttpRequest(
                Request.Method.DELETE,
                BASE_URI_PUSH,
                body,
                accessToken,
                new BaseHttpRequest.Listener() {
                    @Override
                    public void onError(HttpResponse error) {
                        checkSessionError(error, new BaseManager.CheckSessionCallback() {
                            @Override
                            public void onCompleted(HttpResponse error) {
                                // Server errors are still reported to the caller as success once
                                // checkSessionError finishes, so unregistering always completes
                                // with success after the session check passes.
                                callback.onCompleted(NcResultBuilder.buildSuccess());
                            }
                        }, data);
                    }

                    @Override
                    public void onResponse(HttpResponse response) {
                        LogUtils.d(TAG, "unregisterDeviceToken : " + response.getData());
                        callback.onCompleted(NcResultBuilder.buildSuccess());
                    }
                }
        );
        request.execute(data);

        // The stored token is cleared right after the request is handed off, without waiting for
        // the server's answer, so it is gone even if the DELETE fails.
        NcPreference.removeFcmDeviceToken();
    }

    /**
     * Starts the local FCM token deletion on the thread pool and sends the server DELETE at the
     * same time. Nothing orders the two, and the callback reflects only the server side.
     */
    void unregisterDeviceToken(final NcCallback callback, final MetaData data) {
        DeleteFcmInstanceIdTask deleteTask = new DeleteFcmInstanceIdTask();
        deleteTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        requestUnregisterDeviceToken(callback, data);
    }

    /**
     * Checks the token, then the options, then the session, and ends the call with the matching
     * error at the first one that fails.
     */
    private void requestUpdateDeviceTokenOptionsInternal(final String token, final Map<String, Object> options, final NcCallback callback, final MetaData data) {
        if (TextUtils.isEmpty(token)) {
            callback.onCompleted(NcResultBuilder.buildError(data.getApiDomain(), NcError.Error.EMPTY_DEVICE_TOKEN));
            return;
        }

        // At least one option is required, because the PUT exists only to change options.
        if(options == null || options.size() < 1){
            callback.onCompleted(NcResultBuilder.buildError(data.getApiDomain(), NcError.Error.EMPTY_OPTIONS));
            return;
        }

        if(TextUtils.isEmpty(NcPreference.getSession())){
            callback.onCompleted(NcResultBuilder.buildError(data.getApiDomain(), NcError.Error.INVALID_SESSION));
            return;
        }

        NcAccessToken accessToken =
                new NcAccessToken(NcAccessToken.Type.SESSION, NcPreference.getSession());
        NcJSONObject body = new NcJSONObject();
        body.put(APP_ID, NcPlatformSdk.getAppIdInternal());
        body.put(DEVICE_TOKEN, token);
        body.put(PUSH_PROVIDER_CODE, GCM);
        if (NcEnvironment.get().isBasedOnUserId()) {
            body.put(USER_ID,
                    UserManager.get().getUserId()
            );
        } else {
            body.put(GAME_ACCOUNT_ID,
                    UserManager.get().getGameAccountId()
            );
        }

        // The options are added after the identity fields and sent as top-level keys of the PUT
        // body.
        for (String key : options.keySet()) {
            body.put(key, options.get(key));
        }
        NcHttpRequest request = new NcHttpRequest(
                Request.Method.PUT,
                BASE_URI_PUSH,
                body,
                accessToken,
                new BaseHttpRequest.Listener() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        LogUtils.d(TAG, "updateDeviceTokenOptions : %s", response.getData());
                        callback.onCompleted(NcResultBuilder.buildSuccess());
                    }

                    @Override
                    public void onError(HttpResponse error) {
                        checkSessionError(error, new CheckSessionCallback() {
                            @Override
                            public void onCompleted(HttpResponse error) {
                                callback.onCompleted(
                                        NcResultBuilder.buildError(data.getApiDomain(), error));
                            }
                        }, data);
                    }
                }
        );
        request.execute(data);
    }

    /**
     * Fetches the current FCM token and sends the given options for it. A Firebase failure is
     * reported as EMPTY_DEVICE_TOKEN.
     */
    void updateDeviceTokenOptions(final Map<String, Object> options, final NcCallback callback, final MetaData data){
        getFcmInstanceId(new OnCompleteListener<String>() {
            @Override
            public void onComplete(String instanceId, Exception e) {
                if (e == null) {
                    requestUpdateDeviceTokenOptionsInternal(instanceId, options, callback, data);
                } else {
                    callback.onCompleted(
                            NcResultBuilder.buildError(data.getApiDomain(),
                                    NcError.Error.EMPTY_DEVICE_TOKEN, e.toString()));
                }
            }
        });
    }

    /**
     * Posts a user-defined push message. There is no callback, so the outcome shows only in the
     * log.
     */
    void sendPushMessage(String userId, final String payload, boolean isAd, final MetaData data){
        if(TextUtils.isEmpty(NcPreference.getSession())){
            // Without a session the call returns silently, because there is no callback to report
            // the failure to.
            return;
        }

        NcAccessToken accessToken = new NcAccessToken(NcAccessToken.Type.SESSION, NcPreference.getSession());

        NcJSONObject body = new NcJSONObject();
        // Only this request sends the app id in upper case. The other requests send it unchanged.
        body.put(APP_ID, NcPlatformSdk.getAppIdInternal().toUpperCase());
        body.put(PUSH_PROVIDER_CODE, GCM);

        if (NcEnvironment.get().isBasedOnUserId()) {
            // An empty userId falls back to the signed-in user's own key, or to their game account
            // id in the other mode, so the message then goes to the current user.
            String value = TextUtils.isEmpty(userId) ? UserManager.get().getUserId() : userId;
            body.put(USER_ID,
                    value
            );
        } else {
            String value = TextUtils.isEmpty(userId) ? UserManager.get().getGameAccountId() : userId;
            body.put(GAME_ACCOUNT_ID,
                    value
            );
        }
        body.put("message_type", "userDefined");
        body.put("payload", payload);
        // isAd chooses the push_type value, "ad" when true and "info" when false.
        body.put("push_type", isAd ? "ad" : "info");

        NcHttpRequest request = new NcHttpRequest(
                Request.Method.POST,
                BASE_URI_SEND_MESSAGE,
                body,
                accessToken,
                new BaseHttpRequest.Listener() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        LogUtils.i(TAG, "sendPushMessage : " + response.getData());
                    }

                    @Override
                    public void onError(HttpResponse error) {
                        checkSessionError(error, new BaseManager.CheckSessionCallback() {
                            @Override
                            public void onCompleted(HttpResponse error) {
                                // Failures reach only the log, after checkSessionError has handled
                                // the response.
                                LogUtils.e(TAG, "sendPushMessage : " + error.getData());
                            }
                        }, data);
                    }
                }
        );
        request.execute(data);
    }
}
