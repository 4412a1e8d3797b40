/*
 * Runs every sign-in, sign-out and session task for the SDK as one shared instance, turning
 * provider logins, session checks and game-account moves into HTTP calls and callback results.
 * Most login paths first get an authentication token, either from a module registered in
 * InternalCallbackHelper or from the login web view, then call login, which requests a login
 * session token and then loginFinish; LoginSessionListener turns the outcome into an NcResult. The
 * current session, its secret and the guest token live in NcPreference, while this object holds
 * the two login dialogs and the session made by createSession. moveGameAccountId only works after
 * createSession has stored a session whose game_account_id matches the target. Results go back
 * either as NcResult through NcCallback or as the raw HttpResponse through
 * BaseHttpRequest.Listener, and several methods accept both.
 */
package com.sybenex.android.mop;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.android.volley.Request;
import com.sybenex.android.mop.apigate.BaseHttpRequest;
import com.sybenex.android.mop.apigate.HttpResponse;
import com.sybenex.android.mop.apigate.NcJSONObject;
import com.sybenex.android.mop.apigate.requests.AuthRequest;
import com.sybenex.android.mop.apigate.requests.GuardianRequest;
import com.sybenex.android.mop.apigate.requests.UserRequest;
import com.sybenex.android.mop.internal.GuardianDialog;
import com.sybenex.android.mop.internal.InternalCallback;
import com.sybenex.android.mop.internal.InternalCallbackHelper;
import com.sybenex.android.mop.utils.DialogUtils;
import com.sybenex.android.mop.utils.LogUtils;
import com.sybenex.android.mop.utils.NcResultBuilder;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton auth manager that is also its own login-state listener: the constructor registers it
 * with BaseManager so that any successful login closes whichever login dialog this object is
 * tracking. Instances come only from get(); the constructor is private.
 */
class AuthManager extends BaseManager implements BaseManager.OnLoginStateChangeListener {
    private static final String TAG = "AuthManager";

    /**
     * The static initializer calls get(), which sees the field still null during class
     * initialisation and builds the instance there, so the singleton exists as soon as the class
     * loads. volatile is what lets the double-checked locking in get() publish a fully built
     * object to other threads.
     */
    private static volatile AuthManager mInstance = AuthManager.get();

    /**
     * Simple (saved-account) login dialog, created on demand in showSimpleLogin and set back to
     * null by dismissSimpleLogin. While it is non-null, later showSimpleLogin calls reuse this
     * same fragment and its original arguments.
     */
    private NcSimpleLoginDialogFragment mSimpleLoginDialogFragment;
    /**
     * Full login dialog, created on demand in showLogin and cleared either by
     * dismissIntegratedLoginSelect or by its own close listener. A non-null value makes showLogin
     * reuse the existing fragment rather than build one from the new arguments.
     */
    private NcLoginDialogFragment mLoginDialogFragment;
    /**
     * Session data from the last successful createSession, kept here rather than made current.
     * moveGameAccountId reads its game_account_id and session and sets the field back to null only
     * after a move succeeds, so a later createSession overwrites any unused value.
     */
    private NcJSONObject mCreatedSessionInfo;

    /**
     * Registration is keyed by TAG, so it happens once per instance; onLoggedIn and onLoggedOut
     * below are the listener methods that get called.
     */
    private AuthManager() {
        addLoginListener(TAG, this);
    }

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from each building an instance.
     */
    public static AuthManager get() {
        if (null == mInstance) {
            synchronized (AuthManager.class) {
                if (null == mInstance) {
                    mInstance = new AuthManager();
                }
            }
        }

        return mInstance;
    }

    /**
     * Runs after a login from any path, so neither dialog stays on screen over the signed-in app.
     * Both dismiss helpers do nothing when their field is already null.
     */
    @Override
    public void onLoggedIn() {
        dismissIntegratedLoginSelect();
        dismissSimpleLogin();
    }

    @Override
    public void onLoggedOut() {

    }

    /**
     * Mutable state for one login attempt, carried from login through loginFinish,
     * checkMarketPolicy and showGuardian. It is an inner class, so each instance is tied to the
     * AuthManager singleton. The session fields stay null until the login session token response
     * fills them.
     */
    class LoginSessionInfo {
        private Activity mActivity;
        private NcAuthProvider mAuthProvider;
        /**
         * The session and login session id returned by the first login step; loginFinish sends
         * both.
         */
        private String mLoginSession;
        private String mLoginSessionId;
        /**
         * Read only by checkMarketPolicy as the session for the signup or agreement request; login
         * never sets it.
         */
        private String mPolicySession;
        /**
         * A short that starts at 0, which equals MARKET_POLICY_FOR_NEW_ACCOUNT. checkMarketPolicy
         * therefore takes the signup branch unless setType(1) has been called.
         */
        private short mType;

        /**
         * The two values checkMarketPolicy tests mType against: 0 sends a signup request and 1
         * sends a policy agreement request.
         */
        public static final short MARKET_POLICY_FOR_NEW_ACCOUNT = 0;
        public static final short MARKET_POLICY_FOR_EXISTING_ACCOUNT = 1;

        /**
         * Only the activity and provider are known at this point; the session fields are filled in
         * later from server responses.
         */
        public LoginSessionInfo(Activity activity, NcAuthProvider authProvider) {
            mActivity = activity;
            mAuthProvider = authProvider;
        }

        public Activity getActivity() {
            return mActivity;
        }

        public void setActivity(Activity activity) {
            mActivity = activity;
        }

        public NcAuthProvider getAuthProvider() {
            return mAuthProvider;
        }

        public void setAuthProvider(NcAuthProvider authProvider) {
            mAuthProvider = authProvider;
        }

        public String getLoginSession() {
            return mLoginSession;
        }

        public void setLoginSession(String loginSession) {
            mLoginSession = loginSession;
        }

        public String getLoginSessionId() {
            return mLoginSessionId;
        }

        public void setLoginSessionId(String loginSessionId) {
            mLoginSessionId = loginSessionId;
        }

        public String getPolicySession() {
            return mPolicySession;
        }

        public void setPolicySession(String policySession) {
            mPolicySession = policySession;
        }

        public short getType() {
            return mType;
        }

        public void setType(short type) {
            mType = type;
        }
    }

    /**
     * Called by showGuardian right after the guardian dialog is shown, so a caller can react to
     * the policy UI opening.
     */
    public interface PolicyOpenListener {
        void onOpen();
    }

    /**
     * Turns login outcomes into NcResult for the wrapped NcCallback. Subclasses either override
     * onPreError or onPreResponse, which keeps the default flow, or override onError or onResponse
     * entirely, as createSession, loginThirdPartyAuthWeb and loginViaPlaync do. The MetaData
     * supplies the API domain for errors and goes with each request.
     */
    public static class LoginSessionListener {
        private NcCallback mCallback;
        private MetaData mMetaData;

        LoginSessionListener(NcCallback callback, MetaData metaData) {
            mCallback = callback;
            mMetaData = metaData;
        }

        /**
         * Runs the onPreError hook before the callback so a subclass can react first, for example
         * guestLoginInternal clearing stored guest data. A subclass that overrides onError itself
         * skips this hook.
         */
        void onError(NcJSONObject errorJSONObj) {
            onPreError(errorJSONObj);

            if (mCallback != null) {
                mCallback.onCompleted(NcResultBuilder.buildError(errorJSONObj));
            }
        }

        protected void onPreError(NcJSONObject errorJSONObj) {
        }

        /**
         * Runs when loginFinish reports no next step. For the show-simple-login domain the user is
         * saved first; loginInternal then makes the session current, the onPreResponse hook runs,
         * and finally the callback gets a reduced result. That result holds user_id when
         * isBasedOnUserId is true, otherwise game_account_id, plus the login and user names.
         */
        void onResponse(HttpResponse response) {
            if (mMetaData.getApiDomain() == NcDomain.NcAuth_ShowSimpleLogin.getCode()) {
                LogUtils.d(TAG, "showSimpleLogin : %s", response);

                // Adds this account to the saved users only when the call came from the
                // show-simple-login domain; other domains log in without adding to that list.
                AuthManager.get().saveUser(response.getData());
            }

            // Makes the returned session the current one. It happens before onPreResponse and the
            // callback, so both already see the new login state.
            AuthManager.get().loginInternal(response.getData());

            this.onPreResponse(response);

            // 성공 응답을 내려주자!
            NcJSONObject json = new NcJSONObject();
            // Example: data {user_id:"u1", game_account_id:"g1", login_name:"n", user_name:"m"}
            // gives {user_id:"u1", login_name:"n", user_name:"m"} when isBasedOnUserId is true and
            // {game_account_id:"g1", ...} otherwise. A missing key becomes "" through optString.
            if(NcEnvironment.get().isBasedOnUserId()) {
                json.put("user_id", response.getData().optString("user_id"));
            } else {
                json.put("game_account_id", response.getData().optString("game_account_id"));
            }
            json.put("login_name", response.getData().optString("login_name"));
            json.put("user_name", response.getData().optString("user_name"));

            if (mCallback != null) {
                mCallback.onCompleted(NcResultBuilder.buildSuccess(json));
            }
        }

        protected void onPreResponse(HttpResponse response) {
        }

        public MetaData getMetaData() {
            return mMetaData;
        }

        /**
         * All three onGeneralError and onNpError helpers build an error object tagged with the
         * MetaData's API domain and send it through onError. A subclass override of onError
         * therefore sees every failure, whether it is a local check or a server error.
         */
        final void onGeneralError(NcError.Error error, String message) {
            NcJSONObject errorJSONObject = NcJSONObject.buildError(mMetaData.getApiDomain(), error, message);
            onError(errorJSONObject);
        }

        final void onGeneralError(NcError.Error error) {
            NcJSONObject errorJSONObject = NcJSONObject.buildError(mMetaData.getApiDomain(), error);
            onError(errorJSONObject);
        }

        /**
         * Builds the error from the server's HttpResponse rather than from a local error enum;
         * login and loginFinish use it for failed requests.
         */
        final void onNpError(HttpResponse httpResponse) {
            NcJSONObject errorJSONObject = NcJSONObject.buildNpError(mMetaData.getApiDomain(), httpResponse);
            onError(errorJSONObject);
        }
    }

    /**
     * POSTs the provider code, the provider authentication token and the app id to the credentials
     * endpoint, using the current session. On success the listener sees the response before
     * updateAuthProviderCode records the new provider.
     */
    @Deprecated
    void associateAccount(final NcAuthProvider authProvider, String authnToken, final BaseHttpRequest.Listener listener, final MetaData metaData) {
        String session = NcPreference.getSession();
        NcAccessToken accessToken = new NcAccessToken(NcAccessToken.Type.SESSION, session);

        NcJSONObject jsonData = new NcJSONObject();
        jsonData.put("auth_provider_code", authProvider.getCode());
        jsonData.put("authn_token", authnToken);
        jsonData.put("app_id", NcPlatformSdk.getAppIdInternal());

        String apiUrl = "/users/v1.0/me/account/credentials";
        NcHttpRequest httpRequest = new NcHttpRequest(
                Request.Method.POST,
                apiUrl,
                jsonData,
                accessToken,
                new BaseHttpRequest.Listener() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        if (listener != null) {
                            listener.onResponse(response);
                        }

                        // Runs after the listener, so listener code still sees the provider code
                        // that was stored before this association.
                        updateAuthProviderCode(authProvider.getCode());
                    }

                    @Override
                    public void onError(HttpResponse response) {
                        // Failures go through checkSessionError first. The listener hears of them
                        // only when the CheckSessionCallback completes, and it gets the response
                        // that callback hands over.
                        checkSessionError(response, new BaseManager.CheckSessionCallback() {
                            @Override
                            public void onCompleted(HttpResponse response) {
                                if (listener != null) {
                                    listener.onError(response);
                                }
                            }
                        }, metaData);
                    }
                }
        );

        httpRequest.execute(metaData);
    }

    /**
     * Listener-only form; the callback slot is null, so only the raw HTTP outcome is reported.
     */
    void authnToken(String authnToken, final BaseHttpRequest.Listener listener, final MetaData metaData) {
        authnToken(authnToken, null, listener, metaData);
    }

    /**
     * Callback-only form; the listener slot is null, so only the NcResult is reported.
     */
    void authnToken(String authnToken, final NcCallback callback, final MetaData metaData) {
        authnToken(authnToken, callback, null, metaData);
    }

    /**
     * Sends the given token with the current session and reports to both receivers: the listener
     * first with the raw response, then the callback with just {authn_token}. Either receiver may
     * be null. The session is read when the call is made and is passed on even when empty.
     */
    void authnToken(String authnToken, final NcCallback callback, final BaseHttpRequest.Listener listener, final MetaData metaData) {
        String session = NcPreference.getSession();
        AuthRequest.getAuthnToken(authnToken, session, new BaseHttpRequest.Listener() {
            @Override
            public void onResponse(HttpResponse response) {
                if (listener != null) {
                    listener.onResponse(response);
                }

                if (callback != null) {
                    // optString gives "" when the response has no authn_token, so the callback can
                    // get a success whose token is empty.
                    String authToken = response.getData().optString("authn_token");

                    NcJSONObject json = new NcJSONObject();
                    json.put("authn_token", authToken);

                    callback.onCompleted(NcResultBuilder.buildSuccess(json));
                }
            }

            @Override
            public void onError(HttpResponse response) {
                checkSessionError(response, new BaseManager.CheckSessionCallback() {
                    @Override
                    public void onCompleted(HttpResponse response) {
                        if (listener != null) {
                            listener.onError(response);
                        }

                        if (callback != null) {
                            // The error result is built from the response handed back by
                            // checkSessionError and tagged with the caller's API domain.
                            callback.onCompleted(NcResultBuilder.buildError(metaData.getApiDomain(), response));
                        }
                    }
                }, metaData);
            }
        }).execute(metaData);
    }

    /**
     * Finishes a login started from the full login dialog. If the result failed and the caller did
     * not ask to handle errors (isHandle false), a fail dialog is shown, the login dialog stays
     * open and the callback is not called. Otherwise the dialog closes and the callback gets the
     * result unchanged.
     */
    void completeShowLoginByNc(Activity activity, NcCallback callback, NcResult result) {
        if (result.hasError() && !NcLoginDialogFragment.ShowLoginStatus.getInstance().isHandle()) {
            DialogUtils.showLoginFailView(activity, result.getError().optInt("error"));
        } else {
            dismissIntegratedLoginSelect();

            if (callback != null) {
                callback.onCompleted(result);
            }
        }

        // The running flag is cleared on every path, success or failure, so a new login attempt is
        // not blocked by a stale flag.
        if (NcLoginDialogFragment.ShowLoginStatus.getInstance().isRunning()) {
            NcLoginDialogFragment.ShowLoginStatus.getInstance().setRunning(false);
        }
    }

    /**
     * Creates a session without switching to it. The listener overrides onResponse completely, so
     * the base saveUser and loginInternal never run; the session data is only kept in
     * mCreatedSessionInfo. Errors still use the base onError, so onPreError runs and the callback
     * gets the error.
     */
    void createSession(Activity activity, String authnToken, NcAuthProvider authProvider, final NcCallback callback, final MetaData metaData) {
        this.login(activity, authnToken, authProvider, new LoginSessionListener(callback, metaData) {
            @Override
            void onResponse(HttpResponse response) {
                NcJSONObject sessionInfo = response.getData();

                // This is the state moveGameAccountId checks later. A new createSession replaces
                // it even if an earlier one was never used to move.
                AuthManager.this.mCreatedSessionInfo = sessionInfo;

                // Each value uses optString, so missing keys become "". The callback result
                // follows the same user_id or game_account_id choice as
                // LoginSessionListener.onResponse.
                String userId = sessionInfo.optString("user_id");
                String game_account_id = sessionInfo.optString("game_account_id");
                String user_name = sessionInfo.optString("user_name");
                String login_name = sessionInfo.optString("login_name");
                if (callback != null) {
                    NcJSONObject json = new NcJSONObject();
                    if(NcEnvironment.get().isBasedOnUserId()) {
                        json.put("user_id", userId);
                    } else {
                        json.put("game_account_id", game_account_id);
                    }
                    json.put("user_name", user_name);
                    json.put("login_name", login_name);

                    callback.onCompleted(NcResultBuilder.buildSuccess(json));
                }
            }
        });
    }

    /**
     * Gets a transfer code for the current account by starting a move on the server and returning
     * its token_secret as transfer_code. moveGameAccountIdByTransferCode later sends that value
     * back as token_secret.
     */
    void createTransferCode(NcCallback callback, MetaData metaData) {
        String session = NcPreference.getSession();

        if (TextUtils.isEmpty(session)) {
            // With no stored session nothing is sent; logoutInternalWithCallback takes over and
            // reports to the callback.
            logoutInternalWithCallback(metaData.getApiDomain(), callback);
            return;
        }

        startMovingGameAccountIdInternal(new BaseHttpRequest.Listener() {
            @Override
            public void onError(HttpResponse response) {
                if (callback != null) {
                    callback.onCompleted(NcResultBuilder.buildError(metaData.getApiDomain(), response));
                }
            }

            @Override
            public void onResponse(HttpResponse response) {
                String tokenSecret = response.getData().optString("token_secret");

                NcJSONObject data = new NcJSONObject();
                data.put("transfer_code", tokenSecret);

                if (callback != null) {
                    callback.onCompleted(NcResultBuilder.buildSuccess(data));
                }
            }
        }, metaData);
    }

    /**
     * The error-side twin of completeShowLoginByNc. When the caller handles errors, the dialog is
     * closed and the error goes to the callback; otherwise a fail dialog is shown with the error's
     * integer "error" field and the callback is not called.
     */
    void errorShowLoginByNp(Activity activity, NcCallback callback, NcJSONObject error) {
        if (NcLoginDialogFragment.ShowLoginStatus.getInstance().isHandle()) {
            dismissIntegratedLoginSelect();

            if (callback != null) {
                callback.onCompleted(NcResultBuilder.buildError(error));
            }
        } else {
            DialogUtils.showLoginFailView(activity, error.optInt("error"));
        }

        if (NcLoginDialogFragment.ShowLoginStatus.getInstance().isRunning()) {
            NcLoginDialogFragment.ShowLoginStatus.getInstance().setRunning(false);
        }
    }

    /**
     * Handles a failed provider login. args[1] must be an Integer error code; the whole args array
     * is passed on to setErrorCallback. The missing-Play-services code from Google gets its own
     * dialog, a user cancel gets no dialog and no callback, and any other code is reported like
     * errorShowLoginByNp. The running flag is cleared in every case.
     */
    void errorShowLoginByThirdPartyLogin(NcAuthProvider authProvider, Activity activity, NcCallback callback, MetaData metaData, Object... args) {
        // Unboxing the Object fails with ClassCastException if args[1] is not an Integer, and
        // indexing fails if fewer than two args are passed.
        int code = (Integer) args[1];
        if (authProvider == NcAuthProvider.Google && code == NcError.Error.GOOGLE_PLAY_SERVICES_NOT_AVAILABLE.getErrorCode()) {
            DialogUtils.showGooglePlayServicesNotAvailableView(activity, code);
        } else if (code != NcError.Error.USER_CANCELED.getErrorCode()) {
            if (NcLoginDialogFragment.ShowLoginStatus.getInstance().isHandle()) {
                dismissIntegratedLoginSelect();
                setErrorCallback(callback, metaData, args);
            } else {
                DialogUtils.showLoginFailView(activity, code);
            }
        }

        if (NcLoginDialogFragment.ShowLoginStatus.getInstance().isRunning()) {
            NcLoginDialogFragment.ShowLoginStatus.getInstance().setRunning(false);
        }
    }

    /**
     * Returns only the parts of the stored session that exist, or null when both are missing.
     * Example: session "s" with no secret gives {"session":"s"}, and both present gives both keys.
     * If building the JSONObject throws, the error is logged and null is returned.
     */
    JSONObject getCurrentSession() {
        String currentSession = NcPreference.getSession();
        String currentSessionSecret = NcPreference.getSessionSecret();

        if (currentSession == null && currentSessionSecret == null) {
            return null;
        }

        try {
            JSONObject json = new JSONObject();
            if (currentSession != null) {
                json.put("session", currentSession);
            }

            if (currentSessionSecret != null) {
                json.put("session_secret", currentSessionSecret);
            }

            return json;
        } catch (JSONException e) {
            LogUtils.e(TAG, "getCurrentSession", e);
        }

        return null;
    }

    /**
     * 계정 이동 상태 확인
     */
    void getGameAccountIdMovableState(final NcCallback callback, final MetaData metaData) {
        // GETs the move-check endpoint with the current session and reports whether the account
        // can be moved as {"result": n}. A null callback makes the success path return early,
        // though the request is still sent.
        final String currentSession = NcPreference.getSession();

        if (TextUtils.isEmpty(currentSession)) {
            logoutInternalWithCallback(metaData.getApiDomain(), callback);
            return;
        }

        String apiUrl = "/users/v1.0/me/game_accounts/move;check";
        NcAccessToken accessToken = new NcAccessToken(NcAccessToken.Type.SESSION, currentSession);
        NcHttpRequest httpRequest = new NcHttpRequest(
                Request.Method.GET,
                apiUrl,
                null,
                accessToken,
                new BaseHttpRequest.Listener() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        if (callback == null) {
                            return;
                        }

                        JSONObject data = response.getData();
                        // The default 0 also covers a response without the key, so a missing field
                        // reads as not movable rather than as an error.
                        int isMovable = data.optInt("is_user_changeable", 0);

                        NcJSONObject result = new NcJSONObject();
                        result.put("result", isMovable);

                        callback.onCompleted(NcResultBuilder.buildSuccess(result));
                    }

                    @Override
                    public void onError(HttpResponse response) {
                        checkSessionError(response, new BaseManager.CheckSessionCallback() {
                            @Override
                            public void onCompleted(HttpResponse response) {
                                if (callback != null) {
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
     * 계정 정보 요청
     */
    void getGameAccountInfoByTransferCode(String transferCode, final NcCallback callback, final MetaData metaData) {
        final String session = NcPreference.getSession();

        // 공백 체크
        if (TextUtils.isEmpty(session)) {
            logoutInternalWithCallback(metaData.getApiDomain(), callback);
            return;
        }

        // String.format places the transfer code straight into the path, so the code picks the
        // game account being looked up.
        String apiUrl = String.format("/users/v1.0/me/game_accounts/%s", transferCode);
        NcAccessToken accessToken = new NcAccessToken(NcAccessToken.Type.SESSION, session);
        NcJSONObject jsonObject = new NcJSONObject();
        // The app id is given to NcHttpRequest as the data for this GET; how it is sent is up to
        // NcHttpRequest.
        jsonObject.put("app_id", NcPlatformSdk.getAppIdInternal());
        NcHttpRequest httpRequest = new NcHttpRequest(
                Request.Method.GET,
                apiUrl,
                jsonObject,
                accessToken,
                new BaseHttpRequest.Listener() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        if (callback == null) {
                            return;
                        }

                        NcJSONObject result = new NcJSONObject();

                        JSONObject data = response.getData();

                        // game_account_id is always put, as "" if missing, while the two name
                        // fields are only added when non-empty. Callers must therefore expect the
                        // name keys to be absent.
                        String gameAccountId = data.optString("game_account_id");
                        result.put("game_account_id", gameAccountId);

                        String userName = data.optString("user_name");
                        String loginName = data.optString("login_name");
                        if (!TextUtils.isEmpty(userName)) {
                            result.put("user_name", userName);
                        }
                        if (!TextUtils.isEmpty(loginName)) {
                            result.put("login_name", loginName);
                        }

                        callback.onCompleted(NcResultBuilder.buildSuccess(result));
                    }

                    @Override
                    public void onError(HttpResponse response) {
                        checkSessionError(response, new BaseManager.CheckSessionCallback() {
                            @Override
                            public void onCompleted(HttpResponse response) {
                                if (callback != null) {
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
     * Same request body as associateAccount but sent to the external-account link endpoint. On
     * success it only forwards the response and does not call updateAuthProviderCode.
     */
    void linkExternalAccount(final NcAuthProvider authProvider, String authnToken, final BaseHttpRequest.Listener listener, final MetaData metaData) {
        String session = NcPreference.getSession();
        NcAccessToken accessToken = new NcAccessToken(NcAccessToken.Type.SESSION, session);

        NcJSONObject jsonData = new NcJSONObject();
        jsonData.put("auth_provider_code", authProvider.getCode());
        jsonData.put("authn_token", authnToken);
        jsonData.put("app_id", NcPlatformSdk.getAppIdInternal());

        String apiUrl = "/users/v1.0/me/external_account/link";
        NcHttpRequest httpRequest = new NcHttpRequest(
                Request.Method.POST,
                apiUrl,
                jsonData,
                accessToken,
                new BaseHttpRequest.Listener() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        if (listener != null) {
                            listener.onResponse(response);
                        }
                    }

                    @Override
                    public void onError(HttpResponse response) {
                        checkSessionError(response, new BaseManager.CheckSessionCallback() {
                            @Override
                            public void onCompleted(HttpResponse response) {
                                if (listener != null) {
                                    listener.onError(response);
                                }
                            }
                        }, metaData);
                    }
                }
        );

        httpRequest.execute(metaData);
    }

    /**
     * Wraps the callback in a plain LoginSessionListener, so success goes through loginInternal
     * and the reduced result, and the policy listener is null.
     */
    void login(Activity activity, String authCode, NcAuthProvider authProvider, NcCallback callback, MetaData metaData) {
        this.login(activity, authCode, authProvider, new LoginSessionListener(callback, metaData));
    }

    /**
     * Gets a provider authentication token without creating a session. Each branch reports success
     * as {"authn_token": ...}. Module-backed providers go through InternalCallbackHelper with an
     * operation code and the activity, the web providers go through loginThirdPartyAuthWeb without
     * a server login, and guest reuses or fetches a guest token. A provider code not listed
     * matches no case, and the callback is never called.
     */
    void loginAuthProvider(final Activity activity, NcAuthProvider authProviderCode, final NcCallback callback, int actionId, final MetaData metaData) {
        switch (authProviderCode.getCode()) {
            case "google":
                InternalCallbackHelper.get().getCallback(InternalCallbackHelper.CallbackId.MODULE_GOOGLE_AUTH).callback(20005, activity, new NcCallback() {
                    @Override
                    public void onCompleted(NcResult result) {
                        if (result.hasError()) {
                            LogUtils.e(TAG, "loginAuthProvider/loginGoogle - Error : %s", result.getError());

                            if (callback != null) {
                                // setCallbackBuildError from BaseManager turns the module's failed
                                // result into the callback's error, tagged with this API domain.
                                setCallbackBuildError(metaData.getApiDomain(), result, callback);
                            }

                            return;
                        }

                        LogUtils.d(TAG, "loginAuthProvider/loginGoogle - Success. result : %s", result.getData());

                        try {
                            // getString throws JSONException when the key is missing, which sends
                            // the catch block an INVALID_JSON_DATA error.
                            final String originIdToken = result.getData().getString("google_id_token");
                            StringBuilder idToken = new StringBuilder();
                            idToken.append("id_token=");
                            idToken.append(originIdToken);

                            // The Google id token is sent as "id_token=<token>" in Base64 without
                            // line breaks. Example: "abc" becomes "id_token=abc", then
                            // "aWRfdG9rZW49YWJj". NO_WRAP keeps longer tokens on one line.
                            String encodedIdToken = Base64.encodeToString(idToken.toString().getBytes(), Base64.NO_WRAP);

                            NcJSONObject jsonObj = new NcJSONObject();
                            jsonObj.put("authn_token", encodedIdToken);

                            if (callback != null) {
                                callback.onCompleted(NcResultBuilder.buildSuccess(jsonObj));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                            if (callback != null) {
                                callback.onCompleted(NcResultBuilder.buildError(metaData.getApiDomain(), NcError.Error.INVALID_JSON_DATA));
                            }
                        }
                    }
                }, 1, metaData);
                break;
            case "facebook":
                InternalCallbackHelper.get().getCallback(InternalCallbackHelper.CallbackId.MODULE_FACEBOOK_AUTH).callback(10004, activity, new NcCallback() {
                    @Override
                    public void onCompleted(NcResult result) {
                        if (result.hasError()) {
                            LogUtils.e(TAG, "loginAuthProvider/loginFacebook - Error : %s", result.getError());

                            if (callback != null) {
                                setCallbackBuildError(metaData.getApiDomain(), result, callback);
                            }

                            return;
                        }

                        LogUtils.d(TAG, "loginAuthProvider/loginFacebook - Success. result : %s", result.getData());

                        try {
                            // The Facebook access token is passed on as it is, with no prefix or
                            // encoding, unlike the Google and third module branches.
                            String token = result.getData().getString("facebook_access_token");

                            NcJSONObject jsonObj = new NcJSONObject();
                            jsonObj.put("authn_token", token);

                            if (callback != null) {
                                callback.onCompleted(NcResultBuilder.buildSuccess(jsonObj));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                            if (callback != null) {
                                callback.onCompleted(NcResultBuilder.buildError(metaData.getApiDomain(), NcError.Error.INVALID_JSON_DATA));
                            }
                        }
                    }
                }, 1, metaData);
                break;
            case "gamania":
                InternalCallbackHelper.get().getCallback(InternalCallbackHelper.CallbackId.MODULE_BEANFUN_AUTH).callback(30003, activity, new NcCallback() {
                            @Override
                            public void onCompleted(NcResult result) {
                                if (result.hasError()) {
                                    LogUtils.e(TAG, "loginAuthProvider/loginBeanfun - Error : %s", result.getError());

                                    if (callback != null) {
                                        setCallbackBuildError(metaData.getApiDomain(), result, callback);
                                    }

                                    return;
                                }

                                LogUtils.d(TAG, "loginAuthProvider/loginBeanfun - Success. result : %s", result.getData());

                                try {
                                    final String originToken = result.getData().getString("beanfun_access_token");
                                    // This module's token is prefixed with "token=" and
                                    // Base64-encoded without wrapping. Example: "xyz" becomes
                                    // "token=xyz", then "dG9rZW49eHl6".
                                    String token = "token=".concat(originToken);

                                    String encodedToken = Base64.encodeToString(token.getBytes(), Base64.NO_WRAP);

                                    NcJSONObject jsonObj = new NcJSONObject();
                                    jsonObj.put("authn_token", encodedToken);

                                    if (callback != null) {
                                        callback.onCompleted(NcResultBuilder.buildSuccess(jsonObj));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();

                                    if (callback != null) {
                                        callback.onCompleted(NcResultBuilder.buildError(metaData.getApiDomain(), NcError.Error.INVALID_JSON_DATA));
                                    }
                                }
                            }
                        },
                        1, metaData);
                break;
            case "plaync":
                // The fixed 1 is the web view action, and this method's actionId goes into
                // loginPlaync's actionForFailDialog slot. On success the token stored under
                // "plaync_authn_token" is returned again under "authn_token".
                loginPlaync(activity, 1, new NcCallback() {
                    @Override
                    public void onCompleted(NcResult result) {
                        if (result.hasError()) {
                            if (callback != null) {
                                callback.onCompleted(NcResultBuilder.buildError(result.getError()));
                            }

                            return;
                        }

                        JSONObject data = result.getData();
                        try {
                            String targetAuthnToken = data.getString("plaync_authn_token");

                            NcJSONObject jsonObj = new NcJSONObject();
                            jsonObj.put("authn_token", targetAuthnToken);

                            if (callback != null) {
                                callback.onCompleted(NcResultBuilder.buildSuccess(jsonObj));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                            if (callback != null) {
                                callback.onCompleted(NcResultBuilder.buildError(metaData.getApiDomain(), NcError.Error.INVALID_JSON_DATA));
                            }
                        }
                    }
                }, actionId, metaData);
                break;
            case "line":
            case "twitter":
            case "appleid":
                // isNeedNpLogin is false, so loginThirdPartyAuthWeb only returns the web token and
                // does no server login.
                loginThirdPartyAuthWeb(activity, authProviderCode, false, callback, actionId, metaData);
                break;
            case "guest":
                // A stored guest token is returned right away; otherwise a new one is requested.
                // This branch does not store the fetched token, unlike loginForTransferAccount and
                // guestLoginInternal.
                String guestToken = NcPreference.getGuestToken();

                if (!TextUtils.isEmpty(guestToken)) {
                    try {
                        JSONObject data = new JSONObject();
                        data.put("authn_token", guestToken);
                        if (callback != null) {
                            callback.onCompleted(NcResultBuilder.buildSuccess(data));
                        }
                    } catch (JSONException e) {
                        LogUtils.e(TAG, "JSONException: " + e.getMessage());
                        if (callback != null) {
                            callback.onCompleted(NcResultBuilder.buildError(metaData.getApiDomain(), NcError.Error.INVALID_JSON_DATA));
                        }
                    }
                } else {
                    getGuestToken(new BaseHttpRequest.Listener() {
                        @Override
                        public void onError(HttpResponse response) {
                            if (callback != null) {
                                callback.onCompleted(NcResultBuilder.buildError(metaData.getApiDomain(), response));
                            }
                        }

                        @Override
                        public void onResponse(HttpResponse response) {
                            String token = response.getData().optString("authn_token");

                            // A successful HTTP response without a token is still reported as an
                            // error, built from that response.
                            if (TextUtils.isEmpty(token)) {
                                if (callback != null) {
                                    callback.onCompleted(NcResultBuilder.buildError(metaData.getApiDomain(), response));
                                }
                                return;
                            }

                            try {
                                JSONObject data = new JSONObject();
                                data.put("authn_token", token);
                                if (callback != null) {
                                    callback.onCompleted(NcResultBuilder.buildSuccess(data));
                                }
                            } catch (JSONException e) {
                                LogUtils.e(TAG, "JSONException: " + e.getMessage());

                                if (callback != null) {
                                    callback.onCompleted(NcResultBuilder.buildError(metaData.getApiDomain(), NcError.Error.INVALID_JSON_DATA));
                                }
                            }
                        }
                    }, metaData);
                }
                break;
        }
    }

    /**
     * Logs in with a second account for an account transfer while the current session stays
     * active. The current game account id is read first so createSessionInternal can reject a
     * target that resolves to the same account. Each provider branch gets a token and then calls
     * createSessionInternal, which only stores the new session in mCreatedSessionInfo. An unknown
     * provider code reaches no case and the callback is never called.
     */
    void loginForTransferAccount(Activity activity, String targetAuthProviderCode, NcCallback callback, MetaData metaData) {
        String session = NcPreference.getSession();
        if (TextUtils.isEmpty(session)) {
            logoutInternalWithCallback(metaData.getApiDomain(), callback);
            return;
        }

        // Captured before any login starts, so later session changes cannot alter the value that
        // createSessionInternal compares against.
        String currentGameAccountId = UserManager.get().getGameAccountId();

        switch (targetAuthProviderCode) {
            case "guest":
                String guestToken = NcPreference.getGuestToken();
                if (!TextUtils.isEmpty(guestToken)) {
                    LogUtils.d(TAG, "loginForTransferAccount/loginGuest - Success.");
                    // The cached guest token skips the network fetch and goes straight to session
                    // creation.
                    createSessionInternal(activity, guestToken, targetAuthProviderCode, currentGameAccountId, callback, metaData);
                } else {
                    getGuestToken(new BaseHttpRequest.Listener() {
                        @Override
                        public void onError(HttpResponse response) {
                            LogUtils.e(TAG, "loginForTransferAccount/loginGuest - Error : %s", response);
                            if (callback != null) {
                                callback.onCompleted(NcResultBuilder.buildError(metaData.getApiDomain(), response));
                            }
                        }

                        @Override
                        public void onResponse(HttpResponse response) {
                            String token = response.getData().optString("authn_token");

                            if (TextUtils.isEmpty(token)) {
                                if (callback != null) {
                                    callback.onCompleted(NcResultBuilder.buildError(metaData.getApiDomain(), response));
                                }
                                return;
                            }

                            LogUtils.d(TAG, "loginForTransferAccount/loginGuest - Success.");
                            // The freshly issued guest token is stored so later guest logins can
                            // reuse it.
                            NcPreference.putGuestToken(token);

                            createSessionInternal(activity, token, targetAuthProviderCode, currentGameAccountId, callback, metaData);
                        }
                    }, metaData);
                }
                break;
            case "plaync":
                get().loginPlaync(activity, 1, new NcCallback() {
                    @Override
                    public void onCompleted(NcResult result) {
                        if (result.hasError()) {
                            LogUtils.e(TAG, "loginForTransferAccount/loginPlaync - Error : %s", result.getError());
                            if (callback != null) {
                                setCallbackBuildError(metaData.getApiDomain(), result, callback);
                            }
                            return;
                        }

                        LogUtils.d(TAG, "loginForTransferAccount/loginPlaync - Success. result : %s", result.getData());
                        // optString yields "" if the key is missing, and that empty token is still
                        // passed to createSessionInternal.
                        String targetAuthnToken = result.getData().optString("plaync_authn_token");
                        createSessionInternal(activity, targetAuthnToken, targetAuthProviderCode, currentGameAccountId, callback, metaData);
                    }
                }, 1, metaData);
                break;
            case "google":
                InternalCallbackHelper.get().getCallback(InternalCallbackHelper.CallbackId.MODULE_GOOGLE_AUTH).callback(20005, activity, new NcCallback() {
                    @Override
                    public void onCompleted(NcResult result) {
                        if (result.hasError()) {
                            LogUtils.e(TAG, "loginForTransferAccount/loginGoogle - Error : %s", result.getError());
                            if (callback != null) {
                                setCallbackBuildError(metaData.getApiDomain(), result, callback);
                            }
                            return;
                        }

                        LogUtils.d(TAG, "loginForTransferAccount/loginGoogle - Success. result : %s", result.getData());

                        // Two calls are made to the module: the login operation above, then a
                        // separate one in getGoogleAuthnTokenInternal that fetches the token used
                        // for the session.
                        getGoogleAuthnTokenInternal(activity, targetAuthProviderCode, currentGameAccountId, callback, metaData);
                    }
                }, 1, metaData);
                break;
            case "facebook":
                InternalCallbackHelper.get().getCallback(InternalCallbackHelper.CallbackId.MODULE_FACEBOOK_AUTH).callback(10004, activity, new NcCallback() {
                    @Override
                    public void onCompleted(NcResult result) {
                        if (result.hasError()) {
                            LogUtils.e(TAG, "loginForTransferAccount/loginFacebook - Error : %s", result.getError());
                            if (callback != null) {
                                setCallbackBuildError(metaData.getApiDomain(), result, callback);
                            }
                            return;
                        }

                        LogUtils.d(TAG, "loginForTransferAccount/loginFacebook - Success. result : %s", result.getData());

                        // Same two-step pattern as Google: first the module login, then
                        // getFacebookAuthnTokenInternal fetches the token for the session.
                        getFacebookAuthnTokenInternal(activity, targetAuthProviderCode, currentGameAccountId, callback, metaData);
                    }
                }, 1, metaData);
                break;
            case "gamania":
                InternalCallbackHelper.get().getCallback(InternalCallbackHelper.CallbackId.MODULE_BEANFUN_AUTH).callback(30003, activity, new NcCallback() {
                            @Override
                            public void onCompleted(NcResult result) {
                                if (result.hasError()) {
                                    LogUtils.e(TAG, "loginForTransferAccount/loginBeanfun - Error : %s", result.getError());
                                    if (callback != null) {
                                        setCallbackBuildError(metaData.getApiDomain(), result, callback);
                                    }
                                    return;
                                }
                                LogUtils.d(TAG, "loginForTransferAccount/loginBeanfun - Success. result : %s", result.getData());
                                // This module also takes two steps; its token fetch in
                                // getBeanfunAuthnTokenInternal passes no activity.
                                getBeanfunAuthnTokenInternal(activity, targetAuthProviderCode, currentGameAccountId, callback, metaData);
                            }
                        },
                        1, metaData);
                break;
            case "twitter":
            case "appleid":
            case "line":
                // These codes go through loginAuthProvider, which for them uses
                // loginThirdPartyAuthWeb with isNeedNpLogin false. The result's authn_token is
                // therefore a raw web token rather than a server session.
                NcAuthProvider authProvider = NcAuthProvider.get(targetAuthProviderCode);
                get().loginAuthProvider(activity, authProvider, new NcCallback() {
                    @Override
                    public void onCompleted(NcResult result) {
                        if (result.hasError()) {
                            LogUtils.e(TAG, "loginForTransferAccount/loginAuthProvider - Error : %s", result.getError());
                            if (callback != null) {
                                setCallbackBuildError(metaData.getApiDomain(), result, callback);
                            }
                            return;
                        }
                        LogUtils.d(TAG, "loginForTransferAccount/loginAuthProvider - Success. result : %s", result.getData());
                        String targetAuthnToken = result.getData().optString("authn_token");
                        createSessionInternal(activity, targetAuthnToken, targetAuthProviderCode, currentGameAccountId, callback, metaData);
                    }
                }, 1, metaData);
                break;
        }
    }

    /**
     * Opens the login web view and waits for its result. The callback is registered under
     * CallbackHelper's Login id, and an internal PLAYNC_LOGIN callback turns the web view's report
     * into an NcResult. Both are registered before startLoginWeb, so they exist when the web view
     * replies. No server session is created here; success returns only the token.
     */
    void loginPlaync(final Activity activity, int actionId, final NcCallback callback, int actionForFailDialog, final MetaData metaData) {
        if (!isValidLoginWebUrl()) {
            // Without a configured login web URL nothing opens, and the callback gets
            // NOT_SET_SERVER_URL at once.
            responseLoginUrlError(metaData.getApiDomain(), callback);
            return;
        }

        CallbackHelper.get().registerCallback(CallbackHelper.CallbackId.Login, callback);
        InternalCallbackHelper.get().registerCallback(InternalCallbackHelper.CallbackId.PLAYNC_LOGIN,
                new InternalCallback() {
                    @Override
                    public Object callback(Object... args) {
                        // The callback's arguments are [Boolean success, then an Integer error
                        // code on failure or a String token on success]. A different shape throws
                        // ClassCastException.
                        boolean isSuccess = (Boolean) args[0];
                        if (!isSuccess) {
                            if (callback != null) {
                                int code = (Integer) args[1];
                                // NcError.Error.getError maps the web view's integer code back to
                                // an error enum, which is tagged with this API domain.
                                callback.onCompleted(NcResultBuilder.buildError(metaData.getApiDomain(), NcError.Error.getError(code)));
                            }

                            return null;
                        }

                        String targetAuthnToken = (String) args[1];

                        if (callback != null) {
                            NcJSONObject jsonObj = new NcJSONObject();
                            jsonObj.put("plaync_authn_token", targetAuthnToken);

                            callback.onCompleted(NcResultBuilder.buildSuccess(jsonObj));
                        }

                        return null;
                    }
                });

        startLoginWeb(activity, actionId, NcWebViewFragment.ACTION_CODE_PLAYNC_LOGIN, null);
    }

    /**
     * Runs a web-based provider login. With isNeedNpLogin true the returned token is used for a
     * full server login through login; with false it is just returned as {"authn_token": ...}. On
     * failure the running flag and progress spinner of the login dialog are reset before anything
     * is reported.
     */
    void loginThirdPartyAuthWeb(final Activity activity, final NcAuthProvider authProvider, final boolean isNeedNpLogin, final NcCallback callback, int actionId, final MetaData metaData) {
        if (!isValidThirdPartyAuthWebUrl()) {
            responseLoginUrlError(metaData.getApiDomain(), callback);
            return;
        }

        CallbackHelper.get().registerCallback(CallbackHelper.CallbackId.Login, callback);
        InternalCallbackHelper.get().registerCallback(InternalCallbackHelper.CallbackId.WEB_LOGIN,
                new InternalCallback() {
                    @Override
                    public Object callback(Object... args) {
                        boolean isSuccess = (Boolean) args[0];
                        if (!isSuccess) {
                            int code = (Integer) args[1];
                            // The spinner is dismissed only while a login is marked running, so a
                            // direct API call with no dialog does not touch dialog state.
                            if (NcLoginDialogFragment.ShowLoginStatus.getInstance().isRunning()) {
                                NcLoginDialogFragment.ShowLoginStatus.getInstance().setRunning(false);

                                if (NcLoginDialogFragment.ShowLoginStatus.progressSpinner != null) {
                                    NcLoginDialogFragment.ShowLoginStatus.progressSpinner.dismiss();
                                }
                            }

                            // With a server login requested, actionId decides how failure is
                            // reported: 3 shows a fail dialog unless the user cancelled and does
                            // not call the callback, 1 reports to the callback, and any other id
                            // reports nothing.
                            if (isNeedNpLogin) {
                                switch (actionId) {
                                    case 3:
                                        if (code != NcError.Error.USER_CANCELED.getErrorCode()) {
                                            DialogUtils.showLoginFailView(activity, code);
                                        }
                                        break;
                                    case 1:
                                        if (callback != null) {
                                            callback.onCompleted(NcResultBuilder.buildError(metaData.getApiDomain(), NcError.Error.getError(code)));
                                        }
                                        break;
                                }
                            } else {
                                if (callback != null) {
                                    callback.onCompleted(NcResultBuilder.buildError(metaData.getApiDomain(), NcError.Error.getError(code)));
                                }
                            }

                            return null;
                        }

                        String token = (String) args[1];

                        // A success report without a token is turned into INVALID_RESPONSE_DATA
                        // rather than passed on as an empty token.
                        if (TextUtils.isEmpty(token)) {
                            if (callback != null) {
                                callback.onCompleted(NcResultBuilder.buildError(metaData.getApiDomain(), NcError.Error.INVALID_RESPONSE_DATA));
                            }
                            return null;
                        }

                        if (isNeedNpLogin) {
                            // Success uses the base onResponse, which logs in and reports the
                            // reduced result. The onError override replaces the base one, so
                            // onPreError does not run; for actionId 1 or 3 the raw error object is
                            // wrapped with build(null, error), and other ids report nothing.
                            login(activity, token, authProvider, new LoginSessionListener(callback, metaData) {
                                @Override
                                void onError(NcJSONObject errorJSONObj) {
                                    if (actionId == 1) {
                                        if (callback != null) {
                                            callback.onCompleted(NcResultBuilder.build(null, errorJSONObj));
                                        }
                                        return;
                                    }

                                    if (actionId == 3) {
                                        if (callback != null) {
                                            callback.onCompleted(NcResultBuilder.build(null, errorJSONObj));
                                        }
                                        return;
                                    }
                                }
                            });
                        } else {
                            NcJSONObject jsonObj = new NcJSONObject();
                            jsonObj.put("authn_token", token);

                            if (callback != null) {
                                callback.onCompleted(NcResultBuilder.buildSuccess(jsonObj));
                            }
                        }
                        return null;
                    }
                });

        // These defaults are used when the provider is not line, appleid or twitter; the web view
        // gets the account-error action with an unknown code.
        int action = NcWebViewFragment.ACTION_ACCOUNT_ERROR;
        int action_code = NcWebViewFragment.ACTION_CODE_UNKNOWN;
        switch (authProvider.getCode()) {
            case "line":
                action = NcWebViewFragment.ACTION_LINE_LOGIN;
                action_code = NcWebViewFragment.ACTION_CODE_LINE_LOGIN;
                break;
            case "appleid":
                action = NcWebViewFragment.ACTION_APPLEID_LOGIN;
                action_code = NcWebViewFragment.ACTION_CODE_APPLE_LOGIN;
                break;
            case "twitter":
                action = NcWebViewFragment.ACTION_TWITTER_LOGIN;
                action_code = NcWebViewFragment.ACTION_CODE_TWITTER_LOGIN;
                break;
        }

        // The provider code is added to the bundle so the web view gets the provider along with
        // the action codes.
        startLoginWeb(activity, action, action_code, authProvider.getCode(), null);
    }

    /**
     * Runs a full login, creating and activating a session, for the given provider code and passes
     * the success data on unchanged. Module providers use different operation codes here than in
     * loginAuthProvider, and the web providers use isNeedNpLogin true. An unrecognised code
     * matches no case and the callback is never called.
     */
    void loginViaAuthProviderCode(final Activity activity, String authProviderCode, final NcCallback callback, final MetaData metaData) {
        switch (authProviderCode) {
            case "plaync":
                get().loginViaPlaync(activity, 1, new NcCallback() {
                    @Override
                    public void onCompleted(NcResult result) {
                        if (result.hasError()) {
                            LogUtils.e(TAG, "loginViaAuthProviderCode/loginViaPlaync - Error : %s", result.getError());
                            if (callback != null) {
                                setCallbackBuildError(metaData.getApiDomain(), result, callback);
                            }
                            return;
                        }

                        LogUtils.d(TAG, "loginViaAuthProviderCode/loginViaPlaync - Success. result : %s", result.getData());

                        if (callback != null) {
                            callback.onCompleted(NcResultBuilder.buildSuccess(result.getData()));
                        }
                    }
                }, 1, metaData);
                break;
            case "google":
                InternalCallbackHelper.get().getCallback(InternalCallbackHelper.CallbackId.MODULE_GOOGLE_AUTH).callback(20001, activity, new NcCallback() {
                    @Override
                    public void onCompleted(NcResult result) {
                        if (result.hasError()) {
                            LogUtils.e(TAG, "loginViaAuthProviderCode/loginViaGoogle - Error : %s", result.getError());
                            if (callback != null) {
                                setCallbackBuildError(metaData.getApiDomain(), result, callback);
                            }
                            return;
                        }

                        LogUtils.d(TAG, "loginViaAuthProviderCode/loginViaGoogle - Success. result : %s", result.getData());

                        if (callback != null) {
                            callback.onCompleted(NcResultBuilder.buildSuccess(result.getData()));
                        }
                    }
                }, 1, metaData);
                break;
            case "facebook":
                InternalCallbackHelper.get().getCallback(InternalCallbackHelper.CallbackId.MODULE_FACEBOOK_AUTH).callback(10001, activity, new NcCallback() {
                    @Override
                    public void onCompleted(NcResult result) {
                        if (result.hasError()) {
                            LogUtils.e(TAG, "loginViaAuthProviderCode/loginViaFacebook - Error : %s", result.getError());
                            if (callback != null) {
                                setCallbackBuildError(metaData.getApiDomain(), result, callback);
                            }
                            return;
                        }

                        LogUtils.d(TAG, "loginViaAuthProviderCode/loginViaFacebook - Success. result : %s", result.getData());

                        if (callback != null) {
                            callback.onCompleted(NcResultBuilder.buildSuccess(result.getData()));
                        }
                    }
                }, 1, metaData);
                break;
            case "line":
            case "twitter":
            case "appleid":
                get().loginThirdPartyAuthWeb(activity, NcAuthProvider.get(authProviderCode), true, new NcCallback() {
                    @Override
                    public void onCompleted(NcResult result) {
                        if (result.hasError()) {
                            LogUtils.e(TAG, "loginViaAuthProviderCode/loginViaThidpartyAuthWeb - Error : %s", result.getError());
                            if (callback != null) {
                                setCallbackBuildError(metaData.getApiDomain(), result, callback);
                            }
                            return;
                        }

                        LogUtils.d(TAG, "loginViaAuthProviderCode/loginViaThidpartyAuthWeb - Success. result : %s", result.getData());

                        if (callback != null) {
                            callback.onCompleted(NcResultBuilder.buildSuccess(result.getData()));
                        }
                    }
                }, 1, metaData);
                break;
            case "guest":
                get().loginViaGuest(activity, new NcCallback() {
                    @Override
                    public void onCompleted(NcResult result) {
                        if (result.hasError()) {
                            LogUtils.e(TAG, "loginViaAuthProviderCode/loginViaGuest - Error : %s", result.getError());
                            if (callback != null) {
                                setCallbackBuildError(metaData.getApiDomain(), result, callback);
                            }
                            return;
                        }

                        LogUtils.d(TAG, "loginViaAuthProviderCode/loginViaGuest - Success. result : %s", result.getData());

                        if (callback != null) {
                            callback.onCompleted(NcResultBuilder.buildSuccess(result.getData()));
                        }
                    }
                }, metaData);
                break;
            case "gamania":
                InternalCallbackHelper.get().getCallback(InternalCallbackHelper.CallbackId.MODULE_BEANFUN_AUTH).callback(30001, activity, new NcCallback() {
                    @Override
                    public void onCompleted(NcResult result) {
                        if (result.hasError()) {
                            LogUtils.e(TAG, "loginViaAuthProviderCode/loginViaBeanfun - Error : %s", result.getError());
                            if (callback != null) {
                                setCallbackBuildError(metaData.getApiDomain(), result, callback);
                            }
                            return;
                        }

                        LogUtils.d(TAG, "loginViaAuthProviderCode/loginViaBeanfun - Success. result : %s", result.getData());

                        if (callback != null) {
                            callback.onCompleted(NcResultBuilder.buildSuccess(result.getData()));
                        }
                    }
                }, 1, metaData);
                break;
        }
    }

    /**
     * Logs in as a guest, reusing the stored guest token when there is one and otherwise
     * requesting a new one. In both cases guestLoginInternal stores the token after a successful
     * login.
     */
    void loginViaGuest(Activity activity, final NcCallback callback, final MetaData metaData) {
        String guestToken = NcPreference.getGuestToken();

        if (!TextUtils.isEmpty(guestToken)) {
            this.guestLoginInternal(activity, guestToken, callback, metaData);
        } else {
            getGuestToken(new BaseHttpRequest.Listener() {
                @Override
                public void onError(HttpResponse response) {
                    if (callback != null) {
                        callback.onCompleted(NcResultBuilder.buildError(metaData.getApiDomain(), response));
                    }
                }

                @Override
                public void onResponse(HttpResponse response) {
                    String token = response.getData().optString("authn_token");

                    // An empty token in a successful response counts as failure, and no login is
                    // attempted.
                    if (TextUtils.isEmpty(token)) {
                        if (callback != null) {
                            callback.onCompleted(NcResultBuilder.buildError(metaData.getApiDomain(), response));
                        }
                        return;
                    }

                    guestLoginInternal(activity, token, callback, metaData);
                }
            }, metaData);
        }
    }

    /**
     * Like loginPlaync but finishes with a server login as NcAuthProvider.Np. On a web failure
     * actionForFailDialog picks the handling: 3 shows a fail dialog, or on a user cancel only
     * resets the running flag and spinner; 1 reports to the callback. All of that failure handling
     * is skipped when callback is null.
     */
    void loginViaPlaync(final Activity activity, int actionId, final NcCallback callback, int actionForFailDialog, final MetaData metaData) {
        if (!isValidLoginWebUrl()) {
            responseLoginUrlError(metaData.getApiDomain(), callback);
            return;
        }

        CallbackHelper.get().registerCallback(CallbackHelper.CallbackId.Login, callback);
        InternalCallbackHelper.get().registerCallback(InternalCallbackHelper.CallbackId.PLAYNC_LOGIN,
                new InternalCallback() {
                    @Override
                    public Object callback(Object... args) {
                        boolean isSuccess = (Boolean) args[0];
                        if (!isSuccess) {
                            if (callback != null) {
                                int code = (Integer) args[1];
                                switch (actionForFailDialog) {
                                    case 3:
                                        if (code != NcError.Error.USER_CANCELED.getErrorCode()) {
                                            DialogUtils.showLoginFailView(activity, code);
                                        } else if (NcLoginDialogFragment.ShowLoginStatus.getInstance().isRunning()) {
                                            NcLoginDialogFragment.ShowLoginStatus.getInstance().setRunning(false);
                                            if (NcLoginDialogFragment.ShowLoginStatus.progressSpinner != null) {
                                                NcLoginDialogFragment.ShowLoginStatus.progressSpinner.dismiss();
                                            }
                                        }
                                        break;
                                    case 1:
                                        callback.onCompleted(NcResultBuilder.buildError(metaData.getApiDomain(), NcError.Error.getError(code)));
                                        break;
                                }
                            }

                            return null;
                        }

                        String targetAuthnToken = (String) args[1];
                        // The web token is sent as NcAuthProvider.Np. The onError override reports
                        // only for actionForFailDialog 1 or 3 and skips the onPreError hook.
                        login(activity, targetAuthnToken, NcAuthProvider.Np, new LoginSessionListener(callback, metaData) {
                            @Override
                            void onError(NcJSONObject errorJSONObj) {
                                if (actionForFailDialog == 1) {
                                    if (callback != null) {
                                        callback.onCompleted(NcResultBuilder.build(null, errorJSONObj));
                                    }
                                    return;
                                }

                                if (actionForFailDialog == 3) {
                                    if (callback != null) {
                                        callback.onCompleted(NcResultBuilder.build(null, errorJSONObj));
                                    }
                                    return;
                                }
                            }
                        });

                        return null;
                    }
                });

        startLoginWeb(activity, actionId, NcWebViewFragment.ACTION_CODE_PLAYNC_LOGIN, null);
    }

    /**
     * Listener-only form of logout; callback is null.
     */
    void logout(BaseHttpRequest.Listener listener, MetaData metaData) {
        logout(null, listener, metaData);
    }

    /**
     * Callback-only form of logout; listener is null.
     */
    void logout(NcCallback callback, MetaData metaData) {
        logout(callback, null, metaData);
    }

    /**
     * Ends the server session first, then in its callback signs out of each provider module whose
     * SDK checkSdkInitialize reports as set up. logout always reports success to its callback, so
     * the module sign-outs and the final success run even when the server request failed.
     */
    void logoutAll(final Activity activity, final NcCallback callback, final MetaData metaData) {
        get().logout(new NcCallback() {
            @Override
            public void onCompleted(NcResult result) {
                LogUtils.d(TAG, "logoutAll/logout - Success. result : %s", result.getData());

                if (checkSdkInitialize("google")) {
                    googleLogoutInternal(activity, metaData);
                }

                if (checkSdkInitialize("google_play_game")) {
                    googlePlayGameLogoutInternal(activity, metaData);
                }

                if (checkSdkInitialize("facebook")) {
                    facebookLogoutInternal(metaData);
                }

                if (checkSdkInitialize("gamania")) {
                    beanfunLogoutInternal(metaData);
                }

                if (callback != null) {
                    callback.onCompleted(NcResultBuilder.buildSuccess());
                }
            }
        }, metaData);
    }

    /**
     * Signs out of just one provider module and leaves the server session alone. Only the google,
     * facebook and gamania codes do anything, but the callback gets success for every code.
     */
    void logoutAuthProvider(Activity activity, NcAuthProvider authProvider, NcCallback callback, MetaData metaData) {
        switch (authProvider.getCode()) {
            case "google":
                googleLogoutInternal(activity, metaData);
                break;
            case "facebook":
                facebookLogoutInternal(metaData);
                break;
            case "gamania":
                beanfunLogoutInternal(metaData);
                break;
        }

        if (callback != null) {
            callback.onCompleted(NcResultBuilder.buildSuccess());
        }
    }

    /**
     * Moves the current account onto the session made by createSession, in two server steps. First
     * move;start runs with the current session and returns a token id and secret; then move;end
     * runs with those tokens under the created session. On success the old user is dropped and the
     * created session becomes current. Needs a current session and a mCreatedSessionInfo whose
     * game_account_id equals targetGameAccountId.
     */
    void moveGameAccountId(final String targetGameAccountId, final NcCallback callback, final MetaData metaData) {
        String oldSession = NcPreference.getSession();

        if (TextUtils.isEmpty(oldSession)) {
            logoutInternalWithCallback(metaData.getApiDomain(), callback);
            return;
        }

        // Example: created session game_account_id "g2" with target "g2" passes; target "g3", an
        // empty target or no created session gives SESSION_NOT_CREATED without any request.
        if (mCreatedSessionInfo == null || TextUtils.isEmpty(targetGameAccountId) || !TextUtils.equals(targetGameAccountId, mCreatedSessionInfo.optString("game_account_id"))) {
            if (callback != null) {
                callback.onCompleted(NcResultBuilder.buildError(metaData.getApiDomain(), NcError.Error.SESSION_NOT_CREATED));
            }
            return;
        }

        startMovingGameAccountIdInternal(new BaseHttpRequest.Listener() {
            @Override
            public void onError(HttpResponse response) {
                if (callback == null) {
                    return;
                }

                callback.onCompleted(NcResultBuilder.buildError(metaData.getApiDomain(), response));
            }

            @Override
            public void onResponse(HttpResponse response) {
                String tokenId = response.getData().optString("token_id");
                String tokenSecret = response.getData().optString("token_secret");

                NcJSONObject data = new NcJSONObject();
                data.put("token_id", tokenId);
                data.put("token_secret", tokenSecret);

                // move;end is authorised with the created session's own "session" value, not the
                // current one, which is what moves the account onto the new session.
                finishMovingGameAccountIdInternal(tokenSecret, tokenId, mCreatedSessionInfo.optString("session"), new BaseHttpRequest.Listener() {
                    // Order matters here: the old user id is read and removed from preferences,
                    // the old session is cleared with logoutInternal, and only then is the created
                    // session loaded with loginInternal. Setting mCreatedSessionInfo to null
                    // afterwards makes a repeated call fail the precondition with
                    // SESSION_NOT_CREATED.
                    private void onSuccessResponse(String gameAccountId) {
                        NcJSONObject json = new NcJSONObject();
                        json.put("game_account_id", gameAccountId);

                        String oldUserId = NcPreference.getUserId();
                        NcPreference.removeUser(oldUserId);
                        logoutInternal();

                        // The game_account_id in the created session data is replaced with the one
                        // from the move result before it becomes current, so loginInternal gets
                        // the moved account id.
                        mCreatedSessionInfo.put("game_account_id", gameAccountId);
                        loginInternal(mCreatedSessionInfo);
                        mCreatedSessionInfo = null;

                        if (callback != null) {
                            callback.onCompleted(NcResultBuilder.buildSuccess(json));
                        }
                    }

                    @Override
                    public void onError(HttpResponse response) {
                        int errorCode = response.getError().optInt("error");

                        // Session errors on the end step get their own
                        // MOVE_ACCOUNT_INVALID_SESSION error because move;end does not go through
                        // checkSessionError.
                        if (isSessionError(errorCode)) {
                            if (callback != null) {
                                callback.onCompleted(NcResultBuilder.buildError(metaData.getApiDomain(), NcError.Error.MOVE_ACCOUNT_INVALID_SESSION));
                            }
                            return;
                        } else if (errorCode == 3780) {
                            onSuccessResponse(targetGameAccountId);
                            return;
                        }

                        if (callback != null) {
                            callback.onCompleted(NcResultBuilder.buildError(metaData.getApiDomain(), response));
                        }
                    }

                    @Override
                    public void onResponse(HttpResponse response) {
                        String gameAccountId = response.getData().optString("game_account_id");

                        onSuccessResponse(gameAccountId);
                    }
                }, metaData);
            }
        }, metaData);
    }

    /**
     * Finishes a move with a transfer code from createTransferCode: the code is sent as
     * token_secret with no token_id, using the current session. On success only the stored game
     * account id is updated; the session itself is kept.
     */
    void moveGameAccountIdByTransferCode(String transferCode, final NcCallback callback, final MetaData metaData) {
        final String session = NcPreference.getSession();

        if (TextUtils.isEmpty(session)) {
            logoutInternalWithCallback(metaData.getApiDomain(), callback);
            return;
        }

        finishMovingGameAccountIdInternal(transferCode, null, session, new BaseHttpRequest.Listener() {
            @Override
            public void onError(HttpResponse response) {
                if (callback != null) {
                    callback.onCompleted(NcResultBuilder.buildError(metaData.getApiDomain(), response));
                }
            }

            @Override
            public void onResponse(HttpResponse response) {
                String gameAccountId = response.getData().optString("game_account_id");

                NcJSONObject data = new NcJSONObject();
                data.put("game_account_id", gameAccountId);
                updateGameAccountId(gameAccountId);

                if (callback != null) {
                    callback.onCompleted(NcResultBuilder.buildSuccess(data));
                }
            }
        }, metaData);
    }

    /**
     * Requests an app-level OAuth token with grant_type 2 and the app id, authorised by an APP
     * access token that has no value. It needs no session and passes both outcomes straight to the
     * listener without a session-error check.
     */
    void oauthToken(final BaseHttpRequest.Listener listener, final MetaData metaData) {
        NcAccessToken accessToken = new NcAccessToken(NcAccessToken.Type.APP, null);

        NcJSONObject jsonData = new NcJSONObject();
        jsonData.put("grant_type", 2);
        jsonData.put("app_id", NcPlatformSdk.getAppIdInternal());

        String apiUrl = "/oauth2/v1.0/token";
        NcHttpRequest httpRequest = new NcHttpRequest(
                Request.Method.POST,
                apiUrl,
                jsonData,
                accessToken,
                new BaseHttpRequest.Listener() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        if (listener != null) {
                            listener.onResponse(response);
                        }
                    }

                    @Override
                    public void onError(HttpResponse response) {
                        if (listener != null) {
                            listener.onError(response);
                        }
                    }
                }
        );

        httpRequest.execute(metaData);
    }

    /**
     * PUTs a provider access token onto the current session, with the session id in both the URL
     * path and the authorisation. After the session-error check the listener gets the original
     * error response, not the checkedResponse passed to the check callback.
     */
    void putAccessTokenByProvider(String accessToken, NcAuthProvider authProvider, final BaseHttpRequest.Listener listener, final MetaData metaData) {
        String session = NcPreference.getSession();
        String apiUrl = String.format("/sessions/v1.0/%s/access_token", session);
        NcJSONObject jsonData = new NcJSONObject();
        jsonData.put("auth_provider_code", authProvider.getCode());
        jsonData.put("authn_token", accessToken);

        NcAccessToken sessionToken = new NcAccessToken(NcAccessToken.Type.SESSION, session);
        NcHttpRequest request = new NcHttpRequest(
                Request.Method.PUT,
                apiUrl,
                jsonData,
                sessionToken,
                new BaseHttpRequest.Listener() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        if (listener != null) {
                            listener.onResponse(response);
                        }
                    }

                    @Override
                    public void onError(final HttpResponse response) {
                        checkSessionError(response, new BaseManager.CheckSessionCallback() {
                            @Override
                            public void onCompleted(HttpResponse checkedResponse) {
                                if (listener != null) {
                                    listener.onError(response);
                                }
                            }
                        }, metaData);
                    }
                }
        );
        request.execute(metaData);
    }

    /**
     * Returns NcPreference's result as is; guestLoginInternal calls this when certain login errors
     * occur.
     */
    boolean removeGuestToken() {
        return NcPreference.removeGuestToken();
    }

    /**
     * Shows the full login dialog and registers the callback under CallbackHelper's Login id so
     * later steps can reach it. The close listener sends USER_CANCELED only when the fragment
     * reports a cancel, and always clears the field so the next call builds a fresh dialog.
     */
    void showLogin(Activity activity, List<String> allowableLoginList, boolean showCloseButton, boolean isHandle, final NcCallback callback, final MetaData metaData) {
        CallbackHelper.get().registerCallback(CallbackHelper.CallbackId.Login, callback);

        if (mLoginDialogFragment == null) {
            // The fragment is only built when none is tracked, so a second call while one exists
            // keeps the first call's provider list, close-button and isHandle settings.
            mLoginDialogFragment = NcLoginDialogFragment.newInstance(allowableLoginList, showCloseButton, isHandle, metaData);
        }

        FragmentManager fragmentManager = activity.getFragmentManager();
        mLoginDialogFragment.setOnCloseListener(new NcLoginDialogFragment.OnCloseListener() {
            @Override
            public void onClose() {
                if (mLoginDialogFragment != null && mLoginDialogFragment.isCancelled()) {
                    if (callback != null) {
                        callback.onCompleted(NcResultBuilder.buildError(metaData.getApiDomain(), NcError.Error.USER_CANCELED));
                    }
                }

                if (mLoginDialogFragment != null) {
                    mLoginDialogFragment = null;
                }
            }
        });

        // Showing an already-added fragment again would fail, so that case is only logged.
        if (!mLoginDialogFragment.isAdded()) {
            mLoginDialogFragment.show(fragmentManager, NcLoginDialogFragment.NC_DIALOG_FRAGMENT_KEY);
        } else {
            LogUtils.e(TAG, "LoginDialogFragment is already added.");
        }
    }

    /**
     * Checks the current session first, then shows the simple login whatever the check returned,
     * because the verify result is ignored. verifySession also updates the stored user details the
     * dialog may depend on.
     */
    void showSimpleLoginWithVerifySession(final Activity activity, final List<String> allowableLoginList, final boolean showCloseButton, final boolean isHandle, final NcCallback callback, final MetaData metaData) {
        LogUtils.d(TAG, "userList : %s", NcPreference.getUserList());

        verifySession(new NcCallback() {
            @Override
            public void onCompleted(NcResult result) {
                showSimpleLogin(activity, allowableLoginList, showCloseButton, isHandle, callback, metaData);
            }
        }, metaData);
    }

    /**
     * Confirms the current session with the server and refreshes stored user details from the
     * answer. Non-empty user_id and game_account_id are saved, and the provider code is saved when
     * external_account exists, with NcAuthProvider.Plaync's code used if that field is empty. The
     * callback gets the same reduced user result as a login.
     */
    void verifySession(final NcCallback callback, final MetaData metaData) {
        final String session = NcPreference.getSession();
        if (TextUtils.isEmpty(session)) {
            // 세션이 없다면 전체 로그아웃 처리가 우선이므로 로그아웃 수행!
            logoutInternalWithCallback(metaData.getApiDomain(), callback);
            return;
        }

        String apiUrl = "/sessions/v1.0/%s";
        // The %s placeholder is given to NcHttpRequest.UrlFormatWithSession as is rather than
        // formatted here.
        NcHttpRequest.UrlFormatWithSession urlFormat = new NcHttpRequest.UrlFormatWithSession(apiUrl);

        NcAccessToken accessToken = new NcAccessToken(NcAccessToken.Type.SESSION, session);
        NcHttpRequest httpRequest = new NcHttpRequest(
                Request.Method.GET, urlFormat, null, accessToken,
                new BaseHttpRequest.Listener() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        String userId = response.getData().optString("user_id");
                        String game_account_id = response.getData().optString("game_account_id");
                        String user_name = response.getData().optString("user_name");
                        String login_name = response.getData().optString("login_name");

                        // Empty values are not written, so a response missing an id keeps the
                        // previously stored one.
                        if (!TextUtils.isEmpty(userId)) {
                            NcPreference.putUserId(userId);
                        }

                        if (!TextUtils.isEmpty(game_account_id)) {
                            NcPreference.putGameAccountId(game_account_id);
                        }

                        JSONObject externalAccount = response.getData().optJSONObject("external_account");
                        if (externalAccount != null) {
                            String authProviderCode = externalAccount.optString("auth_provider_code");
                            NcPreference.putAuthProviderCode(TextUtils.isEmpty(authProviderCode) ? NcAuthProvider.Plaync.getCode() : authProviderCode);
                        }

                        if (callback != null) {
                            NcJSONObject json = new NcJSONObject();

                            if(NcEnvironment.get().isBasedOnUserId()) {
                                json.put("user_id", userId);
                            } else {
                                json.put("game_account_id", game_account_id);
                            }
                            json.put("user_name", user_name);
                            json.put("login_name", login_name);

                            callback.onCompleted(NcResultBuilder.buildSuccess(json));
                        }
                    }

                    @Override
                    public void onError(HttpResponse response) {
                        checkSessionError(response, new BaseManager.CheckSessionCallback() {
                            @Override
                            public void onCompleted(HttpResponse response) {
                                if (callback != null) {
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
     * Checks a saved session and secret pair, not the current session, and logs in with it on
     * success. session and session_secret are added to the response data before saveUser and
     * loginInternal, so both receive the full pair. On error code 3325 the session is refreshed
     * and this method runs again with the new pair; other errors go straight to the callback.
     */
    void verifySessionForSimpleLogin(final String session, final String sessionSecret, final NcCallback callback, final MetaData metaData) {
        LogUtils.d(TAG, "verifySessionForSimpleLogin");

        // Both values are required. This check also ends the refresh recursion: a refresh response
        // missing either value comes back here and stops with INVALID_PARAMETER.
        if (TextUtils.isEmpty(session) || TextUtils.isEmpty(sessionSecret)) {
            LogUtils.d(TAG, "session or sessionSecret is null");

            if (callback != null) {
                callback.onCompleted(NcResultBuilder.buildError(metaData.getApiDomain(), NcError.Error.INVALID_PARAMETER));
            }
            return;
        }

        String apiUrl = "/sessions/v1.0/%s";
        NcHttpRequest.UrlFormatWithSession urlFormat = new NcHttpRequest.UrlFormatWithSession(apiUrl);

        NcAccessToken accessToken = new NcAccessToken(NcAccessToken.Type.SESSION, session);
        NcHttpRequest httpRequest = new NcHttpRequest(
                Request.Method.GET, urlFormat, null, accessToken,
                new BaseHttpRequest.Listener() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        NcJSONObject data = response.getData();
                        data.put("session", session);
                        data.put("session_secret", sessionSecret);

                        saveUser(data);
                        loginInternal(data);

                        if (callback != null) {
                            callback.onCompleted(NcResultBuilder.buildSuccess(data));
                        }
                    }

                    @Override
                    public void onError(HttpResponse response) {
                        int errorCode = response.getError().optInt("error");
                        if (errorCode == 3325) {
                            AuthRequest.refreshSession(session, sessionSecret, new BaseHttpRequest.Listener() {
                                @Override
                                public void onError(HttpResponse response) {
                                    if (callback != null) {
                                        callback.onCompleted(NcResultBuilder.buildError(metaData.getApiDomain(), response));
                                    }
                                }

                                @Override
                                public void onResponse(HttpResponse response) {
                                    String newSession = response.getData().optString("session");
                                    String newSessionSecret = response.getData().optString("session_secret");

                                    // The refreshed pair goes through the whole check again, so a
                                    // second 3325 would refresh again. The loop stops when the
                                    // server stops returning 3325 or returns an empty pair.
                                    verifySessionForSimpleLogin(newSession, newSessionSecret, callback, metaData);
                                }
                            }).execute(metaData);
                        } else if (callback != null) {
                            callback.onCompleted(NcResultBuilder.buildError(metaData.getApiDomain(), response));
                        }
                    }
                }
        );
        httpRequest.execute(metaData);
    }

    /**
     * No MetaData is given, so execute runs with null.
     */
    private void getGuestToken(final BaseHttpRequest.Listener listener) {
        getGuestToken(listener, null);
    }

    /**
     * 게스트 계정 가져오기
     */
    private void getGuestToken(final BaseHttpRequest.Listener listener, MetaData metaData) {
        // The request carries only the app id and an APP access token with no value, so it works
        // without any user session.
        NcJSONObject jsonData = new NcJSONObject();
        jsonData.put("app_id", NcPlatformSdk.getAppIdInternal());

        NcAccessToken accessToken = new NcAccessToken(NcAccessToken.Type.APP, null);
        String apiUrl = "/sessions/v1.0/guest_token";
        NcHttpRequest httpRequest = new NcHttpRequest(
                Request.Method.POST,
                apiUrl,
                jsonData,
                accessToken,
                listener
        );

        httpRequest.execute(metaData);
    }

    /**
     * Four-argument form; no provider code is added to the bundle.
     */
    private void startLoginWeb(Activity activity, int action, int action_code, HashMap<String, String> extraParams) {
        this.startLoginWeb(activity, action, action_code, null, extraParams);
    }

    /**
     * Builds the web view bundle from the action and action code. The provider code is added only
     * when non-empty and the extra parameters only when the map has entries, so an empty map adds
     * nothing. Utils.startNcActivity then opens NcWebViewFragment with that bundle.
     */
    private void startLoginWeb(Activity activity, int action, int action_code, String authProviderCode, HashMap<String, String> extraParams) {
        Bundle bundle = new Bundle();
        bundle.putInt(NcWebViewFragment.EXTRA_ACTION, action);
        bundle.putInt("action_code", action_code);

        if (!TextUtils.isEmpty(authProviderCode)) {
            bundle.putString(NcWebViewFragment.EXTRA_KEY_AUTH_PROVIDER_CODE, authProviderCode);
        }

        if (extraParams != null && extraParams.size() > 0) {
            bundle.putSerializable(NcWebViewFragment.EXTRA_PARAMS, extraParams);
        }

        Utils.startNcActivity(activity, NcWebViewFragment.class, bundle);
    }

    /**
     * POSTs move;start with no body under the current session; the response's token_id and
     * token_secret are what move;end and the transfer code use. Errors go through
     * checkSessionError before the listener sees them.
     */
    private void startMovingGameAccountIdInternal(final BaseHttpRequest.Listener listener, final MetaData metaData) {
        final String oldSession = NcPreference.getSession();
        NcAccessToken accessToken = new NcAccessToken(NcAccessToken.Type.SESSION, oldSession);

        String apiUrl = "/users/v1.0/me/game_accounts/move;start";
        NcHttpRequest httpRequest = new NcHttpRequest(
                Request.Method.POST,
                apiUrl,
                null,
                accessToken,
                new BaseHttpRequest.Listener() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        if (listener != null) {
                            listener.onResponse(response);
                        }
                    }

                    @Override
                    public void onError(HttpResponse response) {
                        checkSessionError(response, new BaseManager.CheckSessionCallback() {
                            @Override
                            public void onCompleted(HttpResponse response) {
                                if (listener != null) {
                                    listener.onError(response);
                                }
                            }
                        }, metaData);
                    }
                }
        );
        httpRequest.execute(metaData);
    }

    /**
     * POSTs move;end under whatever session the caller gives: the created session in
     * moveGameAccountId, the current one for transfer codes. token_id is sent only when non-empty,
     * which is how the transfer-code path sends the secret alone. Errors reach the listener
     * without checkSessionError, so callers handle session errors themselves.
     */
    private void finishMovingGameAccountIdInternal(String tokenSecret, String tokenId, String session, final BaseHttpRequest.Listener listener, final MetaData metaData) {
        NcAccessToken accessToken = new NcAccessToken(NcAccessToken.Type.SESSION, session);
        NcJSONObject jsonData = new NcJSONObject();
        jsonData.put("token_secret", tokenSecret);
        if (!TextUtils.isEmpty(tokenId)) {
            jsonData.put("token_id", tokenId);
        }

        String apiUrl = "/users/v1.0/me/game_accounts/move;end";
        NcHttpRequest httpRequest = new NcHttpRequest(
                Request.Method.POST,
                apiUrl,
                jsonData,
                accessToken,
                new BaseHttpRequest.Listener() {
                    @Override
                    public void onError(HttpResponse response) {
                        if (listener != null) {
                            listener.onError(response);
                        }
                    }

                    @Override
                    public void onResponse(HttpResponse response) {
                        if (listener != null) {
                            listener.onResponse(response);
                        }
                    }
                }
        );
        httpRequest.execute(metaData);
    }

    /**
     * The login web URL must be set in NcEnvironment before any login that uses the web view.
     */
    private boolean isValidLoginWebUrl() {
        return (!TextUtils.isEmpty(NcEnvironment.get().getLoginWebUrl()));
    }

    private boolean isValidThirdPartyAuthWebUrl() {
        return (!TextUtils.isEmpty(NcEnvironment.get().getThirdpartyAuthWebUrl()));
    }

    /**
     * Logs the message and reports NOT_SET_SERVER_URL with the same text under the given API
     * domain.
     */
    private void responseLoginUrlError(int apiDomain, NcCallback callback) {
        String errorMsg = "Login web url is not set. Please call 'NcPlatformSdk.setAddress()'.";

        LogUtils.e(TAG, errorMsg);

        if (callback != null) {
            callback.onCompleted(NcResultBuilder.buildError(apiDomain, NcError.Error.NOT_SET_SERVER_URL, errorMsg));
        }
    }

    /**
     * dismissAllowingStateLoss closes the dialog even after the activity has saved its state,
     * where dismiss would throw. Setting the field to null makes the next showLogin build a new
     * fragment.
     */
    private void dismissIntegratedLoginSelect() {
        if (mLoginDialogFragment != null) {
            mLoginDialogFragment.dismissAllowingStateLoss();
            mLoginDialogFragment = null;
        }
    }

    /**
     * Same pattern for the simple login dialog; it is safe to call when nothing is shown.
     */
    private void dismissSimpleLogin() {
        if (mSimpleLoginDialogFragment != null) {
            mSimpleLoginDialogFragment.dismissAllowingStateLoss();
            mSimpleLoginDialogFragment = null;
        }
    }

    void login(Activity activity, String authCode, NcAuthProvider authProvider, LoginSessionListener loginSessionListener) {
        this.login(activity, authCode, authProvider, loginSessionListener, null);
    }

    /**
     * Core two-step login. It requests a login session token for the provider token, using the
     * environment's persistent flag, then calls loginFinish with the returned session and
     * login_session_id. Error 24900 with a signup_session opens the sign-up web page and continues
     * the login from its result; every other error goes to onNpError.
     */
    void login(final Activity activity, String authCode, final NcAuthProvider authProvider, final LoginSessionListener loginSessionListener, final PolicyOpenListener policyOpenListener) {
        final LoginSessionInfo loginSessionInfo = new LoginSessionInfo(activity, authProvider);

        AuthRequest.loginSessionToken(authCode, authProvider, NcEnvironment.get().isPersistent(), new BaseHttpRequest.Listener() {
            @Override
            public void onError(HttpResponse response) {
                int errorCode = response.getError().optInt("error");
                // optString gives "" when the error has no signup_session, so the sign-up branch
                // needs both the code and a non-empty session.
                final String signUpSession = response.getError().optString("signup_session");

                if (errorCode == 24900 && !TextUtils.isEmpty(signUpSession)) {
                    String signupPageUrl = NcEnvironment.get().getSignUpPolicyUrl();

                    if (TextUtils.isEmpty(signupPageUrl)) {
                        // Without a configured sign-up URL the page cannot be built, so login
                        // fails with NOT_SET_SERVER_URL.
                        loginSessionListener.onGeneralError(NcError.Error.NOT_SET_SERVER_URL, "sign_up_policy_url is not set");
                        return;
                    }

                    InternalCallbackHelper.get().registerCallback(
                            InternalCallbackHelper.CallbackId.SIGN_UP,
                            new InternalCallback() {
                                @Override
                                public Object callback(Object... args) {
                                    // Arguments are [Boolean success, then an Integer error code
                                    // or a String login token]. A failure is turned back into an
                                    // error enum and sent through the listener.
                                    boolean isSuccess = (Boolean) args[0];
                                    if (!isSuccess) {
                                        int code = (Integer) args[1];
                                        loginSessionListener.onGeneralError(NcError.Error.getError(code));
                                        return null;
                                    }

                                    String loginToken = (String) args[1];
                                    // After sign-up the login restarts as NpAccount with the token
                                    // from the web page. That new call builds its own
                                    // LoginSessionInfo and gets no policy listener, but keeps the
                                    // same LoginSessionListener.
                                    loginSessionInfo.setAuthProvider(NcAuthProvider.NpAccount);

                                    login(loginSessionInfo.getActivity(), loginToken, loginSessionInfo.getAuthProvider(), loginSessionListener);
                                    return null;
                                }
                            }
                    );

                    String currentPackageScheme = NcWebViewFragment.SCHEME_NC_MOP;
                    // The return address is the web view's scheme, then "://", then its SIGN_UP
                    // constant, URL-encoded so it can travel as one query parameter.
                    String encodedReturnUrl = Utils.UrlEncode(currentPackageScheme.concat("://").concat(NcWebViewFragment.SIGN_UP));

                    // The configured base gets
                    // "/signup/proc?from=msdk&signup_session=<session>&signup_return_url=<encoded
                    // return>" appended, and the two values fill the %s slots.
                    String signupPageUrlValue = String.format(signupPageUrl.concat("/signup/proc?from=msdk&signup_session=%s&signup_return_url=%s"), signUpSession, encodedReturnUrl);
                    Bundle bundle = new Bundle();
                    bundle.putInt(NcWebViewFragment.EXTRA_ACTION, NcWebViewFragment.ACTION_CODE_SIGN_UP);
                    bundle.putInt("action_code", NcWebViewFragment.ACTION_CODE_SIGN_UP);
                    bundle.putString(NcWebViewFragment.EXTRA_KEY_CUSTOM_URL, signupPageUrlValue);
                    // The sign-up page opens with the custom-URL extra and without the web view's
                    // custom authentication.
                    bundle.putBoolean(NcWebViewFragment.EXTRA_KEY_CUSTOM_AUTH_REQUIRED, false);

                    Utils.startNcActivity(activity, NcWebViewFragment.class, bundle);
                } else {
                    loginSessionListener.onNpError(response);
                }
            }

            @Override
            public void onResponse(HttpResponse response) {
                LogUtils.d(TAG, "onResponse : %s", response);
                String loginSession = response.getData().optString("session");
                String loginSessionId = response.getData().optString("login_session_id");
                // Both values are needed for loginFinish; if either is missing the login stops
                // with INVALID_RESPONSE_DATA.
                if (TextUtils.isEmpty(loginSession) || TextUtils.isEmpty(loginSessionId)) {
                    loginSessionListener.onGeneralError(NcError.Error.INVALID_RESPONSE_DATA);
                    return;
                }

                loginSessionInfo.setLoginSession(loginSession);
                loginSessionInfo.setLoginSessionId(loginSessionId);

                loginFinish(loginSessionInfo, loginSessionListener, policyOpenListener);
            }
        }).execute(loginSessionListener.getMetaData());
    }

    /**
     * Second login step: sends the login session and its id, and treats the login as done only
     * when the response has no next step. Success goes to loginSessionListener.onResponse, which
     * activates the session.
     */
    private void loginFinish(final LoginSessionInfo loginSessionInfo, final LoginSessionListener loginSessionListener, final PolicyOpenListener policyOpenListener) {
        LogUtils.d(TAG, "call loginFinish");
        AuthRequest.loginFinish(loginSessionInfo.getLoginSession(), loginSessionInfo.getLoginSessionId(), new BaseHttpRequest.Listener() {
            @Override
            public void onError(HttpResponse response) {
                LogUtils.d(TAG, "loginFinish onError : %s", response);
                loginSessionListener.onNpError(response);
            }

            @Override
            public void onResponse(HttpResponse response) {
                LogUtils.d(TAG, "loginFinish onResponse : %s", response);
                // isNull is true both for a missing key and for JSON null, so either counts as
                // finished. Any other next_step value ends the login with
                // NOT_IMPLEMENTATION_POLICY.
                if (response.getData().isNull("next_step")) {
                    loginSessionListener.onResponse(response);
                } else {
                    loginSessionListener.onGeneralError(NcError.Error.NOT_IMPLEMENTATION_POLICY);
                }
            }
        }).execute(loginSessionListener.getMetaData());
    }

    /**
     * Local sign-out always happens and the callback always gets success, whether the server
     * request succeeds or fails; only the listener sees the real outcome. With no stored session
     * just logoutInternal runs, no request is sent and the listener is not called.
     */
    void logout(final NcCallback callback, final BaseHttpRequest.Listener listener, final MetaData metaData) {
        String session = NcPreference.getSession();

        if (TextUtils.isEmpty(session)) {
            logoutInternal();

            if (callback != null) {
                callback.onCompleted(NcResultBuilder.buildSuccess());
            }
            return;
        }

        AuthRequest.logout(session, new BaseHttpRequest.Listener() {
            @Override
            public void onError(HttpResponse response) {
                logoutInternal();

                if (callback != null) {
                    callback.onCompleted(NcResultBuilder.buildSuccess());
                }

                if (listener != null) {
                    listener.onError(response);
                }
            }

            @Override
            public void onResponse(HttpResponse response) {
                logoutInternal();

                if (callback != null) {
                    callback.onCompleted(NcResultBuilder.buildSuccess());
                }

                if (listener != null) {
                    listener.onResponse(response);
                }
            }
        }).execute(metaData);
    }

    /**
     * Sends the policy step for a login: new accounts (type 0) sign up with the policy session and
     * params, and other types post policy agreements. Either request failing with 24902 and a
     * guardian_session opens the guardian flow, which calls this method again with a guardian
     * token. A sign-up that returns a login_token restarts login as NpAccount, and an agreement
     * success goes on to loginFinish.
     */
    private void checkMarketPolicy(final LoginSessionInfo loginSessionInfo, final LoginSessionListener loginSessionListener, HashMap<String, String> params, final PolicyOpenListener policyOpenListener) {
        if (loginSessionInfo.getType() == LoginSessionInfo.MARKET_POLICY_FOR_NEW_ACCOUNT) {
            UserRequest.signup(loginSessionInfo.getPolicySession(), params, new BaseHttpRequest.Listener() {
                @Override
                public void onError(HttpResponse response) {
                    int errorCode = response.getError().optInt("error");
                    String p_guardian_session = response.getError().optString("guardian_session");
                    if (errorCode == 24902 && !TextUtils.isEmpty(p_guardian_session)) {
                        LogUtils.d(TAG, "guardianSession: %s", p_guardian_session);
                        showGuardian(loginSessionInfo, p_guardian_session, loginSessionListener, policyOpenListener);
                    } else {
                        loginSessionListener.onNpError(response);
                    }
                }

                @Override
                public void onResponse(HttpResponse response) {
                    String loginToken = response.getData().optString("login_token");

                    // Without a login_token the new account cannot be signed in, so the login ends
                    // with INVALID_RESPONSE_DATA.
                    if (!TextUtils.isEmpty(loginToken)) {
                        loginSessionInfo.setAuthProvider(NcAuthProvider.NpAccount);
                        login(loginSessionInfo.getActivity(), loginToken, loginSessionInfo.getAuthProvider(), loginSessionListener);
                    } else {
                        loginSessionListener.onGeneralError(NcError.Error.INVALID_RESPONSE_DATA);
                    }
                }
            }).execute(loginSessionListener.getMetaData());
        } else {
            UserRequest.agreementsMarketPolicies(loginSessionInfo.getPolicySession(), params, new BaseHttpRequest.Listener() {
                @Override
                public void onError(HttpResponse response) {
                    int errorCode = response.getError().optInt("error");
                    String p_guardian_session = response.getError().optString("guardian_session");
                    if (errorCode == 24902 && !TextUtils.isEmpty(p_guardian_session)) {
                        LogUtils.d(TAG, "guardianSession: %s", p_guardian_session);
                        showGuardian(loginSessionInfo, p_guardian_session, loginSessionListener, policyOpenListener);
                    } else {
                        loginSessionListener.onNpError(response);
                    }
                }

                @Override
                public void onResponse(HttpResponse response) {
                    // Agreement success goes back to loginFinish with the same session info, so
                    // the login continues from where its policy step stopped.
                    loginFinish(loginSessionInfo, loginSessionListener, policyOpenListener);
                }
            }).execute(loginSessionListener.getMetaData());
        }
    }

    /**
     * Fetches the guardian policies, reads age_limit from the first one, and shows GuardianDialog
     * with the guardian session. A SHOW_GUARDIAN callback is registered before the dialog opens:
     * on success it sends the guardian token back through checkMarketPolicy, and on failure
     * args[1] is an NcError.Error that goes to the listener. An empty policy list or a missing age
     * limit ends with INVALID_RESPONSE_DATA.
     */
    private void showGuardian(final LoginSessionInfo loginSessionInfo, final String guardianSession, final LoginSessionListener loginSessionListener, final PolicyOpenListener policyOpenListener) {
        LogUtils.d(TAG, "showGuardian");
        GuardianRequest.getPolicies(new BaseHttpRequest.Listener() {
            @Override
            public void onError(HttpResponse response) {
                LogUtils.d(TAG, "showGuardian onError : %s", response);
                loginSessionListener.onNpError(response);
            }

            @Override
            public void onResponse(HttpResponse response) {
                LogUtils.d(TAG, "onResponse : %s", response);

                String ageLimit = null;
                try {
                    // getJSONArray throws when "policies" is missing; the catch leaves ageLimit
                    // null, which leads to the INVALID_RESPONSE_DATA branch.
                    JSONArray policies = response.getData().getJSONArray("policies");
                    if (policies != null && policies.length() > 0) {
                        ageLimit = policies.getJSONObject(0).optString("age_limit");
                    }
                } catch (JSONException e) {
                    LogUtils.e(TAG, "JSONException : ", e);
                }

                if (!TextUtils.isEmpty(ageLimit)) {
                    InternalCallbackHelper.get().registerCallback(
                            InternalCallbackHelper.CallbackId.SHOW_GUARDIAN,
                            new InternalCallback() {
                                @Override
                                public Object callback(Object... args) {
                                    boolean isSuccess = (Boolean) args[0];
                                    if (isSuccess) {
                                        String successGuardianToken = (String) args[1];

                                        HashMap<String, String> guardianTokenParam = new HashMap<>();
                                        guardianTokenParam.put("guardian_token", successGuardianToken);

                                        // The guardian token goes in as the only extra parameter,
                                        // and mType picks the request again, signup or agreement.
                                        checkMarketPolicy(loginSessionInfo, loginSessionListener, guardianTokenParam, policyOpenListener);
                                    } else {
                                        NcError.Error error = (NcError.Error) args[1];

                                        NcJSONObject errorObject = new NcJSONObject();
                                        errorObject.put("error", error.getErrorCode());
                                        loginSessionListener.onGeneralError(error);
                                    }
                                    return null;
                                }
                            }
                    );

                    GuardianDialog.build(loginSessionInfo.getActivity(), guardianSession, ageLimit, loginSessionListener.getMetaData()).show();

                    // Called after show(), so the listener runs once the guardian UI is on screen.
                    if (policyOpenListener != null) {
                        policyOpenListener.onOpen();
                    }

                } else {
                    loginSessionListener.onGeneralError(NcError.Error.INVALID_RESPONSE_DATA);
                }
            }
        }).execute(loginSessionListener.getMetaData());
    }

    /**
     * With no saved users the full login dialog is shown instead. Otherwise the simple dialog
     * lists saved accounts: "add account" opens the full dialog, a finished login passes a reduced
     * result to the callback, and closing by cancel reports USER_CANCELED. Every event closes the
     * simple dialog.
     */
    private void showSimpleLogin(final Activity activity, final List<String> loginList, final boolean showCloseButton, final boolean isHandle, final NcCallback callback, final MetaData metaData) {
        if (getUserListSize() < 1) {
            showLogin(activity, loginList, showCloseButton, isHandle, callback, metaData);
        } else {
            if (mSimpleLoginDialogFragment == null) {
                mSimpleLoginDialogFragment = NcSimpleLoginDialogFragment.newInstance(loginList, showCloseButton, isHandle, metaData);
            }

            FragmentManager fragmentManager = activity.getFragmentManager();
            mSimpleLoginDialogFragment.setOnEventListener(new NcSimpleLoginDialogFragment.OnEventListener() {
                @Override
                public void onAddAccountButton() {
                    // The full dialog opens before the simple one closes, so the user does not see
                    // a gap between them.
                    showLogin(activity, loginList, showCloseButton, isHandle, callback, metaData);
                    dismissSimpleLogin();
                }

                @Override
                public void onCallbackComplete(NcResult ncResult) {
                    // Success keeps only the id chosen by isBasedOnUserId and the two names,
                    // matching the other login results.
                    if (ncResult.isSucceed()) {
                        NcJSONObject json = new NcJSONObject();
                        if(NcEnvironment.get().isBasedOnUserId()) {
                            json.put("user_id", ncResult.getData().optString("user_id"));
                        } else {
                            json.put("game_account_id", ncResult.getData().optString("game_account_id"));
                        }
                        json.put("login_name", ncResult.getData().optString("login_name"));
                        json.put("user_name", ncResult.getData().optString("user_name"));

                        if (callback != null) {
                            callback.onCompleted(NcResultBuilder.buildSuccess(json));
                        }
                    } else {
                        if (callback != null) {
                            setCallbackBuildError(metaData.getApiDomain(), ncResult, callback);
                        }
                    }
                    dismissSimpleLogin();
                }

                @Override
                public void onClose() {
                    if (mSimpleLoginDialogFragment != null && mSimpleLoginDialogFragment.isCancelled()) {
                        if (callback != null) {
                            callback.onCompleted(NcResultBuilder.buildError(metaData.getApiDomain(), NcError.Error.USER_CANCELED));
                        }
                    }
                    dismissSimpleLogin();
                }
            });

            if (!mSimpleLoginDialogFragment.isAdded()) {
                mSimpleLoginDialogFragment.show(fragmentManager, NcSimpleLoginDialogFragment.NC_SIMPLE_LOGIN_DIALOG_FRAGMENT_KEY);
            } else {
                LogUtils.e(TAG, "SimpleLoginDialogFragment is already added.");
            }
        }
    }

    /**
     * Second Google step in a transfer login: operation 20006 gives the authn_token used to create
     * the target session. An error reaches the caller's callback and no session is created.
     */
    private void getGoogleAuthnTokenInternal(final Activity activity, final String targetAuthProviderCode, final String currentGameAccountId, final NcCallback callback, final MetaData metaData) {
        InternalCallbackHelper.get().getCallback(InternalCallbackHelper.CallbackId.MODULE_GOOGLE_AUTH).callback(20006, activity, new NcCallback() {
            @Override
            public void onCompleted(NcResult result) {
                if (result.hasError()) {
                    LogUtils.e(TAG, "loginForTransferAccount/getGoogleAuthnToken - Error : %s", result.getError());
                    if (callback != null) {
                        setCallbackBuildError(metaData.getApiDomain(), result, callback);
                    }

                    return;
                }

                LogUtils.d(TAG, "loginForTransferAccount/getGoogleAuthnToken - Success. result : %s", result.getData());

                String targetAuthnToken = result.getData().optString("authn_token");
                createSessionInternal(activity, targetAuthnToken, targetAuthProviderCode, currentGameAccountId, callback, metaData);
            }
        }, metaData);
    }

    /**
     * Second Facebook step in a transfer login, using operation 10005; the returned authn_token
     * goes to createSessionInternal.
     */
    private void getFacebookAuthnTokenInternal(final Activity activity, final String targetAuthProviderCode, final String currentGameAccountId, final NcCallback callback, final MetaData metaData) {
        InternalCallbackHelper.get().getCallback(InternalCallbackHelper.CallbackId.MODULE_FACEBOOK_AUTH).callback(10005, activity, new NcCallback() {
            @Override
            public void onCompleted(NcResult result) {
                if (result.hasError()) {
                    LogUtils.e(TAG, "loginForTransferAccount/getFacebookAuthnToken - Error : %s", result.getError());
                    if (callback != null) {
                        setCallbackBuildError(metaData.getApiDomain(), result, callback);
                    }
                    return;
                }

                LogUtils.d(TAG, "loginForTransferAccount/getFacebookAuthnToken - Success. result : %s", result.getData());

                String targetAuthnToken = result.getData().optString("authn_token");
                createSessionInternal(activity, targetAuthnToken, targetAuthProviderCode, currentGameAccountId, callback, metaData);
            }
        }, metaData);
    }

    /**
     * Same transfer step for this module with operation 30004. This module callback gets no
     * activity, unlike the Google and Facebook ones.
     */
    private void getBeanfunAuthnTokenInternal(final Activity activity, final String targetAuthProviderCode, final String currentGameAccountId, final NcCallback callback, final MetaData metaData) {
        InternalCallbackHelper.get().getCallback(InternalCallbackHelper.CallbackId.MODULE_BEANFUN_AUTH).callback(30004, new NcCallback() {
            @Override
            public void onCompleted(NcResult result) {
                if (result.hasError()) {
                    LogUtils.e(TAG, "loginForTransferAccount/getBeanfunAuthnToken - Error : %s", result.getError());
                    if (callback != null) {
                        setCallbackBuildError(metaData.getApiDomain(), result, callback);
                    }
                    return;
                }

                LogUtils.d(TAG, "loginForTransferAccount/getBeanfunAuthnToken - Success. result : %s", result.getData());

                String targetAuthnToken = result.getData().optString("authn_token");
                createSessionInternal(activity, targetAuthnToken, targetAuthProviderCode, currentGameAccountId, callback, metaData);
            }
        }, metaData);
    }

    /**
     * Apple variant of the transfer token step with operation 60004 and no activity; the result's
     * authn_token goes on to createSessionInternal.
     */
    private void getAppleAuthnTokenInternal(final Activity activity, final String targetAuthProviderCode, final String currentGameAccountId, final NcCallback callback, final MetaData metaData) {
        InternalCallbackHelper.get().getCallback(InternalCallbackHelper.CallbackId.MODULE_APPLE_AUTH).callback(60004, new NcCallback() {
            @Override
            public void onCompleted(NcResult result) {
                if (result.hasError()) {
                    LogUtils.e(TAG, "loginForTransferAccount/getAppleAuthnToken - Error: %s", result.getError());
                    if (callback != null) {
                        setCallbackBuildError(metaData.getApiDomain(), result, callback);
                    }
                    return;
                }

                LogUtils.d(TAG, "loginForTransferAccount/getAppleAuthnToken - Success. result: %s", result.getData());

                String targetAuthnToken = result.getData().optString("authn_token");
                createSessionInternal(activity, targetAuthnToken, targetAuthProviderCode, currentGameAccountId, callback, metaData);
            }
        }, metaData);
    }

    /**
     * Twitter variant of the transfer token step with operation 40005 and the activity; the
     * result's authn_token goes on to createSessionInternal.
     */
    private void getTwitterAuthnTokenInternal(final Activity activity, final String targetAuthProviderCode, final String currentGameAccountId, final NcCallback callback, final MetaData metaData) {
        InternalCallbackHelper.get().getCallback(InternalCallbackHelper.CallbackId.MODULE_TWITTER_AUTH).callback(40005, activity, new NcCallback() {
            @Override
            public void onCompleted(NcResult result) {
                if (result.hasError()) {
                    LogUtils.e(TAG, "loginForTransferAccount/getTwitterAuthnToken - Error : %s", result.getError());
                    if (callback != null) {
                        setCallbackBuildError(metaData.getApiDomain(), result, callback);
                    }
                    return;
                }

                LogUtils.d(TAG, "loginForTransferAccount/getTwitterAuthnToken - Success. result : %s", result.getData());

                String targetAuthnToken = result.getData().optString("authn_token");
                createSessionInternal(activity, targetAuthnToken, targetAuthProviderCode, currentGameAccountId, callback, metaData);
            }
        }, metaData);
    }

    /**
     * Creates the target session with createSession and checks that it belongs to a different game
     * account. Example: previous "g1", new "g1" gives GAME_ACCOUNT_ID_ARE_THE_SAME; new "g2" gives
     * success with the id and names. A null previous id gives GAME_ACCOUNT_ID_NOT_FOUND.
     */
    private void createSessionInternal(Activity activity, String authCode, String authProviderCode, final String previousGameAccountId, final NcCallback callback, final MetaData metaData) {
        final NcAuthProvider authProvider = NcAuthProvider.get(authProviderCode);

        get().createSession(activity, authCode, authProvider, new NcCallback() {
            @Override
            public void onCompleted(NcResult result) {
                if (result.hasError()) {
                    LogUtils.e(TAG, "loginForTransferAccount/createSessionInternal - Error : %s", result.getError());
                    if (callback != null) {
                        setCallbackBuildError(metaData.getApiDomain(), result, callback);
                    }
                    return;
                }

                LogUtils.d(TAG, "loginForTransferAccount/createSessionInternal - Success. result : %s", result.getData());

                JSONObject jsonObj = result.getData();
                // optString never returns null, so newGameAccountId is at least "". When
                // isBasedOnUserId is true, createSession's result has no game_account_id, so this
                // value is "".
                String newGameAccountId = jsonObj.optString("game_account_id");
                String login_name = jsonObj.optString("login_name");
                String user_name = jsonObj.optString("user_name");

                if (previousGameAccountId != null && newGameAccountId != null) {
                    if (previousGameAccountId.equals(newGameAccountId)) {
                        if (callback != null) {
                            callback.onCompleted(NcResultBuilder.buildError(metaData.getApiDomain(), NcError.Error.GAME_ACCOUNT_ID_ARE_THE_SAME.getErrorCode(), "The gameAccountId of the account transform is the same."));
                        }
                        return;
                    }

                    if (callback != null) {
                        NcJSONObject json = new NcJSONObject();
                        json.put("game_account_id", newGameAccountId);
                        json.put("user_name", user_name);
                        json.put("login_name", login_name);

                        callback.onCompleted(NcResultBuilder.buildSuccess(json));
                    }
                } else {
                    if (callback != null) {
                        callback.onCompleted(NcResultBuilder.buildError(metaData.getApiDomain(), NcError.Error.GAME_ACCOUNT_ID_NOT_FOUND.getErrorCode(), "The value of the current gameAccountId or target gameAccountId does not exist."));
                    }
                }
            }
        }, metaData);
    }

    /**
     * Module sign-outs send only an operation code and the MetaData, with no callback. The two
     * Google ones also pass the activity.
     */
    private void googleLogoutInternal(Activity activity, MetaData metaData) {
        InternalCallbackHelper.get().getCallback(InternalCallbackHelper.CallbackId.MODULE_GOOGLE_AUTH).callback(20002, activity, null, metaData);
    }

    private void googlePlayGameLogoutInternal(Activity activity, MetaData metaData) {
        InternalCallbackHelper.get().getCallback(InternalCallbackHelper.CallbackId.MODULE_GOOGLE_AUTH).callback(20007, activity, null, metaData);
    }

    private void facebookLogoutInternal(MetaData metaData) {
        InternalCallbackHelper.get().getCallback(InternalCallbackHelper.CallbackId.MODULE_FACEBOOK_AUTH).callback(10002, null, metaData);
    }

    private void lineLogoutInternal(MetaData metaData) {
        InternalCallbackHelper.get().getCallback(InternalCallbackHelper.CallbackId.MODULE_LINE_AUTH).callback(50002, null, metaData);
    }

    /**
     * This module sign-out is the only one with a callback, used only to log the outcome; nothing
     * is reported to callers.
     */
    private void beanfunLogoutInternal(MetaData metaData) {
        InternalCallbackHelper.get().getCallback(InternalCallbackHelper.CallbackId.MODULE_BEANFUN_AUTH).callback(30002, new NcCallback() {
            @Override
            public void onCompleted(NcResult result) {
                if (result.hasError()) {
                    LogUtils.e(TAG, "logoutAll/beanfunLogout - Error : %s", result.getError());
                    return;
                }

                LogUtils.d(TAG, "logoutAll/beanfunLogout - Success. result : %s", result.getData());
            }
        }, metaData);
    }

    private void appleLogoutInternal(MetaData metaData) {
        InternalCallbackHelper.get().getCallback(InternalCallbackHelper.CallbackId.MODULE_APPLE_AUTH).callback(60002, null, metaData);
    }

    private void twitterLogoutInternal(MetaData metaData) {
        InternalCallbackHelper.get().getCallback(InternalCallbackHelper.CallbackId.MODULE_TWITTER_AUTH).callback(40002, null, metaData);
    }

    /**
     * Logs in as Guest with hooks that keep the stored guest token in step with the result. Errors
     * 3330, 3329 and 3002 delete the stored guest token and guest user, so the next loginViaGuest
     * requests a new token. A successful login stores the token when it differs from the saved
     * one.
     */
    private void guestLoginInternal(final Activity activity, final String token, final NcCallback callback, final MetaData metaData) {
        login(activity, token, NcAuthProvider.Guest, new LoginSessionListener(callback, metaData) {
            @Override
            protected void onPreError(NcJSONObject errorJSONObj) {
                int errorCode = errorJSONObj.optInt("error");
                // these errors invalidate the stored guest credentials
                switch (errorCode) {
                    case 3330:
                    case 3329:
                    case 3002:
                        removeGuestToken();
                        NcPreference.removeGuestUser();
                        break;
                    default:
                        break;
                }
            }

            @Override
            protected void onPreResponse(HttpResponse response) {
                // The token is written only when it differs, so logging in again with the cached
                // token causes no extra preference write.
                if (!TextUtils.equals(token, NcPreference.getGuestToken())) {
                    NcPreference.putGuestToken(token);
                }
            }
        });
    }
}
