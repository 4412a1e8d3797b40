package com.sybenex.android.mop.external;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.CookieManager;

import com.sybenex.android.mop.utils.LogUtils;

/**
 * What the bridges to the outside sign-in providers share: the keys of the extras that their
 * screens read, sign-in and sign-out, and dropping the provider's web cookies.
 */
public abstract class BaseProviderBridge {
	private static final String TAG = BaseProviderBridge.class.getSimpleName();

	public static final String EXTRA_KEY_ACTION = "extra_key_action";
	public static final String EXTRA_KEY_PERMISSIONS = "extra_key_permissions";

	public abstract void login(Activity activity, Bundle params);

	public abstract void logout();

	/**
	 * Expires every cookie the web view keeps for the domain.
	 */
	protected void clearCookies(String domain) {
		try {
			CookieManager cookieManager = CookieManager.getInstance();
			String cookies = cookieManager.getCookie(domain);
			if (cookies == null) {
				return;
			}
			for (String cookie : cookies.split(";")) {
				String name = cookie.split("=")[0].trim();
				cookieManager.setCookie(domain, name + "=; Max-Age=0");
			}
			cookieManager.flush();
		} catch (Exception e) {
			LogUtils.w(TAG, "clearCookies : " + e.getMessage());
		}
	}
}
