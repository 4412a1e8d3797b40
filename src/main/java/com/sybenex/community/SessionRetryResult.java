/*
 * Handles the session-verification result for SessionRetryCallback. A successful verification
 * sends session.searchSuggest again with the parent's context, keyword, server, limit and original
 * callback. A verification error or a false result makes no further call.
 */
package com.sybenex.community;

import com.sybenex.community.data.CommunityCallbacks;

class SessionRetryResult implements CommunityCallbacks.ClanCallback {

	final SessionRetryCallback parent;

	SessionRetryResult(SessionRetryCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onFailure(int errorCode) {

	}

	@Override
	public void onLoaded(boolean success, CommunityCallbacks cc) {
		if (success) {
			parent.session.searchSuggest(parent.context, parent.keyword, parent.server, parent.limit,
					parent.callback);
		}
	}
}
