/*
 * Handles the clan list response: success parses it on a new thread running MyClansParseTask, so
 * the parse and its error report run on that thread. Errors clear the loading flag first; code
 * 3325 then starts verifySession with MyClansSessionRetryHandler, which repeats getClans with the
 * stored flags and names, and any other code goes to onIndex.
 */
package com.sybenex.community;

import android.content.Context;

import com.sybenex.community.callback.TypedCallback;
import com.sybenex.community.data.ErrorData2;

import org.json.JSONObject;

class MyClansHandler implements com.sybenex.community.callback.ResponseCallback {
    final CommunitySession session;
    final Context context;
    final TypedCallback callback;
    final boolean flagOne;
    final boolean flagTwo;
    final String[] names;

    MyClansHandler(CommunitySession session, Context context, TypedCallback callback, boolean flagOne, boolean flagTwo, String[] names) {
        this.session = session;
        this.context = context;
        this.callback = callback;
        this.flagOne = flagOne;
        this.flagTwo = flagTwo;
        this.names = names;
    }

    @Override
    public void onError(ErrorData2 error) {
        session.loading = false;
        int code = error.getErrorCode();
        if (code != 3325) {
            // The callback is called without a null check, so it must not be null.
            this.callback.onIndex(code);
        } else {
            session.verifySession(context, new MyClansSessionRetryHandler(this));
        }
    }

    @Override
    public void onSuccess(JSONObject response) {
        Thread thread = new Thread(new MyClansParseTask(this, response));
        thread.setName("requestMyClans : response");
        thread.start();
    }
}
