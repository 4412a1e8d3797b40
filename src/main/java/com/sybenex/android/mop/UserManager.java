/*
 * Serves the signed-in user's data: the stored user and game account ids, and API gate requests
 * for the profile, a game code's accounts, linked accounts and auth providers, and the game
 * profile image. Each request first takes a session from signedInSession. If that yields null, the
 * method returns without sending anything. Results reach the caller's callback through
 * resultListener. All three image changes share one path, which needs both a session and a game
 * account id.
 */
package com.sybenex.android.mop;

import android.text.TextUtils;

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

    /**
     * Volatile so that a thread reading it outside the lock sees a fully built instance, which the
     * double-checked get relies on.
     */
    private static volatile UserManager mInstance;

    static UserManager get() {
        if (mInstance == null) {
            synchronized (UserManager.class) {
                // Checked again under the lock because another thread may have created the
                // instance between the first check and entering the block.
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
        String session = signedInSession(callback, meta);
        if (session == null) {
            return;
        }
        UserRequest.getMyProfile(session, resultListener(callback, meta)).execute(meta);
    }

    void getAccountsByGameCode(String gameCode, NcCallback callback, MetaData meta) {
        String session = signedInSession(callback, meta);
        if (session == null) {
            return;
        }
        UserRequest.getAccountsByGameCode(gameCode, session, resultListener(callback, meta)).execute(meta);
    }

    void getAssociatedAccountInfo(NcCallback callback, MetaData meta) {
        String session = signedInSession(callback, meta);
        if (session == null) {
            return;
        }
        UserRequest.getAssociatedAccountInfo(session, resultListener(callback, meta)).execute(meta);
    }

    void getAssociatedAuthProviders(NcAuthProvider authProvider, NcCallback callback, MetaData meta) {
        String session = signedInSession(callback, meta);
        if (session == null) {
            return;
        }
        // A null provider or _All sends a null code, which asks for all providers; any other value
        // sends its own code.
        String code = authProvider == null || authProvider == NcAuthProvider._All ? null : authProvider.getCode();
        UserRequest.getAssociatedAuthProviders(code, session, resultListener(callback, meta)).execute(meta);
    }

    void getProfileImage(String gameAccountId, Map<String, Object> extraData, NcCallback callback, MetaData meta) {
        String session = signedInSession(callback, meta);
        if (session == null) {
            return;
        }
        UserRequest.getProfileImage(gameAccountId, params(extraData), session, resultListener(callback, meta)).execute(meta);
    }

    void uploadMyProfileImage(String image, Map<String, Object> extraData, NcCallback callback, MetaData meta) {
        // With null extraData the image is the only field; an "image" key already in extraData is
        // replaced by this one.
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

    /**
     * Reads the stored session and game account id itself and reports not-logged-in if either is
     * null or empty. The game account id is formatted into the request URL.
     */
    private void modifyMyProfileImage(int method, NcJSONObject params, NcCallback callback, MetaData meta) {
        String session = NcPreference.getSession();
        String gameAccountId = getGameAccountId();
        if (TextUtils.isEmpty(session) || TextUtils.isEmpty(gameAccountId)) {
            notLoggedIn(callback, meta);
            return;
        }
        UserRequest.modifyMyProfileImage(method, gameAccountId, params, session, resultListener(callback, meta)).execute(meta);
    }

    private static NcJSONObject params(Map<String, Object> extraData) {
        // A null map gives an empty object, so callers can still put their own fields into the
        // result.
        return extraData == null ? new NcJSONObject() : new NcJSONObject(extraData);
    }
}
