package com.sybenex.android.mop;

import android.app.Activity;

import com.sybenex.android.mop.internal.validate.NotNullValidator;
import com.sybenex.android.mop.internal.validate.RangeValidator;
import com.sybenex.android.mop.internal.validate.Validate;

/**
 * Static entry points for Facebook friend lists and invitations. Validation happens here and the
 * work happens in FacebookFriendManager.
 */
public class NcFacebookFriend {

    private static final String TAG = NcFacebookFriend.class.getSimpleName();

    /**
     * 가입된 페이스북 친구 목록을 가져옵니다.
     *
     * @param activity  페이스북 로그인에 사용할 Activity
     * @param pageIndex 페이지
     * @param pageSize  목록 사이즈
     * @param callback  콜백
     * @see #showFacebookFriendsForInvitation(Activity, NcCallback) 페이스북 친구 초대하기
     */
    public static void getFacebookFriends(Activity activity, int pageIndex, int pageSize, final NcCallback callback) {
        getFacebookFriends(activity, pageIndex, pageSize, callback, null);
    }

    /**
     * 가입되지 않은 페이스북 친구를 게임으로 초대합니다.
     *
     * @param activity 페이스북 로그인에 사용할 Activity
     * @param callback 콜백
     * @see #getFacebookFriends(Activity, int, int, NcCallback) NC플랫폼 가입된 페이스북 친구 목록 가져오기
     */
    public static void showFacebookFriendsForInvitation(Activity activity, final NcCallback callback) {
        // This null is the filter. With a callback in third place the call resolves to the
        // (Activity, String, NcCallback) overload, not the metaData one.
        showFacebookFriendsForInvitation(activity, null, callback);
    }

    /**
     * 가입된 페이스북 친구 목록을 가져옵니다.
     *
     * @param activity  페이스북 로그인에 사용할 Activity
     * @param pageIndex 페이지
     * @param pageSize  목록 사이즈
     * @param callback  콜백
     * @param metaData  메타 데이터
     * @see #showFacebookFriendsForInvitation(Activity, NcCallback) 페이스북 친구 초대하기
     */
    public static void getFacebookFriends(Activity activity, int pageIndex, int pageSize, final NcCallback callback, MetaData metaData) {
        metaData = MetaData.get(metaData).setApiInfo(TAG, "getFacebookFriends", NcDomain.NcFacebookFriend_GetFacebookFriends);
        NcCallback internalCallback = ApiLogHelper.wrap(callback, metaData);

        Validate validate = new Validate(internalCallback, metaData);
        validate.addValidator(new NotNullValidator("activity", activity));
        // pageIndex and pageSize must each be at least 1, so 0 or a negative value fails
        // validation.
        validate.addValidator(new RangeValidator("pageIndex", pageIndex).setMin(1));
        validate.addValidator(new RangeValidator("pageSize", pageSize).setMin(1));
        if (!validate.isValid()) {
            return;
        }

        FacebookFriendManager.get().getFacebookFriends(activity, pageIndex, pageSize, internalCallback, metaData);
    }

    /**
     * 가입되지 않은 페이스북 친구를 게임으로 초대합니다.
     *
     * @param activity 페이스북 로그인에 사용할 Activity
     * @param callback 콜백
     * @param metaData 메타 데이터
     * @see #getFacebookFriends(Activity, int, int, NcCallback) NC
     * 플랫폼 가입된 페이스북 친구 목록 가져오기
     */
    public static void showFacebookFriendsForInvitation(Activity activity, final NcCallback callback, MetaData metaData) {
        // The filter is null here, so invitations are shown unfiltered unless the manager decides
        // otherwise.
        showFacebookFriendsForInvitation(activity, null, callback, metaData);
    }

    /**
     * 가입되지 않은 페이스북 친구를 게임으로 초대합니다.
     *
     * @param activity 페이스북 로그인에 사용할 Activity
     * @param filter   데이터 필터
     * @param callback 콜백
     * @see #getFacebookFriends(Activity, int, int, NcCallback) NC
     * 플랫폼 가입된 페이스북 친구 목록 가져오기
     */
    public static void showFacebookFriendsForInvitation(Activity activity, String filter, final NcCallback callback) {
        showFacebookFriendsForInvitation(activity, filter, callback, null);
    }

    /**
     * 가입되지 않은 페이스북 친구를 게임으로 초대합니다.
     *
     * @param activity 페이스북 로그인에 사용할 Activity
     * @param filter   데이터 필터
     * @param callback 콜백
     * @param metaData 메타 데이터
     * @see #getFacebookFriends(Activity, int, int, NcCallback) NC
     * 플랫폼 가입된 페이스북 친구 목록 가져오기
     */
    public static void showFacebookFriendsForInvitation(Activity activity, String filter, final NcCallback callback, MetaData metaData) {
        metaData = MetaData.get(metaData).setApiInfo(TAG, "showFacebookFriendsForInvitation", NcDomain.NcFacebookFriend_ShowFacebookFriendsForInvitation);
        NcCallback internalCallback = ApiLogHelper.wrap(callback, metaData);

        Validate validate = new Validate(internalCallback, metaData);
        // filter is only logged, never validated. Null or empty values go through to the manager.
        validate.setLog("filter=%s", filter);
        validate.addValidator(new NotNullValidator("activity", activity));
        if (!validate.isValid()) {
            return;
        }

        FacebookFriendManager.get().showFacebookFriendsForInvitation(activity, filter, internalCallback, metaData);
    }
}
