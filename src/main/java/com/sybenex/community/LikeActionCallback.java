/*
 * Hands a request's result to the caller's ResponseCallback unchanged, except for failure code
 * 3325. On that code the session is verified, and LikeActionRetry then sends
 * session.getCharacterDetailInfo again for the stored CharacterInfo2.
 */
package com.sybenex.community;

import android.content.Context;

import com.sybenex.community.callback.ResponseCallback;
import com.sybenex.community.data.CharacterInfo2;
import com.sybenex.community.data.ErrorData2;

import org.json.JSONObject;

class LikeActionCallback implements ResponseCallback {

	/**
	 * The retry reads session, context, character and callback from this object, so they must be
	 * the same values the first request used.
	 */
	final CommunitySession session;
	final ResponseCallback callback;

	final Context context;
	final CharacterInfo2 character;

	LikeActionCallback(CommunitySession session, ResponseCallback callback, Context context, CharacterInfo2 character) {
		this.session = session;
		this.callback = callback;

		this.context = context;
		this.character = character;
	}

	@Override
	public void onFailure(ErrorData2 errorData) {
		int statusCode = errorData.getCode();
		// session persistent error: verify the session, then retry
		if (statusCode == 3325) {
			session.verifySession(context, new LikeActionRetry(this));
		} else {
			if (callback != null) {
				callback.onFailure(errorData);
			}
		}
	}

	@Override
	public void onSuccess(JSONObject reponse) {
		if (callback != null)
			callback.onSuccess(reponse);
	}
}
