package com.sybenex.android.mop;

import android.app.Activity;

import com.sybenex.android.mop.internal.validate.NotEmptyValidator;
import com.sybenex.android.mop.internal.validate.NotNullValidator;
import com.sybenex.android.mop.internal.validate.RangeValidator;
import com.sybenex.android.mop.internal.validate.Validate;

/**
 * Static entry points for Google Play achievements. Each call validates its arguments before
 * handing off to GoogleAchievementManager.
 */
public class NcGoogleAchievement {

    private static final String TAG = NcGoogleAchievement.class.getSimpleName();

    /**
     * 증가형 업적의 진행률을 증가합니다.
     *
     * @param activity      증가형 업적의 진행률을 증가하는 데 사용할 Activity
     * @param achievementId 업적의 진행률을 증가할 증가형 업적 ID
     * @param steps         업적의 진행률을 증가할 단계 수
     * @param callback      콜백
     */
    public static void increaseStep(Activity activity, String achievementId, int steps, final NcCallback callback) {
        increaseStep(activity, achievementId, steps, callback, null);
    }

    /**
     * 구글 게임에 등록된 업적 목록을 볼 수 있습니다.
     *
     * @param activity 구글 게임 업적 목록 결과를 접근하는 데 사용할 Activity
     * @param callback 콜백
     */
    public static void showAchievements(Activity activity, final NcCallback callback) {
        showAchievements(activity, callback, null);
    }

    /**
     * 업적(단일 단계)를 달성합니다.
     *
     * @param activity      단일형 업적 달성을 수행하는 데 사용할 Activity
     * @param achievementId 달성할 단일형 업적 ID
     * @param callback      콜백
     */
    public static void unlockAchievement(Activity activity, String achievementId, final NcCallback callback) {
        unlockAchievement(activity, achievementId, callback, null);
    }

    /**
     * 증가형 업적의 진행률을 증가합니다.
     *
     * @param activity      증가형 업적의 진행률을 증가하는 데 사용할 Activity
     * @param achievementId 업적의 진행률을 증가할 증가형 업적 ID
     * @param steps         업적의 진행률을 증가할 단계 수
     * @param callback      콜백
     * @param metaData      증가형 업적의 진행률을 증가하기 위한 메타 데이터
     */
    public static void increaseStep(Activity activity, String achievementId, int steps, final NcCallback callback, MetaData metaData) {
        metaData = MetaData.get(metaData).setApiInfo(TAG, "increaseStep", NcDomain.NcGoogleAchievement_IncreaseStep);
        NcCallback internalCallback = ApiLogHelper.wrap(callback, metaData);

        // Achievement calls build Validate with the same false flag.
        Validate validate = new Validate(internalCallback, metaData, false);
        validate.addValidator(new NotNullValidator("activity", activity));
        // achievementId must be non-empty. Whether the ID exists is not checked here.
        validate.addValidator(new NotEmptyValidator("achievementId", achievementId));
        // steps must be at least 1, so a 0 or negative increment is rejected before reaching the
        // manager.
        validate.addValidator(new RangeValidator("steps", steps).setMin(1));
        if (!validate.isValid()) {
            return;
        }

        GoogleAchievementManager.get().increaseStep(activity, achievementId, steps, internalCallback, metaData);
    }

    /**
     * 구글 게임에 등록된 업적 목록을 볼 수 있습니다.
     *
     * @param activity 구글 게임 업적 목록 결과를 접근하는 데 사용할 Activity
     * @param callback 콜백
     * @param metaData nc sdk 메타 정보
     */
    public static void showAchievements(Activity activity, final NcCallback callback, MetaData metaData) {
        metaData = MetaData.get(metaData).setApiInfo(TAG, "showAchievements", NcDomain.NcGoogleAchievement_ShowAchievements);
        NcCallback internalCallback = ApiLogHelper.wrap(callback, metaData);

        Validate validate = new Validate(internalCallback, metaData, false);
        validate.addValidator(new NotNullValidator("activity", activity));
        if (!validate.isValid()) {
            return;
        }

        GoogleAchievementManager.get().showAchievements(activity, internalCallback, metaData);
    }

    /**
     * 업적(단일 단계)를 달성합니다.
     *
     * @param activity      단일형 업적 달성을 수행하는 데 사용할 Activity
     * @param achievementId 달성할 단일형 업적 ID
     * @param callback      콜백
     * @param metaData      nc sdk 메타 정보
     */
    public static void unlockAchievement(Activity activity, String achievementId, final NcCallback callback, MetaData metaData) {
        metaData = MetaData.get(metaData).setApiInfo(TAG, "unlockAchievement", NcDomain.NcGoogleAchievement_UnlockAchievement);
        NcCallback internalCallback = ApiLogHelper.wrap(callback, metaData);

        Validate validate = new Validate(internalCallback, metaData, false);
        validate.addValidator(new NotNullValidator("activity", activity));
        // An unlock needs both a non-null activity and a non-empty achievementId.
        validate.addValidator(new NotEmptyValidator("achievementId", achievementId));
        if (!validate.isValid()) {
            return;
        }

        GoogleAchievementManager.get().unlockAchievement(activity, achievementId, internalCallback, metaData);
    }

}
