/*
 * Handles the session-verification result for ReplyActionCallback. A successful verification sends
 * session.getCharacterStats again with the parent's context, user and original callback. A
 * verification error or a false result makes no further call.
 */
package com.sybenex.community;

import com.sybenex.community.data.CommunityCallbacks;

class ReplyActionRetry implements CommunityCallbacks.ClanCallback {
	final ReplyActionCallback parent;

	ReplyActionRetry(ReplyActionCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onFailure(int errorCode) {

	}

	@Override
	public void onLoaded(boolean success, CommunityCallbacks cc) {
		if (success) {
			parent.session.getCharacterStats(parent.context, parent.user, parent.callback);
		}
	}
}
