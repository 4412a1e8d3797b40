/*
 * Completes the 3325 recovery for TokenRefreshCallback. After a successful verification it clears
 * session.requestingToken and calls requestAuthnToken again with the same authn parameter. A
 * verification error reports a null token, and a false result does nothing.
 */
package com.sybenex.community;

import com.sybenex.community.data.CommunityCallbacks;

class TokenRefreshRetry implements CommunityCallbacks.ClanCallback {

	final TokenRefreshCallback parent;

	TokenRefreshRetry(TokenRefreshCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onFailure(int errorCode) {
		parent.session.notifyTokenFailure(null);
	}

	@Override
	public void onLoaded(boolean success, CommunityCallbacks cc) {
		if (success) {
			parent.session.requestingToken = false;

			parent.session.requestAuthnToken(parent.context, parent.authnParam, null);
		}
	}
}
