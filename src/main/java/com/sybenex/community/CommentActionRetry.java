/*
 * Handles the session-verification result for CommentActionCallback. Success sends
 * session.getEquipment again with the parent's context, user and original callback. A verification
 * error code is wrapped in an ErrorData2 for that callback, and a false result makes no call.
 */
package com.sybenex.community;

import com.sybenex.community.data.CommunityCallbacks;
import com.sybenex.community.data.ErrorData2;

class CommentActionRetry implements CommunityCallbacks.ClanCallback {

	final CommentActionCallback parent;

	CommentActionRetry(CommentActionCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onFailure(int errorCode) {
		if (parent.callback != null)
			parent.callback.onFailure(new ErrorData2(errorCode, -1));
	}

	@Override
	public void onLoaded(boolean success, CommunityCallbacks cc) {
		if (success) {
			parent.session.getEquipment(parent.context, parent.user, parent.callback);
		}
	}
}
