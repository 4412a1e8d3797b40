/*
 * Relays the result of a session verification started from LoginResponseHandler to that handler's
 * callback. A verification error passes its code on. onLoaded reports true with the handler's
 * session whatever its success argument is.
 */
package com.sybenex.community;

import com.sybenex.community.data.CommunityCallbacks;

class StatusRetry implements CommunityCallbacks.ClanCallback {

	final LoginResponseHandler parent;

	StatusRetry(LoginResponseHandler parent) {
		this.parent = parent;
	}

	@Override
	public void onFailure(int errorCode) {
		if (parent.callback != null)
			parent.callback.onFailure(errorCode);
	}

	@Override
	public void onLoaded(boolean success, CommunityCallbacks cc) {
		if (parent.callback != null) {
			parent.callback.onLoaded(true, parent.session);
		}
	}
}
