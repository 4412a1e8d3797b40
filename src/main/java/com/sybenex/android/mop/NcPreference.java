/*
 * Stores the SDK's state in one private SharedPreferences file, fetched through NcPlatformSdk's
 * application context on every call. Plain values are strings, and null means missing. Lists and
 * records (saved accounts, postponed reviewers, campaign exclusions) are stored as JSON text and
 * parsed again on each read. Every change to a list is a read-modify-write: load the whole array,
 * change it in memory, then write it all back with putString. Per-account and per-campaign entries
 * use a fixed key prefix followed by the id.
 */
package com.sybenex.android.mop;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.sybenex.android.mop.utils.LogUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the SDK keeps on the device: the signed-in session and ids, the saved accounts of the
 * simple login (newest first, one JSON object per user), the guest token, the push token, the
 * device-auth state per account id, and a few settings.
 */
public class NcPreference {
    private static final String TAG = NcPreference.class.getSimpleName();
    /**
     * Every key below lives in this one file; renaming it means data stored earlier is no longer
     * read.
     */
    private static final String PREFERENCE_NAME = "ncmop.preferences";

    private static final String KEY_SESSION = "ncmop.session";
    private static final String KEY_SESSION_SECRET = "ncmop.session_secret";
    private static final String KEY_USER_ID = "ncmop.user_id";
    private static final String KEY_GAME_ACCOUNT_ID = "ncmop.game_account_id";
    private static final String KEY_AUTH_PROVIDER_CODE = "ncmop.auth_provider_code";
    private static final String KEY_USER_LIST = "ncmop.user_list";
    private static final String KEY_GUEST_TOKEN = "ncmop.guest_token";
    private static final String KEY_FCM_DEVICE_TOKEN = "ncmop.fcm_device_token";
    private static final String KEY_FCM_MESSAGES = "ncmop.fcm_messages";
    private static final String KEY_APP_VERSION = "ncmop.app_version";
    private static final String KEY_LANGUAGE_CODE = "ncmop.language_code";
    private static final String KEY_COUNTRY_CODE = "ncmop.country_code";
    private static final String KEY_MAP_DEVICE_ID = "ncmop.map_device_id";
    private static final String KEY_MAP_LOG_MAX_COUNT = "ncmop.map_log_max_count";
    private static final String KEY_DEVICE_TAG = "ncmop.device_tag";
    private static final String KEY_ANDROID_EMULATOR_NAME = "ncmop.android_emulator_name";
    /**
     * A prefix: the campaign id is appended, giving one entry per campaign.
     */
    private static final String KEY_EXCEPT_CAMPAIGN = "ncmop.except_campaign_";
    private static final String KEY_GOOD_REVIEWS_POSTPONED = "ncmop.good_reviews_postponed";
    private static final String KEY_INCOMPLETED_PAYMENT_IDS = "ncmop.incompleted_payment_ids";
    /**
     * These three prefixes take the account id from getIdByIdType or the caller, so each account
     * keeps its own device id, IV and nonce.
     */
    private static final String KEY_DEVICE_AUTH_DEVICE_ID = "ncmop.device_auth_device_id_";
    private static final String KEY_DEVICE_AUTH_IV = "ncmop.device_auth_iv_";
    private static final String KEY_DEVICE_AUTH_NONCE = "ncmop.device_auth_nonce_";

    /**
     * Nothing is cached; each access looks the preferences up again through
     * NcPlatformSdk.getApplicationContext().
     */
    private static SharedPreferences get() {
        return NcPlatformSdk.getApplicationContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    private static String getString(String key) {
        // Returns null when the key was never written or has been removed.
        return get().getString(key, null);
    }

    /**
     * apply() updates the in-memory copy at once and writes to disk in the background, so a
     * getString right after sees the new value.
     */
    private static void putString(String key, String value) {
        get().edit().putString(key, value).apply();
    }

    private static void remove(String key) {
        get().edit().remove(key).apply();
    }

    public static String getSession() { return getString(KEY_SESSION); }
    public static void putSession(String session) { putString(KEY_SESSION, session); }
    public static void removeSession() { remove(KEY_SESSION); }
    public static String getSessionSecret() { return getString(KEY_SESSION_SECRET); }
    public static void putSessionSecret(String secret) { putString(KEY_SESSION_SECRET, secret); }
    public static void removeSessionSecret() { remove(KEY_SESSION_SECRET); }
    public static String getUserId() { return getString(KEY_USER_ID); }
    public static void putUserId(String userId) { putString(KEY_USER_ID, userId); }
    public static void removeUserId() { remove(KEY_USER_ID); }
    public static String getGameAccountId() { return getString(KEY_GAME_ACCOUNT_ID); }
    public static void putGameAccountId(String gameAccountId) { putString(KEY_GAME_ACCOUNT_ID, gameAccountId); }
    public static void removeGameAccountId() { remove(KEY_GAME_ACCOUNT_ID); }
    public static String getAuthProviderCode() { return getString(KEY_AUTH_PROVIDER_CODE); }
    public static void putAuthProviderCode(String code) { putString(KEY_AUTH_PROVIDER_CODE, code); }
    public static String getGuestToken() { return getString(KEY_GUEST_TOKEN); }
    public static void putGuestToken(String token) { putString(KEY_GUEST_TOKEN, token); }
    /**
     * Reports whether a token existed before the removal, so the caller can tell whether there was
     * anything to drop.
     */
    public static boolean removeGuestToken() {
        boolean stored = get().contains(KEY_GUEST_TOKEN);
        remove(KEY_GUEST_TOKEN);
        return stored;
    }
    public static String getFcmDeviceToken() { return getString(KEY_FCM_DEVICE_TOKEN); }
    public static void putFcmDeviceToken(String token) { putString(KEY_FCM_DEVICE_TOKEN, token); }
    public static void removeFcmDeviceToken() { remove(KEY_FCM_DEVICE_TOKEN); }
    public static void removeFcmMessages() { remove(KEY_FCM_MESSAGES); }
    public static String getAppVersion() { return getString(KEY_APP_VERSION); }
    public static void putAppVersion(String appVersion) { putString(KEY_APP_VERSION, appVersion); }
    public static String getLanguageCode() { return getString(KEY_LANGUAGE_CODE); }
    public static void putLanguageCode(String languageCode) { putString(KEY_LANGUAGE_CODE, languageCode); }
    public static String getCountryCode() { return getString(KEY_COUNTRY_CODE); }
    public static void putCountryCode(String countryCode) { putString(KEY_COUNTRY_CODE, countryCode); }
    public static String getMapDeviceId() { return getString(KEY_MAP_DEVICE_ID); }
    public static void putMapDeviceId(String deviceId) { putString(KEY_MAP_DEVICE_ID, deviceId); }
    public static void putMapLogMaxCount(int count) { get().edit().putInt(KEY_MAP_LOG_MAX_COUNT, count).apply(); }
    public static String getDeviceTag() { return getString(KEY_DEVICE_TAG); }
    public static void putDeviceTag(String deviceTag) { putString(KEY_DEVICE_TAG, deviceTag); }
    public static String getAndroidEmulatorName() { return getString(KEY_ANDROID_EMULATOR_NAME); }
    public static void putAndroidEmulatorName(String name) { putString(KEY_ANDROID_EMULATOR_NAME, name); }
    public static void removeAllIncompletedPaymentIds() { remove(KEY_INCOMPLETED_PAYMENT_IDS); }

    /** A campaign that the user chose not to see again: its id, the chosen span and when. */
    public static void putExceptCampaignData(String campaignId, int days, long time) {
        // The record holds the span in days and the time in ms; isExceptCampaign reads both back
        // with opt defaults.
        JSONObject data = new JSONObject();
        try {
            data.put("days", days);
            data.put("time", time);
        } catch (JSONException e) {
            LogUtils.e(TAG, "putExceptCampaignData", e);
        }
        putString(KEY_EXCEPT_CAMPAIGN + campaignId, data.toString());
    }

    /** True while a campaign that the user chose not to see again is still within its span. */
    public static boolean isExceptCampaign(String campaignId, long now) {
        String value = getString(KEY_EXCEPT_CAMPAIGN + campaignId);
        // No record, or an empty one, means the campaign is shown.
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        try {
            JSONObject data = new JSONObject(value);
            // The span ends at time + days × 86,400,000 ms, and the 24L turns the product into a
            // long. Example: time 1,000,000 with days 2 keeps the campaign hidden while now <
            // 173,800,000. A missing field reads as 0, so a record without days expires at its own
            // time.
            return now < data.optLong("time") + data.optInt("days") * 24L * 60 * 60 * 1000;
        } catch (JSONException e) {
            LogUtils.e(TAG, "isExceptCampaign", e);
            // A stored value that does not parse counts as not excluded instead of failing the
            // caller.
            return false;
        }
    }

    /**
     * Returns a new list on every call, empty when nothing is stored; a non-string entry becomes
     * its string form through optString.
     */
    public static ArrayList<String> getGoodReviewsPostponedReviewerList() {
        ArrayList<String> list = new ArrayList<>();
        JSONArray array = getJsonArray(KEY_GOOD_REVIEWS_POSTPONED);
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    public static void putGoodReviewsPostponedReviewers(String reviewer) {
        ArrayList<String> list = getGoodReviewsPostponedReviewerList();
        // Keeps the stored list free of duplicates, so adding the same reviewer twice stores it
        // once.
        if (!list.contains(reviewer)) {
            list.add(reviewer);
        }
        putString(KEY_GOOD_REVIEWS_POSTPONED, new JSONArray(list).toString());
    }

    public static void removeGoodReviewsPostponedReviewers(String reviewer) {
        ArrayList<String> list = getGoodReviewsPostponedReviewerList();
        // Removes only the first equal entry; with no match, the list is written back unchanged.
        list.remove(reviewer);
        putString(KEY_GOOD_REVIEWS_POSTPONED, new JSONArray(list).toString());
    }

    /** The account id that device-auth state is kept under: the user id or the game account id. */
    public static String getIdByIdType() {
        // Which id is used depends on NcEnvironment; the result is null when that id was never
        // stored.
        return NcEnvironment.get().isBasedOnUserId() ? getUserId() : getGameAccountId();
    }

    public static String getDeviceAuthDeviceId(String id) { return getString(KEY_DEVICE_AUTH_DEVICE_ID + id); }
    public static void putDeviceAuthDeviceId(String id, String deviceId) { putString(KEY_DEVICE_AUTH_DEVICE_ID + id, deviceId); }
    /**
     * Removes the device id, IV and nonce together, so an account never keeps part of its
     * device-auth state.
     */
    public static void removeDeviceAuthDeviceId(String id) {
        remove(KEY_DEVICE_AUTH_DEVICE_ID + id);
        remove(KEY_DEVICE_AUTH_IV + id);
        remove(KEY_DEVICE_AUTH_NONCE + id);
    }
    public static String getDeviceAuthInitializationVector(String id) { return getString(KEY_DEVICE_AUTH_IV + id); }
    public static void putDeviceAuthInitializationVector(String id, String iv) { putString(KEY_DEVICE_AUTH_IV + id, iv); }
    public static String getDeviceAuthNonce(String id) { return getString(KEY_DEVICE_AUTH_NONCE + id); }
    public static void putDeviceAuthNonce(String id, String nonce) { putString(KEY_DEVICE_AUTH_NONCE + id, nonce); }

    /**
     * Returns an empty array when the value is missing, empty or unparsable, so callers can loop
     * without a null check.
     */
    private static JSONArray getJsonArray(String key) {
        String value = getString(key);
        if (!TextUtils.isEmpty(value)) {
            try {
                return new JSONArray(value);
            } catch (JSONException e) {
                LogUtils.e(TAG, "getJsonArray", e);
            }
        }
        return new JSONArray();
    }

    /** The saved accounts, newest first; empty, never null. */
    public static ArrayList<JSONObject> getUserList() {
        ArrayList<JSONObject> list = new ArrayList<>();
        JSONArray array = getJsonArray(KEY_USER_LIST);
        for (int i = 0; i < array.length(); i++) {
            // Entries that are not JSON objects are skipped, not returned as null.
            JSONObject user = array.optJSONObject(i);
            if (user != null) {
                list.add(user);
            }
        }
        return list;
    }

    /**
     * Replaces the whole stored list with the given order; the newest-first order that getUserList
     * returns is whatever order callers write here.
     */
    public static void putUserList(java.util.List<JSONObject> userList) {
        putString(KEY_USER_LIST, new JSONArray(userList).toString());
    }

    /**
     * Matches on "user_id" and returns the first hit or null. The object is parsed fresh from
     * storage, so editing it changes nothing until the list is written back.
     */
    public static JSONObject getUser(String userId) {
        for (JSONObject user : getUserList()) {
            if (TextUtils.equals(userId, user.optString("user_id"))) {
                return user;
            }
        }
        return null;
    }

    public static void removeUser(String userId) {
        ArrayList<JSONObject> userList = getUserList();
        // Removes only the first matching entry and stops; the list is written back even when no
        // user matched.
        for (int i = 0; i < userList.size(); i++) {
            if (TextUtils.equals(userId, userList.get(i).optString("user_id"))) {
                userList.remove(i);
                break;
            }
        }
        putUserList(userList);
    }

    /** Drops the saved guest account, the one whose provider is guest. */
    public static void removeGuestUser() {
        ArrayList<JSONObject> userList = getUserList();
        for (int i = 0; i < userList.size(); i++) {
            // A guest account is found by its "auth_provider_code" equal to NcAuthProvider.Guest's
            // code; only the first one is removed.
            if (TextUtils.equals(NcAuthProvider.Guest.getCode(), userList.get(i).optString("auth_provider_code"))) {
                userList.remove(i);
                break;
            }
        }
        putUserList(userList);
    }

    public static void updateUserMemo(String userId, String memo) {
        ArrayList<JSONObject> userList = getUserList();
        // Edits the parsed object in place and then writes the whole list back. This is needed
        // because objects from getUserList are copies, not live views of storage.
        for (JSONObject user : userList) {
            if (TextUtils.equals(userId, user.optString("user_id"))) {
                try {
                    user.put("memo", memo);
                } catch (JSONException e) {
                    LogUtils.e(TAG, "updateUserMemo", e);
                }
                break;
            }
        }
        putUserList(userList);
    }
}
