/*
 * Handles the server list response for a game code: Gson parses the data array into
 * ArrayList<ServerInfo> and stores it in session.servers before the full response goes to the
 * callback. A missing array or any exception during parsing reports ErrorData2(1, -1). Error code
 * 3325 starts verifySession with StringListRetryHandler, which repeats loadServers for the same
 * game code.
 */
package com.sybenex.community;

import android.content.Context;

import com.google.gson.Gson;
import com.sybenex.community.data.ErrorData2;

import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONObject;

class StringListResponseHandler implements com.sybenex.community.callback.ResponseCallback {
    final CommunitySession session;
    final com.sybenex.community.callback.ResponseCallback callback;
    final Context context;
    final String gameCode;

    StringListResponseHandler(CommunitySession session, com.sybenex.community.callback.ResponseCallback callback, Context context, String gameCode) {
        this.session = session;
        this.callback = callback;
        this.context = context;
        this.gameCode = gameCode;
    }

    @Override
    public void onError(ErrorData2 error) {
        if (error.getErrorCode() == 3325) {
            session.verifySession(context, new StringListRetryHandler(this));
        } else if (this.callback != null) {
            this.callback.onFailure(error);
        }
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            JSONArray data = response.optJSONArray("data");
            // The TypeToken subclass carries the generic type that a plain ArrayList.class would
            // lose to erasure.
            Type type = new ClanInfoListTypeToken(this).getType();
            if (data != null) {
                // session.servers is replaced only on success; on failure it keeps its earlier
                // value.
                session.servers = new Gson().fromJson(data.toString(), type);
                if (this.callback != null) {
                    this.callback.onSuccess(response);
                }
            } else if (this.callback != null) {
                this.callback.onFailure(new ErrorData2(1, -1));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (this.callback != null) {
                this.callback.onFailure(new ErrorData2(1, -1));
            }
        }
    }
}
