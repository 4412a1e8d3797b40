package com.sybenex.android.mop;

import com.sybenex.android.mop.internal.validate.NotEmptyValidator;
import com.sybenex.android.mop.internal.validate.Validate;
import com.sybenex.android.mop.utils.LogUtils;

import java.util.Map;

/**
 * 사용자 계정에 대한 정보를 관리하는 API <br/>
 *
 */
public class NcUser {

    private static final String TAG = NcUser.class.getSimpleName();

    /**
     * 특정 게임의 계정 정보목록 조회
     *
     * @param gameCode 게임 고유코드
     * @param callback 응답 처리 콜백
     */
    public static void getAccountsByGameCode(String gameCode, NcCallback callback) {
        getAccountsByGameCode(gameCode, callback, null);
    }

    /**
     * 특정 게임의 계정 정보목록 조회
     *
     * @param gameCode 게임 고유코드
     * @param callback 응답 처리 콜백
     * @param metaData 등록 옵션
     */
    public static void getAccountsByGameCode(String gameCode, NcCallback callback,
                                             MetaData metaData) {
        final MetaData endMetaData = MetaData.get(metaData).setApiInfo(TAG, "getAccountsByGameCode", NcDomain.NcUser_GetAccountsByGameCode);
        callback = ApiLogHelper.wrap(callback, endMetaData);

        Validate validate = new Validate(callback, endMetaData);
        // gameCode is required, but setLog is never called, so it does not appear in the
        // validation log text.
        validate.addValidator(new NotEmptyValidator("gameCode", gameCode));

        if (!validate.isValid()) {
            return;
        }

        UserManager.get().getAccountsByGameCode(gameCode, callback, endMetaData);
    }

    /**
     * 계정 기본 정보조회
     *
     * @param callback 응답 처리 콜백
     */
    public static void getAssociatedAccountInfo(NcCallback callback) {
        getAssociatedAccountInfo(callback, null);
    }

    /**
     * 계정 기본 정보조회
     *
     * @param callback 응답 처리 콜백
     * @param metaData 등록 옵션
     */
    public static void getAssociatedAccountInfo(NcCallback callback, MetaData metaData) {
        final MetaData endMetaData = MetaData.get(metaData).setApiInfo(TAG, "getAssociatedAccountInfo", NcDomain.NcUser_GetAssociatedAccountInfo);
        callback = ApiLogHelper.wrap(callback, endMetaData);

        // No argument checks are needed here; the guard still keeps a call rejected by Validate
        // away from UserManager.
        Validate validate = new Validate(callback, endMetaData);

        if (!validate.isValid()) {
            return;
        }

        UserManager.get().getAssociatedAccountInfo(callback, endMetaData);
    }

    /**
     * 계정과 연동된 인증채널 정보 조회
     *
     * @param callback 응답 처리 콜백
     */
    public static void getAssociatedAuthProviders(NcCallback callback) {
        // Omitting the code means asking for all providers through the _All code.
        getAssociatedAuthProviders(NcAuthProvider._All.getCode(), callback);
    }

    /**
     * 계정과 연동된 인증채널 정보 조회
     *
     * @param authProviderCode 인증 채널 코드
     * @param callback         응답 처리 콜백
     */
    public static void getAssociatedAuthProviders(String authProviderCode, NcCallback callback) {
        getAssociatedAuthProviders(authProviderCode, callback, null);
    }

    /**
     * 계정과 연동된 인증채널 정보 조회
     *
     * @param authProviderCode 인증 채널 코드
     * @param callback         응답 처리 콜백
     * @param metaData         등록 옵션
     */
    public static void getAssociatedAuthProviders(String authProviderCode, NcCallback callback,
                                                  MetaData metaData) {
        final MetaData endMetaData = MetaData.get(metaData).setApiInfo(TAG, "getAssociatedAuthProviders", NcDomain.NcUser_GetAssociatedAuthProviders);
        callback = ApiLogHelper.wrap(callback, endMetaData);

        // No validators are added, so only checks built into Validate itself can stop this call.
        final Validate validate = new Validate(callback, endMetaData);
        validate.setLog("authProviderCode=%s", authProviderCode);

        if (!validate.isValid()) {
            return;
        }

        // Null is replaced with the _All code only after validation. The log text therefore
        // records the caller's null, while the request asks for every provider. Non-null codes go
        // to NcAuthProvider.get as given.
        if (authProviderCode == null) {
            authProviderCode = NcAuthProvider._All.getCode();
        }

        UserManager.get().getAssociatedAuthProviders(NcAuthProvider.get(authProviderCode), callback, endMetaData);
    }

    /**
     * 게임리소스에서 공용으로 사용하는 계정 고유번호 조회
     *
     * @return 계정 고유번호
     */
    public static String getGameAccountId() {
        return getGameAccountId(null);
    }

    /**
     * 게임리소스에서 공용으로 사용하는 계정 고유번호 조회
     *
     * @param metaData 등록 옵션
     * @return 계정 고유번호
     */
    public static String getGameAccountId(MetaData metaData) {
        final MetaData endMetaData = MetaData.get(metaData).setApiInfo(TAG, "getGameAccountId", NcDomain.NcUser_GetGameAccountId);

        // This is a synchronous getter with no callback, so a rejected call returns null.
        // UserManager may also return null, and the caller cannot tell those two cases apart.
        Validate validate = new Validate(endMetaData);

        if (!validate.isValid()) {
            return null;
        }

        final String result = UserManager.get().getGameAccountId();
        LogUtils.d(TAG, "getGameAccountId{gameAccountId=%s}", result);
        // With no wrapped callback to close the API log, it is ended here with the returned value.
        // A call rejected above never reaches this line, so no end entry is written for it.
        ApiLogManager.get().end(result, endMetaData);
        return result;
    }
    /**
     * 유저의 프로필 정보 조회
     *
     * @param callback 응답 처리 콜백
     */
    public static void getMyProfile(NcCallback callback) {
        getMyProfile(callback, null);
    }

    /**
     * 유저의 프로필 정보 조회
     *
     * @param callback 응답 처리 콜백
     * @param metaData 등록 옵션
     */
    public static void getMyProfile(NcCallback callback, MetaData metaData) {
        final MetaData endMetaData = MetaData.get(metaData).setApiInfo(TAG, "getMyProfile", NcDomain.NcUser_GetMyProfile);
        callback = ApiLogHelper.wrap(callback, endMetaData);

        Validate validate = new Validate(callback, endMetaData);

        if (!validate.isValid()) {
            return;
        }

        UserManager.get().getMyProfile(callback, endMetaData);
    }


    /**
     * 게임계정별 등록된 프로파일 이미지 가져오기
     *
     * @param gameAccountId 계정ID
     * @param extraData     추가 정보기입 값들
     * @param callback      응답 처리 콜백
     */
    public static void getProfileImage(String gameAccountId, Map<String, Object> extraData, NcCallback callback) {
        getProfileImage(gameAccountId, extraData, callback, null);
    }

    /**
     * 게임계정별 등록된 프로파일 이미지 가져오기
     *
     * @param gameAccountId 계정ID
     * @param extraData     추가 정보기입 값들
     * @param callback      응답 처리 콜백
     * @param metaData      등록 옵션
     */
    public static void getProfileImage(String gameAccountId, Map<String, Object> extraData, NcCallback callback, MetaData metaData) {
        final MetaData endMetaData = MetaData.get(metaData).setApiInfo(TAG, "getProfileImage", NcDomain.NcUser_GetProfileImage);
        callback = ApiLogHelper.wrap(callback, endMetaData);

        Validate validate = new Validate(callback, endMetaData);
        // extraData is only logged, never validated, so null is forwarded. gameAccountId must be
        // non-empty but is left out of the log text.
        validate.setLog("extraData=%s", extraData);
        validate.addValidator(new NotEmptyValidator("gameAccountId", gameAccountId));

        if (!validate.isValid()) {
            return;
        }

        UserManager.get().getProfileImage(gameAccountId, extraData, callback, endMetaData);
    }

    /**
     * 계정 고유번호 조회
     *
     * @return 계정 고유번호
     */
    public static String getUserId() {
        return getUserId(null);
    }

    /**
     * 계정 고유번호 조회
     *
     * @param metaData 등록 옵션
     * @return 계정 고유번호
     */
    public static String getUserId(MetaData metaData) {
        final MetaData endMetaData = MetaData.get(metaData).setApiInfo(TAG, "getUserId", NcDomain.NcUser_GetUserId);

        // Same synchronous pattern as getGameAccountId: rejection returns null before UserManager
        // is asked.
        Validate validate = new Validate(endMetaData);

        if (!validate.isValid()) {
            return null;
        }

        String result = UserManager.get().getUserId();
        LogUtils.d(TAG, "getUserId{userId=%s}", result);
        // Closes the API log with the returned id, and only on the accepted path.
        ApiLogManager.get().end(result, endMetaData);
        return result;
    }

    /**
     * 내 프로파일 이미지 삭제
     *
     * @param extraData 추가 정보기입 값들
     * @param callback  응답 처리 콜백
     */
    public static void removeMyProfileImage(Map<String, Object> extraData, NcCallback callback) {
        removeMyProfileImage(extraData, callback, null);
    }

    /**
     * 내 프로파일 이미지 삭제
     *
     * @param extraData 추가 정보기입 값들
     * @param callback  응답 처리 콜백
     * @param metaData  등록 옵션
     */
    public static void removeMyProfileImage(Map<String, Object> extraData, NcCallback callback,
                                            MetaData metaData) {
        final MetaData endMetaData = MetaData.get(metaData).setApiInfo(TAG, "removeMyProfileImage", NcDomain.NcUser_RemoveMyProfileImage);
        callback = ApiLogHelper.wrap(callback, endMetaData);

        Validate validate = new Validate(callback, endMetaData);
        // Nothing is validated, so extraData may be null or empty and still reaches UserManager.
        validate.setLog("extraData=%s", extraData);

        if (!validate.isValid()) {
            return;
        }

        UserManager.get().removeMyProfileImage(extraData, callback, endMetaData);
    }

    /**
     * 등록된 프로파일 이미지 중심으로 내 프로파일 이미지 설정
     *
     * @param imageType 이미지 유형
     * @param imageKey  이미지 키값
     * @param extraData 추가 정보기입 값들
     * @param callback  응답 처리 콜백
     */
    public static void setMyProfileImage(String imageType, String imageKey, Map<String, Object> extraData, NcCallback callback) {
        setMyProfileImage(imageType, imageKey, extraData, callback, null);
    }

    /**
     * 등록된 프로파일 이미지 중심으로 내 프로파일 이미지 설정
     *
     * @param imageType 이미지 유형
     * @param imageKey  이미지 키값
     * @param extraData 추가 정보기입 값들
     * @param callback  응답 처리 콜백
     * @param metaData  등록 옵션
     */
    public static void setMyProfileImage(String imageType, String imageKey, Map<String, Object> extraData,
                                         NcCallback callback, MetaData metaData) {
        final MetaData endMetaData = MetaData.get(metaData).setApiInfo(TAG, "setMyProfileImage", NcDomain.NcUser_SetMyProfileImage);
        callback = ApiLogHelper.wrap(callback, endMetaData);

        Validate validate = new Validate(callback, endMetaData);
        validate.setLog("extraData=%s", extraData);
        // Both image fields are required; extraData stays optional and is only logged.
        validate.addValidator(new NotEmptyValidator("imageType", imageType));
        validate.addValidator(new NotEmptyValidator("imageKey", imageKey));

        if (!validate.isValid()) {
            return;
        }

        UserManager.get().setMyProfileImage(imageType, imageKey, extraData, callback, endMetaData);
    }

    /**
     * 프로파일 이미지 등록
     *
     * @param image     업로드할 프로파일 이미지
     * @param extraData 추가 정보기입 값들
     * @param callback  응답 처리 콜백
     */
    public static void uploadMyProfileImage(String image, Map<String, Object> extraData, NcCallback callback) {
        uploadMyProfileImage(image, extraData, callback, null);
    }

    /**
     * 프로파일 이미지 등록
     *
     * @param image     업로드할 프로파일 이미지
     * @param extraData 추가 정보기입 값들
     * @param callback  응답 처리 콜백
     * @param metaData  등록 옵션
     */
    public static void uploadMyProfileImage(String image, Map<String, Object> extraData, NcCallback callback,
                                            MetaData metaData) {
        final MetaData endMetaData = MetaData.get(metaData).setApiInfo(TAG, "uploadMyProfileImage", NcDomain.NcUser_UploadMyProfileImage);
        callback = ApiLogHelper.wrap(callback, endMetaData);

        Validate validate = new Validate(callback, endMetaData);
        validate.setLog("extraData=%s", extraData);
        // The image string must be non-empty but is kept out of the log text; only extraData is
        // logged.
        validate.addValidator(new NotEmptyValidator("image", image));

        if (!validate.isValid()) {
            return;
        }

        UserManager.get().uploadMyProfileImage(image, extraData, callback, endMetaData);
    }

}
