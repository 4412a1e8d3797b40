/*
 * Drives the Google screens of GoogleBridge and turns their replies into NcResult answers. Each
 * flow registers an answer built by answer under a callback id, then starts the bridge with the
 * web client id read from the manifest. The bridge's reply values run through an optional Success
 * that shapes the data, and the sign-in flows also fire a FINISH id so the screen closes.
 * loginViaGoogle chains the ID-token flow into AuthManager.login, and the module callback
 * registered in the constructor lets other modules reach these flows by action code.
 */
package com.sybenex.android.mop;

import android.app.Activity;
import android.os.Bundle;
import android.util.Base64;

import com.sybenex.android.mop.apigate.NcJSONObject;
import com.sybenex.android.mop.external.GoogleBridge;
import com.sybenex.android.mop.internal.InternalCallback;
import com.sybenex.android.mop.internal.InternalCallbackHelper;
import com.sybenex.android.mop.internal.InternalCallbackHelper.CallbackId;
import com.sybenex.android.mop.utils.NcResultBuilder;

/**
 * The Google module: Google Sign-In (an ID token, which signs in at the API gate as the google
 * provider) and Play Games sign-in, through GoogleBridge's screens. Created by
 * NcGoogleSdk.initialize, it registers the module callback that AuthManager and the login picker
 * call with these action codes:
 * 20001 sign in with Google, 20002 sign out of Google, 20005 the Google ID token only,
 * 20006 an authn token for Google, 20007 sign out of Play Games.
 */
class GoogleAuthManager extends BaseManager {
    /** Manifest meta-data with the OAuth web client id the ID token and auth code are made for. */
    static final String META_WEB_CLIENT_ID = "com.sybenex.android.mop.GoogleWebClientId";

    private static volatile GoogleAuthManager mInstance;

    /**
     * The first get also runs the constructor, which registers the module callback.
     */
    static GoogleAuthManager get() {
        if (mInstance == null) {
            synchronized (GoogleAuthManager.class) {
                if (mInstance == null) {
                    mInstance = new GoogleAuthManager();
                }
            }
        }
        return mInstance;
    }

    private final InternalCallback moduleCallback = new InternalCallback() {
        @Override
        public Object callback(Object... values) {
            // values[0] is the action code, values[1] the Activity and values[2] the callback,
            // while the MetaData is read from index 4 for 20001 and 20005 but from index 3 for
            // 20006. Codes 20002 and 20007 only start a sign-out and answer no callback, unknown
            // codes are ignored, and null is returned in every case.
            switch ((int) values[0]) {
                case 20001:
                    loginViaGoogle((Activity) values[1], (NcCallback) values[2], (MetaData) values[4]);
                    break;
                case 20002:
                    GoogleBridge.get().logoutGoogle((Activity) values[1]);
                    break;
                case 20005:
                    getGoogleIdToken((Activity) values[1], (NcCallback) values[2], (MetaData) values[4], false);
                    break;
                case 20006:
                    getGoogleIdToken((Activity) values[1], (NcCallback) values[2], (MetaData) values[3], true);
                    break;
                case 20007:
                    GoogleBridge.get().logoutGooglePlayGame((Activity) values[1]);
                    break;
                default:
                    break;
            }
            return null;
        }
    };

    private GoogleAuthManager() {
        InternalCallbackHelper.get().registerCallback(CallbackId.MODULE_GOOGLE_AUTH, moduleCallback);
    }

    /**
     * Reads the manifest value again on every call and hands it to the bridge under
     * EXTRA_KEY_WEB_CLIENT_ID in a fresh Bundle.
     */
    private static Bundle webClientParams() {
        Bundle params = new Bundle();
        params.putString(GoogleBridge.EXTRA_KEY_WEB_CLIENT_ID,
                Utils.getMetaDataFromManifest(NcPlatformSdk.getApplicationContext(), META_WEB_CLIENT_ID));
        return params;
    }

    /** What a successful answer of a bridge screen becomes. */
    interface Success {
        NcJSONObject data(Object[] values);
    }

    /**
     * The bridge screens answer (true, ...) or (false, error code, message); a FINISH id, when
     * given, is answered so the screen closes.
     */
    static InternalCallback answer(final NcCallback callback, final MetaData meta, final CallbackId finish, final Success success) {
        return new InternalCallback() {
            @Override
            public Object callback(Object... values) {
                // The FINISH id is fired before the callback check, so the screen closes even when
                // the caller passed no callback.
                if (finish != null) {
                    InternalCallbackHelper.get().executeCallback(finish);
                }
                if (callback == null) {
                    return null;
                }
                // values[0] must be a Boolean; a plain true with a null Success yields an empty
                // data object.
                if ((Boolean) values[0]) {
                    callback.onCompleted(NcResultBuilder.buildSuccess(success == null ? new NcJSONObject() : success.data(values)));
                } else {
                    // A bare (false) reply gives UNKNOWN's error code and a null message, and
                    // (false, code) also leaves the message null. meta must be non-null on this
                    // path, since its domain code goes into the error.
                    int code = values.length > 1 ? (Integer) values[1] : NcError.Error.UNKNOWN.getErrorCode();
                    String message = values.length > 2 ? String.valueOf(values[2]) : null;
                    callback.onCompleted(NcResultBuilder.buildError(meta.getApiDomain(), code, message));
                }
                return null;
            }
        };
    }

    private static String idTokenAuthnToken(String idToken) {
        // NO_WRAP keeps the Base64 on one line; for the token abc the text id_token=abc encodes to
        // aWRfdG9rZW49YWJj.
        return Base64.encodeToString(("id_token=" + idToken).getBytes(), Base64.NO_WRAP);
    }

    /** The ID token, or with asAuthnToken the authn token the API gate takes for it. */
    void getGoogleIdToken(Activity activity, NcCallback callback, MetaData meta, final boolean asAuthnToken) {
        InternalCallbackHelper.get().registerCallback(CallbackId.GOOGLE_GET_TOKEN,
                answer(callback, meta, CallbackId.GOOGLE_GET_TOKEN_FINISH, new Success() {
                    @Override
                    public NcJSONObject data(Object[] values) {
                        NcJSONObject data = new NcJSONObject();
                        // values[1] must be the ID token string; with asAuthnToken it goes out
                        // wrapped as authn_token, otherwise raw as google_id_token.
                        String idToken = (String) values[1];
                        if (asAuthnToken) {
                            data.put("authn_token", idTokenAuthnToken(idToken));
                        } else {
                            data.put("google_id_token", idToken);
                        }
                        return data;
                    }
                }));
        GoogleBridge.get().getGoogleIdToken(activity, webClientParams());
    }

    /** Google Sign-In, then sign-in at the API gate with its ID token. */
    void loginViaGoogle(final Activity activity, final NcCallback callback, final MetaData meta) {
        // Passing true asks for the authn-token form, which is what AuthManager.login takes; a
        // failed token step is handed to the caller unchanged and no sign-in is tried.
        getGoogleIdToken(activity, new NcCallback() {
            @Override
            public void onCompleted(NcResult result) {
                if (result.hasError()) {
                    callback.onCompleted(result);
                    return;
                }
                AuthManager.get().login(activity, result.getData().optString("authn_token"), NcAuthProvider.Google, callback, meta);
            }
        }, meta, true);
    }

    void loginGooglePlayGame(Activity activity, NcCallback callback, int loginBehavior, MetaData meta) {
        InternalCallbackHelper.get().registerCallback(CallbackId.GOOGLE_LOGIN,
                answer(callback, meta, CallbackId.GOOGLE_LOGIN_FINISH, new Success() {
                    @Override
                    public NcJSONObject data(Object[] values) {
                        NcJSONObject data = new NcJSONObject();
                        // A true reply without a second value stores a null auth code.
                        data.put("google_play_game_auth_code", values.length > 1 ? values[1] : null);
                        return data;
                    }
                }));
        GoogleBridge.get().loginGooglePlayGameOrSignIn(activity, webClientParams(), GoogleBridge.LOGIN_TYPE_GOOGLE_PLAY_GAME_CONNECT);
    }

    void getGooglePlayGameAuthnToken(Activity activity, NcCallback callback, MetaData meta) {
        InternalCallbackHelper.get().registerCallback(CallbackId.GOOGLE_PLAY_GAME_GET_TOKEN,
                answer(callback, meta, null, new Success() {
                    @Override
                    public NcJSONObject data(Object[] values) {
                        NcJSONObject data = new NcJSONObject();
                        // Unlike the Google ID token, the Play Games value is passed through as
                        // authn_token as it comes, with no Base64 wrapping.
                        data.put("authn_token", values[1]);
                        return data;
                    }
                }));
        GoogleBridge.get().getGooglePlayGameAuthCode(activity, webClientParams());
    }

    /** "result" is 1 when signed in to Play Games, else 0. */
    void getGooglePlayGameLoginState(Activity activity, NcCallback callback, MetaData meta) {
        InternalCallbackHelper.get().registerCallback(CallbackId.GOOGLE_PLAY_GAME_LOGIN_CHECK,
                answer(callback, meta, null, new Success() {
                    @Override
                    public NcJSONObject data(Object[] values) {
                        NcJSONObject data = new NcJSONObject();
                        data.put("result", (Boolean) values[1] ? 1 : 0);
                        return data;
                    }
                }));
        GoogleBridge.get().getGooglePlayGameLoginState(activity);
    }

    void logoutGooglePlayGame(Activity activity, NcCallback callback, MetaData meta) {
        // The answer carries no data: the caller sees an empty success or the bridge's error.
        InternalCallbackHelper.get().registerCallback(CallbackId.GOOGLE_LOGOUT, answer(callback, meta, null, null));
        GoogleBridge.get().logoutGooglePlayGame(activity);
    }
}
