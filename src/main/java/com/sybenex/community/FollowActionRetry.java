/*
 * Handles the session-verification result for FollowActionCallback. A successful verification
 * sends session.getMailboxes again with the parent's context, user and original callback. A
 * verification error or a false result makes no further call.
 */
package com.sybenex.community;

import com.sybenex.community.data.CommunityCallbacks;

class FollowActionRetry implements CommunityCallbacks.ClanCallback {

	final FollowActionCallback parent;

	FollowActionRetry(FollowActionCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onFailure(int errorCode) {

	}

	@Override
	public void onLoaded(boolean success, CommunityCallbacks cc) {
		if (success) {
			parent.session.getMailboxes(parent.context, parent.user, parent.callback);
		}
	}
}
