/*
 * Looks up one character for a ClanCallback by parsing the response's data object with
 * GameChannelUtils.parseLmsChannel. Failure 3325 leads to session verification and a ProfileRetry.
 * That retry repeats session.getCharacterDetail for the stored server and character name. Other
 * failures pass on only their status code.
 */
package com.sybenex.community;

import android.content.Context;

import com.sybenex.community.callback.ResponseCallback;
import com.sybenex.community.data.CharacterInfo2;
import com.sybenex.community.data.CommunityCallbacks;
import com.sybenex.community.data.ErrorData2;
import com.sybenex.community.utils.GameChannelUtils;

import org.json.JSONException;
import org.json.JSONObject;

class ProfileCallback implements ResponseCallback {

	final CommunitySession session;
	final CommunityCallbacks.ClanCallback callback;

	final Context context;
	final String server;
	final String characterName;

	ProfileCallback(CommunitySession session, CommunityCallbacks.ClanCallback callback, Context context, String server, String characterName) {
		this.session = session;
		this.callback = callback;

		this.context = context;
		this.server = server;
		this.characterName = characterName;
	}

	@Override
	public void onFailure(ErrorData2 errorData) {
		int statusCode = errorData.getCode();
		// session persistent error: verify the session, then retry
		if (statusCode == 3325) {
			session.verifySession(context, new ProfileRetry(this));
		} else {

			if (callback != null)
				callback.onFailure(statusCode);
		}
	}

	@Override
	public void onSuccess(JSONObject response) {
		try {

			// getJSONObject throws when data is missing or is not an object. That exception is
			// reported as code 1 through onFailure.
			JSONObject jsonData = response.getJSONObject("data");
			// The "data" object becomes one CharacterInfo2. ClanCallback carries no character, so
			// only whether one was read is reported, with the session.
			CharacterInfo2 tempItem = GameChannelUtils.parseLmsChannel(jsonData);

			if (callback != null) {
				// A null result from the parser still goes to onLoaded, with false, not to
				// onFailure.
				callback.onLoaded(tempItem != null, session);
			}
		} catch (JSONException e) {
			e.printStackTrace();

			if (callback != null) {
				callback.onFailure(1);
			}

		}
	}

}
