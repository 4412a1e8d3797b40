/*
 * Handles the reply to an authentication token request and reports the outcome to the session
 * through notifyTokenFailure: a token string on success, null otherwise. Code 3325 verifies the
 * session and lets TokenRefreshRetry request the token again. Code 3102 reports null, logs the
 * user out and then starts the intro activity. Any other code goes through
 * DialogHelper.isGeneralError before null is reported.
 */
package com.sybenex.community;

import android.content.Context;

import com.sybenex.android.log.NcLog;
import com.sybenex.community.callback.ResponseCallback;
import com.sybenex.community.data.ErrorData2;
import com.sybenex.community.api.lime.LimeApiCallbackWrapper;
import com.sybenex.community.utils.IntentLauncher;
import com.sybenex.community.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class TokenRefreshCallback implements ResponseCallback {

	final CommunitySession session;
	final Context context;
	final String authnParam;

	TokenRefreshCallback(CommunitySession session, Context context, String authnParam) {
		this.session = session;
		this.context = context;
		this.authnParam = authnParam;
	}

	@Override
	public void onFailure(ErrorData2 errorData) {
		int statusCode = errorData.getCode();

		if (statusCode == 3325) {
			NcLog.logDebug("logoutTest", "requestAuthnToken "+"NET_ERR_SESSION_PERSISTENT..");
			LimeApiCallbackWrapper.leaveBreadcrumb("requestAuthnToken "+"NET_ERR_SESSION_PERSISTENT..");
			session.verifySession(context, new TokenRefreshRetry(this));
		} else if (statusCode == 3102) {
			NcLog.logDebug("logoutTest", "requestAuthnToken "+"NET_ERR_SESSION_NOT_FOUND..");
			LimeApiCallbackWrapper.leaveBreadcrumb("requestAuthnToken "+"NET_ERR_SESSION_NOT_FOUND..");
			// Waiters get null before logout begins. The intro activity starts only from the
			// callback that logout runs when it completes.
			session.notifyTokenFailure(null);
            session.logout(context, () -> {
                NcLog.logDebug("logoutTest", "logout!!!!");
                LimeApiCallbackWrapper.leaveBreadcrumb("logout!!!!");
                IntentLauncher.startIntroActivityDefault(context);
            });
		} else {

			DialogHelper.isGeneralError(statusCode);

			session.notifyTokenFailure(null);
		}

	}

	@Override
	public void onSuccess(JSONObject response) {
		String token_auth = null;
		try {
			JSONObject jsonObj = response.getJSONObject("data");
			// optString does not throw when authn_token is absent. Only a missing or non-object
			// data reaches the catch, which reports null.
			token_auth = jsonObj.optString("authn_token");
			session.notifyTokenFailure(token_auth);
		} catch (JSONException e) {
			Logger.debug(CommunitySession.TAG, "JSONException" + e);
			session.notifyTokenFailure(null);
		}

	}

}
