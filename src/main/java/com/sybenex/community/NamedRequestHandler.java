/*
 * Handles the response to updateIntroduction: the loading flag is cleared on every response, and
 * the result goes to the callback if one is set. Error code 3325 starts verifySession with
 * NamedRequestRetryHandler, which holds this handler so the same profile and introduction text can
 * be sent again.
 */
package com.sybenex.community;

import android.content.Context;

import com.sybenex.community.data.ErrorData2;
import com.sybenex.community.data.UserProfile;

import org.json.JSONObject;

class NamedRequestHandler implements com.sybenex.community.callback.ResponseCallback {
    final CommunitySession session;
    final com.sybenex.community.callback.ResponseCallback callback;
    final Context context;
    final UserProfile profile;
    /**
     * Kept unchanged so a retry sends exactly the text of the first request.
     */
    final String introduction;

    NamedRequestHandler(CommunitySession session, com.sybenex.community.callback.ResponseCallback callback, Context context, UserProfile profile, String introduction) {
        this.session = session;
        this.callback = callback;
        this.context = context;
        this.profile = profile;
        this.introduction = introduction;
    }

    @Override
    public void onError(ErrorData2 error) {
        session.loading = false;
        int code = error.getErrorCode();
        if (code == 3325) {
            session.verifySession(context, new NamedRequestRetryHandler(this));
        } else if (this.callback != null) {
            this.callback.onFailure(error);
        }
    }

    @Override
    public void onSuccess(JSONObject response) {
        session.loading = false;
        if (this.callback != null) {
            this.callback.onSuccess(response);
        }
    }
}
