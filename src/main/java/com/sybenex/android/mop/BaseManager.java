/*
 * Keeps the signed-in state shared by the SDK's managers and the session-refresh flow that every
 * API error can trigger. Login and refresh responses are written to NcPreference, along with the
 * auth provider code and a capped list of saved accounts, and then the registered login listeners
 * are told. Failed API responses go through checkSessionError. It either replays the request with
 * a newer stored session, queues it while a refresh is running, starts one refresh, or logs out.
 * The refresh flag and the pending queue are static, so all manager instances share one refresh at
 * a time.
 */
package com.sybenex.android.mop;

import android.text.TextUtils;

import com.sybenex.android.mop.apigate.BaseHttpRequest;
import com.sybenex.android.mop.apigate.HttpResponse;
import com.sybenex.android.mop.apigate.NcJSONObject;
import com.sybenex.android.mop.apigate.requests.AuthRequest;
import com.sybenex.android.mop.internal.InternalCallback;
import com.sybenex.android.mop.internal.InternalCallbackHelper;
import com.sybenex.android.mop.utils.LogUtils;
import com.sybenex.android.mop.utils.NcResultBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

@SuppressWarnings("unused")
abstract class BaseManager {
    private static final String TAG = BaseManager.class.getSimpleName();

    /**
     * Upper bound on saved accounts; saveUser drops one entry whenever the stored list grows past
     * this.
     */
    private final int USER_LIST_MAX_COUNT = 10;

    /**
     * Listeners keyed by tag and shared by every manager; adding under an existing tag replaces
     * that listener, and ConcurrentHashMap rejects a null tag or listener.
     */
    protected static Map<String, OnLoginStateChangeListener> mLoginListeners = new ConcurrentHashMap<>();
    /**
     * True from the moment a refresh request is sent until executePendingRequest runs on its
     * response or error.
     */
    private static AtomicBoolean mIsSessionRefreshing = new AtomicBoolean(false);

    /**
     * Requests that failed with a session error while a refresh was in flight; they are drained by
     * executePendingRequest.
     */
    private static Queue<BaseHttpRequest> mPendingRequests = new ConcurrentLinkedQueue<>();

    BaseManager() {
    }

    /**
     * Maps a provider key to an InternalCallbackHelper module and reports whether that module has
     * a callback registered. An unknown key, or a missing class, yields false.
     */
    protected boolean checkSdkInitialize(String checkArgs) {
        InternalCallbackHelper.CallbackId module = null;
        switch (checkArgs) {
            case "facebook":
                module = InternalCallbackHelper.CallbackId.MODULE_FACEBOOK_AUTH;
                break;
            case "google_play_game":
                // This key resolves to the same module as the next case, but only when the games
                // client class can be loaded.
                try {
                    Class.forName("com.google.android.gms.games.Games");
                    module = InternalCallbackHelper.CallbackId.MODULE_GOOGLE_AUTH;
                } catch (ClassNotFoundException e) {
                    LogUtils.e(TAG, "ClassNotFoundException : ", e);
                }
                break;
            case "google":
                module = InternalCallbackHelper.CallbackId.MODULE_GOOGLE_AUTH;
                break;
            case "gamania":
                module = InternalCallbackHelper.CallbackId.MODULE_BEANFUN_AUTH;
                break;
            default:
                break;
        }
        InternalCallback callback = module != null ? InternalCallbackHelper.get().getCallback(module) : null;

        return callback != null;
    }

    protected interface OnLoginStateChangeListener {
        void onLoggedIn();

        void onLoggedOut();
    }

    /**
     * Registering again with the same tag replaces the earlier listener.
     */
    protected void addLoginListener(String tag, OnLoginStateChangeListener listener) {
        mLoginListeners.put(tag, listener);
    }

    protected void sendInitializeError(int domain, NcError.Error ncError, NcCallback callback) {
        if (callback != null) {
            callback.onCompleted(NcResultBuilder.buildError(domain, ncError));
        }
    }

    /**
     * Copies the error, message and extras fields out of the result's error object; the callback
     * and the result's error must be non-null.
     */
    protected void setCallbackBuildError(int domain, NcResult result, NcCallback callback) {
        callback.onCompleted(NcResultBuilder.buildError(domain, result.getError().optInt("error"),
                result.getError().optString("message"), result.getError().optJSONObject("extras")));
    }

    protected void setErrorCallback(NcCallback callback, MetaData metaData, Object... args) {
        if (callback != null) {
            // args[1] is the error code, args[2] an optional message
            String message = args.length >= 3 ? (String) args[2] : null;
            int errorCode = (Integer) args[1];
            // With no message, only the code is sent; for example, args of {x, 3100} give an error
            // built from code 3100 alone.
            if (TextUtils.isEmpty(message)) {
                callback.onCompleted(NcResultBuilder.buildError(metaData.getApiDomain(), NcError.Error.getError(errorCode)));
            } else {
                callback.onCompleted(NcResultBuilder.buildError(metaData.getApiDomain(), NcError.Error.getError(errorCode),
                        message));
            }
        }
    }

    /**
     * Persists the ids, session and provider code before notifying, so listeners read the new
     * values from NcPreference.
     */
    protected void loginInternal(NcJSONObject data) {
        if (data == null) {
            return;
        }

        String userId = data.optString("user_id");
        String gameAccountId = data.optString("game_account_id");
        String session = data.optString("session");
        String sessionSecret = data.optString("session_secret");

        NcPreference.putUserId(userId);
        NcPreference.putGameAccountId(gameAccountId);
        updateSession(session, sessionSecret);

        JSONObject extraData = data.optJSONObject("external_account");
        updateAuthProviderCode(extraData);

        notifyLogin();
    }

    /**
     * Clears the session, ids, pending payment ids, push token and messages, and cookies, and only
     * then tells the listeners.
     */
    protected void logoutInternal() {
        NcPreference.removeSession();
        NcPreference.removeSessionSecret();
        NcPreference.removeUserId();
        NcPreference.removeGameAccountId();
        NcPreference.removeAllIncompletedPaymentIds();
        NcPreference.removeFcmDeviceToken();
        NcPreference.removeFcmMessages();

        Utils.removeAllCookies();

        notifyLogout();
    }

    /**
     * Logs out and then reports INVALID_SESSION, not success, to the callback under the given
     * domain.
     */
    protected void logoutInternalWithCallback(int domain, NcCallback callback) {
        LogUtils.d(TAG, "logoutInternalWithCallback[domain=%s]", domain);

        logoutInternal();

        if (callback != null) {
            callback.onCompleted(NcResultBuilder.buildError(domain, NcError.Error.INVALID_SESSION));
        }
    }

    protected int getUserListSize() {
        ArrayList<JSONObject> userList = NcPreference.getUserList();
        return userList != null ? userList.size() : 0;
    }

    /**
     * Adds or refreshes an entry in the saved-account list. It stamps login times, keeps at most
     * one guest entry and trims the list to USER_LIST_MAX_COUNT.
     */
    protected void saveUser(NcJSONObject data) {
        if (data == null) {
            return;
        }

        NcJSONObject newUserData = null;

        try {
            newUserData = new NcJSONObject();
            newUserData.put("user_id", data.optString("user_id"));
            newUserData.put("game_account_id", data.optString("game_account_id"));
            newUserData.put("login_name", data.optString("login_name"));
            newUserData.put("session", data.optString("session"));
            newUserData.put("session_secret", data.optString("session_secret"));
            JSONObject externalAccount = data.optJSONObject("external_account");
            newUserData.put("auth_provider_code", getAuthProvider(externalAccount));
            newUserData.put("user_name", getUserName(data.optString("user_name"), externalAccount));
        } catch (Exception exception) {
            LogUtils.e(TAG, "saveUser JSON Exception");
        }

        if (newUserData == null) {
            return;
        }

        ArrayList<JSONObject> userList = NcPreference.getUserList();

        long logonTime = System.currentTimeMillis();
        int index = 0;
        newUserData.put("last_logon_date", logonTime);
        newUserData.put("registered_date", logonTime);

        // A returning user keeps their original registered_date and memo and keeps their position;
        // only last_logon_date is new.
        for (int i = 0; i < userList.size(); i++) {
            JSONObject user = userList.get(i);
            String id = user.optString("user_id");
            if (id != null && TextUtils.equals(newUserData.optString("user_id"), id)) {
                String registeredDate = user.optString("registered_date");
                String memo = user.optString("memo");

                userList.remove(i);
                newUserData.put("registered_date", registeredDate);
                newUserData.put("memo", memo);
                index = i;
                break;
            }
        }

        // A new user goes to the front (index 0); a returning user is reinserted where it was
        // removed.
        userList.add(index, newUserData);

        // keep only one guest account in the list
        int authCount = 0;
        // Removes the second guest entry found in list order. For example, with [guestA, userB,
        // guestC], guestA counts 1 and guestC counts 2, so guestC is removed and the loop stops
        // because authCount is now 2.
        for (int i = 0; authCount <= 1 && i < userList.size(); i++) {
            String providerCode = userList.get(i).optString("auth_provider_code");
            if (!TextUtils.equals(providerCode, "guest")) {
                continue;
            }

            authCount++;
            if (authCount == 2) {
                userList.remove(i);
            }
        }

        NcPreference.putUserList(userList);

        // For example, with 10 saved users and a new one added at the front, the size is 11 and
        // the least recently logged-in entry is removed.
        if (getUserListSize() > USER_LIST_MAX_COUNT) {
            NcPreference.removeUser(getLastUserId());
        }
    }

    /**
     * Decides what a failed response leads to: a replay, a queued wait, a session refresh, a
     * logout, or a plain hand-off to the callback. For a request that is queued or replayed here,
     * the callback is not called now.
     */
    protected void checkSessionError(HttpResponse response, final CheckSessionCallback callback, MetaData metaData) {
        int error = response.getError().optInt("error");
        if (error == 3325 || error == 3102) {
            NcHttpRequest request = (NcHttpRequest) response.getRequest();

            // A refresh is already running, so this request waits and is replayed or failed with
            // the refresh's outcome.
            if (mIsSessionRefreshing.get()) {
                mPendingRequests.add(request);

                return;
            } else {
                String currentSession = NcPreference.getSession();
                // The stored session has changed since this request was sent, so the request is
                // resent once with the newer session.
                if (!TextUtils.isEmpty(currentSession) && !TextUtils.equals(request.getSession(), currentSession)) {
                    request.setRefreshed(currentSession);
                    request.execute(metaData);

                    return;
                }
            }
        }

        // For this code, one refresh is tried per request; a request already marked refreshed that
        // fails again forces a logout.
        if (error == 3325) {
            if (!response.getRequest().isRefreshed()) {
                refreshSession((NcHttpRequest) response.getRequest(), callback, metaData);
            } else {
                LogUtils.e(TAG, "Session error : " + error);
                logoutInternal();
                if (callback != null) {
                    callback.onCompleted(response);
                }
            }
        } else if (NcError.isInvalidSession(error)) {
            LogUtils.e(TAG, "Session error : " + error);
            logoutInternal();
            if (callback != null) {
                callback.onCompleted(response);
            }
        } else {
            if (callback != null) {
                callback.onCompleted(response);
            }
        }
    }

    /**
     * Returns true only for the five listed codes.
     */
    protected boolean isSessionError(int errorCode) {
        switch (errorCode) {
            case 3018:
            case 3100:
            case 3101:
            case 3102:
            case 3325: {
                return true;
            }
            default: {
                return false;
            }
        }
    }

    protected void updateAuthProviderCode(JSONObject extraData) {
        String authProviderCode = extraData != null ? extraData.optString("auth_provider_code") : null;
        updateAuthProviderCode(authProviderCode);
    }

    /**
     * A null or empty code falls back to the Plaync provider code, so some provider code is always
     * stored.
     */
    protected void updateAuthProviderCode(String code) {
        String authProviderCode = TextUtils.isEmpty(code) || code.equals("") ? NcAuthProvider.Plaync.getCode() : code;
        NcPreference.putAuthProviderCode(authProviderCode);
    }

    /**
     * Updates the session fields and last_logon_date of the saved entry for userId, keeping its
     * position. If no entry exists, nothing changes.
     */
    protected void updateSessionForUserList(String userId, String session, String sessionSecret) {
        JSONObject oValue = NcPreference.getUser(userId);
        if (oValue != null) {
            try {
                NcJSONObject userJsonData = new NcJSONObject(oValue);
                userJsonData.put("session", session);
                userJsonData.put("session_secret", sessionSecret);

                long logonTime = System.currentTimeMillis();
                userJsonData.put("last_logon_date", logonTime);

                ArrayList<JSONObject> userList = NcPreference.getUserList();
                for (int i = 0; i < userList.size(); i++) {
                    if (TextUtils.equals(userId, userList.get(i).optString("user_id"))) {
                        userList.remove(i);
                        userList.add(i, userJsonData);
                        break;
                    }
                }

                NcPreference.putUserList(userList);
            } catch (Exception e) {
                LogUtils.e(TAG, "updateSession JSON Exception");
            }
        }
    }

    protected void updateGameAccountId(String gameAccountId) {
        NcPreference.putGameAccountId(gameAccountId);
    }

    private void updateSession(String session, String sessionSecret) {
        NcPreference.putSession(session);
        NcPreference.putSessionSecret(sessionSecret);
    }

    private String getAuthProvider(JSONObject extraData) {
        String code = null;
        if (extraData != null) {
            code = extraData.optString("auth_provider_code");
        }
        return TextUtils.isEmpty(code) ? NcAuthProvider.Plaync.getCode() : code;
    }

    /**
     * Sorts the list by last_logon_date, ascending, and returns the first user_id. That is the
     * entry that logged in least recently, or null if the list is empty.
     */
    private String getLastUserId() {
        ArrayList<JSONObject> userList = NcPreference.getUserList();

        String lastUserId = null;

        if (userList != null && userList.size() > 0) {
            Collections.sort(userList, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject arg0, JSONObject arg1) {
                    long date0 = arg0.optLong("last_logon_date");
                    long date1 = arg1.optLong("last_logon_date");

                    if (date0 < date1) {
                        return -1;
                    } else if (date0 > date1) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });

            LogUtils.d(TAG, "getLastUserId : %s", userList.get(0));
            lastUserId = userList.get(0).optString("user_id");
        }

        return lastUserId;
    }

    /**
     * @param userName Plaync 유저 닉네임
     * @param data     external_account
     * @return 3rd-party 계정 닉네임, Plaync/Guest 계정이면 userName
     */
    private String getUserName(String userName, JSONObject data) {
        // When an external account is present with any other provider code, including an empty
        // one, its external_account_name is used.
        String authProviderCode = data != null ? data.optString("auth_provider_code") : null;
        return (data == null || TextUtils.equals(authProviderCode, NcAuthProvider.Plaync.getCode()) || TextUtils.equals(authProviderCode, NcAuthProvider.Guest.getCode())) ? userName : data.optString("external_account_name");
    }

    private void notifyLogin() {
        for (OnLoginStateChangeListener listener : mLoginListeners.values()) {
            if (listener != null) {
                listener.onLoggedIn();
            }
        }
    }

    private void notifyLogout() {
        for (OnLoginStateChangeListener listener : mLoginListeners.values()) {
            if (listener != null) {
                listener.onLoggedOut();
            }
        }
    }

    /**
     * Refreshes with no callback, so a refresh error reaches only the queued requests.
     */
    protected void refreshSession(NcHttpRequest targetRequest, MetaData metaData) {
        refreshSession(targetRequest, null, metaData);
    }

    /**
     * Runs at most one refresh at a time. A second caller's request is queued, and a request whose
     * session is already out of date is simply resent. On success the response is stored the way
     * loginInternal stores it, without notifying the listeners. The target request is then
     * replayed, and the queue is drained.
     */
    protected synchronized void refreshSession(final NcHttpRequest targetRequest, final CheckSessionCallback callback, final MetaData metaData) {
        if (mIsSessionRefreshing.get()) {
            mPendingRequests.add(targetRequest);

            return;
        }

        final String currentSession = NcPreference.getSession();
        String currentSessionSecret = NcPreference.getSessionSecret();

        // A null target request skips this check and always starts a refresh.
        if (targetRequest != null && !TextUtils.equals(currentSession, targetRequest.getSession())) {
            targetRequest.setRefreshed(currentSession);
            targetRequest.execute(metaData);

            return;
        }

        // Set before the request is sent, so any session error arriving in the meantime is queued
        // rather than starting a second refresh.
        mIsSessionRefreshing.set(true);

        AuthRequest.refreshSession(currentSession, currentSessionSecret, new BaseHttpRequest.Listener() {

            @Override
            public void onResponse(HttpResponse response) {
                JSONObject data = response.getData();
                String userId = data.optString("user_id");
                String gameAccountId = data.optString("game_account_id");
                String session = data.optString("session");
                String sessionSecret = data.optString("session_secret");

                NcPreference.putUserId(userId);
                NcPreference.putGameAccountId(gameAccountId);
                updateSession(session, sessionSecret);

                JSONObject externalAccount = data.optJSONObject("external_account");
                updateAuthProviderCode(externalAccount);
                updateSessionForUserList(userId, session, sessionSecret);

                // On success the target request is resent rather than the callback being called;
                // its own listener reports the outcome.
                if (targetRequest != null) {
                    targetRequest.setRefreshed(session);
                    targetRequest.execute(metaData);
                }

                executePendingRequest(response, metaData);
            }

            @Override
            public void onError(HttpResponse response) {
                // On failure the callback receives the refresh response, not the original
                // request's error.
                if (callback != null) {
                    callback.onCompleted(response);
                }
                executePendingRequest(response, metaData);
            }
        }).execute(metaData);
    }

    /**
     * Clears the refreshing flag, then drains a snapshot of the queue. Each request is either
     * failed with the refresh error or resent with the session now stored.
     */
    private synchronized void executePendingRequest(HttpResponse response, MetaData metaData) {
        mIsSessionRefreshing.set(false);

        // The copy is taken before the clear, so requests queued after this point are not lost in
        // this pass.
        Object[] oArray = mPendingRequests.toArray(new BaseHttpRequest[0]);
        mPendingRequests.clear();

        final String currentSession = NcPreference.getSession();
        for (Object object : oArray) {
            NcHttpRequest request = (NcHttpRequest) object;

            if (response.hasError()) {
                request.onResponse(null, response.getError());
                continue;
            }
            request.setRefreshed(currentSession);
            request.execute(metaData);
        }
    }

    public interface CheckSessionCallback {
        void onCompleted(HttpResponse response);
    }

    /**
     * For the plain API calls of the managers written for the facades: success hands the response
     * data to the callback; an error goes through the session check first.
     */
    protected BaseHttpRequest.Listener resultListener(final NcCallback callback, final MetaData metaData) {
        // On the error path the callback fires only after checkSessionError hands the response
        // back. A request queued or replayed there reports through its own listener instead.
        return new BaseHttpRequest.Listener() {
            @Override
            public void onResponse(HttpResponse response) {
                if (callback != null) {
                    callback.onCompleted(NcResultBuilder.buildSuccess(response.getData()));
                }
            }

            @Override
            public void onError(HttpResponse response) {
                checkSessionError(response, new CheckSessionCallback() {
                    @Override
                    public void onCompleted(HttpResponse response) {
                        if (callback != null) {
                            callback.onCompleted(NcResultBuilder.buildError(metaData.getApiDomain(), response));
                        }
                    }
                }, metaData);
            }
        };
    }

    /** The stored session, or null after telling the callback that no one is signed in. */
    protected String signedInSession(NcCallback callback, MetaData meta) {
        String session = NcPreference.getSession();
        if (TextUtils.isEmpty(session)) {
            notLoggedIn(callback, meta);
            return null;
        }
        return session;
    }

    /**
     * Reports NOT_LOGGED_IN under the metadata's API domain; meta is only read when the callback
     * is non-null.
     */
    protected void notLoggedIn(NcCallback callback, MetaData meta) {
        if (callback != null) {
            callback.onCompleted(NcResultBuilder.buildError(meta.getApiDomain(), NcError.Error.NOT_LOGGED_IN));
        }
    }
}
