/*
 * Implements device-based secondary authentication against the platform API: registering this
 * device, verifying it inside a secondary-auth session, starting and finishing that session, and
 * listing, renaming and unregistering devices. The verify, register and unregister flows are
 * two-step: a ";start" request returns signature ids and key material, then a finish step builds
 * HMAC-SHA256 signatures of device identifiers on an AsyncTask and posts them from onPostExecute.
 * Per-user state lives in NcPreference under NcPreference.getIdByIdType(): the registered device
 * id, the initialization vector used as the first HMAC key, and a rolling nonce that each
 * successful signed finish replaces. Each request method that reads a session first calls
 * logoutInternalWithCallback and returns when none is stored, and HTTP error responses pass
 * through the inherited checkSessionError before the caller sees them.
 */
package com.sybenex.android.mop;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.android.volley.Request;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.firebase.iid.FirebaseInstanceId;
import com.sybenex.android.mop.apigate.BaseHttpRequest;
import com.sybenex.android.mop.apigate.HttpResponse;
import com.sybenex.android.mop.apigate.NcJSONObject;
import com.sybenex.android.mop.utils.LogUtils;
import com.sybenex.android.mop.utils.NcResultBuilder;

import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton obtained through get(); checkSessionError and logoutInternalWithCallback
 * are inherited from BaseManager, since this class declares neither.
 */
class SecondaryAuthManager extends BaseManager {
    private static final String TAG = SecondaryAuthManager.class.getSimpleName();

    /**
     * Sent as "device_type" in the register;start body; the string value is what the request
     * carries.
     */
    private static final String DEVICE_AUTH_TYPE_ANDROID = "2";
    /**
     * Volatile so that the double-checked locking in get() cannot publish a reference to a partly
     * constructed instance to another thread.
     */
    private static volatile SecondaryAuthManager mInstance;

    /**
     * Private so that get() is the only way to obtain an instance.
     */
    private SecondaryAuthManager() {
    }

    /**
     * Returns true only when the signatures array holds an entry whose signature_id equals
     * signatureId and whose signature_value is non-empty; the scan stops at the first such entry.
     * An empty array gives false. The finish methods call it for every requested id because
     * makeSignatures silently drops ids it could not sign. Example: signatureId 200001 against
     * [{signature_id:200000, signature_value:"..."}] returns false, so the finish step aborts.
     */
    private boolean checkSignatureId(final int signatureId, JSONArray signatures) {
        boolean found = false;
        for (int i = 0; i < signatures.length(); i++) {
            JSONObject object = signatures.optJSONObject(i);
            if (object.optInt("signature_id") == signatureId) {
                if (!TextUtils.isEmpty(object.optString("signature_value"))) {
                    found = true;
                    break;
                }
            }
        }
        return found;
    }

    /**
     * Second half of the device_auth handshake used by unregisterDevice: data is the auth;start
     * response, whose nonce_key and signature_ids drive the signatures. The body carries
     * device_id, signatures and target_app_id, and a successful response advances the stored nonce
     * before the listener is told. A signing failure is reported through callback rather than
     * listener, and no request is sent then.
     */
    final void deviceAuthFinishInternal(final String deviceId, final NcJSONObject data,
                                  final NcCallback callback,
                                  final BaseHttpRequest.Listener listener, final MetaData metaData) {

        // The session is read on the calling thread and the token is built once, then captured by
        // both AsyncTask stages and the HTTP listener.
        final String session = NcPreference.getSession();
        final String apiPath = String.format("/device_auth/v1.0/my/devices/%s/auth;finish", deviceId);
        final NcAccessToken accessToken = new NcAccessToken(NcAccessToken.Type.SESSION, session);

        final String autoIdNonce;
        // The stored nonce is either the initialization vector saved at registration or the value
        // left by the last successful signed finish.
        autoIdNonce = NcPreference.getDeviceAuthNonce(NcPreference.getIdByIdType());

        // The next nonce is derived now but saved only in onResponse, so a failed request leaves
        // the stored nonce unchanged and a retry with the same nonce_key derives the same value
        // again.
        final String nextNonce = Utils.toHmacSHA256(autoIdNonce, data.optString("nonce_key"));

        // The server's list decides which device identifiers are signed and, in onPostExecute,
        // which must all be present.
        final JSONArray signatureIds = data.optJSONArray("signature_ids");

        // Signing runs in doInBackground because the advertising-id lookup in makeSignatureValue
        // blocks and may not run on the main thread; THREAD_POOL_EXECUTOR keeps it from queuing
        // behind other AsyncTasks on the default serial executor.
        new AsyncTask<Void, Void, NcJSONObject>() {
            @Override
            protected NcJSONObject doInBackground(Void... params) {
                final NcJSONObject body;
                body = new NcJSONObject();
                body.put("device_id", deviceId);

                // The stored initialization vector is the first HMAC key for every identifier;
                // nextNonce is applied as a second round.
                final String autoIdIv =
                        NcPreference.getDeviceAuthInitializationVector(NcPreference.getIdByIdType());

                JSONArray signatures = makeSignatures(signatureIds, autoIdIv, nextNonce);
                body.put("signatures", signatures);
                // Only this finish variant names the target app; the secondary_auth verify finish
                // sends session_id instead.
                body.put("target_app_id", NcPlatformSdk.getAppIdInternal());
                return body;
            }

            @Override
            protected void onPostExecute(NcJSONObject data) {
                // Here data is the body built in doInBackground, not the start response captured
                // by the outer method.
                JSONArray signatures = data.optJSONArray("signatures");
                // Every requested id must have a signature; the first one missing ends the flow
                // with DEVICE_SIGNATURE_EXTRACTION_FAILED. Example: ids [200000, 200001] with the
                // advertising id unavailable yields only one entry, so the check fails on 200001
                // and nothing is posted.
                for (int i = 0; i < signatureIds.length(); i++) {
                    if (!checkSignatureId(signatureIds.optInt(i), signatures)) {
                        if (null != callback) {
                            callback.onCompleted(
                                    NcResultBuilder.buildError(
                                            metaData.getApiDomain(),
                                            NcError.Error.DEVICE_SIGNATURE_EXTRACTION_FAILED)
                            );
                        }
                        return;
                    }
                }
                // Built and executed in onPostExecute, on the main thread, after the signatures
                // have been checked.
                final NcHttpRequest httpRequest = new NcHttpRequest(
                        Request.Method.POST,
                        apiPath,
                        data,
                        accessToken,
                        new BaseHttpRequest.Listener() {
                            @Override
                            public void onError(HttpResponse response) {
                                // The session check runs before the listener sees the error, so
                                // the caller of this method receives an already session-checked
                                // response.
                                checkSessionError(response, new CheckSessionCallback() {
                                    @Override
                                    public void onCompleted(HttpResponse response) {
                                        if (null != listener) {
                                            listener.onError(response);
                                        }
                                    }
                                }, metaData);
                            }

                            @Override
                            public void onResponse(HttpResponse response) {
                                // Saving the derived nonce only after the server accepts the
                                // signatures keeps the local chain in step with the server's.
                                NcPreference.putDeviceAuthNonce(NcPreference.getIdByIdType(),
                                        nextNonce);
                                if (null != listener) {
                                    listener.onResponse(response);
                                }
                            }
                        }
                );
                httpRequest.execute(metaData);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Send finish verify device API request with the signatures of this device.
     *
     * @param deviceId the registered device id.
     * @param sessionId the session ID to verify.
     * @param data the response data of the verify start request.
     * @param callback the callback function to invoke when the signatures could not be made.
     * @param listener the listener to invoke when the request has been responded.
     * @param metaData the metaData including API domain.
     */
    private void finishAuthenticateDeviceInternal(final String deviceId, final String sessionId,
                                                  final NcJSONObject data,
                                                  final NcCallback callback,
                                                  final BaseHttpRequest.Listener listener,
                                                  final MetaData metaData) {

        // Same nonce chaining as deviceAuthFinishInternal: the new nonce is derived from the
        // stored nonce and the start response's nonce_key and persisted only on success.
        final String session = NcPreference.getSession();
        final String apiPath = String.format("/secondary_auth/v1.0/my/devices/%s/verify;finish", deviceId);
        final NcAccessToken accessToken = new NcAccessToken(NcAccessToken.Type.SESSION, session);

        final String autoIdNonce;
        autoIdNonce = NcPreference.getDeviceAuthNonce(NcPreference.getIdByIdType());

        final String nextNonce = Utils.toHmacSHA256(autoIdNonce, data.optString("nonce_key"));

        final JSONArray signatureIds = data.optJSONArray("signature_ids");

        new AsyncTask<Void, Void, NcJSONObject>() {
            @Override
            protected NcJSONObject doInBackground(Void... params) {
                final NcJSONObject body;
                body = new NcJSONObject();

                // The body names the secondary-auth session being verified instead of the device
                // id; the device id appears only in the path.
                body.put("session_id", sessionId);

                // As in the device_auth finish, the stored initialization vector keys the first
                // HMAC round and nextNonce the second.
                final String autoIdIv = NcPreference.getDeviceAuthInitializationVector(NcPreference.getIdByIdType());
                JSONArray signatures = makeSignatures(signatureIds, autoIdIv, nextNonce);
                body.put("signatures", signatures);
                return body;
            }

            @Override
            protected void onPostExecute(NcJSONObject data) {
                // The parameter is the body from doInBackground; each id the verify;start response
                // asked for must have produced a value.
                JSONArray signatures = data.optJSONArray("signatures");
                for (int i = 0; i < signatureIds.length(); i++) {
                    if (!checkSignatureId(signatureIds.optInt(i), signatures)) {
                        // The caller's callback receives the signing failure directly, so
                        // authenticateDevice's listener is never reached in this case.
                        if (null != callback) {
                            callback.onCompleted(
                                    NcResultBuilder.buildError(
                                            metaData.getApiDomain(),
                                            NcError.Error.DEVICE_SIGNATURE_EXTRACTION_FAILED)
                            );
                        }
                        return;
                    }
                }
                final NcHttpRequest httpRequest = new NcHttpRequest(
                        Request.Method.POST,
                        apiPath,
                        data,
                        accessToken,
                        new BaseHttpRequest.Listener() {
                            @Override
                            public void onError(HttpResponse response) {
                                checkSessionError(response, new CheckSessionCallback() {
                                    @Override
                                    public void onCompleted(HttpResponse response) {
                                        // When the error body's "error" field equals 9004 the
                                        // stored device id is removed, so later authenticateDevice
                                        // and unregisterDevice calls stop with DEVICE_ID_NOT_FOUND
                                        // until the device is registered again.
                                        if (response.getError().optInt("error") == 9004) {
                                            NcPreference.removeDeviceAuthDeviceId(NcPreference.getIdByIdType());
                                        }
                                        if (null != listener) {
                                            listener.onError(response);
                                        }
                                    }
                                }, metaData);
                            }

                            @Override
                            public void onResponse(HttpResponse response) {
                                // The nonce advances only when verification succeeds, matching
                                // deviceAuthFinishInternal.
                                NcPreference.putDeviceAuthNonce(NcPreference.getIdByIdType(),
                                        nextNonce);
                                if (null != listener) {
                                    listener.onResponse(response);
                                }
                            }
                        }
                );
                httpRequest.execute(metaData);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Returns the instance.
     *
     * @return the instance.
     */
    public static SecondaryAuthManager get() {
        // The unsynchronized first check avoids locking once the instance exists; the second check
        // inside the lock stops two threads that both saw null from each creating an instance.
        if (mInstance == null) {
            synchronized (SecondaryAuthManager.class) {
                if (mInstance == null) {
                    mInstance = new SecondaryAuthManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Picks a device identifier by signature id (200000 reads the Firebase instance id, 200001 the
     * advertising id; any other id leaves it null), then HMACs it with autoCid and, when nextNonce
     * is non-empty, HMACs that result with nextNonce. Registration passes a null nonce and gets
     * one round; the verify and device_auth finishes pass the derived nonce and get two. Returns
     * null when no identifier could be read.
     */
    private String makeSignatureValue(int signatureId, final String autoCid, String nextNonce) {
        String signature = null;
        switch (signatureId) {
            case 200000:
                signature = FirebaseInstanceId.getInstance().getId();
                break;

            case 200001:
                try {
                    // getAdvertisingIdInfo blocks on Google Play services and must not be called
                    // on the main thread, which is why callers sign from doInBackground.
                    AdvertisingIdClient.Info adInfo =
                            AdvertisingIdClient.getAdvertisingIdInfo(NcPlatformSdk.getApplicationContext());
                    signature = adInfo.getId();
                } catch (IOException e) {
                    // Each of the three failures is logged and swallowed; signature stays null, so
                    // this id is left out of the array that makeSignatures returns.
                    LogUtils.e(TAG, "IOException", e);
                } catch (GooglePlayServicesRepairableException e) {
                    LogUtils.e(TAG, "GooglePlayServicesRepairableException", e);
                } catch (GooglePlayServicesNotAvailableException e) {
                    LogUtils.e(TAG, "GooglePlayServicesNotAvailableException", e);
                }
                break;
        }

        // An unreadable or empty identifier yields null rather than an HMAC of an empty string.
        if (TextUtils.isEmpty(signature)) {
            return null;
        }
        String signatureEncoded = Utils.toHmacSHA256(signature, autoCid);
        // A null or empty nonce skips the second round, so the registration signature depends only
        // on the identifier and the initialization vector.
        if (!TextUtils.isEmpty(nextNonce)) {
            signatureEncoded = Utils.toHmacSHA256(signatureEncoded, nextNonce);
        }
        return signatureEncoded;
    }

    /**
     * Builds [{signature_id, signature_value}, ...] in the order of signatureIds, skipping ids for
     * which makeSignatureValue returned nothing. Example: ids [200000, 999] produce one entry for
     * 200000, since 999 matches no case; an empty id array produces an empty array.
     */
    private JSONArray makeSignatures(JSONArray signatureIds, final String autoCid, String nextNonce) {
        JSONArray listSignatures = new JSONArray();
        for (int i = 0; i < signatureIds.length(); i++) {
            int signatureId = signatureIds.optInt(i);
            String signature = makeSignatureValue(signatureId, autoCid, nextNonce);
            if (!TextUtils.isEmpty(signature)) {
                try {
                    JSONObject item = new JSONObject();
                    item.put("signature_id", signatureId);
                    item.put("signature_value", signature);
                    listSignatures.put(item);
                } catch (JSONException e) {
                    LogUtils.e(TAG, "JSONException", e);
                }
            }
        }
        return listSignatures;
    }

    /**
     * Second half of registration: data is the register;start response, which supplies
     * signature_ids, initialization_vector and device_id. Signatures are keyed by that
     * initialization vector alone, and on success the vector, the device id and a nonce seeded
     * from the vector are stored before the listener receives a response whose data holds only
     * device_id.
     */
    final void registerDeviceFinishInternal(final String alias, final NcJSONObject data,
                                      final BaseHttpRequest.Listener listener, final MetaData metaData) {

        final String session = NcPreference.getSession();
        final NcAccessToken accessToken = new NcAccessToken(NcAccessToken.Type.SESSION, session);

        new AsyncTask<Void, Void, NcJSONObject>() {
            @Override
            protected NcJSONObject doInBackground(Void... params) {
                final JSONArray signatureIds = data.optJSONArray("signature_ids");
                final String autoIdIv= data.optString("initialization_vector");
                final NcJSONObject body = new NcJSONObject();
                // A null nonce gives single-round signatures; makeSignatures' result is posted as
                // built, with no per-id check like the finish methods perform.
                JSONArray signatures = makeSignatures(signatureIds, autoIdIv, null);
                body.put("signatures", signatures);
                // The alias is stored server-side as "description", the same field
                // updateDeviceAlias later replaces.
                body.put("description", alias);
                return body;
            }

            @Override
            protected void onPostExecute(NcJSONObject body) {
                final String apiPathFormat = "/secondary_auth/v1.0/my/devices/%s/register;finish";
                // The device id comes from the start response, not from preferences, because none
                // is stored yet for a new registration.
                final String apiPath = String.format(apiPathFormat, data.optString("device_id"));
                final NcHttpRequest httpRequest = new NcHttpRequest(
                        Request.Method.POST,
                        apiPath,
                        body,
                        accessToken,
                        new BaseHttpRequest.Listener() {
                            @Override
                            public void onError(HttpResponse response) {
                                checkSessionError(response, new CheckSessionCallback() {
                                    @Override
                                    public void onCompleted(HttpResponse response) {
                                        if (null != listener) {
                                            listener.onError(response);
                                        }
                                    }
                                }, metaData);
                            }

                            @Override
                            public void onResponse(HttpResponse response) {
                                // All three values are written only after the server accepts the
                                // registration, so a failed attempt leaves any previously stored
                                // device state in place.
                                NcPreference.putDeviceAuthInitializationVector(NcPreference.getIdByIdType(),
                                        data.optString("initialization_vector"));
                                NcPreference.putDeviceAuthDeviceId(NcPreference.getIdByIdType(),
                                        data.optString("device_id"));
                                // The nonce is seeded with the initialization vector string, so
                                // the first later finish derives its nonce from the vector and
                                // that request's nonce_key.
                                NcPreference.putDeviceAuthNonce(NcPreference.getIdByIdType(),
                                        data.optString("initialization_vector"));

                                if (null != listener) {
                                    // The caller's response data is replaced by an object holding
                                    // only device_id, which registerDevice then hands to its
                                    // callback.
                                    NcJSONObject responseData = new NcJSONObject();
                                    responseData.put("device_id", data.optString("device_id"));
                                    response.setData(responseData);
                                    listener.onResponse(response);
                                }
                            }
                        }
                );
                httpRequest.execute(metaData);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Sends the DELETE that removes the listed devices, authorized by the token from
     * deviceAuthFinishInternal's response. deviceId is this device's stored id and goes in the
     * path; deviceIds is the list being removed and may or may not include it.
     */
    final void unregisterDeviceInternal(final String deviceId, final String token,
                                  final List<String> deviceIds,
                                  final BaseHttpRequest.Listener listener,
                                  final MetaData metaData) {

        final String session = NcPreference.getSession();
        final NcAccessToken accessToken = new NcAccessToken(NcAccessToken.Type.SESSION, session);

        final String apiPathFormat = "/secondary_auth/v1.0/my/devices/%s/unregister";
        final String apiPath = String.format(apiPathFormat, deviceId);
        final NcJSONObject data = new NcJSONObject();
        // The list is serialized by Utils.listToJson and sent alongside the token in the request
        // body.
        data.put("device_ids", Utils.listToJson(deviceIds));
        data.put("token", token);
        final NcHttpRequest httpRequest = new NcHttpRequest(
                Request.Method.DELETE,
                apiPath,
                data,
                accessToken,
                new BaseHttpRequest.Listener() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        // Local device state is cleared only when this device is among those
                        // removed. Example: stored "d1" with deviceIds ["d2","d1"] clears it;
                        // ["d2"] leaves it.
                        if (deviceIds.contains(deviceId)) {
                            NcPreference.removeDeviceAuthDeviceId(NcPreference.getIdByIdType());
                        }
                        if (null != listener) {
                            listener.onResponse(response);
                        }
                    }

                    @Override
                    public void onError(HttpResponse response) {
                        checkSessionError(response, new CheckSessionCallback() {
                            @Override
                            public void onCompleted(HttpResponse response) {
                                if (null != listener) {
                                    listener.onError(response);
                                }
                            }
                        }, metaData);
                    }
                }
        );
        // No AsyncTask here: nothing is signed, and it is called from an HTTP listener in
        // unregisterDevice.
        httpRequest.execute(metaData);
    }

    /**
     * Send authenticate device API request.
     *
     * @param sessionId the session ID to verify.
     * @param callback the callback function to invoke when this device is authenticated.
     * @param metaData the metaData including API domain.
     */
    void authenticateDevice(final String sessionId, final NcCallback callback,
                            final MetaData metaData) {

        // Without a session no request is made; logoutInternalWithCallback reports to the callback
        // instead.
        final String session = NcPreference.getSession();
        if(TextUtils.isEmpty(session)) {
            logoutInternalWithCallback(metaData.getApiDomain(), callback);
            return;
        }

        // Verification needs a device id stored by a successful registration; none stored ends the
        // call with DEVICE_ID_NOT_FOUND before any request.
        final String deviceId = NcPreference.getDeviceAuthDeviceId(NcPreference.getIdByIdType());
        if (TextUtils.isEmpty(deviceId)) {
            if (null != callback) {
                callback.onCompleted(
                        NcResultBuilder.buildError((metaData.getApiDomain()), NcError.Error.DEVICE_ID_NOT_FOUND));
            }
            return;
        }


        // verify;start returns the nonce_key and signature_ids that
        // finishAuthenticateDeviceInternal signs and posts to verify;finish.
        final String apiPath = String.format("/secondary_auth/v1.0/my/devices/%s/verify;start", deviceId);
        final NcAccessToken accessToken = new NcAccessToken(NcAccessToken.Type.SESSION, session);

        final NcJSONObject data = new NcJSONObject();
        data.put("session_id", sessionId);

        final NcHttpRequest httpRequest = new NcHttpRequest(
                Request.Method.POST,
                apiPath,
                data,
                accessToken,
                new BaseHttpRequest.Listener() {
                    @Override
                    public void onError(HttpResponse response) {
                        checkSessionError(response, new CheckSessionCallback() {
                            @Override
                            public void onCompleted(HttpResponse response) {
                                if (null != callback) {
                                    callback.onCompleted(
                                            NcResultBuilder.buildError(metaData.getApiDomain(), response));
                                }
                            }
                        }, metaData);
                    }

                    @Override
                    public void onResponse(HttpResponse response) {
                        // A start response without data cannot drive the finish step, so it is
                        // reported as INVALID_RESPONSE_DATA and nothing further is sent.
                        final NcJSONObject data = response.getData();
                        if (data == null) {
                            if (null != callback) {
                                callback.onCompleted(NcResultBuilder.buildError(
                                        metaData.getApiDomain(),
                                        NcError.Error.INVALID_RESPONSE_DATA,
                                        "SECONDARY_AUTH_VERIFY_DEVICE_START(/secondary_auth/v1.0/my/devices/%s/verify;start) API response value is null"));
                            }
                            return;
                        }

                        // The callback is passed as well so a signing failure reaches it directly;
                        // this listener turns the finish outcome into the callback result, and a
                        // successful verification carries no data.
                        finishAuthenticateDeviceInternal(deviceId, sessionId, data,
                                callback,
                                new BaseHttpRequest.Listener() {
                                    @Override
                                    public void onError(HttpResponse response) {
                                        // No checkSessionError here because
                                        // finishAuthenticateDeviceInternal has already run it
                                        // before forwarding the error.
                                        if (null != callback) {
                                            callback.onCompleted(
                                                    NcResultBuilder.buildError(metaData.getApiDomain(), response));
                                        }
                                    }

                                    @Override
                                    public void onResponse(HttpResponse response) {
                                        if (null != callback) {
                                            callback.onCompleted(
                                                    NcResultBuilder.buildSuccess());
                                        }
                                    }
                                },
                                metaData);
                    }
                }
        );
        httpRequest.execute(metaData);
    }

    /**
     * Send finish secondary authentication API request.
     *
     * @param sessionId the session ID of the secondary authentication.
     * @param callback the callback function to invoke when the request has been responded.
     * @param metaData the metaData including API domain.
     */
    void finishSecondaryAuthAuthentication(final String sessionId, final NcCallback callback,
                                           final MetaData metaData) {
        final String session = NcPreference.getSession();

        if(TextUtils.isEmpty(session)) {
            logoutInternalWithCallback(metaData.getApiDomain(), callback);
            return;
        }

        // Only session_id is posted; a successful response's data is passed to the callback
        // unchanged.
        final NcAccessToken accessToken = new NcAccessToken(NcAccessToken.Type.SESSION, session);
        final NcJSONObject data = new NcJSONObject();
        data.put("session_id", sessionId);
        final NcHttpRequest httpRequest = new NcHttpRequest(
                Request.Method.POST,
                "/secondary_auth/v1.0/my/auth;finish",
                data,
                accessToken,
                new BaseHttpRequest.Listener() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        if (null != callback) {
                            callback.onCompleted(NcResultBuilder.buildSuccess(response.getData()));
                        }
                    }

                    @Override
                    public void onError(HttpResponse response) {
                        checkSessionError(response, new CheckSessionCallback() {
                            @Override
                            public void onCompleted(HttpResponse response) {
                                if (null != callback) {
                                    callback.onCompleted(NcResultBuilder.buildError(metaData.getApiDomain(), response));
                                }
                            }
                        }, metaData);
                    }
                }
        );
        httpRequest.execute(metaData);
    }

    /**
     * Returns current device id.
     *
     * @return current device id.
     */
    String getDeviceId() {
        // Reads the device id stored for the current id type by registerDeviceFinishInternal; it
        // is removed by unregistering this device or by a 9004 verify error.
        return NcPreference.getDeviceAuthDeviceId(NcPreference.getIdByIdType());
    }

    /**
     * Send get devices request API.
     *
     * @param callback the callback function to invoke when the request has been responded.
     * @param metaData the metaData including API domain.
     */
    void getDevices(final NcCallback callback, final MetaData metaData) {
        final String session = NcPreference.getSession();
        if(TextUtils.isEmpty(session)) {
            logoutInternalWithCallback(metaData.getApiDomain(), callback);
            return;
        }

        final NcAccessToken accessToken = new NcAccessToken(NcAccessToken.Type.SESSION, session);
        // A plain GET with no body and no signatures; the response data goes to the callback
        // unchanged.
        final NcHttpRequest httpRequest = new NcHttpRequest(
                Request.Method.GET,
                "/device_auth/v1.0/my/devices",
                null,
                accessToken,
                new BaseHttpRequest.Listener() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        if (null != callback) {
                            callback.onCompleted(NcResultBuilder.buildSuccess(response.getData()));
                        }
                    }

                    @Override
                    public void onError(HttpResponse response) {
                        checkSessionError(response, new CheckSessionCallback() {
                            @Override
                            public void onCompleted(HttpResponse response) {
                                if (null != callback) {
                                    callback.onCompleted(NcResultBuilder.buildError(metaData.getApiDomain(), response));
                                }
                            }
                        }, metaData);
                    }
                }
        );
        httpRequest.execute(metaData);
    }

    /**
     * Send register device API request.
     *
     * @param token the token sent with the register start request.
     * @param alias the device alias to register.
     * @param callback the callback function to invoke when the device has been registered.
     * @param metaData the metaData including API domain.
     */
    void registerDevice(final String token, final String alias, final NcCallback callback,
                        final MetaData metaData) {

        final String session = NcPreference.getSession();
        if(TextUtils.isEmpty(session)) {
            logoutInternalWithCallback(metaData.getApiDomain(), callback);
            return;
        }

        final NcAccessToken accessToken = new NcAccessToken(NcAccessToken.Type.SESSION, session);

        // register;start needs only the device type and the caller's token; the server's reply
        // supplies the ids and initialization vector for the finish step.
        final NcJSONObject data = new NcJSONObject();
        data.put("device_type", DEVICE_AUTH_TYPE_ANDROID);
        data.put("token", token);
        final NcHttpRequest httpRequest = new NcHttpRequest(
                Request.Method.POST,
                "/secondary_auth/v1.0/my/devices/register;start",
                data,
                accessToken,
                new BaseHttpRequest.Listener() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        final NcJSONObject data = response.getData();
                        // Without start data there is no device id or initialization vector to
                        // finish with, so the flow ends with INVALID_RESPONSE_DATA.
                        if (data == null) {
                            if (null != callback) {
                                callback.onCompleted(NcResultBuilder.buildError(
                                        metaData.getApiDomain(),
                                        NcError.Error.INVALID_RESPONSE_DATA,
                                        "SECONDARY_AUTH_REGISTER_DEVICE_START(/secondary_auth/v1.0/my/devices/register;start) API response value is null"));
                            }
                            return;
                        }
                        // The finish step signs and posts, stores device state on success and
                        // hands back a response carrying only device_id.
                        registerDeviceFinishInternal(alias, data, new BaseHttpRequest.Listener() {
                            @Override
                            public void onError(HttpResponse response) {
                                checkSessionError(response, new CheckSessionCallback() {
                                    @Override
                                    public void onCompleted(HttpResponse response) {
                                        if (null != callback) {
                                            callback.onCompleted(NcResultBuilder.buildError(
                                                    metaData.getApiDomain(), response));
                                        }
                                    }
                                }, metaData);
                            }

                            @Override
                            public void onResponse(HttpResponse response) {
                                if (null != callback) {
                                    // The data here is the {device_id} object set by
                                    // registerDeviceFinishInternal, so the caller learns the new
                                    // device id.
                                    callback.onCompleted(NcResultBuilder.buildSuccess(response.getData()));
                                }
                            }
                        }, metaData);
                    }

                    @Override
                    public void onError(HttpResponse response) {
                        checkSessionError(response, new CheckSessionCallback() {
                            @Override
                            public void onCompleted(HttpResponse response) {
                                if (null != callback) {
                                    callback.onCompleted(NcResultBuilder.buildError(
                                            metaData.getApiDomain(), response));
                                }
                            }
                        }, metaData);
                    }
                }
        );
        httpRequest.execute(metaData);
    }

    /**
     * Send start secondary authentication API request.
     *
     * @param audienceAppId the audience application ID.
     * @param callback the callback function to invoke when the secondary authentication has been started.
     * @param metaData the metaData including API domain.
     */
    void startSecondaryAuthAuthentication(String audienceAppId, final NcCallback callback,
                                          final MetaData metaData) {
        String session = NcPreference.getSession();
        if (TextUtils.isEmpty(session)) {
            logoutInternalWithCallback(metaData.getApiDomain(), callback);
            return;
        }

        final NcJSONObject data = new NcJSONObject();
        // The audience app id is the only body field; the response data is passed to the callback
        // unchanged.
        data.put("audience_app_id", audienceAppId);

        NcAccessToken accessToken = new NcAccessToken(NcAccessToken.Type.SESSION, session);
        NcHttpRequest httpRequest =
                new NcHttpRequest(
                        Request.Method.POST,
                        "/secondary_auth/v1.0/my/auth;start",
                        data,
                        accessToken,
                        new BaseHttpRequest.Listener() {
                            @Override
                            public void onError(HttpResponse response) {
                                checkSessionError(response, new CheckSessionCallback() {
                                    @Override
                                    public void onCompleted(HttpResponse response) {
                                        if (null != callback) {
                                            callback.onCompleted(NcResultBuilder.buildError(
                                                    metaData.getApiDomain(), response));
                                        }
                                    }

                                }, metaData);
                            }

                            @Override
                            public void onResponse(HttpResponse response) {
                                if (null != callback) {
                                    callback.onCompleted(NcResultBuilder.buildSuccess(response.getData()));
                                }
                            }
                        }
                );
        httpRequest.execute(metaData);
    }

    /**
     * Unregisters the devices which are provided by device id list.
     *
     * @param deviceIds the device id list to unregister.
     * @param callback the callback function to invoke when the devices has been unregistered.
     * @param metaData the metaData including API domain.
     */
    void unregisterDevice(final List<String> deviceIds, final NcCallback callback,
                          final MetaData metaData) {

        // Unregistering chains three requests: device_auth auth;start, a signed auth;finish that
        // returns a token, then the unregister DELETE carrying that token; any failure ends the
        // chain with an error on the callback.
        final String session = NcPreference.getSession();
        if(TextUtils.isEmpty(session)) {
            logoutInternalWithCallback(metaData.getApiDomain(), callback);
            return;
        }

        // The stored id of this device authorizes the unregister even when deviceIds names only
        // other devices.
        final String deviceId = NcPreference.getDeviceAuthDeviceId(NcPreference.getIdByIdType());
        if (TextUtils.isEmpty(deviceId)) {
            if (null != callback) {
                callback.onCompleted(
                        NcResultBuilder.buildError((metaData.getApiDomain()), NcError.Error.DEVICE_ID_NOT_FOUND));
            }
            return;
        }


        final String apiPath = String.format("/device_auth/v1.0/my/devices/%s/auth;start", deviceId);
        final NcAccessToken accessToken = new NcAccessToken(NcAccessToken.Type.SESSION, session);

        final NcJSONObject data = new NcJSONObject();
        data.put("device_id", deviceId);

        final NcHttpRequest httpRequest = new NcHttpRequest(
                Request.Method.POST,
                apiPath,
                data,
                accessToken,
                new BaseHttpRequest.Listener() {
                    @Override
                    public void onError(HttpResponse response) {
                        checkSessionError(response, new CheckSessionCallback() {
                            @Override
                            public void onCompleted(HttpResponse response) {
                                if (null != callback) {
                                    callback.onCompleted(
                                            NcResultBuilder.buildError(metaData.getApiDomain(), response));
                                }
                            }
                        }, metaData);
                    }

                    @Override
                    public void onResponse(HttpResponse response) {
                        final NcJSONObject data = response.getData();
                        // A start response without data cannot be signed, so the chain stops with
                        // INVALID_RESPONSE_DATA.
                        if (data == null) {
                            if (null != callback) {
                                callback.onCompleted(NcResultBuilder.buildError(
                                        metaData.getApiDomain(),
                                        NcError.Error.INVALID_RESPONSE_DATA,
                                        "DEVICE_AUTH_START(/device_auth/v1.0/my/devices/%s/auth;start) API response value is null"));
                            }
                            return;
                        }

                        // Signing failures go straight to the callback; this listener handles the
                        // HTTP outcome of auth;finish.
                        deviceAuthFinishInternal(deviceId, data,
                                callback,
                                new BaseHttpRequest.Listener() {
                                    @Override
                                    public void onError(HttpResponse response) {
                                        if (null != callback) {
                                            callback.onCompleted(
                                                    NcResultBuilder.buildError(metaData.getApiDomain(), response));
                                        }
                                    }

                                    @Override
                                    public void onResponse(HttpResponse response) {
                                        // The finish response must carry a token for the
                                        // unregister request; an empty one stops the chain before
                                        // any DELETE is sent.
                                        final String token =
                                                response.getData().optString("token");
                                        if (TextUtils.isEmpty(token)) {
                                            if (null != callback) {
                                                callback.onCompleted(NcResultBuilder.buildError(
                                                        metaData.getApiDomain(),
                                                        NcError.Error.INVALID_RESPONSE_DATA,
                                                        "DEVICE_AUTH_FINISH(/device_auth/v1.0/my/devices/%s/auth;finish) API response token value is null"));
                                            }
                                            return;
                                        }

                                        // Only the devices listed in deviceIds are removed; local
                                        // state is cleared by unregisterDeviceInternal only if
                                        // this device is among them.
                                        unregisterDeviceInternal(deviceId, token, deviceIds,
                                                new BaseHttpRequest.Listener() {
                                                    @Override
                                                    public void onError(HttpResponse response) {
                                                        if (null != callback) {
                                                            callback.onCompleted(
                                                                    NcResultBuilder.buildError(metaData.getApiDomain(),
                                                                            response));
                                                        }
                                                    }

                                                    @Override
                                                    public void onResponse(HttpResponse response) {
                                                        if (null != callback) {
                                                            callback.onCompleted(
                                                                    NcResultBuilder.buildSuccess());
                                                        }
                                                    }
                                                },
                                                metaData);
                                    }
                                },
                                metaData);
                    }
                }
        );
        httpRequest.execute(metaData);
    }

    void updateDeviceAlias(final String deviceId, final String alias,
                           final NcCallback callback, final MetaData metaData) {

        final String session = NcPreference.getSession();
        if(TextUtils.isEmpty(session)) {
            logoutInternalWithCallback(metaData.getApiDomain(), callback);
            return;
        }

        // The device id comes from the caller, not preferences, so any of the user's devices can
        // be renamed without signing or a stored id.
        final String apiPath = String.format("/device_auth/v1.0/my/devices/%s/description", deviceId);

        final NcJSONObject data = new NcJSONObject();
        data.put("device_id", deviceId);
        data.put("description", alias);

        final NcAccessToken accessToken = new NcAccessToken(NcAccessToken.Type.SESSION, session);
        // PUT with device_id and description; the response data is passed to the callback
        // unchanged.
        final NcHttpRequest httpRequest = new NcHttpRequest(
                Request.Method.PUT,
                apiPath,
                data,
                accessToken,
                new BaseHttpRequest.Listener() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        if (null != callback) {
                            callback.onCompleted(NcResultBuilder.buildSuccess(response.getData()));
                        }
                    }

                    @Override
                    public void onError(HttpResponse response) {
                        checkSessionError(response, new CheckSessionCallback() {
                            @Override
                            public void onCompleted(HttpResponse response) {
                                if (null != callback) {
                                    callback.onCompleted(NcResultBuilder.buildError(metaData.getApiDomain(), response));
                                }
                            }
                        }, metaData);
                    }
                }
        );
        httpRequest.execute(metaData);

    }
}
