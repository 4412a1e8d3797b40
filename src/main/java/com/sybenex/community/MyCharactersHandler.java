/*
 * Handles the character list response: success starts a new thread running MyCharactersParseTask,
 * so parsing and the callback's onValue or onIndex happen off the thread that delivered the
 * response. Error code 3325 starts verifySession with MyCharactersSessionRetryHandler, which
 * repeats getCharacterList with the stored flags, filter and names; other codes go to onIndex.
 */
package com.sybenex.community;

import android.content.Context;

import com.sybenex.community.callback.TypedCallback;
import com.sybenex.community.data.ErrorData2;

import org.json.JSONObject;

class MyCharactersHandler implements com.sybenex.community.callback.ResponseCallback {
    final CommunitySession session;
    final TypedCallback callback;
    final Context context;
    final boolean flagOne;
    final String filter;
    final boolean flagTwo;
    final String[] names;

    MyCharactersHandler(CommunitySession session, TypedCallback callback, Context context, boolean flagOne, String filter, boolean flagTwo, String[] names) {
        this.session = session;
        this.callback = callback;
        this.context = context;
        this.flagOne = flagOne;
        this.filter = filter;
        this.flagTwo = flagTwo;
        this.names = names;
    }

    @Override
    public void onError(ErrorData2 error) {
        int code = error.getErrorCode();
        if (code == 3325) {
            session.verifySession(context, new MyCharactersSessionRetryHandler(this));
        } else {
            // Cleared here only on error; on success the parse task clears it, so the flag stays
            // set until that thread runs.
            session.loading = false;
            callback.onIndex(code);
        }
    }

    @Override
    public void onSuccess(JSONObject response) {
        Thread thread = new Thread(new MyCharactersParseTask(this, response));
        thread.setName("requestMyCharacters : response");
        thread.start();
    }
}
