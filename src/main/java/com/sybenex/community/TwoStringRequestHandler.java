/*
 * Forwards the response to the optional callback without touching the loading flag; error code
 * 3325 instead starts verifySession with TwoStringRetryHandler. That retry handler reads the
 * stored profile and both strings back from this object and passes them, in the same order, to
 * setFavorite.
 */
package com.sybenex.community;

import android.content.Context;

import com.sybenex.community.data.ErrorData2;
import com.sybenex.community.data.UserProfile;

import org.json.JSONObject;

class TwoStringRequestHandler implements com.sybenex.community.callback.ResponseCallback {
    final CommunitySession session;
    final com.sybenex.community.callback.ResponseCallback callback;
    final Context context;
    final UserProfile profile;
    /**
     * first and second are kept only for the retry and passed back in this order.
     */
    final String first;
    final String second;

    TwoStringRequestHandler(CommunitySession session, com.sybenex.community.callback.ResponseCallback callback, Context context, UserProfile profile, String first, String second) {
        this.session = session;
        this.callback = callback;
        this.context = context;
        this.profile = profile;
        this.first = first;
        this.second = second;
    }

    @Override
    public void onError(ErrorData2 error) {
        int code = error.getErrorCode();
        if (code == 3325) {
            session.verifySession(context, new TwoStringRetryHandler(this));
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
