/*
 * Handles the session-verification result for ThreadActionCallback. A successful verification
 * sends session.getPvpRecords again with the parent's context, user, offset, limit and original
 * callback. A verification error or a false result makes no further call.
 */
package com.sybenex.community;

import com.sybenex.community.data.CommunityCallbacks;

class ThreadActionRetry implements CommunityCallbacks.ClanCallback {
	final ThreadActionCallback parent;

	ThreadActionRetry(ThreadActionCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onFailure(int errorCode) {

	}

	@Override
	public void onLoaded(boolean success, CommunityCallbacks cc) {
		if (success) {

			parent.session.getPvpRecords(parent.context, parent.user, parent.offset, parent.limit, parent.callback);
		}
	}
}
