package com.sybenex.android.mop;

import com.sybenex.android.mop.internal.validate.NotEmptyValidator;
import com.sybenex.android.mop.internal.validate.RangeValidator;
import com.sybenex.android.mop.internal.validate.Validate;

/**
 * This class handling coupons requests and callbacks.
 */

public class NcCoupon {
  /**
   * Passed to each setApiInfo call as the owner name of the API.
   */
  private static final String TAG = NcCoupon.class.getSimpleName();
  
  /**
   * Consumes a coupon.
   * 
   * @param couponKey The coupon key that represents your coupon.
   * @param gameServerId The id of the game server.
   * @param characterId The character key.
   * @param characterName The character name.
   * @param callback The callback for the consume coupon request.
   */
  public static void consumeCoupon(final String couponKey, final Short gameServerId, final String characterId, final String characterName, final NcCallback callback) {
    consumeCoupon(couponKey, gameServerId, characterId, characterName, callback, null);
  }

  /**
   * Consumes a coupon.
   * 
   * @param couponKey The coupon key that represents your coupon.
   * @param gameServerId The id of the game server.
   * @param characterId The character key.
   * @param characterName The character name.
   * @param callback The callback for the consume coupon request.
   * @param metaData The keyed data that will be included in the API call
   * @see MetaData
   */
  public static void consumeCoupon(final String couponKey, final Short gameServerId, final String characterId, final String characterName, final NcCallback callback, final MetaData metaData) {
    MetaData field = MetaData.get(metaData).setApiInfo(TAG, "consumeCoupon", NcDomain.NcCoupon_ConsumeCoupon);

    NcCallback targetCallback = ApiLogHelper.wrap(callback, field);
    Validate validator = new Validate(targetCallback, field);
    // couponKey is left out of this log line; it is checked separately below.
    validator.setLog("gameServerId=%s, characterKey=%s, characterName=%s", gameServerId, characterId, characterName);
    // Only couponKey is required. A null gameServerId (a boxed Short) or null character fields
    // reach the manager unchanged.
    validator.addValidator(new NotEmptyValidator("couponKey", couponKey));
    // The manager is reached only when couponKey is non-empty.
    if (!validator.isValid()) return;

    CouponManager.get().consumeCoupon(couponKey, gameServerId, characterId, characterName, targetCallback, field);
  }

  /**
   * Gets a page of consumed coupons.
   * 
   * @param pageIndex The index of the page to be fetched.
   * @param pageSize The number of coupons to be contained in a page.
   * @param callback The callback for the get consumed coupons request.
   */
  public static void getConsumedCoupons(final int pageIndex, final int pageSize, final NcCallback callback) {
    // Passes null metadata so this overload follows the same path as the full one.
    getConsumedCoupons(pageIndex, pageSize, callback, null);
  }

  /**
   * Gets a page of consumed coupons.
   * 
   * @param pageIndex The index of the page to be fetched.
   * @param pageSize The number of coupons to be contained in a page.
   * @param callback The callback for the get consumed coupons request.
   * @param metaData The keyed data that will be included in the API call
   * @see MetaData
   */
  public static void getConsumedCoupons(final int pageIndex, final int pageSize, final NcCallback callback, final MetaData metaData) {
    MetaData field = MetaData.get(metaData).setApiInfo(TAG, "getConsumedCoupons", NcDomain.NcCoupon_GetConsumedCoupons);

    NcCallback targetCallback = ApiLogHelper.wrap(callback, field);
    Validate validator = new Validate(targetCallback, field);
    // Pages start at 1; a pageIndex of 0 or below fails validation.
    validator.addValidator(new RangeValidator("pageIndex", pageIndex).setMin(1));
    // A pageSize of 0 or below fails validation. No upper bound is set here.
    validator.addValidator(new RangeValidator("pageSize", pageSize).setMin(1));

    if (!validator.isValid()) return;

    // Both values reach the manager unchanged once they pass the range checks.
    CouponManager.get().getConsumedCoupons(pageIndex, pageSize, targetCallback, field);
  }
}
