/*
 * Handles the session-verification result for ItemActionCallback. A successful verification sends
 * session.getInventoryPage again with the parent's context, user, flag, offset, limit and original
 * callback. A verification error or a false result makes no further call.
 */
package com.sybenex.community;

import com.sybenex.community.data.CommunityCallbacks;

class ItemActionRetry implements CommunityCallbacks.ClanCallback {

	final ItemActionCallback parent;

	ItemActionRetry(ItemActionCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onFailure(int errorCode) {

	}

	@Override
	public void onLoaded(boolean success, CommunityCallbacks cc) {
		if (success) {
			parent.session.getInventoryPage(parent.context, parent.user, parent.flag, parent.offset, parent.limit,
					parent.callback);
		}
	}
}
