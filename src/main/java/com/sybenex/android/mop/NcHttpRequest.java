/*
 * An API gate HTTP request that carries the current session and can rewrite itself when that
 * session changes. It starts with the session stored in NcPreference. setSession, directly or
 * through setRefreshed with a new session, updates that value and, when the access token is of
 * type SESSION, the token too. For requests built from a UrlFormatWithSession it also rebuilds the
 * URL by formatting the new session into the stored pattern. The shorter constructors fill in a
 * null request code or response type and the environment's API gate timeout.
 */
package com.sybenex.android.mop;

import com.sybenex.android.mop.apigate.BaseHttpRequest;

import org.json.JSONObject;

public class NcHttpRequest extends BaseHttpRequest {
	/**
	 * Holds a String.format pattern whose %s takes the session, e.g. "/user/%s/info" with session
	 * "abc" becomes "/user/abc/info".
	 */
	public static class UrlFormatWithSession {
		String urlFormat;
		public UrlFormatWithSession(String urlFormat) {
			this.urlFormat = urlFormat;
		}
	}
	
	private UrlFormatWithSession mUrlFormatWithSession;
	/**
	 * Read once for each new instance, so a request keeps this value until setSession replaces it.
	 */
	private String mSession = NcPreference.getSession();
	
	public NcHttpRequest(int method, String url, JSONObject json, NcAccessToken accessToken, Listener listener) {
		this(method, url, json, accessToken, null, listener);
	}
	
	String getSession() {
		return mSession;
	}
	
	/**
	 * setSession already calls setRefreshed(), so on this path setRefreshed() runs twice.
	 */
	public void setRefreshed(String chg_session) {
		setSession(chg_session);
		setRefreshed();
	}

	public void setSession(String session) {
		mSession = session;
		if (mAccessToken != null && mAccessToken.getType() == NcAccessToken.Type.SESSION)
		    mAccessToken.setValue(session);
		// Only a non-empty stored format is reapplied; requests built from a plain URL string keep
		// their URL unchanged.
		if (mUrlFormatWithSession != null && mUrlFormatWithSession.urlFormat != null &&
				mUrlFormatWithSession.urlFormat.length() > 0) {
			mUrl = String.format(mUrlFormatWithSession.urlFormat, session);
		}
		setRefreshed();
	}
	
	public NcHttpRequest(int method, UrlFormatWithSession urlFormatWithSession, JSONObject json, NcAccessToken accessToken, Listener listener) {
        // The first URL is formatted with the access token's value rather than mSession, so both
        // accessToken and urlFormatWithSession must be non-null; the format is stored after
        // delegation so later setSession calls can rebuild mUrl.
        this(method, String.format(urlFormatWithSession.urlFormat, accessToken.getValue()), json, accessToken, null, listener);
		mUrlFormatWithSession = urlFormatWithSession;
	}
	
	public NcHttpRequest(int method, String url, JSONObject json, NcAccessToken accessToken, Integer requestCode, Listener listener) {
        this(method, url, json, accessToken, requestCode, null, NcEnvironment.get().getApiGateTimeout(), listener);
    }

    public NcHttpRequest(int method, String url, JSONObject json, NcAccessToken accessToken, Integer requestCode, ResponseType responseType, Listener listener) {
        this(method, url, json, accessToken, requestCode, responseType, NcEnvironment.get().getApiGateTimeout(), listener);
	}

    public NcHttpRequest(int method, String url, JSONObject json, NcAccessToken accessToken, Integer requestCode, ResponseType responseType, int timeout, Listener listener) {
        super(method, url, json, accessToken, requestCode, responseType, timeout, listener);
	}
}
