package com.sybenex.android.mop;

import android.app.Activity;

import com.sybenex.android.mop.internal.validate.NotNullValidator;
import com.sybenex.android.mop.internal.validate.Validate;

/**
 * Static entry points for Facebook login. Each call wraps the callback first and gives the wrapped
 * one to both Validate and FacebookAuthManager.
 */
public class NcFacebookAuth {

    private static final String TAG = NcFacebookAuth.class.getSimpleName();

    /**
     * 페이스북 토큰 정보를 가져옵니다.
     *
     * @param activity 페이스북 로그인에 사용할 Activity
     * @param callback 콜백
     * @see #getFacebookLoginState(NcCallback) NC플랫폼 페이스북 로그인 상태 확인하기
     * @see #loginFacebook(Activity, NcCallback) 페이스북 로그인
     * @see #linkFacebook(Activity, NcCallback) 기존 게임 계정을 페이스북 계정에 연동하기
     */
    public static void getFacebookAccessToken(Activity activity, final NcCallback callback) {
        getFacebookAccessToken(activity, callback, null);
    }

    /**
     * 페이스북 로그인 상태를 가져옵니다.
     *
     * @param callback 콜백
     * @see #getFacebookAccessToken(Activity, NcCallback) NC플랫폼 페이스북 토큰 가져오기
     * @see #loginFacebook(Activity, NcCallback) 페이스북 로그인
     */
    public static void getFacebookLoginState(final NcCallback callback) {
        getFacebookLoginState(callback, null);
    }

    /**
     * 기존 게임 계정과 페이스북 계정을 연동합니다.
     *
     * @param activity 페이스북 로그인에 사용할 Activity
     * @param callback 콜백
     */
    public static void linkFacebook(Activity activity, final NcCallback callback) {
        linkFacebook(activity, callback, null);
    }

    /**
     * 페이스북 계정으로 로그인 합니다.
     *
     * @param activity 페이스북 로그인에 사용할 Activity
     * @param callback 콜백
     * @see #getFacebookLoginState(NcCallback) NC플랫폼 페이스북 로그인 상태 확인하기
     * @see #getFacebookAccessToken(Activity, NcCallback) NC플랫폼 페이스북 토큰 가져오기
     * @see #linkFacebook(Activity, NcCallback) 기존 계정과 페이스북 연동하기
     */
    public static void loginFacebook(Activity activity, final NcCallback callback) {
        loginFacebook(activity, callback, null);
    }

    /**
     * 페이스북 계정의 모든 권한을 해지합니다.
     *
     * @param callback 콜백
     */
    public static void revokeFacebookAllPermissions(final NcCallback callback) {
        revokeFacebookAllPermissions(callback, null);
    }

    /**
     * 페이스북 토큰 정보를 가져옵니다.
     *
     * @param activity 페이스북 로그인에 사용할 Activity
     * @param callback 콜백
     * @param metaData 메타 데이터
     * @see #getFacebookLoginState(NcCallback) NC플랫폼 페이스북 로그인 상태 확인하기
     * @see #loginFacebook(Activity, NcCallback) 페이스북 로그인
     * @see #linkFacebook(Activity, NcCallback) 기존 게임 계정을 페이스북 계정에 연동하기
     */
    public static void getFacebookAccessToken(Activity activity, final NcCallback callback, MetaData metaData) {
        metaData = MetaData.get(metaData).setApiInfo(TAG, "getFacebookAccessToken", NcDomain.NcFacebookAuth_GetFacebookAccessToken);
        NcCallback internalCallback = ApiLogHelper.wrap(callback, metaData);

        // The token and login calls build Validate with a false flag. The login-state, link and
        // revoke calls use the two-argument form.
        Validate validate = new Validate(internalCallback, metaData, false);
        validate.addValidator(new NotNullValidator("activity", activity));
        if (!validate.isValid()) {
            return;
        }

        FacebookAuthManager.get().getFacebookAccessToken(activity, internalCallback, metaData);
    }

    /**
     * 페이스북 로그인 상태를 가져옵니다.
     *
     * @param callback 콜백
     * @param metaData 메타 데이터
     * @see #getFacebookAccessToken(Activity, NcCallback) NC플랫폼 페이스북 토큰 가져오기
     * @see #loginFacebook(Activity, NcCallback) 페이스북 로그인
     * @see #linkFacebook(Activity, NcCallback) 기존 게임 계정을 페이스북 계정에 연동하기
     */
    public static void getFacebookLoginState(final NcCallback callback, MetaData metaData) {
        metaData = MetaData.get(metaData).setApiInfo(TAG, "getFacebookLoginState", NcDomain.NcFacebookAuth_GetFacebookLoginState);
        NcCallback internalCallback = ApiLogHelper.wrap(callback, metaData);

        // There are no arguments to check, but isValid still gates the manager call.
        Validate validate = new Validate(internalCallback, metaData);
        if (!validate.isValid()) {
            return;
        }

        FacebookAuthManager.get().getFacebookLoginState(internalCallback, metaData);
    }

    /**
     * 기존 게임 계정과 페이스북 계정을 연동합니다.
     *
     * @param activity 페이스북 로그인에 사용할 Activity
     * @param callback 콜백
     * @param metaData 메타 데이터
     */
    public static void linkFacebook(Activity activity, final NcCallback callback, MetaData metaData) {
        metaData = MetaData.get(metaData).setApiInfo(TAG, "linkFacebook", NcDomain.NcFacebookAuth_LinkFacebook);
        NcCallback internalCallback = ApiLogHelper.wrap(callback, metaData);

        // Unlike the token and login calls, this passes no false flag to Validate, even though it
        // checks the same activity argument.
        Validate validate = new Validate(internalCallback, metaData);
        validate.addValidator(new NotNullValidator("activity", activity));
        if (!validate.isValid()) {
            return;
        }

        FacebookAuthManager.get().linkFacebook(activity, internalCallback, metaData);
    }

    /**
     * 페이스북 계정으로 로그인 합니다.
     *
     * @param activity 페이스북 로그인에 사용할 Activity
     * @param callback 콜백
     * @param metaData 메타 데이터
     * @see #getFacebookLoginState(NcCallback) NC플랫폼 페이스북 로그인 상태 확인하기
     * @see #getFacebookAccessToken(Activity, NcCallback) NC플랫폼 페이스북 토큰 가져오기
     * @see #linkFacebook(Activity, NcCallback) 기존 계정과 페이스북 연동하기
     */
    public static void loginFacebook(Activity activity, final NcCallback callback, MetaData metaData) {
        metaData = MetaData.get(metaData).setApiInfo(TAG, "loginFacebook", NcDomain.NcFacebookAuth_LoginFacebook);
        NcCallback internalCallback = ApiLogHelper.wrap(callback, metaData);

        Validate validate = new Validate(internalCallback, metaData, false);
        validate.addValidator(new NotNullValidator("activity", activity));
        if (!validate.isValid()) {
            return;
        }

        // Every public login call passes the fixed value 1 as the third argument.
        FacebookAuthManager.get().loginFacebook(activity,
                internalCallback,
                1,
                metaData);
    }

    /**
     * 페이스북 계정의 모든 권한을 해지합니다.
     *
     * @param callback 콜백
     * @param metaData 메타 데이터
     */
    public static void revokeFacebookAllPermissions(final NcCallback callback, MetaData metaData) {
        metaData = MetaData.get(metaData).setApiInfo(TAG, "revokeFacebookAllPermissions", NcDomain.NcFacebookAuth_RevokeFacebookAllPermissions);
        NcCallback internalCallback = ApiLogHelper.wrap(callback, metaData);

        // There are no arguments to check. Validate still runs before any permissions are revoked.
        Validate validate = new Validate(internalCallback, metaData);
        if (!validate.isValid()) {
            return;
        }

        FacebookAuthManager.get().revokeFacebookAllPermissions(internalCallback, metaData);
    }
}
