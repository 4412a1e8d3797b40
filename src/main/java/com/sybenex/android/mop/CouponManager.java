/*
 * Wraps two signed-in API gate calls: redeeming a coupon key with character details, and listing
 * redeemed coupons by page. Both go with the user's session token and are answered through
 * resultListener.
 */
package com.sybenex.android.mop;

import com.android.volley.Request;
import com.sybenex.android.mop.apigate.NcJSONObject;

/**
 * NcCoupon: a signed-in user redeems a coupon key for a character at the API gate, and pages
 * through the coupons already redeemed.
 */
class CouponManager extends BaseManager {
    private static final String COUPON_CONSUME = "/coupons/v1.0/me/coupons/%s/consume";
    private static final String COUPONS_CONSUMED = "/coupons/v1.0/me/coupons?page_index=%d&page_size=%d";

    /**
     * Created once on first get(), double-checked under the class lock.
     */
    private static volatile CouponManager mInstance;

    static CouponManager get() {
        if (mInstance == null) {
            synchronized (CouponManager.class) {
                if (mInstance == null) {
                    mInstance = new CouponManager();
                }
            }
        }
        return mInstance;
    }

    private CouponManager() {
    }

    void consumeCoupon(String couponKey, Short gameServerId, String characterId, String characterName, NcCallback callback, MetaData meta) {
        // With no session the call stops here and sends nothing.
        String session = signedInSession(callback, meta);
        if (session == null) {
            return;
        }
        NcJSONObject params = new NcJSONObject();
        // The character details go in the POST body; the coupon key goes URL-encoded into the
        // path.
        params.put("game_server_id", gameServerId);
        params.put("character_id", characterId);
        params.put("character_name", characterName);
        new NcHttpRequest(Request.Method.POST, String.format(COUPON_CONSUME, Utils.UrlEncode(couponKey)), params,
                new NcAccessToken(NcAccessToken.Type.SESSION, session), resultListener(callback, meta)).execute(meta);
    }

    void getConsumedCoupons(int pageIndex, int pageSize, NcCallback callback, MetaData meta) {
        String session = signedInSession(callback, meta);
        if (session == null) {
            return;
        }
        // Page index and size go unchecked into the query; for example, 0 and 20 give
        // page_index=0&page_size=20.
        new NcHttpRequest(Request.Method.GET, String.format(COUPONS_CONSUMED, pageIndex, pageSize), null,
                new NcAccessToken(NcAccessToken.Type.SESSION, session), resultListener(callback, meta)).execute(meta);
    }
}
