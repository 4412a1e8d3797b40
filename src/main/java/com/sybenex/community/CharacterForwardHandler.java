/*
 * Passes a response straight to the wrapped callback, except that error code 3325 starts session
 * verification with CharacterForwardRetryHandler, which repeats getLobbyQuickSlot with the stored
 * context and profile. The session's loading flag is not touched on either path.
 */
package com.sybenex.community;

import android.content.Context;

import com.sybenex.community.data.ErrorData2;
import com.sybenex.community.data.UserProfile;

import org.json.JSONObject;

class CharacterForwardHandler implements com.sybenex.community.callback.ResponseCallback {
    final CommunitySession session;
    final com.sybenex.community.callback.ResponseCallback callback;
    final Context context;
    final UserProfile profile;

    CharacterForwardHandler(CommunitySession session, com.sybenex.community.callback.ResponseCallback callback, Context context, UserProfile profile) {
        this.session = session;
        this.callback = callback;
        this.context = context;
        this.profile = profile;
    }

    @Override
    public void onError(ErrorData2 error) {
        int code = error.getErrorCode();
        if (code == 3325) {
            // The callback gets nothing now; any later result comes from the repeated request.
            session.verifySession(context, new CharacterForwardRetryHandler(this));
        } else if (this.callback != null) {
            this.callback.onFailure(error);
        }
    }

    @Override
    public void onSuccess(JSONObject response) {
        if (this.callback != null) {
            this.callback.onSuccess(response);
        }
    }
}
