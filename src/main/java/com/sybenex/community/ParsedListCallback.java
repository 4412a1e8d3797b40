/*
 * Parses the data array of a paged response into CharacterInfo2 objects for a ClanListCallback. A
 * 3325 failure triggers session verification. After that, ListSessionRetry requests
 * session.getBlockList again with the same character, offset and limit. Other failures pass on
 * only their status code.
 */
package com.sybenex.community;

import android.content.Context;

import com.google.gson.Gson;
import com.sybenex.community.callback.ResponseCallback;
import com.sybenex.community.data.CharacterInfo2;
import com.sybenex.community.data.CommunityCallbacks;
import com.sybenex.community.data.ErrorData2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class ParsedListCallback implements ResponseCallback {

	final CommunitySession session;
	final CommunityCallbacks.ClanListCallback callback;

	final Context context;
	final CharacterInfo2 character;
	/**
	 * offset and limit are kept only so the retry asks for the same page as the first call.
	 */
	final int offset;
	final int limit;

	ParsedListCallback(CommunitySession session, CommunityCallbacks.ClanListCallback callback, Context context,
                       CharacterInfo2 character, int offset, int limit) {

		this.session = session;
		this.callback = callback;

		this.context = context;
		this.character = character;
		this.offset = offset;
		this.limit = limit;
	}

	@Override
	public void onFailure(ErrorData2 errorData) {
		int statusCode = errorData.getCode();

		// session persistent error: verify the session, then retry
		if (statusCode == 3325) {
			session.verifySession(context, new ListSessionRetry(this));
		} else {
			if (callback != null)
				callback.onFailure(statusCode);
		}
	}

	@Override
	public void onSuccess(JSONObject response) {
		// optJSONArray returns null instead of throwing when data is missing or is not an array.
		// In that case neither onLoaded nor onFailure is called, so the caller gets no result at
		// all.
		JSONArray jsonArray = response.optJSONArray("data");

		java.lang.reflect.Type type = new ListTypeToken(ParsedListCallback.this).getType();

		if (jsonArray != null) {

			ArrayList<CharacterInfo2> list = new Gson().fromJson(jsonArray.toString(),
					type);

			if (callback != null)
				callback.onLoaded(list);
		}

	}

}
