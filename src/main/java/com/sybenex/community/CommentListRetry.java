/*
 * Completes the 3325 recovery for CommentListCallback. After a successful verification it calls
 * session.getCharacter again with the stored name and list callback. A false result reports 3325,
 * and a verification error passes its own code on.
 */
package com.sybenex.community;

import com.sybenex.community.data.CommunityCallbacks;

class CommentListRetry implements CommunityCallbacks.ClanCallback {
	final CommentListCallback parent;

	CommentListRetry(CommentListCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onFailure(int errorCode) {
		parent.callback.onFailure(errorCode);
	}

	@Override
	public void onLoaded(boolean success, CommunityCallbacks cc) {
		if (success) {
			parent.session.getCharacter(parent.context, parent.characterName, parent.callback);
		} else {
			parent.callback.onFailure(3325);
		}
	}
}
