package com.sybenex.android.mop;

import com.sybenex.android.mop.internal.validate.NotEmptyValidator;
import com.sybenex.android.mop.internal.validate.Validate;

import java.util.List;
import java.util.Map;

/**
 * Entry points for daily stamp calls. Each call tags MetaData with its API name and NcDomain code,
 * wraps the callback for logging, validates the inputs, and only then hands off to the
 * DailyStampManager singleton.
 */
public class NcDailyStamp {
    private static final String TAG = NcDailyStamp.class.getSimpleName();
    /**
     * 출석 대시보드를 조회한다.
     *
     * @param dailyDashIds     조회해야하는 전체 출석 대시보드의 ID 리스트
     * @param externalUserInfo 추가정보
     * @param callback         콜백
     */
    public static void getMyDashboards(List<Integer> dailyDashIds, Map<String, Object> externalUserInfo, NcCallback callback) {
        // Passes no MetaData. The four-argument overload resolves it through MetaData.get before
        // anything else uses it.
        getMyDashboards(dailyDashIds, externalUserInfo, callback, null);
    }

    /**
     * 출석 대시보드의 정책 정보를 조회한다.
     *
     * @param isCompact    축약 여부
     * @param dailyDashIds 조회해야하는 출석 대시보드의 ID 리스트
     * @param callback     콜백
     */
    public static void getPolicyInfo(boolean isCompact, List<Integer> dailyDashIds, NcCallback callback) {
        getPolicyInfo(isCompact, dailyDashIds, callback, null);
    }

    public static void takeRewards(List<Object> targetRewards, Map<String, Object> externalUserInfo, NcCallback callback) {
        takeRewards(targetRewards, externalUserInfo, callback, null);
    }

    /**
     * 출석 대시보드를 조회한다.
     *
     * @param dailyDashIds     조회해야하는 전체 출석 대시보드의 ID 리스트
     * @param externalUserInfo 추가정보
     * @param callback         콜백
     * @param data             MetaData
     */
    public static void getMyDashboards(List<Integer> dailyDashIds, Map<String, Object> externalUserInfo, NcCallback callback, MetaData data) {
        // The API info is set before wrapping, so the logging wrapper, Validate and the manager
        // all receive the same tagged MetaData.
        data = MetaData.get(data).setApiInfo(TAG, "getMyDashboards", NcDomain.NcDailyStamp_GetMyDashboards);
        NcCallback wrapped = ApiLogHelper.wrap(callback, data);

        Validate validate = new Validate(wrapped, data);
        validate.setLog("dailyDashIds=%s, extraData=%s", dailyDashIds, externalUserInfo);
        // When validation fails, the call stops here and the manager is never reached.
        if (!validate.isValid()) {
            return;
        }

        // Hands over the wrapped callback, so success and failure go through the same logging
        // wrapper as a failed validation would.
        DailyStampManager.get().getMyDashboards(dailyDashIds, externalUserInfo, wrapped, data);
    }

    /**
     * 출석 대시보드의 정책 정보를 조회한다.
     *
     * @param isCompact    축약 여부
     * @param dailyDashIds 조회해야하는 출석 대시보드의 ID 리스트
     * @param callback     콜백
     * @param data         MetaData
     */
    public static void getPolicyInfo(boolean isCompact, List<Integer> dailyDashIds, NcCallback callback, MetaData data) {
        data = MetaData.get(data).setApiInfo(TAG, "getPolicyInfo", NcDomain.NcDailyStamp_GetPolicyInfo);
        NcCallback wrapped = ApiLogHelper.wrap(callback, data);

        Validate validate = new Validate(wrapped, data);
        validate.setLog("isCompact=%s, dailyDashIds=%s", isCompact, dailyDashIds);
        if (!validate.isValid()) {
            return;
        }

        DailyStampManager.get().getPolicyInfo(isCompact, dailyDashIds, wrapped, data);
    }

    public static void takeRewards(List<Object> targetRewards, Map<String, Object> externalUserInfo, NcCallback callback, MetaData data) {
        data = MetaData.get(data).setApiInfo(TAG, "takeRewards", NcDomain.NcDailyStamp_TakeRewards);
        NcCallback wrapped = ApiLogHelper.wrap(callback, data);

        Validate validate = new Validate(wrapped, data);
        validate.setLog("targetRewards=%s, extraData=%s", targetRewards, externalUserInfo);
        // Only takeRewards adds a validator, so an empty targetRewards list stops the call. No
        // method here checks dailyDashIds or externalUserInfo.
        validate.addValidator(new NotEmptyValidator("targetRewards", targetRewards));
        if (!validate.isValid()) {
            return;
        }

        DailyStampManager.get().takeRewards(targetRewards, externalUserInfo, wrapped, data);
    }

}
