/*
 * Clears the session's loading flag on each response and passes the result to the optional
 * callback. For error code 3325 the failure is held back and CharacterSaveRetryHandler is given to
 * verifySession, so getCharacterData can be repeated with the stored context, profile and
 * callback.
 */
package com.sybenex.community;

import android.content.Context;

import com.sybenex.community.data.ErrorData2;
import com.sybenex.community.data.UserProfile;

import org.json.JSONObject;

class CharacterSaveHandler implements com.sybenex.community.callback.ResponseCallback {
    final CommunitySession session;
    final com.sybenex.community.callback.ResponseCallback callback;
    final Context context;
    final UserProfile profile;

    CharacterSaveHandler(CommunitySession session, com.sybenex.community.callback.ResponseCallback callback, Context context, UserProfile profile) {
        this.session = session;
        this.callback = callback;
        this.context = context;
        this.profile = profile;
    }

    @Override
    public void onError(ErrorData2 error) {
        session.loading = false;
        int code = error.getErrorCode();
        if (code == 3325) {
            session.verifySession(context, new CharacterSaveRetryHandler(this));
        } else if (this.callback != null) {
            this.callback.onFailure(error);
        }
    }

    @Override
    public void onSuccess(JSONObject response) {
        // Cleared before forwarding, so code run by the callback already sees the session as not
        // loading.
        session.loading = false;
        if (this.callback != null) {
            this.callback.onSuccess(response);
        }
    }
}
