/*
 * Hands a paged request's result to the caller's ResponseCallback unchanged, except for failure
 * code 3325. On that code the session is verified, and ItemActionRetry then sends
 * session.getInventoryPage again with the same user, flag, offset and limit.
 */
package com.sybenex.community;

import android.content.Context;

import com.sybenex.community.callback.ResponseCallback;
import com.sybenex.community.data.ErrorData2;
import com.sybenex.community.data.UserProfile;

import org.json.JSONObject;

class ItemActionCallback implements ResponseCallback {

	/**
	 * The retry reads session, context and callback from this object, so they must be the same
	 * values the first request used.
	 */
	final CommunitySession session;
	final ResponseCallback callback;

	final Context context;
	final UserProfile user;
	/**
	 * flag, offset and limit are kept only so the retry asks for the same page window as the first
	 * call.
	 */
	final boolean flag;
	final int offset;
	final int limit;

	ItemActionCallback(CommunitySession session, ResponseCallback callback, Context context, UserProfile user,
			boolean flag, int offset, int limit) {
		this.session = session;
		this.callback = callback;

		this.context = context;
		this.user = user;
		this.flag = flag;
		this.offset = offset;
		this.limit = limit;
	}

	@Override
	public void onFailure(ErrorData2 errorData) {
		int statusCode = errorData.getCode();
		// session persistent error: verify the session, then retry
		if (statusCode == 3325) {
			session.verifySession(context, new ItemActionRetry(this));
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
