/*
 * Handles the session-verification result for ProfileCallback. A successful verification sends
 * session.getCharacterDetail again with the parent's context, server, character name and
 * ClanCallback. A verification error or a false result makes no further call.
 */
package com.sybenex.community;

import com.sybenex.community.data.CommunityCallbacks;

class ProfileRetry implements CommunityCallbacks.ClanCallback {

	final ProfileCallback parent;

	ProfileRetry(ProfileCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onFailure(int errorCode) {

	}

	@Override
	public void onLoaded(boolean success, CommunityCallbacks cc) {
		if (success) {
			parent.session.getCharacterDetail(parent.context, parent.server, parent.characterName, parent.callback);
		}
	}
}
