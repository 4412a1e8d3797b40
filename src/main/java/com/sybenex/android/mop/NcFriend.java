package com.sybenex.android.mop;

import com.sybenex.android.mop.internal.validate.RangeValidator;
import com.sybenex.android.mop.internal.validate.Validate;

/**
 * Static-only entry point for NC friend lists. The private constructor prevents instances.
 */
public class NcFriend {

    private static final String TAG = NcFriend.class.getSimpleName();

    private NcFriend() {
    }

    /**
     * NC 친구 목록을 조회합니다.<br/>
     * Type : pageIndex - int, required<br/>
     * - 현재 페이지<br/>
     * Type : pageSize - int, required<br/>
     * - 한 페이지에 포함될 사용자 친구의 사이즈<br/>
     *
     * @param pageIndex 현재 페이지
     * @param pageSize 한 페이지에 포함될 사용자 친구의 사이즈
     * @param callback  콜백
     */
    public static void getPlayncFriends(int pageIndex, int pageSize, final NcCallback callback) {
        getPlayncFriends(pageIndex, pageSize, callback, null);
    }

    /**
     * NC 친구 목록을 조회합니다.<br/>
     * Type : pageIndex - int, required<br/>
     * - 현재 페이지<br/>
     * Type : pageSize - int, required<br/>
     * - 한 페이지에 포함될 사용자 친구의 사이즈<br/>
     *
     * @param pageIndex 현재 페이지
     * @param pageSize 한 페이지에 포함될 사용자 친구의 사이즈
     * @param callback  콜백
     * @param metaData  메타 데이터
     */
    public static void getPlayncFriends(int pageIndex, int pageSize, final NcCallback callback, MetaData metaData) {
        metaData = MetaData.get(metaData).setApiInfo(TAG, "getPlayncFriends", NcDomain.NcFriend_GetPlayncFriends);
        NcCallback internalCallback = ApiLogHelper.wrap(callback, metaData);

        // The wrapped callback goes to Validate, so validation and the manager share the same
        // callback.
        Validate validate = new Validate(internalCallback, metaData);
        // pageIndex and pageSize must each be at least 1. For example, (0, 20) is rejected before
        // FriendManager is called.
        validate.addValidator(new RangeValidator("pageIndex", pageIndex).setMin(1));
        validate.addValidator(new RangeValidator("pageSize", pageSize).setMin(1));
        if (!validate.isValid()) {
            return;
        }

        FriendManager.get().getPlayncFriends(pageIndex, pageSize, internalCallback, metaData);
    }
}
