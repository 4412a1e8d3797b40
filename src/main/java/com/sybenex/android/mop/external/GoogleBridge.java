package com.sybenex.android.mop.external;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.sybenex.android.mop.NcPlatformSdk;
import com.sybenex.android.mop.Utils;
import com.sybenex.android.mop.internal.InternalCallbackHelper;
import com.sybenex.android.mop.utils.LogUtils;
import com.sybenex.android.mop.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Entry point for Google Sign-in and Play Games calls. Screen-based actions start a fragment with
 * an action code in the extras. Achievement and score calls run a GooglePlayGameManager request
 * directly and report through InternalCallbackHelper.
 */
public class GoogleBridge extends BaseProviderBridge {

	private static final String TAG = GoogleBridge.class.getName();

	/**
	 * GOOGLE Play Game Connect 로그인 타입
	 */
	public static final int LOGIN_TYPE_GOOGLE_PLAY_GAME_CONNECT = 1;

	/**
	 * GOOGLE Sign-in 로그인 타입
	 */
	public static final int LOGIN_TYPE_GOOGLE_SIGN_IN = 2;

	/**
	 * 구글 플레이게임 서비스의 패키지 명
	 */
	private static final String GOOGLE_PACKAGE = "com.google.android.gms";

	/**
	 * GOOGLE Bridge는 싱클톤으로 구현
	 */
	private static volatile GoogleBridge instance = null;
	/**
	 * 구글 도메인
	 */
	private static final String GOOGLE_DOMAIN = "google.com";
	/**
	 * 이메일 권한
	 */
	private static final String GOOGLE_PERMISSION_EMAIL = "email";

	/**
	 * read 권한<br />
	 * 기본값은 email 권한
	 */
	private ArrayList<String> mReadPermissions;

	/**
	 * GoogleBridge 객체를 반환
	 *
	 * @return GoogleBridge 객체
	 */
	public static GoogleBridge get() {
		// Created once, on first use. The second null check inside the class lock stops two
		// threads that both saw null from each building an instance.
		if (null == instance) {
			synchronized (GoogleBridge.class) {
				if (null == instance) {
					instance = new GoogleBridge();
				}
			}
		}
		return instance;
	}

	/**
	 * 생성자
	 *
	 */
	private GoogleBridge() {
		// Read permissions start as just "email" until setReadPermissions replaces them.
		mReadPermissions = new ArrayList<String>();
		if (null == mReadPermissions) {
			mReadPermissions = new ArrayList<String>();
		}
		mReadPermissions.add(GOOGLE_PERMISSION_EMAIL);
	}

	/**
	 * 구글 액세스 토큰을 삭제

	 * @param context 시스템 리소스, 서비스 등에 접근하기 위한 정보를 제공하는 인터페이스
	 * @param accessToken 서드파티로 부터 발급받은 액세스 토큰
	 */
	public void clearToken(final Context context,
						   final String accessToken) {
		
		// GoogleAuthUtil.clearToken blocks and must not run on the main thread, so it runs on the
		// shared thread pool. Failures are only logged, and the caller gets no result either way.
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				try {
					GoogleAuthUtil.clearToken(context, accessToken);

				} catch (Exception e) {
					LogUtils.w(TAG, "Exception : ", e);
				}
				return null;
			}

		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Google ID Token를 획득하기 위한 로그인을 요청
	 *
	 * @param activity 호출하는 엑티비티 객체
	 * @param params 로그인을 위한 파라미터를 담은 정보 객체
	 */
	public void getGoogleIdToken(Activity activity, Bundle params) {
		// params is copied first, so the permission list and action code written after it replace
		// any same keys in params.
		Bundle extras = new Bundle();
		extras.putAll(params);
		extras.putStringArrayList(EXTRA_KEY_PERMISSIONS, mReadPermissions);
		extras.putInt(EXTRA_KEY_ACTION, GoogleSignInFragment.ACTION_GET_ID_TOKEN);

		Utils.startNcActivity(activity, GoogleSignInFragment.class, extras);
	}

	/**
	 * Google Play Game Authorization Code를 획득하기 위한 로그인을 요청
	 *
	 * @param activity 호출하는 엑티비티 객체
	 * @param params 로그인을 위한 파라미터를 담은 정보 객체
	 */
	public void getGooglePlayGameAuthCode(Activity activity, Bundle params) {
		Bundle extras = new Bundle();
		extras.putAll(params);
		extras.putInt(EXTRA_KEY_ACTION, GooglePlayGameFragment.ACTION_GET_AUTH_CODE);

		Utils.startNcActivity(activity, GooglePlayGameFragment.class, extras);
	}

	/**
	 * 구글 플레이게임의 로그인 상태를 확인
	 *
	 * @param activity 호출하는 엑티비티 객체
	 */
	public void getGooglePlayGameLoginState(Activity activity) {
		Bundle extras = new Bundle();
		extras.putInt(GoogleBridge.EXTRA_KEY_ACTION, GooglePlayGameFragment.ACTION_CHECK_LOGIN);

		Utils.startNcActivity(activity, GooglePlayGameFragment.class, extras);
	}

	/**
	 * 구글 Play Services SDK의 버전을 문자열로 반환
	 *
	 * @return 구글 Play Services SDK의 버전을 문자열로 반환
	 */
	public String getSdkVersion() {
		String version;
		try {
			Context applicationContext = NcPlatformSdk.getApplicationContext();
			// Despite the name, this is the resource's integer value, not an id. It is returned as
			// text, e.g. a value of 12451000 gives "12451000".
			int resId = ResourceUtils.getInteger(applicationContext, "google_play_services_version");
			version = String.valueOf(resId);
		} catch (Exception e) {
			LogUtils.e(TAG, "Exception : ", e);
			// Any lookup failure, such as the resource not existing in the app, gives "-" instead
			// of throwing.
			version = "-";
		}
		return version;
	}

	/**
	 * 업적 단계를 증가 시킨다.
	 *
	 * @param activity 호출하는 엑티비티 객체
	 * @param achievementId 업적 아이디
	 * @param step 증가시킬 단계
	 */
	public void increaseStep(Activity activity, String achievementId, int step) {
		// On success only true is sent under GOOGLE_PLAY_GAME_INCREASE_STEP. On failure the error
		// code and message are added.
		new GooglePlayGameManager(activity) {

			@Override
			public void onSuccess(Response response) {
				InternalCallbackHelper.get().executeCallback(
						InternalCallbackHelper.CallbackId.GOOGLE_PLAY_GAME_INCREASE_STEP,
						true);
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				InternalCallbackHelper.get().executeCallback(
						InternalCallbackHelper.CallbackId.GOOGLE_PLAY_GAME_INCREASE_STEP,
						false, errorCode, errorMessage);
			}
		}.setAchievementId(achievementId)
		 .setStep(step)
		 .request(7);
	}

	@Override
	public void login(Activity activity, Bundle params) {
		Bundle extras = new Bundle();
		// Unlike the other methods, the action is written before params are copied, so an
		// EXTRA_ACTION value in params replaces ACTION_LOGIN. The key is
		// GoogleFragment.EXTRA_ACTION, not EXTRA_KEY_ACTION, because GoogleFragment reads its own
		// key.
		extras.putInt(GoogleFragment.EXTRA_ACTION, GoogleFragment.ACTION_LOGIN);
		extras.putAll(params);

		Utils.startNcActivity(activity, GoogleFragment.class, extras);
	}

	/**
	 * 구글 Play Games Services 또는 구글 Sign-in 로그인
	 *
	 * @param activity 호출하는 엑티비티 객체
	 * @param params 로그인을 위한 파라미터를 담은 정보 객체
	 * @param connectType 로그인 동작을 지정하는 변수
	 */
	public void loginGooglePlayGameOrSignIn(Activity activity, Bundle params, int connectType) {
		Bundle extras = new Bundle();
		extras.putAll(params);
		extras.putStringArrayList(EXTRA_KEY_PERMISSIONS, mReadPermissions);

		// Any connectType other than the two LOGIN_TYPE constants starts nothing and sends no
		// callback.
		if (connectType == LOGIN_TYPE_GOOGLE_PLAY_GAME_CONNECT) {
			extras.putInt(EXTRA_KEY_ACTION, GooglePlayGameFragment.ACTION_LOGIN);
			Utils.startNcActivity(activity, GooglePlayGameFragment.class, extras);

		} else if (connectType == LOGIN_TYPE_GOOGLE_SIGN_IN) {
			extras.putInt(EXTRA_KEY_ACTION, GoogleSignInFragment.ACTION_LOGIN);
			Utils.startNcActivity(activity, GoogleSignInFragment.class, extras);
		}
	}

	@Override
	public void logout() {
		// This only removes cookies for google.com. Play Games and Sign-in sessions are ended
		// through logoutGooglePlayGame or logoutGoogle.
		clearCookies(GOOGLE_DOMAIN);
	}

	/**
	 * 구글 Sign-in 로그아웃
	 *
	 * @param activity 호출하는 엑티비티 객체
	 */
	public void logoutGoogle(Activity activity) {
		Bundle params = new Bundle();
		params.putStringArrayList(EXTRA_KEY_PERMISSIONS, mReadPermissions);
		params.putInt(EXTRA_KEY_ACTION, GoogleSignInFragment.ACTION_LOGOUT);

		Utils.startNcActivity(activity, GoogleSignInFragment.class, params);
	}

	/**
	 * 구글 Play Games Services 로그아웃
	 *
	 * @param activity 호출하는 엑티비티 객체
	 */
	public void logoutGooglePlayGame(Activity activity) {
		Bundle params = new Bundle();
		params.putInt(EXTRA_KEY_ACTION, GooglePlayGameFragment.ACTION_LOGOUT);

		Utils.startNcActivity(activity, GooglePlayGameFragment.class, params);
	}

	/**
	 * 읽기 권한을 설정
	 *
	 * @param permissions 권한 목록
	 */
	public void setReadPermissions(final String[] permissions) {
		// This replaces the list rather than appending to it. A null array leaves the list empty,
		// which also drops the default "email" permission. Duplicates are kept as given. The
		// elements are copied in, so later changes to the array do not reach the list. The bridge
		// is a single shared instance, so the new list applies to every later sign-in call.
		mReadPermissions.clear();
		if (null != permissions) {
			mReadPermissions.addAll(Arrays.asList(permissions));
		}
	}

	/**
	 * 업적을 보여준다.
	 *
	 * @param activity 호출하는 엑티비티 객체
	 */
	public void showAchievements(Activity activity) {
		Bundle extras = new Bundle();
		extras.putInt(EXTRA_KEY_ACTION, GooglePlayGameFragment.ACTION_SHOW_ACHIEVEMENTS);
		Utils.startNcActivity(activity, GooglePlayGameFragment.class, extras);
	}

	/**
	 * 리더보드를 보여준다.
	 *
	 * @param activity 호출하는 엑티비티 객체
	 * @param leaderboardId 리더보드 아이디
	 */
	public void showLeaderboard(Activity activity, String leaderboardId) {
		Bundle extras = new Bundle();
		extras.putInt(EXTRA_KEY_ACTION, GooglePlayGameFragment.ACTION_SHOW_LEADERBOARD);
		extras.putString(EXTRA_KEY_LEADERBOARD_ID, leaderboardId);

		Utils.startNcActivity(activity, GooglePlayGameFragment.class, extras);
	}

	/**
	 * 전체 리더보드를 보여준다.
	 *
	 * @param activity 호출하는 엑티비티 객체
	 */
	public void showLeaderboards(Activity activity) {
		Bundle extras = new Bundle();
		extras.putInt(EXTRA_KEY_ACTION, GooglePlayGameFragment.ACTION_SHOW_LEADERBOARDS);
		Utils.startNcActivity(activity, GooglePlayGameFragment.class, extras);
	}

	/**
	 * 특정 리더보드에 점수를 등록
	 *
	 * @param activity 호출하는 엑티비티 객체
	 * @param leaderboardId 리더보드 아이디
	 * @param score 점수
	 */
	public void submitScore(Activity activity, String leaderboardId, long score) {
		new GooglePlayGameManager(activity) {
			
			@Override
			public void onSuccess(Response response) {
				InternalCallbackHelper.get().executeCallback(
						InternalCallbackHelper.CallbackId.GOOGLE_PLAY_GAME_SUBMIT_SCORE,
						true);
			}
			
			@Override
			public void onFailure(int errorCode, String errorMessage) {
				InternalCallbackHelper.get().executeCallback(
						InternalCallbackHelper.CallbackId.GOOGLE_PLAY_GAME_SUBMIT_SCORE,
						false, errorCode, errorMessage);
			}
		}.setLeaderboardId(leaderboardId)
		 .setScore(score)
		 .request(10);
	}

	/**
	 * 특정 업적의 잠금을 해제
	 *
	 * @param activity 호출하는 엑티비티 객체
	 * @param achievementId 업적 아이디
	 */
	public void unlockAchievement(Activity activity, String achievementId) {
		new GooglePlayGameManager(activity) {
			
			@Override
			public void onSuccess(Response response) {
				InternalCallbackHelper.get().executeCallback(
						InternalCallbackHelper.CallbackId.GOOGLE_PLAY_GAME_UNLOCK_ACHIEVEMENT,
						true);
			}
			
			@Override
			public void onFailure(int errorCode, String errorMessage) {
				InternalCallbackHelper.get().executeCallback(
						InternalCallbackHelper.CallbackId.GOOGLE_PLAY_GAME_UNLOCK_ACHIEVEMENT,
						false, errorCode, errorMessage);
			}
		}.setAchievementId(achievementId)
		 .request(6);
	}

	/**
	 * 업적 아이디 키값
	 */
	public static final String EXTRA_KEY_ACHIEVEMENT_ID = "extra_achievement_id";

	/**
	 * 업적 단계
	 */
	public static final String EXTRA_KEY_ACHIEVEMENT_STEP = "extra_leaderboard_step";

	/**
	 * 리더보드 아이디 키값
	 */
	public static final String EXTRA_KEY_LEADERBOARD_ID = "extra_leaderboard_id";

	/**
	 * 리더보드 점수
	 */
	public static final String EXTRA_KEY_LEADERBOARD_SCORE = "extra_leaderboard_score";

	/**
	 * Google Sign-in의 읽기 권한 설정 키값
	 */
	public static final String EXTRA_KEY_PERMISSIONS = "extra_key_permissions";
	/**
	 * Web Client ID 설정 키값
	 */
	public static final String EXTRA_KEY_WEB_CLIENT_ID = "extra_key_web_client_id";
	/**
	 * Action Type 설정 키값
	 */
	public static final String EXTRA_KEY_ACTION = "extra_key_action";

}
