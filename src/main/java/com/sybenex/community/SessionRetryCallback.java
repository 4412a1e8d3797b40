/*
 * Hands a search request's result to the caller's ResponseCallback unchanged, except for failure
 * code 3325. On that code the session is verified, and SessionRetryResult then sends
 * session.searchSuggest again with the same keyword, server and limit.
 */
package com.sybenex.community;

import android.content.Context;

import com.sybenex.community.callback.ResponseCallback;
import com.sybenex.community.data.ErrorData2;

import org.json.JSONObject;

class SessionRetryCallback implements ResponseCallback {

	final CommunitySession session;
	final ResponseCallback callback;

	final Context context;
	/**
	 * keyword, server and limit are kept only so the retry can repeat the search as it was first
	 * made.
	 */
	final String keyword;
	final String server;
	final int limit;

	SessionRetryCallback(CommunitySession session, ResponseCallback callback, Context context, String keyword,
			String server, int limit) {
		this.session = session;
		this.callback = callback;

		this.context = context;
		this.keyword = keyword;
		this.server = server;
		this.limit = limit;
	}

	@Override
	public void onFailure(ErrorData2 errorData) {
		int errorCode = errorData.getCode();

		// session persistent error: verify the session, then retry
		if (errorCode == 3325) {
			session.verifySession(context, new SessionRetryResult(this));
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
