/*
 * Handles the session-verification result for LikeActionCallback. A successful verification sends
 * session.getCharacterDetailInfo again with the parent's context, character and original callback.
 * A verification error or a false result makes no further call.
 */
package com.sybenex.community;

import com.sybenex.community.data.CommunityCallbacks;

class LikeActionRetry implements CommunityCallbacks.ClanCallback {

	final LikeActionCallback parent;

	LikeActionRetry(LikeActionCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onFailure(int errorCode) {

	}

	@Override
	public void onLoaded(boolean success, CommunityCallbacks cc) {
		if (success) {
			parent.session.getCharacterDetailInfo(parent.context, parent.character, parent.callback);
		}
	}
}
