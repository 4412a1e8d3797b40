/*
 * Groups the billing module's shared constants into nested classes: store-specific values, integer
 * codes for item types and subscription outcomes, string keys, and log event names. Nothing here
 * has behaviour or state; every member is a compile-time constant that callers read as
 * BillingConstants.Group.NAME. The integer codes in different groups overlap, so a value has
 * meaning only together with its group.
 */
package com.sybenex.android.mop.billing;

/**
 * The nested classes are declared without static, but because their members are static final
 * constants, callers never need an instance of either the outer or the inner class.
 */
public class BillingConstants
{
    /**
     * Holds values used only for the Samsung store path.
     */
    public class Samsung
    {
        /**
         * The string value is what is actually stored or looked up, so renaming the constant is
         * harmless but changing the literal breaks the link with data already written under it.
         */
        public static final String SAMSUNG_ORDER_DATUM = "samsung_order_datum";
    }

    /**
     * Codes start at 1, so 0 is not a valid item type and can be used to detect an unset value.
     */
    public class ItemType
    {
        /**
         * ItemType codes are distinct within this group only; CONSUMABLE shares the value 1 with
         * SubscriptionChangeType.NEW_SUBSCRIPTION and PAYMENT_PROVIDER_GOOGLE.
         */
        public static final int CONSUMABLE = 1;
        public static final int NON_CONSUMABLE = 2;
        public static final int AUTO_RENEWABLE_SUBSCRIPTION = 3;
        public static final int NON_RENEWABLE_SUBSCRIPTION = 4;
    }

    /**
     * UNAVAILABLE takes 0, so an int field that was never assigned reads as UNAVAILABLE rather
     * than as a real change type.
     */
    public class SubscriptionChangeType
    {
        public static final int UNAVAILABLE = 0;
        public static final int NEW_SUBSCRIPTION = 1;
        public static final int UPGRADE = 2;
        public static final int DOWNGRADE = 3;
    }

    /**
     * The codes run contiguously from 0 to 8, and each maps to one distinct failure case.
     */
    public class SubscriptionFailType
    {
        /**
         * Adding a new failure type should take the next unused code, 9, so that the existing
         * values keep their meaning.
         */
        public static final int SUBS_EXTRA_ERROR = 0;
        public static final int SUBS_PURCHASE_AT_DIFF_STORE = 1;
        public static final int SUBS_PURCHASE_SAME_SUBS = 2;
        public static final int SUBS_DIFF_GAME_ACCOUNT_PURCHASED_SAME_SUBS = 3;
        public static final int SUBS_DIFF_GAME_ACCOUNT_PURCHASED_GROUP_SUBS = 4;
        public static final int SUBS_INVALID_PURCHASE_TOKEN = 5;
        public static final int SUBS_PG_NOT_OWN_PURCHASE_TOKEN = 6;
        public static final int SUBS_GROUP_CONTAINS_ACCOUNT_HOLD = 7;
        public static final int SUBS_PROMOTION_REFUND_ABUSED = 8;
    }

    /**
     * Computed as 1000 ms × 60 × 60 × 24 × 15 = 1,296,000,000 ms, which is 15 days. The product is
     * evaluated in int arithmetic before it is widened to long. A day count above 24 would
     * overflow int: 25 days is 2,160,000,000, which exceeds 2,147,483,647.
     */
    public static final long RETRY_PAY_COMPLETE_EXPIRE_DATE = 1000 * 60 * 60 * 24 * 15;   //15일

    /**
     * String keys shared between the billing classes. The literal values are the contract, and
     * several differ from the constant names, so look up by the constant and never retype the
     * string.
     */
    public class Keys
    {
        public static final String APP_ID = "app_id";
        /**
         * Deprecated, so each remaining use produces a compiler warning. Keep the constant for as
         * long as code still reads data stored under "payment_request_data".
         */
        @Deprecated
        public static final String PAYMENT_REQUEST_DATA = "payment_request_data";
        public static final String PAYMENT_DATA = "payment_data";
        public static final String SUBSCRIPTION_DATA = "subscription_data";
        public static final String GOODS_KEY = "goods_key";
        public static final String PAYMENT_AMOUNT = "payment_amount";
        public static final String GAME_ACCOUNT_ID = "game_account_id";
        public static final String GAME_SERVER_ID = "game_server_id";
        public static final String CHAR_KEY = "char_key";
        public static final String PG_ID = "pg_id";
        public static final String PG_GOODS_KEY = "pg_goods_key";
        public static final String PG_ACCOUNT_KEY = "pg_account_key";
        public static final String PG_PAYMENT_KEY = "pg_payment_key";
        public static final String CURRENCY_CODE = "currency_code";
        public static final String CURRENCY_GROUP_ID = "currency_group_id";
        public static final String BASE64_PUBLIC_KEY = "base64_public_key";
        public static final String CHAR_NAME = "char_name";
        public static final String LIMIT_ID = "limit_id";
        public static final String COMMAND = "command";
        public static final String PARENT_PAYMENT_ID = "parent_payment_id";
        public static final String PURCHASE_TIME = "purchase_time";
        public static final String DATA_SIGNATURE = "data_signature";
        public static final String PURCHASE_DATA = "purchase_data";
        public static final String DISPLAY_KEY = "display_key";
        /**
         * The name says LIST, but the stored key is "consumed_items". Any data written earlier
         * depends on this exact literal.
         */
        public static final String CONSUMED_ITEM_LIST = "consumed_items";
        public static final String ORDER_DATA = "order_data";
        public static final String DETAILS = "details";
        public static final String PG_GOODS_NAME = "pg_goods_name";
        public static final String PG_GOODS_TYPE = "pg_goods_type";
        public static final String DISPLAY_PRICE = "display_price";
        public static final String PAYMENT_ID = "payment_id";
        public static final String PURCHASE_TOKENS = "purchase_tokens";
        public static final String ERROR = "error";
        public static final String IS_SUCCESS = "is_success";
        public static final String ERR_LIST = "err_list";
        public static final String PG_GOODS_PRICE = "pg_goods_price";
        public static final String REMAINING_COUNT = "remaining_count";
        public static final String IS_CHECK_TOKEN = "is_check_token";
        public static final String PG_GOODS_KEYS = "pg_goods_keys";
        public static final String PURCHASE_STATE = "purchase_state";
        public static final String GOODS_IDS = "goods_ids";
        public static final String ITEM_LIST = "item_list";
        public static final String ORDER_DATUM = "order_datum";
        public static final String DELIVERY_STATUS = "delivery_status";
    }

    /**
     * Holds values used only for the OneStore path.
     */
    public class OneStore
    {
        /**
         * Kept as a four-character string so that the leading zeros matter. Compare it with equals
         * against the store's code string, because parsing both sides to int would also treat "0"
         * or "00" as a match.
         */
        public static final String ONE_STORE_SUCCESSCODE = "0000";
        public static final String ONE_STORE_ORDER_DATUM = "one_store_order_datum";
        /**
         * A String.format pattern with two %s slots, code first and message second. For example,
         * formatting "1" and "x" gives "OneStore code:1, msg:x".
         */
        public static final String ONE_STORE_ERROR_FORMAT = "OneStore code:%s, msg:%s";
    }

    /**
     * Declared at the outer level rather than in a group. Its value 1 is unrelated to
     * ItemType.CONSUMABLE, even though the two are equal.
     */
    public final static int PAYMENT_PROVIDER_GOOGLE = 1;

    /**
     * Event names are grouped by the flow that logs them, with the flow's name as a prefix, for
     * example purchase, get_items, restore, restore_for_refund, unfinished orders,
     * google_finish_order.
     */
    public class CustomLogName
    {
        public static final String FINISH = "finish";
        public static final String PURCHASE = "purchase";

        public static final String PURCHASE_START_BILLING_CLIENT_SERVICE_ERROR = "purchase_start_billing_client_service_error";
        /**
         * Here the logged value "purchase_invalid_item_type" does not follow the constant name, so
         * searching the logs needs the literal.
         */
        public static final String PURCHASE_ITEM_TYPE_NOT_SUPPORTED_ERROR= "purchase_invalid_item_type";
        public static final String PURCHASE_FOR_REFUND_START_BILLING_CLIENT_SERVICE_ERROR = "purchase_for_refund_start_billing_client_service_error";
        public static final String PURCHASE_FOR_REFUND_CHECK_REQUIRED_PARAM_ERROR = "purchase_for_refund_check_required_param_error";
        public static final String PURCHASE_ERROR_FINISH = "purchase_error_finish";

        /**
         * As above, the value is "get_items_invalid_item_type" rather than a lowercase copy of the
         * name.
         */
        public static final String GET_ITEMS_ITEM_TYPE_NOT_SUPPORTED_ERROR = "get_items_invalid_item_type";
        public static final String GET_ITEMS_START_BILLING_CLIENT_SERVICE_ERROR = "get_items_start_billing_client_service_error";
        public static final String GET_ITEMS_QUERY_SKU_DETAILS_ASYNC_ERROR = "get_items_query_sku_details_async_error";
        public static final String GET_ITEMS_PROCESS_POST_SKU_DETAILS_LIST_EXCEPTION = "get_items_process_post_sku_details_list_exception";

        public static final String RESTORE_START_BILLING_CLIENT_SERVICE_ERROR = "restore_start_billing_client_service_error";
        public static final String RESTORE_QUERY_PURCHASES_ERROR = "restore_query_purchases_error";
        public static final String RESTORE_REQUEST_RESTORE_ERROR = "restore_request_restore_error";
        public static final String RESTORE_REQUEST_RESTORE_JSON_EXCEPTION = "restore_request_restore_json_exception";

        public static final String RESTORE_FOR_REFUND_START_BILLING_CLIENT_SERVICE_ERROR = "restore_for_refund_start_billing_client_service_error";
        public static final String RESTORE_FOR_REFUND_QUERY_PURCHASES_ERROR = "restore_for_refund_query_purchases_error";
        public static final String RESTORE_FOR_REFUND_REQUEST_RESTORE_ERROR = "restore_for_refund_request_restore_error";
        public static final String RESTORE_FOR_REFUND_REQUEST_RESTORE_JSON_EXCEPTION = "restore_for_refund_request_restore_json_exception";

        /**
         * The two unfinished-order names differ only by "orders_error" versus "order_abnormal", so
         * check which one a caller uses before changing either.
         */
        public static final String UNFINISHED_ORDERS_ERROR_FINISH = "unfinished_orders_error_finish";
        public static final String UNFINISHED_ORDER_ABNORMAL_FINISH = "unfinished_order_abnormal_finish";

        public static final String GET_UNFINISHED_ORDERS_QUERY_PURCHASES_ERROR = "get_unfinished_orders_query_purchases_error";
        public static final String GET_UNFINISHED_ORDERS_QUERY_INAPP_SKU_DETAILS_ASYNC_ERROR = "get_unfinished_orders_query_inapp_sku_details_async_error";
        public static final String GET_UNFINISHED_ORDERS_QUERY_SUBS_SKU_DETAILS_ASYNC_ERROR = "get_unfinished_orders_query_subs_sku_details_async_error";

        public static final String CREATE_ORDER_QUERY_SKU_DETAILS_ASYNC_ERROR = "create_order_query_sku_details_async_error";
        public static final String CREATE_ORDER_QUERY_SKU_DETAILS_ASYNC_EMPTY_LIST_ERROR = "create_order_query_sku_details_async_empty_list_error";

        public static final String CONSUME_ITEM_FOR_UNFINISHED_ORDERS_CONSUME_ASYNC_ERROR = "consume_item_for_unfinished_orders_consume_async_error";

        public static final String MAKE_UNFINISHED_ORDERS_FOR_TEST_START_BILLING_CLIENT_SERVICE_ERROR = "make_unfinished_orders_for_test_start_billing_client_service_error";

        public static final String GOOGLE_PURCHASE_REGISTER_CALLBACK_ERROR = "google_purchase_register_callback_error";
        public static final String GOOGLE_PURCHASE_QUERY_PURCHASES_ERROR = "google_purchase_query_purchases_error";
        public static final String GOOGLE_PURCHASE_QUERY_SKU_DETAILS_ASYNC_ERROR = "google_purchase_query_sku_details_async_error";
        public static final String GOOGLE_PURCHASE_QUERY_PURCHASES_TARGET_PURCHASE_IS_NULL_ERROR = "google_purchase_query_purchases_target_purchase_is_null_error";

        public static final String CHECK_SUBSCRIPTION_QUERY_PURCHASES_ERROR = "check_subscription_query_purchases_error";

        public static final String GOOGLE_FINISH_ORDER_START_BILLING_CLIENT_SERVICE_ERROR = "google_finish_order_start_billing_client_service_error";
        public static final String GOOGLE_FINISH_ORDER_CONSUME_ASYNC_ERROR = "google_finish_order_consume_async_error";
        public static final String GOOGLE_FINISH_ORDER_ACKNOWLEDGE_ERROR = "google_finish_order_acknowledge_error";
        public static final String GOOGLE_FINISH_ORDER_QUERY_PURCHASES_ERROR = "google_finish_order_query_purchases_error";

        /**
         * These names say GET_PURCHASE_STATE, but the logged values begin with
         * "run_query_purchase_state". Log searches must use the value.
         */
        public static final String RUN_GET_PURCHASE_STATE_QUERY_PURCHASES_ERROR = "run_query_purchase_state_query_purchases_error";
        public static final String RUN_GET_PURCHASE_STATE_NO_MATCHED_ITEM_ERROR = "run_query_purchase_state_no_matched_item_error";

    }
}
