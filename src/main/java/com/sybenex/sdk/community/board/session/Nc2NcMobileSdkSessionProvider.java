/*
 * Supplies the session string from _NcMobileSdkBridge, keeping a copy of it, and forwards both
 * refresh overloads to its verifySession.
 */
package com.sybenex.sdk.community.board.session;

import android.text.TextUtils;

import com.sybenex.sdk.community.OnSessionRefreshed;
import com.sybenex.sdk.community._NcMobileSdkBridge;

public class Nc2NcMobileSdkSessionProvider extends SessionProvider {
	
	private void reloadSessionFromNcMobileSdk() {
		cachedSession = _NcMobileSdkBridge.session();
	}
	
	private String cachedSession;

	@Override
	public String getSession() {
		// Both branches query the bridge on every call; the cached copy is replaced when it is
		// empty or differs from the bridge's current value.
		if (TextUtils.isEmpty(cachedSession)) {
			reloadSessionFromNcMobileSdk();
		} else {
			if (!cachedSession.equals(_NcMobileSdkBridge.session())) {
				reloadSessionFromNcMobileSdk();
			}
		}
		return cachedSession;
	}

	@Override
	public void refreshSession(final OnRefreshedSession callBack) {
		// Adapts the deprecated OnRefreshedSession callback; a null callback is allowed, and the
		// result is then ignored.
		_NcMobileSdkBridge.verifySession(new OnSessionRefreshed() {
			@Override
			public void onSuccess() {
				if (callBack != null)
					callBack.onSuccess();
			}

			@Override
			public void onFail() {
				if (callBack != null)
					callBack.onFail();
			}
		});
	}

	@Override
	public void refreshSession(final OnSessionRefreshed refreshed) {
		_NcMobileSdkBridge.verifySession(refreshed);
	}
}
