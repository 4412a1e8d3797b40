/*
 * Drives Facebook sign-in for the SDK by chaining Operator objects that pass a per-call LoginInfo
 * along. Each login method fills a LoginInfo, wires the next step with setNext, and starts
 * facebookAppLoginWithReadPermissions. That operator registers a FACEBOOK_LOGIN callback and lets
 * FacebookBridge open the login. When the bridge reports success, the token and user id are stored
 * and the LoginInfo moves on: to server linking, to server login, or straight back to the caller.
 * The operators are fields of the singleton, so every call rewires the same shared chain. Other
 * modules reach this class through internalCallback, which the constructor registers and which
 * dispatches on a numeric command.
 */
package com.sybenex.android.mop;

import android.app.Activity;
import android.text.TextUtils;

import com.sybenex.android.mop.apigate.BaseHttpRequest;
import com.sybenex.android.mop.apigate.HttpResponse;
import com.sybenex.android.mop.apigate.NcJSONObject;
import com.sybenex.android.mop.external.FacebookBridge;
import com.sybenex.android.mop.internal.InternalCallback;
import com.sybenex.android.mop.internal.InternalCallbackHelper;
import com.sybenex.android.mop.internal.Operator;
import com.sybenex.android.mop.utils.LogUtils;
import com.sybenex.android.mop.utils.NcResultBuilder;

class FacebookAuthManager extends BaseManager {
    private static final String TAG = "FacebookAuthManager";

    // singleton
    private static volatile FacebookAuthManager mInstance;
    private FacebookAuthManager() {
        // Field initializers run before the constructor body, so internalCallback is already
        // assigned when it is registered under MODULE_FACEBOOK_AUTH.
        InternalCallbackHelper.get().registerCallback(InternalCallbackHelper.CallbackId.MODULE_FACEBOOK_AUTH, internalCallback);
    }
    /**
     * Lazy singleton with double-checked locking on the volatile mInstance. The first call also
     * registers the internal callback.
     */
    public static FacebookAuthManager get() {
        if(mInstance == null) {
            synchronized(FacebookAuthManager.class) {
                if(mInstance == null) {
                    mInstance = new FacebookAuthManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Input for the public getFacebookAccessToken operator, which fills accessToken from
     * FacebookBridge before passing the object to its next operator.
     */
    public static class CheckAssociatedAccountInfo {
        public Activity activity;
        public NcCallback callback;
        public NcAuthProvider authProvider;
        public MetaData meta;
        public String userId;
        public String accessToken;
    }

    /**
     * Per-call state carried through an operator chain. The login callback fills token and userId,
     * while listener is read only by associateFacebook.
     */
    class LoginInfo {
        public Activity activity;
        public int loginBehavior;
        public NcCallback callback;
        public BaseHttpRequest.Listener listener;
        public MetaData meta;
        public String token;
        public String userId;
    }

    // functions
    void getFacebookAccessToken(final Activity activity, final NcCallback callback, final MetaData meta) {
        String accessToken = FacebookBridge.get().getAccessToken();

        if (TextUtils.isEmpty(accessToken)) {
            if (callback != null) {
                callback.onCompleted(NcResultBuilder.buildError(meta.getApiDomain(), NcError.Error.NOT_LOGGED_IN));
            }
            return;
        }

        NcJSONObject resultObj = new NcJSONObject();
        resultObj.put("facebook_access_token", accessToken);
        if (callback != null) {
            callback.onCompleted(NcResultBuilder.buildSuccess(resultObj));
        }
    }

    /**
     * Same check as getFacebookAccessToken, but the same Facebook access token is returned under
     * "authn_token".
     */
    void getFacebookAuthnToken(final Activity activity, final NcCallback callback, final MetaData meta) {
        String accessToken = FacebookBridge.get().getAccessToken();

        if (TextUtils.isEmpty(accessToken)) {
            if (callback != null) {
                callback.onCompleted(NcResultBuilder.buildError(meta.getApiDomain(), NcError.Error.NOT_LOGGED_IN));
            }
            return;
        }

        NcJSONObject resultObj = new NcJSONObject();
        resultObj.put("authn_token", accessToken);
        if (callback != null) {
            callback.onCompleted(NcResultBuilder.buildSuccess(resultObj));
        }
    }

    /**
     * Always reports success, with "result" set to 1 when a token exists and 0 when it is empty.
     */
    void getFacebookLoginState(final NcCallback callback, final MetaData meta) {
        String accessToken = FacebookBridge.get().getAccessToken();

        NcJSONObject resultObj = new NcJSONObject();
        if (TextUtils.isEmpty(accessToken)) {
            resultObj.put("result", 0);
        } else {
            resultObj.put("result", 1);
        }

        if (callback != null) {
            callback.onCompleted(NcResultBuilder.buildSuccess(resultObj));
        }
    }

    /**
     * Forces loginBehavior 1 so a failed Facebook login is reported through setErrorCallback. The
     * chained setNext calls wire login, then linkFacebook, then responseFacebookLoginInfo.
     */
    void linkFacebook(final Activity activity, final NcCallback callback, MetaData meta) {
        final LoginInfo loginInfo = new LoginInfo();
        loginInfo.activity = activity;
        loginInfo.callback = callback;
        loginInfo.loginBehavior = 1;
        loginInfo.meta = meta;

        facebookAppLoginWithReadPermissions.setNext(linkFacebook).setNext(responseFacebookLoginInfo);
        facebookAppLoginWithReadPermissions.perform(loginInfo);
    }

    void loginFacebook(final Activity activity, final NcCallback callback, int loginBehavior, MetaData meta) {
        final LoginInfo loginInfo = new LoginInfo();
        loginInfo.activity = activity;
        loginInfo.callback = callback;
        loginInfo.loginBehavior = loginBehavior;
        loginInfo.meta = meta;

        // Clearing the next operator makes a successful login answer the caller directly with
        // "facebook_access_token".
        facebookAppLoginWithReadPermissions.setNext(null);
        facebookAppLoginWithReadPermissions.perform(loginInfo);
    }

    void loginViaFacebook(final Activity activity, final NcCallback callback, int loginBehavior, MetaData meta) {
        final LoginInfo loginInfo = new LoginInfo();
        loginInfo.activity = activity;
        loginInfo.callback = callback;
        loginInfo.loginBehavior = loginBehavior;
        loginInfo.meta = meta;

        // After the Facebook login succeeds, facebookNpLogin exchanges the token for a server
        // session through AuthManager.login.
        facebookAppLoginWithReadPermissions.setNext(facebookNpLogin);
        facebookAppLoginWithReadPermissions.perform(loginInfo);
    }

    /**
     * Ends the Facebook session without reporting; facebookNpLogin calls it when the server login
     * fails.
     */
    void logout() { FacebookBridge.get().logout(); }

    void logoutFacebook(final NcCallback callback, MetaData meta) {
        FacebookBridge.get().logout();
        if (callback != null) {
            callback.onCompleted(NcResultBuilder.buildSuccess());
        }
    }

    void revokeFacebookAllPermissions(final NcCallback callback, final MetaData meta) {
        // Without a token nothing is revoked and NOT_LOGGED_IN is reported. Otherwise
        // FacebookBridge reports to the callback itself.
        if (TextUtils.isEmpty(FacebookBridge.get().getAccessToken())) {
            if (callback != null) {
                callback.onCompleted(NcResultBuilder.buildError(meta.getApiDomain(), NcError.Error.NOT_LOGGED_IN));
            }
            return;
        }
        FacebookBridge.get().revokeFacebookAllPermissions(callback, meta);
    }

    // operators
    public final Operator getFacebookAccessToken = new Operator() {
        @Override
        public void perform(Object... args) {
            CheckAssociatedAccountInfo checkAssociatedAccountInfo = ((CheckAssociatedAccountInfo) args[0]);
            final String token = FacebookBridge.get().getAccessToken();
            LogUtils.d(TAG, "Operator(checkAccessToken)");
            checkAssociatedAccountInfo.accessToken = token;
            nextOperator.perform(checkAssociatedAccountInfo);
        }
    };

    /**
     * Same flow as the read-permission login, but on success with no next operator nothing is
     * reported to the caller.
     */
    private final Operator facebookAppLoginWithPublishPermissions = new Operator() {
        @Override
        public void perform(Object... args) {
            final LoginInfo loginInfo = (LoginInfo) args[0];

            InternalCallbackHelper.get().registerCallback(InternalCallbackHelper.CallbackId.FACEBOOK_LOGIN, new InternalCallback() {
                @Override
                public Object callback(Object... values) {
                    // Success values are laid out as [true, token, userId]; failure values start
                    // with false and an int error type.
                    boolean success = (boolean) values[0];
                    if (success) {
                        loginInfo.token = (String) values[1];
                        loginInfo.userId = (String) values[2];
                        if (nextOperator != null) {
                            nextOperator.perform(loginInfo);
                        }
                        return null;
                    }

                    // FACEBOOK_LOGIN_FINISH fires before the error is reported.
                    InternalCallbackHelper.get().executeCallback(InternalCallbackHelper.CallbackId.FACEBOOK_LOGIN_FINISH);
                    int errorType = (int) values[1];

                    // Behavior 1 sends the error to the caller, and behavior 3 hands it to
                    // AuthManager's third-party login error handling. Any other behavior reports
                    // nothing.
                    switch (loginInfo.loginBehavior) {
                        case 1:
                            setErrorCallback(loginInfo.callback, loginInfo.meta, values);
                            break;

                        case 3:
                            AuthManager.get().errorShowLoginByThirdPartyLogin(NcAuthProvider.Facebook, loginInfo.activity,
                                    loginInfo.callback, loginInfo.meta, values);
                            break;

                        default:
                            break;
                    }

                    return null;
                }
            });

            FacebookBridge.get().logInWithPublishPermissions(loginInfo.activity);
        }
    };

    private final Operator facebookAppLoginWithReadPermissions = new Operator() {
        @Override
        public void perform(Object... args) {
            final LoginInfo loginInfo = (LoginInfo) args[0];

            // The callback is registered before the bridge starts the login, so the result has a
            // receiver. Each call registers a new one under the same FACEBOOK_LOGIN id.
            InternalCallbackHelper.get().registerCallback(InternalCallbackHelper.CallbackId.FACEBOOK_LOGIN, new InternalCallback() {
                @Override
                public Object callback(Object... values) {
                    boolean success = (boolean) values[0];
                    if (success) {
                        loginInfo.token = (String) values[1];
                        loginInfo.userId = (String) values[2];
                        // With a next operator, that operator becomes responsible for reporting
                        // and for firing FACEBOOK_LOGIN_FINISH. With neither a next operator nor a
                        // callback, FINISH is not fired here.
                        if (nextOperator != null) {
                            nextOperator.perform(loginInfo);
                        } else if (loginInfo.callback != null) {
                            NcJSONObject jsonObject = new NcJSONObject();
                            jsonObject.put("facebook_access_token", loginInfo.token);
                            loginInfo.callback.onCompleted(NcResultBuilder.buildSuccess(jsonObject));
                            InternalCallbackHelper.get().executeCallback(InternalCallbackHelper.CallbackId.FACEBOOK_LOGIN_FINISH);
                        }
                        return null;
                    }

                    InternalCallbackHelper.get().executeCallback(InternalCallbackHelper.CallbackId.FACEBOOK_LOGIN_FINISH);

                    // loginBehavior picks the error route, as in the publish-permission variant: 1
                    // reports to the caller, 3 goes to AuthManager, and other values stay silent.
                    switch (loginInfo.loginBehavior) {
                        case 1:
                            setErrorCallback(loginInfo.callback, loginInfo.meta, values);
                            break;

                        case 3:
                            AuthManager.get().errorShowLoginByThirdPartyLogin(NcAuthProvider.Facebook, loginInfo.activity,
                                    loginInfo.callback, loginInfo.meta, values);
                            break;

                        default:
                            break;
                    }

                    return null;
                }
            });

            FacebookBridge.get().logInWithReadPermissions(loginInfo.activity);
        }
    };

    private final Operator facebookNpLogin = new Operator() {
        @Override
        public void perform(Object... args) {
            final LoginInfo loginInfo = ((LoginInfo) args[0]);

            // Logs in to the server with the Facebook token. FINISH fires on pre-response, on
            // error and when the policy screen opens.
            AuthManager.get().login(loginInfo.activity, loginInfo.token, NcAuthProvider.Facebook,
                    new AuthManager.LoginSessionListener(loginInfo.callback, loginInfo.meta) {
                        @Override
                        public void onPreResponse(HttpResponse response) {
                            InternalCallbackHelper.get().executeCallback(InternalCallbackHelper.CallbackId.FACEBOOK_LOGIN_FINISH);
                            // For behavior 3, a still-running login dialog status is cleared once
                            // the server answers.
                            if (loginInfo.loginBehavior == 3 && NcLoginDialogFragment.ShowLoginStatus.getInstance()
                                                                                                                            .isRunning()) {
                                NcLoginDialogFragment.ShowLoginStatus.getInstance().setRunning(false);
                            }
                        }

                        @Override
                        void onError(NcJSONObject error) {
                            InternalCallbackHelper.get().executeCallback(InternalCallbackHelper.CallbackId.FACEBOOK_LOGIN_FINISH);
                            // A failed server login also ends the Facebook session. Behavior 1
                            // reports the server error, and behavior 3 routes it to
                            // AuthManager.errorShowLoginByNp.
                            FacebookAuthManager.this.logout();
                            switch (loginInfo.loginBehavior) {
                                case 1:
                                    if (loginInfo.callback != null) {
                                        loginInfo.callback.onCompleted(NcResultBuilder.buildError(error));
                                    }
                                    break;

                                case 3:
                                    AuthManager.get().errorShowLoginByNp(loginInfo.activity, loginInfo.callback, error);
                                    break;

                                default:
                                    break;
                            }
                        }
                    },
                    new AuthManager.PolicyOpenListener() {
                        @Override
                        public void onOpen() {
                            InternalCallbackHelper.get().executeCallback(InternalCallbackHelper.CallbackId.FACEBOOK_LOGIN_FINISH);
                        }
                    }
            );
        }
    };

    private final Operator associateFacebook = new Operator() {
        @Override
        public void perform(Object... args) {
            final LoginInfo loginInfo = ((LoginInfo) args[0]);

            // On both outcomes the optional listener is notified before the callback. On success
            // the callback receives the Facebook user id and token.
            AuthManager.get().associateAccount(NcAuthProvider.Facebook, loginInfo.token, new BaseHttpRequest.Listener() {
                @Override
                public void onError(HttpResponse response) {
                    // Associating failed, so the Facebook session is ended before reporting.
                    FacebookBridge.get().logout();
                    InternalCallbackHelper.get().executeCallback(InternalCallbackHelper.CallbackId.FACEBOOK_LOGIN_FINISH);
                    if (loginInfo.listener != null) {
                        loginInfo.listener.onError(response);
                    }

                    if (loginInfo.callback != null) {
                        loginInfo.callback.onCompleted(NcResultBuilder.buildError(loginInfo.meta.getApiDomain(), response));
                    }
                }

                @Override
                public void onResponse(HttpResponse response) {
                    InternalCallbackHelper.get().executeCallback(InternalCallbackHelper.CallbackId.FACEBOOK_LOGIN_FINISH);
                    if (loginInfo.listener != null) {
                        loginInfo.listener.onResponse(response);
                    }

                    if (loginInfo.callback != null) {
                        NcJSONObject jsonObject = new NcJSONObject();
                        jsonObject .put("facebook_user_id", loginInfo.userId);
                        jsonObject.put("facebook_access_token", loginInfo.token);
                        loginInfo.callback.onCompleted(NcResultBuilder.buildSuccess(jsonObject));
                    }
                }
            }, loginInfo.meta);
        }
    };

    private final Operator linkFacebook = new Operator() {
        @Override
        public void perform(Object... args) {
            final LoginInfo loginInfo = ((LoginInfo) args[0]);

            // On an error it logs out of Facebook and reports. On success it calls nextOperator
            // without a null check, so the link chain must set one (responseFacebookLoginInfo in
            // linkFacebook).
            AuthManager.get().linkExternalAccount(NcAuthProvider.Facebook, loginInfo.token, new BaseHttpRequest.Listener() {
                @Override
                public void onError(HttpResponse response) {
                    FacebookBridge.get().logout();
                    InternalCallbackHelper.get().executeCallback(InternalCallbackHelper.CallbackId.FACEBOOK_LOGIN_FINISH);

                    if (loginInfo.callback != null) {
                        loginInfo.callback.onCompleted(NcResultBuilder.buildError(loginInfo.meta.getApiDomain(), response));
                    }
                }

                @Override
                public void onResponse(HttpResponse response) {
                    nextOperator.perform(loginInfo);
                }
            }, loginInfo.meta);
        }
    };

    private final Operator responseFacebookLoginInfo = new Operator() {
        @Override
        public void perform(Object... args) {
            LogUtils.d(TAG, "Operator(responseFacebookAccessInfo)");
            // Final step of the link chain: FINISH fires, then the callback receives
            // "facebook_user_id" and "facebook_access_token".
            InternalCallbackHelper.get().executeCallback(InternalCallbackHelper.CallbackId.FACEBOOK_LOGIN_FINISH);

            final LoginInfo loginInfo = ((LoginInfo) args[0]);

            if (loginInfo.callback != null) {
                NcJSONObject facebookInfo = new NcJSONObject();
                facebookInfo.put("facebook_user_id", loginInfo.userId);
                facebookInfo.put("facebook_access_token", loginInfo.token);
                loginInfo.callback.onCompleted(NcResultBuilder.buildSuccess(facebookInfo));
            }
        }
    };

    // internal callback
    private InternalCallback internalCallback = new InternalCallback() {
        @Override
        public Object callback(Object... values) {
            switch ((int) values[0]) {
                case 10001:
                    FacebookAuthManager.this.loginViaFacebook((Activity) values[1], (NcCallback) values[2], (int) values[3],
                            (MetaData) values[4]);
                    break;

                case 10002:
                    FacebookAuthManager.this.logoutFacebook((NcCallback) values[1], (MetaData) values[2]);
                    break;

                case 10004:
                    FacebookAuthManager.this.loginFacebook((Activity) values[1], (NcCallback) values[2], (int) values[3],
                            (MetaData) values[4]);
                    break;

                case 10005:
                    FacebookAuthManager.this.getFacebookAuthnToken((Activity) values[1], (NcCallback) values[2], (MetaData) values[3]);
                    break;

                default:
                    break;
            }

            return null;
        }
    };
}
