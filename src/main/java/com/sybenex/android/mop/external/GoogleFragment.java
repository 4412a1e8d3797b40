/*
 * Drives one GooglePlayManager request, chosen by the EXTRA_ACTION code in the arguments: a login
 * or one of three achievement and leaderboard screens. onCreate builds the manager from the Google
 * Play flag, the web client id and the leaderboard id, then starts the request. The manager is
 * connected in onStart, disconnected in onStop, and receives every activity result. Only login
 * results are handled here, and they go out through the GOOGLE_LOGIN callback.
 */
package com.sybenex.android.mop.external;

import android.content.Intent;
import android.os.Bundle;

import com.sybenex.android.mop.BaseNcFragment;
import com.sybenex.android.mop.internal.InternalCallback;
import com.sybenex.android.mop.internal.InternalCallbackHelper;

@Deprecated
public class GoogleFragment extends BaseNcFragment {

	private static final String TAG = GoogleFragment.class.getSimpleName();

	public static final String EXTRA_KEY_IS_GOOGLE_PLAY = "extra_key_is_google_play";
	public static final String EXTRA_KEY_LEADERBOARD_ID = "extra_leaderboard_id";
	public static final String EXTRA_KEY_WEB_CLIENT_ID = "extra_key_web_client_id";
	public static final String EXTRA_ACTION = "extra_action";

	/**
	 * These codes are read from EXTRA_ACTION in onCreate. A missing key reads as 0, which matches
	 * none of them, so the manager is built and connected but no request is made.
	 */
	public static final int ACTION_LOGIN = 10000;
	public static final int ACTION_SHOW_ACHIEVEMENTS = 10001;
	public static final int ACTION_SHOW_LEADERBOARD = 10002;
	public static final int ACTION_SHOW_ALL_LEADERBOARDS = 10003;

	private GooglePlayManager mGooglePlayManager;
	private int mAction;
	private String mLeaderboradId;

	public GoogleFragment() {
		super();
	}

	@Override
	protected int getLayoutResId() {
		return -1;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mGooglePlayManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle args = getArguments();
		mAction = args.getInt(EXTRA_ACTION);
		boolean isGooglePlay = args.getBoolean(EXTRA_KEY_IS_GOOGLE_PLAY, false);
		String webClientId = args.getString(EXTRA_KEY_WEB_CLIENT_ID);
		mLeaderboradId = args.getString(EXTRA_KEY_LEADERBOARD_ID);

		mGooglePlayManager = new GooglePlayManager(getActivity(), isGooglePlay, webClientId) {

			// Progress is shown and the GOOGLE_LOGIN_FINISH handler is registered before
			// GOOGLE_LOGIN runs, so the handler that dismisses progress and finishes the fragment
			// is already in place when the login result is delivered. The values are (false,
			// errorCode, errorMessage) on failure and (true, authCode, accessToken) on success.
			private void response(Object... values) {
				GoogleFragment.this.showProgress(false, false);

				InternalCallbackHelper.get().registerCallback(
						InternalCallbackHelper.CallbackId.GOOGLE_LOGIN_FINISH, new InternalCallback() {

							@Override
							public Object callback(Object... params) {
								GoogleFragment.this.dismissProgress();
								GoogleFragment.this.finish();
								return null;
							}

						});
				InternalCallbackHelper.get().executeCallback(
						InternalCallbackHelper.CallbackId.GOOGLE_LOGIN,
						values);
			}

			@Override
			public void onFailLogin(int loginState, int errorCode, String errorMessage) {
				response(false, errorCode, errorMessage);
			}

			@Override
			public void onSuccessLogin(int loginState, String authCode, String accessToken) {
              response(true, authCode, accessToken);
			}
		};

		switch (mAction) {
		case ACTION_LOGIN:
			login();
			break;
		case ACTION_SHOW_ACHIEVEMENTS:
			showAchievements();
			break;
		case ACTION_SHOW_LEADERBOARD:
			showLeaderboard();
			break;
		case ACTION_SHOW_ALL_LEADERBOARDS:
			showAllLeaderboards();
			break;
		}
	}

	private void login() {
		mGooglePlayManager.requestLogin();
	}

	private void showAchievements() {
		mGooglePlayManager.requestShowAchievements();
	}

	private void showAllLeaderboards() {
		mGooglePlayManager.requestShowAllLeaderboards();
	}

	private void showLeaderboard() {
		mGooglePlayManager.requestShowLeaderboard(mLeaderboradId);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Each connect here pairs with the disconnect in onStop. It relies on onCreate having
		// built mGooglePlayManager, which it does for every argument set.
		mGooglePlayManager.connect();
	}

	@Override
	public void onStop() {
		super.onStop();
		mGooglePlayManager.disconnect();
	}

}
