/*
 * Handles the session-verification result for ReportActionCallback. A successful verification
 * sends session.getDepot again with the parent's context, user, offset, limit, filter and original
 * callback. A verification error or a false result makes no further call.
 */
package com.sybenex.community;

import com.sybenex.community.data.CommunityCallbacks;

class ReportActionRetry implements CommunityCallbacks.ClanCallback {

	final ReportActionCallback parent;

	ReportActionRetry(ReportActionCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onFailure(int errorCode) {

	}

	@Override
	public void onLoaded(boolean success, CommunityCallbacks cc) {
		if (success) {
			parent.session.getDepot(parent.context, parent.user, parent.offset, parent.limit, parent.filter, parent.callback);
		}
	}
}
