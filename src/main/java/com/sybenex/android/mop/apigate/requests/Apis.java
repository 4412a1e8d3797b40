/*
 * Holds the relative request paths for each service the SDK calls, grouped by service with a
 * version segment in each path. The request builders in this package pass these strings to
 * NcHttpRequest, either as they stand or after adding a query string. Constants containing %s are
 * templates, and the placeholders must be filled, for example with String.format, before the path
 * is usable. The class is package-private, so only builders in this package can read it.
 */
package com.sybenex.android.mop.apigate.requests;

class Apis {

  static final String AUTHN_TOKEN = "/sessions/v1.0/authn_token";
  static final String GEOLOCATIONS = "/geolocations/v1.0/me";
  static final String GET_REBILLING_COUNT = "/mpay/v1.0/payments/rebilling/count";
  static final String GET_SUBSCRIPTION_PRODUCT_LIST = "/mpay/v1.0/subscription/policies";
  static final String GET_SUBSCRIPTION_STATUS = "/mpay/v1.0/subscription/me/subscriptions";
  static final String CHECK_SUBSCRIPTIONS = "/mpay/v1.0/subscription/me/subscriptions/check";
  /**
   * This purchase quota path sits under the mobile_limit service, while ITEM_QUOTA below sits
   * under mpay; PaymentRequest.getItemQuota posts to the mpay one.
   */
  static final String ITEM_PURCHASE_QUOTA = "/mobile_limit/v1.0/me/purchase_quota";
  static final String ITEM_QUOTA = "/mpay/v1.0/payments/quota";
  static final String LOGIN_SESSION_TOKEN = "/sessions/v1.0/login_sessions;token";
  static final String LOGIN_SESSIONS = "/sessions/v1.0/sessions";
  static final String MOBILE_GOODS_LIST_DISPLAY = "/mobile_goods/v1.0/display_policies/goods";
  static final String MOBILE_TRADE_CHART = "/mobile_trade/v2.0/sales/chart";
  static final String MOBILE_TRADE_FAVORITES = "/mobile_trade/v2.0/me/favorites";
  static final String MOBILE_TRADE_GET_AVERAGE_SALE_PRICE_INFO = "/mobile_trade/v2.0/sales/average_sale_price";
  static final String MOBILE_TRADE_GET_DELIVERED_EARNINGS = "/mobile_trade/v2.0/me/earnings/changes";
  static final String MOBILE_TRADE_GET_MY_SELLING_ITEMS = "/mobile_trade/v2.0/me/sales";
  static final String MOBILE_TRADE_GET_SELLING_ITEMS = "/mobile_trade/v2.0/sales/valid";
  static final String MOBILE_TRADE_GET_SELLING_ITEM_STATES = "/mobile_trade/v2.0/sales/valid/current_state";
  static final String MOBILE_TRADE_GET_UNDELIVERED_EARNINGS = "/mobile_trade/v2.0/me/earnings";
  static final String MOBILE_WAREHOUSE_GET_MY_ITEMS = "/mobile_warehouse/v1.0/my/items";
  static final String PAY_TRY = "/mpay/v1.0/payment";
  /**
   * PaymentRequest.getLimits sends a GET to this path. The next path is used for both reading the
   * caller's own limit (GET) and registering it (POST).
   */
  static final String PAYMENT_LIMIT = "/mobile_limit/v1.0/limits";
  static final String PAYMENT_LIMIT_ME = "/mobile_limit/v1.0/me/limits";
  static final String ONESTORE_PAY_COMPLETE_V2 = "/mpay/v1.0/payment/complete/onestore/v5";
  static final String SAMSUNG_PAY_COMPLETE = "/mpay/v1.0/payment/complete/samsung";

  static final String PROFILE_IMAGE_TOKEN = "/profileimage/v1.0/token";
  /**
   * The single %s is filled in as the last path segment under /sessions/v1.0/.
   */
  static final String SESSIONS = "/sessions/v1.0/%s";
  static final String SIGNUP = "/users/v1.0/signup";
  static final String USER_GET_MY_PROFILE = "/users/v1.0/me/user_profile";
  /**
   * The %s takes the game code, giving /users/v1.0/me/games/<code>/accounts.
   */
  static final String GET_ACCOUNTS_BY_GAME_CODE = "/users/v1.0/me/games/%s/accounts";
  static final String AGREEMENTS_MARKET_POLICIES = "/users/v1.0/agreements/%s/market_policies";

  static final String STORAGE_MODIFY_BUCKET = "/storage/v1.0/buckets/%s";
  /**
   * There are two placeholders, filled in order: the bucket first, then the object.
   */
  static final String STORAGE_MODIFY_BUCKET_OBJECT = "/storage/v1.0/buckets/%s/objects/%s";
  static final String PROFILE_IMAGE_GAME = "/profileimage/v1.0/my/game_profile_images/%s";

  /**
   * These three MobileAppConfigSdk paths carry no version segment. ConfigRequest sends them to the
   * configuration server host rather than the default host.
   */
  static final String POLICY_KEY = "/MobileAppConfigSdk/app/key";
  static final String POLICY_CONFIGURATION = "/MobileAppConfigSdk/app/policy";
  static final String POLICY_MAINTENANCE = "/MobileAppConfigSdk/app/policy/maintenance";

  static final String GET_REPORT_RESTRICTED = "/reports/v1.0/session/reports/restricted";
  static final String REPORT = "/reports/v1.0/session/reports";
  static final String GOOD_REVIRES_STATUS = "/good_reviews/v2.0/reviews/me/status";
  static final String GOOD_REVIEWS = "/good_reviews/v2.0/reviews";
  static final String DEVICE_ID_SEND_FACTOR = "/device_id/v1.0/devices";

  static final String MOBILE_TRADE_CHECK_SALE_LIMIT = "/mobile_trade/v2.0/me/sales/limit";
  static final String MOBILE_TRADE_GET_POLICY_INFO = "/mobile_trade/v2.0/policies";
  static final String DAILY_DASH_POLICIES = "/mobile_daily_dash/v1.0/policies/list";
  static final String DAILY_DASH_BOARDS = "/mobile_daily_dash/v1.0/me/boards";
  static final String DAILY_DASH_REWARDS = "/mobile_daily_dash/v1.0/me/rewards";

  /**
   * Each guardian session path takes one value for %s, placed between sessions/ and the action
   * segment.
   */
  static final String GUARDIAN_AGREE = "/guardian/v1.0/sessions/%s/agree";
  static final String GUARDIAN_MEET_AGE_LIMIT = "/guardian/v1.0/sessions/%s/meet_age_limit";
  static final String GUARDIAN_SEND_EMAIL = "/guardian/v1.0/sessions/%s/email/send";
  static final String GUARDIAN_VERIFY_EMAIL = "/guardian/v1.0/sessions/%s/email/verify";
  static final String GUARDIAN_POLICIES = "/guardian/v1.0/policies";
}
