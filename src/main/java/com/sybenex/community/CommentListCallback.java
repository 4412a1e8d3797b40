/*
 * Turns the data array of a response into a list of CharacterInfo2 for a ClanListCallback. Failure
 * 3325 starts session verification with CommentListRetry, which repeats the lookup by character
 * name. Other failures pass on only their status code.
 */
package com.sybenex.community;

import android.content.Context;

import com.google.gson.Gson;
import com.sybenex.community.data.CharacterInfo2;
import com.sybenex.community.data.CommunityCallbacks;
import com.sybenex.community.data.ErrorData2;
import com.sybenex.community.callback.ResponseCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CommentListCallback implements ResponseCallback {

	final CommunitySession session;

	final CommunityCallbacks.ClanListCallback callback;
	final Context context;
	final String characterName;

	CommentListCallback(CommunitySession session, CommunityCallbacks.ClanListCallback callback, Context context, String characterName) {
		this.session = session;

		this.callback = callback;
		this.context = context;
		this.characterName = characterName;
	}

	@Override
	public void onFailure(ErrorData2 error) {
		int statusCode = error.getCode();

		// session persistent error: verify the session, then retry
		if (statusCode == 3325) {
			session.verifySession(context, new CommentListRetry(CommentListCallback.this));
		} else {
			if (callback != null)
				callback.onFailure(statusCode);
		}
	}

	@Override
	public void onSuccess(JSONObject response) {
		try {

			// getJSONArray throws when data is missing or is not an array. That exception lands in
			// the catch, which reports code 1 instead of a list.
			JSONArray jsonArr = response.getJSONArray("data");
			// The TypeToken subclass keeps ArrayList<CharacterInfo2> available at runtime, so Gson
			// builds CharacterInfo2 elements.
			java.lang.reflect.Type type = new CommentListTypeToken(CommentListCallback.this).getType();

			ArrayList<CharacterInfo2> list = new Gson().fromJson(jsonArr.toString(),
					type);

			if (callback != null) {
				callback.onLoaded(list);
			}

		} catch (JSONException e) {
			e.printStackTrace();

			if (callback != null) {
				callback.onFailure(1);
			}
		}
	}
}
