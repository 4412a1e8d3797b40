/*
 * A lazily created, process-wide bridge over the Facebook SDK. Each sign-in and game-request call
 * goes through start, which copies the caller's extras, adds an action code and opens
 * FacebookFragment inside NcActivity. The read permissions live in one list that
 * setReadPermissions refills and getReadPermissions hands out. getAccessToken and logout start the
 * SDK themselves when it isn't yet running, so they can be called before anything else has started
 * it.
 */
package com.sybenex.android.mop.external;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.sybenex.android.mop.MetaData;
import com.sybenex.android.mop.NcCallback;
import com.sybenex.android.mop.NcError;
import com.sybenex.android.mop.NcPlatformSdk;
import com.sybenex.android.mop.Utils;
import com.sybenex.android.mop.utils.LogUtils;
import com.sybenex.android.mop.utils.NcResultBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The bridge to the Facebook SDK: its access token, sign-in (read or publish permissions) and game
 * requests through FacebookFragment in NcActivity, sign-out and revoking the app's permissions.
 */
public class FacebookBridge extends BaseProviderBridge {
	private static final String TAG = FacebookBridge.class.getSimpleName();
	private static final String FACEBOOK_DOMAIN = "facebook.com";
	private static final String PUBLISH_PERMISSION = "publish_actions";

	/**
	 * Volatile so that a thread passing the unlocked check below sees a fully built instance, not
	 * a partly constructed one.
	 */
	private static volatile FacebookBridge instance;

	/**
	 * This same list is returned by getReadPermissions, so callers see later refills; passing null
	 * to setReadPermissions leaves it empty.
	 */
	private final List<String> mReadPermissions = new ArrayList<>();

	public static FacebookBridge get() {
		// The outer check skips the lock once the instance exists; the inner one stops two threads
		// that both saw null from each building one.
		if (instance == null) {
			synchronized (FacebookBridge.class) {
				if (instance == null) {
					instance = new FacebookBridge();
				}
			}
		}
		return instance;
	}

	private FacebookBridge() {
	}

	public String getSdkVersion() {
		return FacebookSdk.getSdkVersion();
	}

	public void setReadPermissions(String[] permissions) {
		mReadPermissions.clear();
		if (permissions != null) {
			mReadPermissions.addAll(Arrays.asList(permissions));
		}
	}

	public List<String> getReadPermissions() {
		return mReadPermissions;
	}

	public List<String> getPublishPermissions() {
		// Arrays.asList gives a fixed-size list, so adding to or removing from the result throws
		// UnsupportedOperationException.
		return Arrays.asList(PUBLISH_PERMISSION);
	}

	/** The signed-in Facebook user's access token, or null. */
	public String getAccessToken() {
		// Starts the SDK with the application context before the current token is read.
		if (!FacebookSdk.isInitialized()) {
			FacebookSdk.sdkInitialize(NcPlatformSdk.getApplicationContext());
		}
		AccessToken token = AccessToken.getCurrentAccessToken();
		return token == null ? null : token.getToken();
	}

	private void start(Activity activity, int action, Bundle params) {
		Bundle extras = new Bundle();
		// The caller's extras go in first and the action last, so an EXTRA_ACTION key inside
		// params is overwritten by the bridge's action.
		if (params != null) {
			extras.putAll(params);
		}
		extras.putInt(FacebookFragment.EXTRA_ACTION, action);
		Utils.startNcActivity(activity, FacebookFragment.class, extras);
	}

	@Override
	public void login(Activity activity, Bundle params) {
		// Unlike logInWithReadPermissions, this passes the caller's params through to the
		// fragment.
		start(activity, FacebookFragment.ACTION_LOGIN_WITH_READ_PERMISSIONS, params);
	}

	public void logInWithReadPermissions(Activity activity) {
		start(activity, FacebookFragment.ACTION_LOGIN_WITH_READ_PERMISSIONS, null);
	}

	public void logInWithPublishPermissions(Activity activity) {
		start(activity, FacebookFragment.ACTION_LOGIN_WITH_PUBLISH_PERMISSIONS, null);
	}

	/** filter: "app_users", "app_non_users", or null for everyone. */
	public void gameRequests(Activity activity, String filter) {
		Bundle params = new Bundle();
		// A null filter is stored as a null string extra.
		params.putString(FacebookFragment.EXTRA_USER_FILTER, filter);
		start(activity, FacebookFragment.ACTION_GAME_REQUESTS, params);
	}

	@Override
	public void logout() {
		// A failed SDK sign-out is only logged; the cookies are still cleared afterwards.
		try {
			if (!FacebookSdk.isInitialized()) {
				FacebookSdk.sdkInitialize(NcPlatformSdk.getApplicationContext());
			}
			LoginManager.getInstance().logOut();
		} catch (Exception e) {
			LogUtils.w(TAG, "logout : " + e.getMessage());
		}
		clearCookies(FACEBOOK_DOMAIN);
	}

	/** Takes back every permission the user gave the app, then signs out. */
	public void revokeFacebookAllPermissions(final NcCallback callback, final MetaData meta) {
		// Deletes the permissions of the current token and runs the callback when the request
		// completes. On success it signs out before reporting success; on error it reads meta's
		// API domain, so meta must be non-null whenever callback is.
		new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/permissions/", null, HttpMethod.DELETE, new GraphRequest.Callback() {
			@Override
			public void onCompleted(GraphResponse response) {
				if (response.getError() == null) {
					logout();
					if (callback != null) {
						callback.onCompleted(NcResultBuilder.buildSuccess());
					}
				} else if (callback != null) {
					callback.onCompleted(NcResultBuilder.buildError(meta.getApiDomain(), NcError.Error.FACEBOOK_LOGIN_FAIL,
							response.getError().getErrorMessage()));
				}
			}
		}).executeAsync();
	}
}
