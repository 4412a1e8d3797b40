package com.sybenex.android.mop;

import android.text.TextUtils;

import com.sybenex.android.mop.apigate.BaseHttpRequest;
import com.sybenex.android.mop.apigate.HttpResponse;
import com.sybenex.android.mop.apigate.NcJSONObject;
import com.sybenex.android.mop.apigate.requests.UserRequest;
import com.sybenex.android.mop.utils.NcResultBuilder;

import java.util.Map;

/**
 * The signed-in user behind NcUser: the ids kept from sign-in, the profile and the account's
 * links, and the game profile image, through the API gate under the user's session.
 */
class UserManager extends BaseManager {
    private static final String TAG = UserManager.class.getSimpleName();

    private static UserManager mInstance;

    static UserManager get() {
        if (mInstance == null) {
            synchronized (UserManager.class) {
                if (mInstance == null) {
                    mInstance = new UserManager();
                }
            }
        }
        return mInstance;
    }

    private UserManager() {
    }

    String getUserId() {
        return NcPreference.getUserId();
    }

    String getGameAccountId() {
        return NcPreference.getGameAccountId();
    }

    void getMyProfile(NcCallback callback, MetaData meta) {
        String session = NcPreference.getSession();
        if (TextUtils.isEmpty(session)) {
            notLoggedIn(callback, meta);
            return;
        }
        UserRequest.getMyProfile(session, listener(callback, meta)).execute(meta);
    }

    void getAccountsByGameCode(String gameCode, NcCallback callback, MetaData meta) {
        String session = NcPreference.getSession();
        if (TextUtils.isEmpty(session)) {
            notLoggedIn(callback, meta);
            return;
        }
        UserRequest.getAccountsByGameCode(gameCode, session, listener(callback, meta)).execute(meta);
    }

    void getAssociatedAccountInfo(NcCallback callback, MetaData meta) {
        String session = NcPreference.getSession();
        if (TextUtils.isEmpty(session)) {
            notLoggedIn(callback, meta);
            return;
        }
        UserRequest.getAssociatedAccountInfo(session, listener(callback, meta)).execute(meta);
    }

    void getAssociatedAuthProviders(NcAuthProvider authProvider, NcCallback callback, MetaData meta) {
        String session = NcPreference.getSession();
        if (TextUtils.isEmpty(session)) {
            notLoggedIn(callback, meta);
            return;
        }
        String code = authProvider == null || authProvider == NcAuthProvider._All ? null : authProvider.getCode();
        UserRequest.getAssociatedAuthProviders(code, session, listener(callback, meta)).execute(meta);
    }

    void getProfileImage(String gameAccountId, Map<String, Object> extraData, NcCallback callback, MetaData meta) {
        String session = NcPreference.getSession();
        if (TextUtils.isEmpty(session)) {
            notLoggedIn(callback, meta);
            return;
        }
        UserRequest.getProfileImage(gameAccountId, params(extraData), session, listener(callback, meta)).execute(meta);
    }

    void uploadMyProfileImage(String image, Map<String, Object> extraData, NcCallback callback, MetaData meta) {
        NcJSONObject params = params(extraData);
        params.put("image", image);
        modifyMyProfileImage(1, params, callback, meta);
    }

    void setMyProfileImage(String imageType, String imageKey, Map<String, Object> extraData, NcCallback callback, MetaData meta) {
        NcJSONObject params = params(extraData);
        params.put("image_type", imageType);
        params.put("image_key", imageKey);
        modifyMyProfileImage(2, params, callback, meta);
    }

    void removeMyProfileImage(Map<String, Object> extraData, NcCallback callback, MetaData meta) {
        modifyMyProfileImage(3, params(extraData), callback, meta);
    }

    private void modifyMyProfileImage(int method, NcJSONObject params, NcCallback callback, MetaData meta) {
        String session = NcPreference.getSession();
        String gameAccountId = getGameAccountId();
        if (TextUtils.isEmpty(session) || TextUtils.isEmpty(gameAccountId)) {
            notLoggedIn(callback, meta);
            return;
        }
        UserRequest.modifyMyProfileImage(method, gameAccountId, params, session, listener(callback, meta)).execute(meta);
    }

    private static NcJSONObject params(Map<String, Object> extraData) {
        return extraData == null ? new NcJSONObject() : new NcJSONObject(extraData);
    }

    private void notLoggedIn(NcCallback callback, MetaData meta) {
        if (callback != null) {
            callback.onCompleted(NcResultBuilder.buildError(meta.getApiDomain(), NcError.Error.NOT_LOGGED_IN));
        }
    }

    /** Success hands over the response data; an error first goes through the session check. */
    private BaseHttpRequest.Listener listener(final NcCallback callback, final MetaData meta) {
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
                            callback.onCompleted(NcResultBuilder.buildError(meta.getApiDomain(), response));
                        }
                    }
                }, meta);
            }
        };
    }
}
