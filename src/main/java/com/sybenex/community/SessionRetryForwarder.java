/*
 * Forwards a response unchanged to the callback if one is set, except that error code 3325 starts
 * verifySession with SessionRetryForwarderRetryHandler, which calls kickMember again with the
 * stored context and callback. The session's loading flag is left as it is.
 */
package com.sybenex.community;

import android.content.Context;

import com.sybenex.community.data.ErrorData2;

import org.json.JSONObject;

class SessionRetryForwarder implements com.sybenex.community.callback.ResponseCallback {
    final CommunitySession session;
    final com.sybenex.community.callback.ResponseCallback callback;
    final Context context;

    SessionRetryForwarder(CommunitySession session, com.sybenex.community.callback.ResponseCallback callback, Context context) {
        this.session = session;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onError(ErrorData2 error) {
        int code = error.getErrorCode();
        if (code == 3325) {
            // The failure is withheld here; only the repeated kickMember can reach the callback.
            session.verifySession(context, new SessionRetryForwarderRetryHandler(this));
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
