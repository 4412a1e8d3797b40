/*
 * Handles the login check response: on success it stores the login status and the user name, then
 * reports onLoaded(true, session); on error it either reports the code or starts session
 * verification. Codes 3100, 3102 and 3325 take the verification path, with StatusRetry holding
 * this handler; every other code goes to onFailure.
 */
package com.sybenex.community;

import android.content.Context;

import com.sybenex.android.log.NcLog;
import com.sybenex.community.api.lime.LimeApiCallbackWrapper;
import com.sybenex.community.data.CommunityCallbacks;
import com.sybenex.community.data.ErrorData2;
import com.sybenex.community.utils.PrefsUtils;

import org.json.JSONException;
import org.json.JSONObject;

class LoginResponseHandler implements com.sybenex.community.callback.ResponseCallback {
    final CommunitySession session;
    final Context context;
    final CommunityCallbacks.ClanCallback callback;

    LoginResponseHandler(CommunitySession session, Context context, CommunityCallbacks.ClanCallback callback) {
        this.session = session;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onError(ErrorData2 error) {
        int code = error.getErrorCode();
        // Example: code 3101 is none of the three, so the callback gets onFailure(3101) and no
        // verification runs.
        if (code != 3100 && code != 3325 && code != 3102) {
            if (this.callback != null) {
                this.callback.onFailure(code);
            }
        } else {
            // The same text goes to the breadcrumb trail and the debug log, e.g. "sessionCheck :
            // errorCode -> 3102".
            String msg = new StringBuilder("sessionCheck : errorCode -> ").append(code).toString();
            LimeApiCallbackWrapper.leaveBreadcrumb(msg);
            NcLog.logDebug("logoutTest", msg);
            session.verifySession(context, new StatusRetry(this));
        }
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            PrefsUtils.putBoolean(this.context, "NC Community", "login_status", true);
            // Reads data.user_name; a missing key throws and ends in onFailure(1) below.
            session.userName = response.getJSONObject("data").getString("user_name");
            CommunitySession.getInstance().saveUserName(this.context, session.userName);
            if (this.callback != null) {
                this.callback.onLoaded(true, session);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (this.callback != null) {
                this.callback.onFailure(1);
            }
        }
    }
}
