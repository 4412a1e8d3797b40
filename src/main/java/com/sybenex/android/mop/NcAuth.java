package com.sybenex.android.mop;

import android.app.Activity;
import android.text.TextUtils;

import com.sybenex.android.mop.apigate.BaseHttpRequest;
import com.sybenex.android.mop.internal.InternalCallbackHelper;
import com.sybenex.android.mop.internal.validate.NotEmptyValidator;
import com.sybenex.android.mop.internal.validate.NotNullValidator;
import com.sybenex.android.mop.internal.validate.Validate;
import com.sybenex.android.mop.utils.LogUtils;
import com.sybenex.android.mop.utils.NcResultBuilder;

import java.util.List;

import org.json.JSONObject;

/**
 * Authorization API
 *
 */
public class NcAuth {
    /**
     * TAG is both the log tag and the class name given to setApiInfo, so renaming the class
     * changes the API name recorded for every call.
     */
    private static final String TAG = NcAuth.class.getSimpleName();
    /**
     * Upper bound on loginTypes entries, counted with duplicates. It equals the number of codes
     * accepted in checkBeforeShowLogin.
     */
    private static final int MAX_OF_LOGIN_TYPE_SIZE = 8;

    /**
     * @hide
     */
    private NcAuth() {
    }

    /**
     *
     * 로그인 창을 표시한다. <br>
     *
     * @param activity 로그인 UI를 표시하기 위해 필요한 activity 객체
     * @param loginTypes 로그인 창에서 동작 가능한 로그인 유형을 나열한다.
     *  <pre>
     *  - 1개 이상 8개 이하여야 하며, 그렇지 않으면 파라미터 오류가 발생한다.
     *  - 유효하지 않은 항목이 있으면 파라미터 오류가 발생한다.
     *  - google, facebook, gamania는 해당 SDK가 초기화된 상태여야 하며, 초기화되지 않은 경우 {@link com.sybenex.android.mop.NcError.Error#NOT_INITIALIZED} 오류가 발생한다.
     *  - twitter, line, appleid는 thirdparty_auth_web_url이 설정되어 있어야 하며, 설정되지 않은 경우 {@link com.sybenex.android.mop.NcError.Error#NOT_SET_SERVER_URL} 오류가 발생한다.
     *  </pre>
     * @param cancelable 사용자가 로그인을 취소할 수 있는지 나타낸다.
     * @param handleable AuthManager에 그대로 전달되는 handleable 플래그
     * @param callback 결과를 전달받을 콜백함수
     */
    public static void showLogin(final Activity activity, final List<String> loginTypes, final boolean cancelable, final boolean handleable, final NcCallback callback) {
        showLogin(activity, loginTypes, cancelable, handleable, callback, null);
    }

    /**
     *
     * 로그인 창을 표시한다. handleable은 false로 전달된다. <br>
     *
     * @param activity 로그인 UI를 표시하기 위해 필요한 activity 객체
     * @param loginTypes 로그인 창에서 동작 가능한 로그인 유형을 나열한다.
     *  <pre>
     *  - 1개 이상 8개 이하여야 하며, 그렇지 않으면 파라미터 오류가 발생한다.
     *  - 유효하지 않은 항목이 있으면 파라미터 오류가 발생한다.
     *  - google, facebook, gamania는 해당 SDK가 초기화된 상태여야 하며, 초기화되지 않은 경우 {@link com.sybenex.android.mop.NcError.Error#NOT_INITIALIZED} 오류가 발생한다.
     *  - twitter, line, appleid는 thirdparty_auth_web_url이 설정되어 있어야 하며, 설정되지 않은 경우 {@link com.sybenex.android.mop.NcError.Error#NOT_SET_SERVER_URL} 오류가 발생한다.
     *  </pre>
     * @param cancelable 사용자가 로그인을 취소할 수 있는지 나타낸다.
     * @param callback 결과를 전달받을 콜백함수
     */
    public static void showLogin(final Activity activity, final List<String> loginTypes, final boolean cancelable, final NcCallback callback) {
        // Defaults handleable to false.
        showLogin(activity, loginTypes, cancelable, false, callback);
    }

    /**
     * MetaData 버전
     * @param activity 로그인 UI를 표시하기 위해 필요한 activity 객체
     * @param loginTypes 로그인 창에서 동작 가능한 로그인 유형
     * @param cancelable 사용자가 로그인을 취소할 수 있는지 나타낸다.
     * @param handleable AuthManager에 그대로 전달되는 handleable 플래그
     * @param callback 결과를 전달받을 콜백함수
     * @param metaData 내부적으로 사용함
     */
    public static void showLogin(final Activity activity, final List<String> loginTypes, final boolean cancelable, final boolean handleable, final NcCallback callback, final MetaData metaData) {
        // The public overloads pass null for metaData. setApiInfo stamps this API's name and
        // domain, and meta.getApiDomain() is the domain every error result below is built with.
        final MetaData meta = MetaData.get(metaData).setApiInfo(TAG, "showLogin", NcDomain.NcAuth_ShowLogin);

        final NcCallback checkedCallback = ApiLogHelper.wrap(callback, meta);

        // Validate receives the wrapped callback rather than the caller's, so a validation failure
        // goes to the same callback as later results.
        final Validate validate = new Validate(checkedCallback, meta);
        validate.setLog("loginTypes=%s, cancelable=%s, handleable=%s", loginTypes, cancelable, handleable);
        validate.addValidator(new NotNullValidator("activity", activity));
        // The activity check runs before the loginTypes check, so with a null activity a bad
        // loginTypes list is not reported.
        if (!validate.isValid()) {
            return;
        }

        // The list check is not part of Validate, so its error is delivered here on the wrapped
        // callback instead of by Validate.
        final NcResult checkResult = checkBeforeShowLogin(loginTypes, meta.getApiDomain());
        if (checkResult.hasError()) {
            checkedCallback.onCompleted(checkResult);
            return;
        }

        // AuthManager gets the wrapped callback and the same meta, so the asynchronous result is
        // tied to this API's name and domain.
        AuthManager.get().showLogin(activity, loginTypes, cancelable, handleable, checkedCallback, meta);
    }

    /**
     * 간편 로그인 창을 표시하고 세션을 확인한다. <br>
     *
     * @param activity 로그인 UI를 표시하기 위해 필요한 activity 객체
     * @param loginTypes 로그인 창에서 동작 가능한 로그인 유형을 나열한다.
     *  <pre>
     *  - 1개 이상 8개 이하여야 하며, 그렇지 않으면 파라미터 오류가 발생한다.
     *  - 유효하지 않은 항목이 있으면 파라미터 오류가 발생한다.
     *  - google, facebook, gamania는 해당 SDK가 초기화된 상태여야 하며, 초기화되지 않은 경우 {@link com.sybenex.android.mop.NcError.Error#NOT_INITIALIZED} 오류가 발생한다.
     *  - twitter, line, appleid는 thirdparty_auth_web_url이 설정되어 있어야 하며, 설정되지 않은 경우 {@link com.sybenex.android.mop.NcError.Error#NOT_SET_SERVER_URL} 오류가 발생한다.
     *  </pre>
     * @param cancelable 사용자가 로그인을 취소할 수 있는지 나타낸다.
     * @param handleable AuthManager에 그대로 전달되는 handleable 플래그
     * @param callback 결과를 전달받을 콜백함수
     */
    public static void showSimpleLogin(final Activity activity, final List<String> loginTypes, final boolean cancelable, final boolean handleable, final NcCallback callback) {
        showSimpleLogin(activity, loginTypes, cancelable, handleable, callback, null);
    }

    /**
     * MetaData 버전
     * @param activity 로그인 UI를 표시하기 위해 필요한 activity 객체
     * @param loginTypes 로그인 창에서 동작 가능한 로그인 유형
     * @param cancelable 사용자가 로그인을 취소할 수 있는지 나타낸다.
     * @param handleable AuthManager에 그대로 전달되는 handleable 플래그
     * @param callback 결과를 전달받을 콜백함수
     * @param metaData 내부적으로 사용함
     */
    public static void showSimpleLogin(final Activity activity, final List<String> loginTypes, final boolean cancelable, final boolean handleable, final NcCallback callback, final MetaData metaData) {
        final MetaData meta = MetaData.get(metaData).setApiInfo(TAG, "showSimpleLogin", NcDomain.NcAuth_ShowSimpleLogin);

        final NcCallback checkedCallback = ApiLogHelper.wrap(callback, meta);

        final Validate validate = new Validate(checkedCallback, meta);
        validate.setLog("loginTypes=%s, cancelable=%s, handleable=%s", loginTypes, cancelable, handleable);
        validate.addValidator(new NotNullValidator("activity", activity));
        if (!validate.isValid()) {
            return;
        }

        final NcResult checkResult = checkBeforeShowLogin(loginTypes, meta.getApiDomain());
        if (checkResult.hasError()) {
            checkedCallback.onCompleted(checkResult);
            return;
        }

        // Same precheck as showLogin. Only the AuthManager entry point differs.
        AuthManager.get().showSimpleLoginWithVerifySession(activity, loginTypes, cancelable, handleable, checkedCallback, meta);
    }

    /**
     * authnToken과 authProviderCode로 로그인한다.<br>
     *
     * @param activity activity 객체
     * @param authnToken 인증 토큰, 비어 있으면 파라미터 오류가 발생한다.
     * @param authProviderCode 계정연동 서비스 제공자 코드
     * @param callback 결과를 전달받을 콜백함수
     */
    public static void login(final Activity activity, final String authnToken, final String authProviderCode, final NcCallback callback) {
        login(activity, authnToken, authProviderCode, callback, null);
    }

    /**
     * MetaData 버전
     * @param activity activity 객체
     * @param authnToken 인증 토큰, 비어 있으면 파라미터 오류가 발생한다.
     * @param authProviderCode 계정연동 서비스 제공자 코드
     * @param callback 결과를 전달받을 콜백함수
     * @param metaData 내부적으로 사용함
     */
    public static void login(final Activity activity, final String authnToken, final String authProviderCode, final NcCallback callback, final MetaData metaData) {
        final MetaData meta = MetaData.get(metaData).setApiInfo(TAG, "login", NcDomain.NcAuth_Login);
        final NcCallback checkedCallback = ApiLogHelper.wrap(callback, meta);
        
        final Validate validate = new Validate(checkedCallback, meta);
        // authnToken is not part of the logged parameters.
        validate.setLog("authProviderCode=%s", authProviderCode);
        // Only authnToken is validated. activity and authProviderCode are passed to AuthManager as
        // given.
        validate.addValidator(new NotEmptyValidator("authnToken", authnToken));
        if (!validate.isValid()) {
            return;
        }
        
        AuthManager.get().login(activity, authnToken, NcAuthProvider.get(authProviderCode), checkedCallback, meta);
    }

    /**
     * authnToken으로 {@link NcAuthProvider#Np} 제공자 로그인을 한다.<br>
     *
     * @param activity activity 객체
     * @param authnToken 인증 토큰, 비어 있으면 파라미터 오류가 발생한다.
     * @param callback 결과를 전달받을 콜백함수
     */
    public static void tokenLogin(final Activity activity, final String authnToken,
                                  final NcCallback callback) {
        tokenLogin(activity, authnToken, callback, null);
    }


    /**
     * MetaData 버전
     * @param activity activity 객체
     * @param authnToken 인증 토큰, 비어 있으면 파라미터 오류가 발생한다.
     * @param callback 결과를 전달받을 콜백함수
     * @param metaData 내부적으로 사용함
     */
    public static void tokenLogin(final Activity activity, final String authnToken,
                                  final NcCallback callback, final MetaData metaData) {
        final MetaData meta = MetaData.get(metaData)
            .setApiInfo(TAG, "tokenLogin", NcDomain.NcAuth_TokenLogin);
        final NcCallback checkedCallback = ApiLogHelper.wrap(callback, meta);
        
        final Validate validate = new Validate(checkedCallback, meta);
        validate.addValidator(new NotEmptyValidator("authnToken", authnToken));
        if (!validate.isValid()) {
            return;
        }

        // The provider is fixed to NcAuthProvider.Np, so this is login with no provider code
        // argument.
        AuthManager.get()
            .login(activity, authnToken, NcAuthProvider.Np, checkedCallback, meta);
    }

    /**
     * 지정한 계정연동 서비스 제공자로 로그인한다.<br>
     *
     * @param activity 로그인 화면을 표시해야 할 activity
     * @param authProviderCode 계정연동 서비스 제공자 코드 (google, facebook, plaync, twitter, gamania, line, appleid, guest)
     * @param callback 결과를 전달받을 콜백함수
     */
    public static void loginAuthProvider(final Activity activity, final String authProviderCode, final NcCallback callback) {
        loginAuthProvider(activity, authProviderCode, callback, null);
    }

    /**
     * MetaData 버전
     * @param activity 로그인 화면을 표시해야 할 activity
     * @param authProviderCode 계정연동 서비스 제공자 코드
     * @param callback 결과를 전달받을 콜백함수
     * @param metaData 내부적으로 사용함
     */
    public static void loginAuthProvider(final Activity activity, final String authProviderCode, final NcCallback callback, final MetaData metaData) {
        final MetaData meta = MetaData.get(metaData)
            .setApiInfo(TAG, "loginAuthProvider", NcDomain.NcAuth_LoginAuthProvider);
        
        final NcCallback checkedCallback = ApiLogHelper.wrap(callback, meta);
        
        final Validate validate = new Validate(checkedCallback, meta);
        validate.addValidator(new NotNullValidator("activity", activity));
        // NotNullValidator lets "" through. An empty code then fails the whitelist below with
        // INVALID_PARAMETER instead of a validator error. loginForTransferAccount uses
        // NotEmptyValidator in the same role.
        validate.addValidator(new NotNullValidator("authProviderCode", authProviderCode));
        if (!validate.isValid()) {
            return;
        }
        
        // These eight accepted codes are repeated in checkBeforeShowLogin and in the login,
        // transfer and logout methods. A new provider code has to be added to every copy, or the
        // copies will disagree.
        if (!TextUtils.equals(authProviderCode, "google")
            && !TextUtils.equals(authProviderCode, "facebook")
            && !TextUtils.equals(authProviderCode, "plaync")
            && !TextUtils.equals(authProviderCode, "twitter")
            && !TextUtils.equals(authProviderCode, "gamania")
            && !TextUtils.equals(authProviderCode, "line")
            && !TextUtils.equals(authProviderCode, "appleid")
            && !TextUtils.equals(authProviderCode, "guest")) {
            checkedCallback.onCompleted(NcResultBuilder.buildError(meta.getApiDomain(), NcError.Error.INVALID_PARAMETER));
            return;
        }
        
        // Runs only after the whitelist, because this check returns success for unknown codes.
        NcResult checkResult = checkTargetAuthProviderCodeInitializeSdk(meta.getApiDomain(), authProviderCode);
        if (checkResult.hasError()) {
            checkedCallback.onCompleted(checkResult);
            return;
        }

        AuthManager.get().loginAuthProvider(activity, NcAuthProvider.get(authProviderCode), checkedCallback, 1, meta);
    }

    /**
     * 계정 이전을 위해 대상 계정연동 서비스 제공자로 로그인한다.<br>
     *
     * @param activity 로그인 화면을 표시해야 할 activity
     * @param targetAuthProviderCode 대상 계정연동 서비스 제공자 코드
     * @param callback 결과를 전달받을 콜백함수
     */
    public static void loginForTransferAccount(final Activity activity, final String targetAuthProviderCode, final NcCallback callback) {
        loginForTransferAccount(activity, targetAuthProviderCode, callback, null);
    }

    /**
     * MetaData 버전
     * @param activity 로그인 화면을 표시해야 할 activity
     * @param targetAuthProviderCode 대상 계정연동 서비스 제공자 코드
     * @param callback 결과를 전달받을 콜백함수
     * @param metaData 내부적으로 사용함
     */
    public static void loginForTransferAccount(final Activity activity, final String targetAuthProviderCode, final NcCallback callback, final MetaData metaData) {
        final MetaData meta = MetaData.get(metaData)
            .setApiInfo(TAG, "loginForTransferAccount", NcDomain.NcAuth_LoginForTransferAccount);
        
        final NcCallback checkedCallback = ApiLogHelper.wrap(callback, meta);
        
        final Validate validate = new Validate(checkedCallback, meta);
        validate.addValidator(new NotNullValidator("activity", activity));
        // An empty code is rejected here by the validator, before the whitelist runs.
        validate.addValidator(new NotEmptyValidator("targetAuthProviderCode", targetAuthProviderCode));
        if (!validate.isValid()) {
            return;
        }
        
        if (!TextUtils.equals(targetAuthProviderCode, "google")
            && !TextUtils.equals(targetAuthProviderCode, "facebook")
            && !TextUtils.equals(targetAuthProviderCode, "plaync")
            && !TextUtils.equals(targetAuthProviderCode, "twitter")
            && !TextUtils.equals(targetAuthProviderCode, "gamania")
            && !TextUtils.equals(targetAuthProviderCode, "line")
            && !TextUtils.equals(targetAuthProviderCode, "appleid")
            && !TextUtils.equals(targetAuthProviderCode, "guest")) {
            checkedCallback.onCompleted(NcResultBuilder.buildError(meta.getApiDomain(), NcError.Error.INVALID_PARAMETER));
            return;
        }
        
        NcResult checkResult = checkTargetAuthProviderCodeInitializeSdk(meta.getApiDomain(), targetAuthProviderCode);
        if (checkResult.hasError()) {
            checkedCallback.onCompleted(checkResult);
            return;
        }

        // The code is passed on as a String, where the other provider methods convert it with
        // NcAuthProvider.get first.
        AuthManager.get().loginForTransferAccount(activity, targetAuthProviderCode, checkedCallback, meta);
    }

    /**
     * 인자로 전달받은 authProviderCode로 로그인한다.<br>
     *
     * @param activity 로그인 UI를 표시하기 위해 필요한 activity 객체, guest인 경우 필요하지 않다.
     * @param authProviderCode 계정연동 서비스 제공자 코드 (google, facebook, plaync, twitter, guest, gamania, appleid, line)
     * @param callback 비동기 콜백
     */
    public static void loginViaAuthProviderCode(final Activity activity, final String authProviderCode, final NcCallback callback) {
        loginViaAuthProviderCode(activity, authProviderCode, callback, null);
    }

    /**
     * MetaData 버전
     * @param activity 로그인 UI를 표시하기 위해 필요한 activity 객체, guest인 경우 필요하지 않다.
     * @param authProviderCode 계정연동 서비스 제공자 코드
     * @param callback 비동기 콜백
     * @param metaData 내부적으로 사용함
     */
    public static void loginViaAuthProviderCode(final Activity activity, final String authProviderCode, final NcCallback callback, final MetaData metaData) {
        final MetaData meta = MetaData.get(metaData)
            .setApiInfo(TAG, "loginViaAuthProviderCode",
                NcDomain.NcAuth_LoginViaAuthProviderCode);

        final NcCallback checkedCallback = ApiLogHelper.wrap(callback, meta);
        final Validate validateImpl = new Validate(checkedCallback, meta);
        // "guest" is the only code that skips the activity check. The comparison is exact, so
        // "Guest" still requires an activity.
        if (!TextUtils.equals(authProviderCode, "guest")) { //guest인 경우 activity를 사용하지 않음.
            validateImpl.addValidator(new NotNullValidator("activity", activity));
        }
        validateImpl.addValidator(new NotEmptyValidator("authProviderCode", authProviderCode));
        if (!validateImpl.isValid()) {
            return;
        }

        // Same accepted set as loginAuthProvider, listed in a different order.
        if (!TextUtils.equals(authProviderCode, "google")
            && !TextUtils.equals(authProviderCode, "facebook")
            && !TextUtils.equals(authProviderCode, "plaync")
            && !TextUtils.equals(authProviderCode, "twitter")
            && !TextUtils.equals(authProviderCode, "guest")
            && !TextUtils.equals(authProviderCode, "gamania")
            && !TextUtils.equals(authProviderCode, "appleid")
            && !TextUtils.equals(authProviderCode, "line")) {
            checkedCallback.onCompleted(NcResultBuilder.buildError(meta.getApiDomain(), NcError.Error.INVALID_PARAMETER));
            return;
        }

        final NcResult checkResult = checkTargetAuthProviderCodeInitializeSdk(meta.getApiDomain(), authProviderCode);
        if (checkResult.hasError()) {
            checkedCallback.onCompleted(checkResult);
            return;
        }

        // For "guest", activity may be null here and is passed on as given.
        AuthManager.get().loginViaAuthProviderCode(activity, authProviderCode, checkedCallback, meta);
    }

    /**
     * 로그아웃한다.
     *
     * @param callback 결과를 전달받을 콜백함수
     */
    public static void logout(final NcCallback callback) {
        NcAuth.logout(callback, null);
    }

    /**
     * MetaData 버전
     * @param callback 결과를 전달받을 콜백함수
     * @param metaData 내부적으로 사용함
     */
    public static void logout(final NcCallback callback, final MetaData metaData) {
        final MetaData meta = MetaData.get(metaData).setApiInfo(TAG, "logout", NcDomain.NcAuth_Logout);
        final NcCallback checkedCallback = ApiLogHelper.wrap(callback, meta);
        
        // No parameter validators are added. Validate's own result alone decides whether
        // AuthManager is called.
        if (!new Validate(checkedCallback, meta).isValid()) {
            return;
        }
        
        AuthManager.get().logout(checkedCallback, meta);
    }

    /**
     * 모든 계정에서 로그아웃한다.<br>
     *
     * @param activity activity
     * @param callback 결과를 전달받을 콜백함수
     */
    public static void logoutAll(final Activity activity, final NcCallback callback) {
        logoutAll(activity, callback, null);
    }

    /**
     * MetaData 버전
     * @param activity activity
     * @param callback 결과를 전달받을 콜백함수
     * @param metaData 내부적으로 사용함
     */
    public static void logoutAll(final Activity activity, final NcCallback callback, final MetaData metaData) {
        // Used as the API name in setApiInfo.
        final String tag = "logoutAll";

        final MetaData meta = MetaData.get(metaData).setApiInfo(TAG, tag, NcDomain.NcAuth_LogoutAll);
        final NcCallback checkedCallback = ApiLogHelper.wrap(callback, meta);
        final Validate validate = new Validate(checkedCallback, meta);
        validate.addValidator(new NotNullValidator("activity", activity));
        if (!validate.isValid()) {
            return;
        }

        AuthManager.get().logoutAll(activity, checkedCallback, meta);
    }

    /**
     * 지정한 계정연동 서비스 제공자에서 로그아웃한다.<br>
     *
     * @param activity activity
     * @param authProviderCode 계정연동 서비스 제공자 코드 (google, facebook, plaync, twitter, gamania, line, appleid, guest)
     * @param callback 결과를 전달받을 콜백함수
     */
    public static void logoutAuthProvider(final Activity activity, final String authProviderCode, final NcCallback callback) {
        logoutAuthProvider(activity, authProviderCode, callback, null);
    }

    /**
     * MetaData 버전
     * @param activity activity
     * @param authProviderCode 계정연동 서비스 제공자 코드
     * @param callback 결과를 전달받을 콜백함수
     * @param metaData 내부적으로 사용함
     */
    public static void logoutAuthProvider(final Activity activity, final String authProviderCode, final NcCallback callback, final MetaData metaData) {
        final MetaData meta = MetaData.get(metaData)
            .setApiInfo(TAG, "logoutAuthProvider", NcDomain.NcAuth_LogoutAuthProvider);

        final NcCallback checkedCallback = ApiLogHelper.wrap(callback, meta);

        final Validate validate = new Validate(checkedCallback, meta);
        validate.addValidator(new NotNullValidator("activity", activity));
        // Unlike loginViaAuthProviderCode, an activity is required here even for "guest".
        validate.addValidator(new NotNullValidator("authProviderCode", authProviderCode));
        if (!validate.isValid()) {
            return;
        }

        if (!TextUtils.equals(authProviderCode, "google")
            && !TextUtils.equals(authProviderCode, "facebook")
            && !TextUtils.equals(authProviderCode, "plaync")
            && !TextUtils.equals(authProviderCode, "twitter")
            && !TextUtils.equals(authProviderCode, "gamania")
            && !TextUtils.equals(authProviderCode, "line")
            && !TextUtils.equals(authProviderCode, "appleid")
            && !TextUtils.equals(authProviderCode, "guest")) {
            checkedCallback.onCompleted(NcResultBuilder.buildError(meta.getApiDomain(), NcError.Error.INVALID_PARAMETER));
            return;
        }

        // Logging out of google, facebook or gamania also requires that provider's module to be
        // registered. twitter, line and appleid require the web URL. Otherwise the logout is
        // refused with the same errors as login.
        NcResult checkResult = checkTargetAuthProviderCodeInitializeSdk(meta.getApiDomain(), authProviderCode);
        if (checkResult.hasError()) {
            checkedCallback.onCompleted(checkResult);
            return;
        }

        AuthManager.get().logoutAuthProvider(activity, NcAuthProvider.get(authProviderCode), checkedCallback, meta);
    }

    /**
     * oauth 토큰을 요청한다.
     *
     */
    private static void oauthToken() {
        oauthToken(null);
    }

    private static void oauthToken(BaseHttpRequest.Listener listener) {
        final MetaData meta = MetaData.get()
            .setApiInfo(TAG, "oauthToken",
                NcDomain.NcAuth_OauthToken);
        AuthManager.get().oauthToken(listener, meta);
    }

    /**
     * 현재 세션이 유효한지 서버에 확인한다. <br>
     *
     * @param callback 결과를 전달받을 콜백함수
     */
    public static void verifySession(final NcCallback callback) {
        verifySession(callback, null);
    }

    /**
     * MetaData 버전
     * @param callback 결과를 전달받을 콜백함수
     * @param metaData 내부적으로 사용함
     */
    public static void verifySession(final NcCallback callback, final MetaData metaData) {
        final MetaData meta = MetaData.get(metaData)
            .setApiInfo(TAG, "verifySession", NcDomain.NcAuth_VerifySession);
        final NcCallback checkedCallback = ApiLogHelper.wrap(callback, meta);
        
        if (!new Validate(checkedCallback, meta).isValid()) {
            return;
        }
        
        AuthManager.get().verifySession(checkedCallback, meta);
    }

    /**
     * 현재 세션을 가져온다.
     *
     * @return 현재 세션, 유효성 검사에 실패하면 null
     */
    public static JSONObject getCurrentSession() {
        return getCurrentSession(null);
    }

    /**
     * MetaData 버전
     * @param metaData 내부적으로 사용함
     * @return 현재 세션, 유효성 검사에 실패하면 null
     */
    public static JSONObject getCurrentSession(final MetaData metaData) {
        final MetaData meta = MetaData.get(metaData)
            .setApiInfo(TAG, "getCurrentSession", NcDomain.NcAuth_GetCurrentSession);

        // Without a callback, a failed validation can only be signalled by the return value. null
        // here is indistinguishable from having no current session, which the log line below also
        // allows for.
        if (!new Validate(meta).isValid()) {
            return null;
        }

        final JSONObject currentSession = AuthManager.get().getCurrentSession();

        LogUtils.d(TAG, "getCurrentSession{currentSession=%s}", currentSession == null ? "null" : currentSession.toString());

        // There is no callback to wrap, so the API log is closed here with the returned value.
        ApiLogManager.get().end(currentSession, meta);
        
        return currentSession;
    }

    /**
     * 현재 세션을 새로고침 한다.<br>
     *
     */
    private static void refreshSession() {
        final MetaData meta = MetaData.get().setApiInfo(TAG, "refreshSession", NcDomain.NcAuth_RefreshSession);
        AuthManager.get().refreshSession(null, meta);
    }

    /**
     * 마지막으로 로그인한 provider code를 가져 온다.
     *
     * @return 저장된 provider code, 유효성 검사에 실패하면 null
     */
    public static String getLastLoggedInAuthProviderCode() {
        return getLastLoggedInAuthProviderCode(null);
    }

    /**
     * MetaData 버전
     * @param metaData 내부적으로 사용함
     *
     * @return 저장된 provider code, 유효성 검사에 실패하면 null
     */
    public static String getLastLoggedInAuthProviderCode(final MetaData metaData) {
        final MetaData meta = MetaData.get(metaData)
            .setApiInfo(TAG, "getLastLoggedInAuthProviderCode",
                NcDomain.NcAuth_GetLastLoggedInAuthProviderCode);
        // As in getCurrentSession, null means either a validation failure or no stored code.
        if (!new Validate(meta).isValid()) {
            return null;
        }
        
        final String authProviderCode = NcPreference.getAuthProviderCode();
        
        LogUtils.d(TAG, "getLastLoggedInAuthProviderCode{authProviderCode=%s}", authProviderCode);
        
        ApiLogManager.get().end(authProviderCode, meta);
        
        return authProviderCode;
    }

    /**
     * 게스트 토큰을 삭제한다.
     *
     * @return 삭제 성공 여부, 유효성 검사에 실패하면 false
     */
    public static boolean removeGuestToken() {
        return removeGuestToken(null);
    }

    /**
     * MetaData 버전
     * @param metaData 내부적으로 사용함
     * @return 삭제 성공 여부, 유효성 검사에 실패하면 false
     */
    public static boolean removeGuestToken(final MetaData metaData) {
        final MetaData meta = MetaData.get(metaData)
            .setApiInfo(TAG, "removeGuestToken",
                NcDomain.NcAuth_RemoveGuestToken);
        // false covers both a validation failure and a failed removal.
        if (!new Validate(meta).isValid()) {
            return false;
        }
        
        final boolean isSuccess = AuthManager.get().removeGuestToken();

        LogUtils.d(TAG, "removeGuestToken{isSuccess=%s}", isSuccess);

        ApiLogManager.get().end(isSuccess, meta);
        
        return isSuccess;
    }

    /**
     * 웹 로그아웃 콜백을 등록한다.
     * @param callback 웹 로그아웃 시 호출될 콜백
     */
    public static void registerWebLogoutCallback(final NcCallback callback) {
        registerWebLogoutCallback(callback, null);
    }

    /**
     * MetaData 버전
     * @param callback 웹 로그아웃 시 호출될 콜백
     * @param metaData 내부적으로 사용함
     */
    public static void registerWebLogoutCallback(final NcCallback callback, final MetaData metaData) {
        final MetaData meta = MetaData.get(metaData)
            .setApiInfo(TAG, "registerWebLogoutCallback", NcDomain.NcAuth_RegisterWebLogoutCallback);
        final NcCallback checkedCallback = ApiLogHelper.wrap(callback, meta);
        
        if (!new Validate(checkedCallback, meta).isValid()) {
            return;
        }
        
        // The wrapped callback, not the caller's, is what is stored under WebLogout.
        CallbackHelper.get()
            .registerCallback(CallbackHelper.CallbackId.WebLogout, checkedCallback);
    }

    /**
     * registerWebLogoutCallback 으로 등록한 콜백을 해제한다.
     */
    public static void unregisterWebLogoutCallback() {
        unregisterWebLogoutCallback(null);
    }

    /**
     * MetaData 버전
     * @param metaData 내부적으로 사용함
     */
    public static void unregisterWebLogoutCallback(final MetaData metaData) {
        final MetaData meta = MetaData.get(metaData)
            .setApiInfo(TAG, "unregisterWebLogoutCallback",
                NcDomain.NcAuth_UnregisterWebLogoutCallback);
        if (!new Validate(meta).isValid()) {
            return;
        }
        
        // Removal is by id only, so whatever callback is registered under WebLogout is dropped.
        CallbackHelper.get().unregisterCallback(CallbackHelper.CallbackId.WebLogout);
        // Closes the API log here since this call has no callback to do it.
        ApiLogManager.get().end(meta);
    }



    /**
     *
     * 게임계정을 이전한다.  <br>
     *
     * @param targetGameAccountId 이전할 대상 게임계정 id
     * @param callback 결과를 전달받을 콜백함수
     */
    public static void transferAccount(final String targetGameAccountId, final NcCallback callback) {
        transferAccount(targetGameAccountId, callback, null);
    }

    /**
     * MetaData 버전
     * @param targetGameAccountId 이전할 대상 게임계정 id
     * @param callback 결과를 전달받을 콜백함수
     * @param metaData 내부적으로 사용함
     */
    public static void transferAccount(final String targetGameAccountId, final NcCallback callback, final MetaData metaData) {
        final MetaData meta = MetaData.get(metaData)
            .setApiInfo(TAG, "transferAccount", NcDomain.NcAuth_TransferAccount);
        final NcCallback checkedCallback = ApiLogHelper.wrap(callback, meta);

        final Validate validate = new Validate(checkedCallback, meta);
        validate.addValidator(new NotEmptyValidator("targetGameAccountId", targetGameAccountId));
        if (!validate.isValid()) {
            return;
        }

        // The AuthManager method used is moveGameAccountId.
        AuthManager.get().moveGameAccountId(targetGameAccountId, checkedCallback, meta);
    }


    /**
     * transferCode로 게임계정 id를 이동한다.
     * @param transferCode 계정 이전 코드
     * @param callback 결과를 전달받을 콜백함수
     */
    public static void moveGameAccountIdByTransferCode(final String transferCode, final NcCallback callback) {
        moveGameAccountIdByTransferCode(transferCode, callback, null);
    }

    /**
     * MetaData 버전
     * @param transferCode 계정 이전 코드
     * @param callback 결과를 전달받을 콜백함수
     * @param metaData 내부적으로 사용함
     */
    public static void moveGameAccountIdByTransferCode(final String transferCode, final NcCallback callback, final MetaData metaData) {
        final MetaData meta = MetaData.get(metaData)
            .setApiInfo(TAG, "moveGameAccountIdByTransferCode",
                NcDomain.NcAuth_MoveGameAccountIdByTransferCode);
        final NcCallback checkedCallback = ApiLogHelper.wrap(callback, meta);

        final Validate validate = new Validate(checkedCallback, meta);
        validate.addValidator(new NotEmptyValidator("transferCode", transferCode));
        if (!validate.isValid()) {
            return;
        }

        AuthManager.get().moveGameAccountIdByTransferCode(transferCode, checkedCallback, meta);
    }

    /**
     * 계정 이전 코드(transferCode)를 생성한다.
     * @param callback 결과를 전달받을 콜백함수
     */
    public static void createTransferCode(final NcCallback callback) {
        createTransferCode(callback, null);
    }

    /**
     * MetaData 버전
     * @param callback 결과를 전달받을 콜백함수
     * @param metaData 내부적으로 사용함
     */
    public static void createTransferCode(final NcCallback callback, final MetaData metaData) {
        final MetaData meta = MetaData.get(metaData)
            .setApiInfo(TAG, "createTransferCode", NcDomain.NcAuth_CreateTransferCode);
        final NcCallback checkedCallback = ApiLogHelper.wrap(callback, meta);

        if (!new Validate(checkedCallback, meta).isValid()) {
            return;
        }

        AuthManager.get().createTransferCode(checkedCallback, meta);
    }

    /**
     * 대상 앱에 대한 authnToken을 가져온다.
     * @param targetAppId 대상 앱 id
     * @param callback 결과를 전달받을 콜백함수
     */
    public static void getAuthnToken(final String targetAppId, final NcCallback callback) {
        getAuthnToken(targetAppId, callback, null);
    }

    /**
     * MetaData 버전
     * @param targetAppId 대상 앱 id
     * @param callback 결과를 전달받을 콜백함수
     * @param metaData 내부적으로 사용함
     */
    public static void getAuthnToken(final String targetAppId, final NcCallback callback, final MetaData metaData) {
        final MetaData meta = MetaData.get(metaData)
            .setApiInfo(TAG, "getAuthnToken", NcDomain.NcAuth_GetAuthnToken);
        final NcCallback checkedCallback = ApiLogHelper.wrap(callback, meta);

        final Validate validate = new Validate(checkedCallback, meta);
        validate.addValidator(new NotEmptyValidator("targetAppId", targetAppId));
        if (!validate.isValid()) {
            return;
        }

        // The AuthManager method used is authnToken.
        AuthManager.get().authnToken(targetAppId, checkedCallback, meta);
    }

    /**
     * transferCode로 게임계정 정보를 조회한다.
     * @param transferCode 계정 이전 코드
     * @param callback 결과를 전달받을 콜백함수
     */
    public static void getGameAccountInfoByTransferCode(final String transferCode, final NcCallback callback) {
        getGameAccountInfoByTransferCode(transferCode, callback, null);
    }

    /**
     * MetaData 버전
     * @param transferCode 계정 이전 코드
     * @param callback 결과를 전달받을 콜백함수
     * @param metaData 내부적으로 사용함
     */
    public static void getGameAccountInfoByTransferCode(final String transferCode, final NcCallback callback, final MetaData metaData) {
        final MetaData meta = MetaData.get(metaData)
            .setApiInfo(TAG, "getGameAccountInfoByTransferCode", NcDomain.NcAuth_GetGameAccountInfoByTransferCode);
        final NcCallback checkedCallback = ApiLogHelper.wrap(callback, meta);

        final Validate validate = new Validate(checkedCallback, meta);
        validate.addValidator(new NotEmptyValidator("transferCode", transferCode));
        if (!validate.isValid()) {
            return;
        }

        AuthManager.get().getGameAccountInfoByTransferCode(transferCode, checkedCallback, meta);
    }

    /**
     * 게임 계정의 이관 가능한 상태를 조회한다. <br>
     *
     * @param callback 결과를 전달받을 콜백함수
     */
    public static void getGameAccountIdMovableState(final NcCallback callback) {
        getGameAccountIdMovableState(callback, null);
    }

    /**
     * MetaData 버전
     * 게임 계정의 이관 가능한 상태를 조회한다. <br>
     * @param callback 결과를 전달받을 콜백함수
     * @param metaData 내부적으로 사용함
     */
    public static void getGameAccountIdMovableState(final NcCallback callback, final MetaData metaData) {
        final MetaData meta = MetaData.get(metaData).setApiInfo(TAG, "getGameAccountIdMovableState", NcDomain.NcAuth_GetGameAccountIdMovableState);
        final NcCallback checkedCallback = ApiLogHelper.wrap(callback, meta);
        if (!new Validate(checkedCallback, meta).isValid()) return;

        AuthManager.get().getGameAccountIdMovableState(checkedCallback, meta);
    }

    /**
     * showLogin / showSimpleLogin 두 API의 파라메터 체크와 로직이 동일하여 공통으로 처리.
     *
     * @param loginTypes showLogin / showSimpleLogin  파라메터
     * @param apiDomain api domain
     * @return NcResult
     */
    private static NcResult checkBeforeShowLogin(final List<String> loginTypes, final int apiDomain) {
        // The null test must come first, since size() below would throw on a null list.
        if (loginTypes == null)
            return NcResultBuilder.buildError(apiDomain, NcError.Error.INVALID_PARAMETER, "loginType is null");
        // Valid sizes are 1 through 8 inclusive. A list of 8 passes, and a list of 9 is rejected
        // before any entry is inspected.
        if (loginTypes.size() < 1)
            return NcResultBuilder.buildError(apiDomain, NcError.Error.INVALID_PARAMETER, "loginType is empty");
        if (loginTypes.size() > MAX_OF_LOGIN_TYPE_SIZE)
            return NcResultBuilder.buildError(apiDomain, NcError.Error.INVALID_PARAMETER, "There are too many loginTypes");

        // Entries are checked in list order and the first failure is returned. For ["twitter",
        // "google"], the URL requirement is reported before the Google module one. Duplicates are
        // not rejected: ["guest", "guest"] passes and counts as two of the eight allowed entries.
        for (final String provideCode : loginTypes) {
            // Matching is exact and case-sensitive, so "Google" is invalid. A null entry matches
            // none of the codes and falls to INVALID_PARAMETER instead of throwing.
            if (TextUtils.equals(provideCode, "google")
                || TextUtils.equals(provideCode, "facebook")
                || TextUtils.equals(provideCode, "twitter")
                || TextUtils.equals(provideCode, "line")
                || TextUtils.equals(provideCode, "plaync")
                || TextUtils.equals(provideCode, "guest")
                || TextUtils.equals(provideCode, "appleid")
                || TextUtils.equals(provideCode, "gamania")) {
                final NcResult checkResult = checkTargetAuthProviderCodeInitializeSdk(apiDomain, provideCode);
                if (checkResult.hasError()) {
                    return checkResult;
                }
            } else {
                // Unlike the null, empty and size errors, this one carries no message.
                return NcResultBuilder.buildError(apiDomain, NcError.Error.INVALID_PARAMETER);
            }
        }
        return NcResultBuilder.buildSuccess();
    }


    /**
     * Returns the first unmet requirement for a single code. google, facebook and gamania need
     * their module callback registered (NOT_INITIALIZED). twitter, line and appleid need a
     * non-empty thirdparty auth web URL (NOT_SET_SERVER_URL). plaync, guest and any other value,
     * null included, return success, so callers run the code whitelist before this.
     */
    private static NcResult checkTargetAuthProviderCodeInitializeSdk(final int apiDomain, final String targetAuthProviderCode) {
        if (TextUtils.equals(targetAuthProviderCode, "google")
            && !checkSdkInitialize("google")) {
            LogUtils.e(TAG, "NcGoogleSdk is not initialized");
            return NcResultBuilder.buildError(apiDomain, NcError.Error.NOT_INITIALIZED, "NcGoogleSdk is not initialized");
        }
        if (TextUtils.equals(targetAuthProviderCode, "facebook")
            && !checkSdkInitialize("facebook")) {
            LogUtils.e(TAG, "NcFacebookSdk is not initialized");
            return NcResultBuilder.buildError(apiDomain, NcError.Error.NOT_INITIALIZED, "NcFacebookSdk is not initialized");
        }
        if (TextUtils.equals(targetAuthProviderCode, "gamania")
            && !checkSdkInitialize("gamania")) {
            // The code tested is "gamania", but the module checked and named in the message is the
            // Beanfun one.
            LogUtils.e(TAG, "NcBeanfunSdk is not initialized");
            return NcResultBuilder.buildError(apiDomain, NcError.Error.NOT_INITIALIZED, "NcBeanfunSdk is not initialized");
        }
        // The URL is read from NcEnvironment on every call, so a URL set later applies to the next
        // call. Both null and "" count as not set, since TextUtils.isEmpty covers both.
        if ((TextUtils.equals(targetAuthProviderCode, "twitter") ||
                TextUtils.equals(targetAuthProviderCode, "line") ||
                TextUtils.equals(targetAuthProviderCode, "appleid")) &&
            TextUtils.isEmpty(NcEnvironment.get().getThirdpartyAuthWebUrl())) {
            final String message = "thirdparty_auth_web_url is not set";
            LogUtils.e(TAG, "checkTargetAuthProviderCodeInitializeSdk - " + message);
            return NcResultBuilder.buildError(apiDomain, NcError.Error.NOT_SET_SERVER_URL, message);
        }
        return NcResultBuilder.buildSuccess();
    }

    /**
     * 로그인 유형에 해당하는 확장 모듈의 콜백이 등록되어 있는지 확인한다.
     * @param loginType 로그인 유형
     * @return 콜백이 등록되어 있으면 true
     */
    private static boolean checkSdkInitialize(final String loginType) {
        final InternalCallbackHelper.CallbackId callbackId;
        // A switch on a String throws NullPointerException for a null argument, so loginType must
        // not be null. The callers in this class pass string literals.
        switch (loginType) {
            case "google":
            case "google_play_game":
                callbackId = InternalCallbackHelper.CallbackId.MODULE_GOOGLE_AUTH;
                break;
            case "gamania":
                callbackId = InternalCallbackHelper.CallbackId.MODULE_BEANFUN_AUTH;
                break;
            case "facebook":
                callbackId = InternalCallbackHelper.CallbackId.MODULE_FACEBOOK_AUTH;
                break;
            default:
                callbackId = null;
                break;
        }
        // Every caller in this class passes only "google", "facebook" or "gamania" here.
        // "google_play_game" maps to the same Google module entry, so both names test the same
        // registration. The result is true only when a callback is registered under the chosen id.
        return InternalCallbackHelper.get().getCallback(callbackId) != null;
    }

    /**
     * errorResult의 오류 코드와 메시지로 apiDomain 오류를 만들어 callback에 전달한다.
     *
     * @param apiDomain api domain
     * @param errorResult 오류 결과
     * @param callback 결과를 전달받을 콜백함수, null이면 전달하지 않는다.
     */
    private static void setCallbackBuildError(final int apiDomain, final NcResult errorResult, final NcCallback callback) {
        final int code = errorResult.getError().optInt("error");
        final String message = errorResult.getError().optString("message");
        if (callback != null) {
            callback.onCompleted(NcResultBuilder.buildError(apiDomain, code, message));
        }
    }
}
