package com.sybenex.community;

import android.content.Context;

import com.sybenex.community.callback.ResponseCallback;
import com.sybenex.community.data.CommunityCallbacks;
import com.sybenex.community.data.ErrorData2;

import org.json.JSONObject;

/**
 * Wraps a character search request. Error 3325 verifies the session and then repeats the search
 * with the same arguments; other errors and successes pass to the caller's callback unchanged.
 */
class CharacterSearchHandler implements ResponseCallback {

	final CommunitySession session;
	final ResponseCallback callback;

	final Context context;
	final String clientIp;
	final String gameCode;
	final String query;
	final int pageSize;
	final int pageIndex;

	CharacterSearchHandler(CommunitySession session, ResponseCallback callback, Context context, String clientIp,
			String gameCode, String query, int pageSize, int pageIndex) {
		this.session = session;
		this.callback = callback;

		this.context = context;
		this.clientIp = clientIp;
		this.gameCode = gameCode;
		this.query = query;
		this.pageSize = pageSize;
		this.pageIndex = pageIndex;
	}

	@Override
	public void onFailure(ErrorData2 errorData) {
		// session persistent error: verify the session, then retry
		if (errorData.getCode() == 3325) {
			session.verifySession(context, new CommunityCallbacks.ClanCallback() {
				@Override
				public void onLoaded(boolean success, CommunityCallbacks cc) {
					if (success) {
						session.searchCharacters(context, clientIp, gameCode, query, pageSize, pageIndex, callback);
					}
				}

				@Override
				public void onFailure(int errorCode) {
					if (callback != null)
						callback.onFailure(errorData);
				}
			});
		} else if (callback != null) {
			callback.onFailure(errorData);
		}
	}

	@Override
	public void onSuccess(JSONObject response) {
		if (callback != null)
			callback.onSuccess(response);
	}
}
