/*
 * Hands a request's result to the caller's ResponseCallback unchanged, except for failure code
 * 3325. On that code the session is verified, and BoardActionRetry then sends the request again
 * through session.getSoulShields with the stored context and user.
 */
package com.sybenex.community;

import android.content.Context;

import com.sybenex.community.callback.ResponseCallback;
import com.sybenex.community.data.ErrorData2;
import com.sybenex.community.data.UserProfile;

import org.json.JSONObject;

class BoardActionCallback implements ResponseCallback {

	/**
	 * The retry reads session, context, user and callback from this object, so they must be the
	 * same values the first request used.
	 */
	final CommunitySession session;
	final ResponseCallback callback;

	final Context context;
	final UserProfile user;

	BoardActionCallback(CommunitySession session, ResponseCallback callback, Context context, UserProfile user) {
		this.session = session;
		this.callback = callback;

		this.context = context;
		this.user = user;
	}

	@Override
	public void onFailure(ErrorData2 errorData) {
		int statusCode = errorData.getCode();
		// session persistent error: verify the session, then retry
		if (statusCode == 3325) {
			session.verifySession(context, new BoardActionRetry(this));
		} else {
			if (callback != null)
				callback.onFailure(errorData);
		}
	}

	@Override
	public void onSuccess(JSONObject reponse) {
		if (callback != null)
			callback.onSuccess(reponse);
	}
}
