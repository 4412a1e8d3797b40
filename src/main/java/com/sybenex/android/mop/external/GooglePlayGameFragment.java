/*
 * Runs one Google Play Games request per fragment instance, chosen by the action code that
 * GoogleBridge puts in the arguments. onCreate reads the code and calls one of seven private
 * methods. Each builds a fresh GooglePlayGameManager subclass, some configure it through chained
 * setters, and each calls request with its own request number. The anonymous handlers report
 * through InternalCallbackHelper under the action's callback id and then finish the fragment,
 * except login, which waits for a GOOGLE_LOGIN_FINISH callback. The manager is connected in
 * onStart, disconnected in onStop and given every activity result, and onDestroy reports a user
 * cancel when the fragment ends without finishing.
 */
package com.sybenex.android.mop.external;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.sybenex.android.mop.BaseNcFragment;
import com.sybenex.android.mop.NcEnvironment;
import com.sybenex.android.mop.internal.InternalCallback;
import com.sybenex.android.mop.internal.InternalCallbackHelper;

public class GooglePlayGameFragment extends BaseNcFragment {

    private static final String TAG = GooglePlayGameFragment.class.getSimpleName();

    /**
     * 로그인
     */
    public static final int ACTION_LOGIN = 1;
    /**
     * 로그아웃
     */
    public static final int ACTION_LOGOUT = 2;
    /**
     * 로그인 상태 확인
     */
    public static final int ACTION_CHECK_LOGIN = 3;
    /**
     * Google API Authorization Code 획득
     */
    public static final int ACTION_GET_AUTH_CODE = 4;
    /**
     * 업적 화면 보기
     */
    public static final int ACTION_SHOW_ACHIEVEMENTS = 5;
    /**
     * 리더보드 화면 보기 (선택된 하나)
     */
    public static final int ACTION_SHOW_LEADERBOARD = 6;
    /**
     * 리더보드 화면 보기 (전체)
     */
    public static final int ACTION_SHOW_LEADERBOARDS = 7;

    /**
     * GooglePlayGameManager 클래스
     */
    private GooglePlayGameManager mGooglePlayGameManager;
    /**
     * 선택된 동작의 타입
     */
    private int mAction;

	public GooglePlayGameFragment() {
        super();
	}

	@Override
	protected int getLayoutResId() {
		return -1;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results go to whichever manager onCreate built. Each of the seven known actions assigns
		// one before the fragment can receive a result.
		mGooglePlayGameManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle arguments = getArguments();
        // Bundle.getInt returns 0 for a missing key. Since 0 matches no case, such a fragment
        // sends no request and leaves mGooglePlayGameManager null.
        mAction = arguments.getInt(GoogleBridge.EXTRA_KEY_ACTION);

        switch (mAction) {
            case ACTION_LOGIN:

                // Login and the auth-code request read the same EXTRA_KEY_WEB_CLIENT_ID key.
                // GoogleBridge copies it only from the caller's params bundle, so if the caller
                // did not set it, null is passed to setWebClientId.
                String clientId = arguments.getString(GoogleBridge.EXTRA_KEY_WEB_CLIENT_ID);
                login(clientId);
                break;

            case ACTION_LOGOUT:
                logout();
                break;

            case ACTION_CHECK_LOGIN:
                Activity activity = getActivity();
                Window window = null;

                if (null != activity) {
                    window = activity.getWindow();
                }

                // setFlags changes only the bits named in its second argument. FLAG_NOT_FOCUSABLE
                // is therefore set, and FLAG_LAYOUT_IN_SCREEN, which is in the mask but not in the
                // value, is cleared. This happens only for the check-login action, and only when
                // immersive mode is on and the fragment has an activity.
                if (NcEnvironment.get().isImmersiveModeEnabled() && null != window) {
                    window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                    | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                }
                checkLogin();
                break;

            case ACTION_GET_AUTH_CODE:
                String webClientId = arguments.getString(GoogleBridge.EXTRA_KEY_WEB_CLIENT_ID);
                getAuthCode(webClientId);
                break;

            case ACTION_SHOW_ACHIEVEMENTS:
                showAchievements();
                break;

            case ACTION_SHOW_LEADERBOARD:
                String leaderboardId = arguments.getString(GoogleBridge.EXTRA_KEY_LEADERBOARD_ID);
                showLeaderboard(leaderboardId);
                break;

            case ACTION_SHOW_LEADERBOARDS:
                showLeaderboards();
                break;

            default:
                break;
        }
	}

    /**
     * 구글 플레이게임의 로그인 상태를 확인
     */
    private void checkLogin() {
        // On success the caller gets true plus response.isLoggedIn(), so a completed check with no
        // signed-in user still arrives as a success carrying false. On failure it gets false, the
        // error code and the message. Both paths finish the fragment, so onDestroy sends no
        // cancel.
        mGooglePlayGameManager = new GooglePlayGameManager(getActivity()) {

            @Override
            public void onSuccess(Response response) {
                InternalCallbackHelper.get().executeCallback(
                        InternalCallbackHelper.CallbackId.GOOGLE_PLAY_GAME_LOGIN_CHECK,
                        true, response.isLoggedIn());
                GooglePlayGameFragment.this.finish();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                InternalCallbackHelper.get().executeCallback(
                        InternalCallbackHelper.CallbackId.GOOGLE_PLAY_GAME_LOGIN_CHECK,
						false, errorCode, errorMessage);
                GooglePlayGameFragment.this.finish();
            }
        };
        // Request numbers 1 through 5 used in this class match their action constants, for example
        // 3 for ACTION_CHECK_LOGIN. The two leaderboard screens do not follow this pattern.
        mGooglePlayGameManager.request(3);
    }

    /**
     * 구글 플레이게임 Authorization Code 요청
     *
     * @param webClientId Web Client Id
     */
    private void getAuthCode(String webClientId) {
        // On success the caller receives true and response.getToken() under
        // GOOGLE_PLAY_GAME_GET_TOKEN. Failure sends false, the error code and the message, and
        // both paths finish.
        mGooglePlayGameManager = new GooglePlayGameManager(getActivity()) {

            @Override
            public void onSuccess(Response response) {
                InternalCallbackHelper.get().executeCallback(
                        InternalCallbackHelper.CallbackId.GOOGLE_PLAY_GAME_GET_TOKEN,
						true, response.getToken());
                GooglePlayGameFragment.this.finish();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                InternalCallbackHelper.get().executeCallback(
                        InternalCallbackHelper.CallbackId.GOOGLE_PLAY_GAME_GET_TOKEN,
						false, errorCode, errorMessage);
                GooglePlayGameFragment.this.finish();
            }
        }.setWebClientId(webClientId);
        mGooglePlayGameManager.request(4);
    }

    /**
     * 구글 플레이게임 로그인
     *
     * @param webClientId Web Client Id
     */
    private void login(String webClientId) {
        // Unlike the other actions, login does not finish on its own result. response shows
        // progress, registers a GOOGLE_LOGIN_FINISH handler, and only then executes GOOGLE_LOGIN
        // with (true, token) or (false, errorCode, errorMessage). Because of this order, the
        // handler that dismisses progress and finishes the fragment is in place before the result
        // is delivered. Until someone executes GOOGLE_LOGIN_FINISH, the fragment stays open, and
        // if it is destroyed first, onDestroy reports a GOOGLE_LOGIN cancel.
        mGooglePlayGameManager = new GooglePlayGameManager(getActivity()) {

            private void response(Object... values) {
                GooglePlayGameFragment.this.showProgress(false, false);

                InternalCallbackHelper.get().registerCallback(
                        InternalCallbackHelper.CallbackId.GOOGLE_LOGIN_FINISH, new InternalCallback() {

                            @Override
                            public Object callback(Object... params) {
                                GooglePlayGameFragment.this.dismissProgress();
                                GooglePlayGameFragment.this.finish();
                                return null;
                            }

                        });
                InternalCallbackHelper.get().executeCallback(
                        InternalCallbackHelper.CallbackId.GOOGLE_LOGIN,
                        values);
            }

            @Override
            public void onSuccess(Response response) {
                response(true, response.getToken());
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                response(false, errorCode, errorMessage);
            }
        }.setWebClientId(webClientId);
        mGooglePlayGameManager.request(1);
    }

    /**
     * 구글 플레이게임 로그아웃
     */
    private void logout() {
        // Logout reports under GOOGLE_LOGOUT, with true on success or with false, the error code
        // and the message on failure. It finishes either way.
        mGooglePlayGameManager = new GooglePlayGameManager(getActivity()) {

            @Override
            public void onSuccess(Response response) {
                InternalCallbackHelper.get().executeCallback(
                        InternalCallbackHelper.CallbackId.GOOGLE_LOGOUT,
						true);
                GooglePlayGameFragment.this.finish();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                InternalCallbackHelper.get().executeCallback(
                        InternalCallbackHelper.CallbackId.GOOGLE_LOGOUT,
						false, errorCode, errorMessage);
                GooglePlayGameFragment.this.finish();
            }
        };
        mGooglePlayGameManager.request(2);
    }

    /**
     * 업적 화면 보기
     */
    private void showAchievements() {
        mGooglePlayGameManager = new GooglePlayGameManager(getActivity()) {

            @Override
            public void onSuccess(Response response) {
                InternalCallbackHelper.get().executeCallback(
                        InternalCallbackHelper.CallbackId.GOOGLE_PLAY_GAME_SHOW_ACHIEVEMENTS,
						true);
                GooglePlayGameFragment.this.finish();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                InternalCallbackHelper.get().executeCallback(
                        InternalCallbackHelper.CallbackId.GOOGLE_PLAY_GAME_SHOW_ACHIEVEMENTS,
                        false, errorCode, errorMessage);
                GooglePlayGameFragment.this.finish();
            }
        };
        mGooglePlayGameManager.request(5);
    }

    /**
     * 리더보드 화면 보기 (선택된 하나)
     *
     * @param leaderboardId 리더보드 아이디 값
     */
    private void showLeaderboard(String leaderboardId) {
        // The id from EXTRA_KEY_LEADERBOARD_ID is passed on unchecked.
        // GoogleBridge.showLeaderboard sets that key straight from its argument, so a null id
        // reaches setLeaderboardId as null.
        mGooglePlayGameManager = new GooglePlayGameManager(getActivity()) {

            @Override
            public void onSuccess(Response response) {
                InternalCallbackHelper.get().executeCallback(
                        InternalCallbackHelper.CallbackId.GOOGLE_PLAY_GAME_SHOW_LEADERBOARD,
						true);
                GooglePlayGameFragment.this.finish();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                InternalCallbackHelper.get().executeCallback(
                        InternalCallbackHelper.CallbackId.GOOGLE_PLAY_GAME_SHOW_LEADERBOARD,
						false, errorCode, errorMessage);
                GooglePlayGameFragment.this.finish();
            }
        }.setLeaderboardId(leaderboardId);
        // This is request 8, not this action's value 6. GoogleBridge.unlockAchievement sends
        // request 6, so reusing the action constant here would start that request instead.
        mGooglePlayGameManager.request(8);
    }

    /**
     * 전체 리더보드 화면 보기
     */
    private void showLeaderboards() {
        mGooglePlayGameManager = new GooglePlayGameManager(getActivity()) {

            @Override
            public void onSuccess(Response response) {
                InternalCallbackHelper.get().executeCallback(
                        InternalCallbackHelper.CallbackId.GOOGLE_PLAY_GAME_SHOW_LEADERBOARDS,
						true);
                GooglePlayGameFragment.this.finish();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                InternalCallbackHelper.get().executeCallback(
                        InternalCallbackHelper.CallbackId.GOOGLE_PLAY_GAME_SHOW_LEADERBOARDS,
						false, errorCode, errorMessage);
                GooglePlayGameFragment.this.finish();
            }
        };
        // This is request 9, not the action value 7, which GoogleBridge.increaseStep sends as its
        // request number.
        mGooglePlayGameManager.request(9);
    }

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (isFinished) {
			// 이미 finish() 가 수행된 경우 취소 콜백을 보내지 않는다.
			return;
		}

        // Each case reports a user cancel under the same callback id that its success and failure
        // handlers use. A caller waiting on that id therefore still gets an answer when the
        // fragment is destroyed without having finished. An unknown action reports nothing.
        switch (mAction) {

            case ACTION_LOGIN:
                InternalCallbackHelper.executeUserCanceled(InternalCallbackHelper.CallbackId.GOOGLE_LOGIN);
                break;

            case ACTION_LOGOUT:
                InternalCallbackHelper.executeUserCanceled(InternalCallbackHelper.CallbackId.GOOGLE_LOGOUT);
                break;

            case ACTION_CHECK_LOGIN:
                InternalCallbackHelper.executeUserCanceled(InternalCallbackHelper.CallbackId.GOOGLE_PLAY_GAME_LOGIN_CHECK);
                break;

            case ACTION_GET_AUTH_CODE:
                InternalCallbackHelper.executeUserCanceled(InternalCallbackHelper.CallbackId.GOOGLE_PLAY_GAME_GET_TOKEN);
                break;

            case ACTION_SHOW_ACHIEVEMENTS:
                InternalCallbackHelper.executeUserCanceled(InternalCallbackHelper.CallbackId.GOOGLE_PLAY_GAME_SHOW_ACHIEVEMENTS);
                break;

            case ACTION_SHOW_LEADERBOARD:
                InternalCallbackHelper.executeUserCanceled(InternalCallbackHelper.CallbackId.GOOGLE_PLAY_GAME_SHOW_LEADERBOARD);
                break;

            case ACTION_SHOW_LEADERBOARDS:
                InternalCallbackHelper.executeUserCanceled(InternalCallbackHelper.CallbackId.GOOGLE_PLAY_GAME_SHOW_LEADERBOARDS);
                break;

            default:
                break;
        }
	}

	@Override
	public void onStart() {
		super.onStart();
		// Connecting on every start and disconnecting in onStop limits the manager's connection to
		// the time the fragment is started. Both calls rely on onCreate having assigned
		// mGooglePlayGameManager.
		mGooglePlayGameManager.connect();
	}

	@Override
	public void onStop() {
		super.onStop();
		mGooglePlayGameManager.disconnect();
	}

}
