/*
 * Handles the session-verification result for ParsedListCallback. A successful verification sends
 * session.getBlockList again with the parent's context, character, offset, limit and list
 * callback. A verification error or a false result makes no further call.
 */
package com.sybenex.community;

import com.sybenex.community.data.CommunityCallbacks;

class ListSessionRetry implements CommunityCallbacks.ClanCallback {

	final ParsedListCallback parent;

	ListSessionRetry(ParsedListCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onFailure(int errorCode) {

	}

	@Override
	public void onLoaded(boolean success, CommunityCallbacks cc) {
		if (success) {
			parent.session.getBlockList(parent.context, parent.character, parent.offset, parent.limit,
					parent.callback);
		}
	}
}
