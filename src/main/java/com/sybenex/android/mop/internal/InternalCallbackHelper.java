package com.sybenex.android.mop.internal;

import com.sybenex.android.mop.NcError;
import com.sybenex.android.mop.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK    의 콜백을 관리하는 클래스
 */
public class InternalCallbackHelper {
	private static final String TAG = InternalCallbackHelper.class.getSimpleName();

	/**
	 * 콜백 식별자
	 */
	public enum CallbackId {
		PLAYNC_LOGIN,
		PLAYNC_LOGIN_FINISH,
		FACEBOOK_LOGIN,
		FACEBOOK_LOGIN_FINISH,
		FACEBOOK_GAME_REQUESTS,
		FACEBOOK_GAME_REQUESTS_FINISH,
		FACEBOOK_SHOW_SHARE_LINK,
		FACEBOOK_SHOW_SHARE_LINK_FINISH,
		GOOGLE_LOGIN,
		GOOGLE_LOGIN_FINISH,
		GOOGLE_GET_TOKEN,
		GOOGLE_GET_TOKEN_FINISH,
		GOOGLE_LOGOUT,
		GOOGLE_PLAY_GAME_LOGIN_CHECK,
		GOOGLE_PLAY_GAME_GET_TOKEN,
		GOOGLE_PLAY_GAME_SHOW_ACHIEVEMENTS,
		GOOGLE_PLAY_GAME_UNLOCK_ACHIEVEMENT,
		GOOGLE_PLAY_GAME_INCREASE_STEP,
		GOOGLE_PLAY_GAME_SHOW_LEADERBOARD,
		GOOGLE_PLAY_GAME_SHOW_LEADERBOARDS,
		GOOGLE_PLAY_GAME_SUBMIT_SCORE,
		BEANFUN_LOGIN,
		BEANFUN_LOGIN_FINISH,
		BEANFUN_LOGOUT,
		BEANFUN_CHECK_ACCESS_TOKEN,
		MODULE_FACEBOOK_AUTH(true),
		MODULE_FACEBOOK_FRIEND(true),
		MODULE_FACEBOOK_USER(true),
		MODULE_GOOGLE_AUTH(true),
		MODULE_GOOGLE_RANK(true),
		MODULE_TWITTER_AUTH(true),
		MODULE_BEANFUN_AUTH(true),
		MODULE_LINE_AUTH(true),
        MODULE_APPLE_AUTH(true),
		WEB_LOGIN,
		WEB_LOGIN_FINISH,
		SIGN_UP,
		REQUEST_PERMISSIONS,
		PUSH_REGISTER,
		PUSH_UPDATE,
		ONE_STORE_PURCHASE_V2,
		SAMSUNG_PURCHASE,
		GOOGLE_PURCHASE,
        OPEN_WEB_VIEW,
        SHOW_GUARDIAN,
        GET_DEVICE_RESOURCE
		;

		/**
		 * Non-permanent callbacks are one-shot, because getCallback removes them on first lookup.
		 * Permanent ones (the MODULE_* ids) stay registered until unregisterCallback.
		 */
		private boolean isPermanent = false;

		CallbackId() {
			this(false);
		}

		CallbackId(boolean permanent) {
			this.isPermanent = permanent;
		}
	}

	/**
	 * Keyed by enum ordinal, with one callback per id. Registering the same id again replaces the
	 * earlier callback.
	 */
	private Map<Integer, InternalCallback> mCallbacks = new HashMap<>();

	private static volatile InternalCallbackHelper mInstance;

	/**
	 * Singleton 클래스 생성자
	 */
	private InternalCallbackHelper() {
	}

	/**
	 * Singleton 클래스 객체 반환
	 * @return  {@link InternalCallbackHelper}
	 */
	public static InternalCallbackHelper get() {
		// Created lazily on first use. The lock keeps two threads from each creating an instance.
		if (mInstance == null) {
			synchronized (InternalCallbackHelper.class) {
				if (mInstance == null) {
					mInstance = new InternalCallbackHelper();
				}
			}
		}

		return mInstance;
	}

	/**
	 * 콜백 등록
	 * @param callbackId    콜백 식별자
	 * @param callback      등록할 콜백
	 */
	public void registerCallback(CallbackId callbackId, InternalCallback callback) {
		// A null callback is ignored, leaving any existing registration in place.
		if (callback == null) {
			return;
		}

		mCallbacks.put(callbackId.ordinal(), callback);
	}
	/**
	 * 콜백 등록 제거
	 * @param callbackId    콜백 식별자
	 */
	public void unregisterCallback(CallbackId callbackId) {
		mCallbacks.remove(callbackId.ordinal());
	}
	/**
	 * 콜백 호출
	 * @param callbackId    콜백 식별자
	 * @param params        콜백 파라미터
	 */
	public void executeCallback(CallbackId callbackId, Object... params) {
		// Because lookup consumes non-permanent callbacks, each registration of those ids fires at
		// most once.
		InternalCallback callback = getCallback(callbackId);
		if (callback != null) {
			callback.callback(params);
		}
	}

	/**
	 * 콜백 호출을 위한 메소드 (내부 메소드)
	 * @param callbackId    콜백 식별자
	 * @return              콜백 식별자에 등록된 콜백
	 */
	public InternalCallback getCallback(CallbackId callbackId) {
		if (mCallbacks != null) {
			// Any lookup, not only executeCallback, consumes a non-permanent callback.
			return !callbackId.isPermanent ? mCallbacks.remove(callbackId.ordinal()) : mCallbacks.get(callbackId.ordinal());
		}

		return null;
	}

	/**
	 * Activity    가 Finish 되었을 때 콜백 호출 {@link NcActivity}
	 * @param callbackId    콜백 식별자
	 */
	public static void executeUserCanceled(CallbackId callbackId) {
		// This consumes the callback, so a later executeCallback for a non-permanent id finds
		// nothing.
		InternalCallback callback = InternalCallbackHelper.get().getCallback(callbackId);
		if (callback != null) {
			LogUtils.d(TAG, "User Canceled(%s)", callbackId.toString());
			InternalCallbackHelper.executeUserCanceled(callback);
		}
	}

	/**
	 * 콜백 호출
	 * @param callback      콜백
	 */
	public static void executeUserCanceled(InternalCallback callback) {
		if (callback != null) {
			// Cancel results use the parameter shape (false, error code, message).
			callback.callback(false, NcError.Error.USER_CANCELED.getErrorCode(), String.format("NcActivity onDestroy Called(%s)", NcError.Error.USER_CANCELED.toString()));
		}
	}

	/**
	 * 콜백 호출
	 * @param action     액션
	 * @param callback      콜백
	 */
	public static void executeSimpleAuthUserCanceled(String action, InternalCallback callback) {
		if (callback != null) {
			// Same shape as the plain cancel result, with the action inserted as the second
			// parameter.
			callback.callback(false, action, NcError.Error.USER_CANCELED.getErrorCode(), String.format("%s onDestroy Called(%s)",action, NcError.Error.USER_CANCELED.toString()));
		}
	}
}
