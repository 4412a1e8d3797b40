/*
 * Handles the response to registerCharacters: clears the session's loading flag, then forwards
 * success or failure to the callback when one is set. Error code 3325 leads to verifySession with
 * ListRequestRetryHandler, which sends the same character list again.
 */
package com.sybenex.community;

import android.content.Context;

import com.sybenex.community.data.ErrorData2;

import java.util.ArrayList;

import org.json.JSONObject;

class ListRequestHandler implements com.sybenex.community.callback.ResponseCallback {
    final CommunitySession session;
    final com.sybenex.community.callback.ResponseCallback callback;
    final Context context;
    /**
     * Raw list kept only so the retry can pass the same characters to registerCharacters.
     */
    final ArrayList characters;

    ListRequestHandler(CommunitySession session, com.sybenex.community.callback.ResponseCallback callback, Context context, ArrayList characters) {
        this.session = session;
        this.callback = callback;
        this.context = context;
        this.characters = characters;
    }

    @Override
    public void onError(ErrorData2 error) {
        session.loading = false;
        int code = error.getErrorCode();
        if (code == 3325) {
            session.verifySession(context, new ListRequestRetryHandler(this));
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
