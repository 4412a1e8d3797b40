/*
 * Handles the session-verification result for BoardActionCallback. A successful verification sends
 * session.getSoulShields again with the parent's context, user and original callback. A
 * verification error or a false result makes no further call.
 */
package com.sybenex.community;

import com.sybenex.community.data.CommunityCallbacks;

class BoardActionRetry implements CommunityCallbacks.ClanCallback {

	final BoardActionCallback parent;

	BoardActionRetry(BoardActionCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onFailure(int errorCode) {

	}

	@Override
	public void onLoaded(boolean success, CommunityCallbacks cc) {
		if (success) {
			parent.session.getSoulShields(parent.context, parent.user, parent.callback);
		}
	}
}
