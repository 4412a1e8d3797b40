/*
 * Stores app state as static getters and setters over one private SharedPreferences file. init
 * must run first to supply the application context. String values, JSON text, flags and numbers
 * are stored under fixed keys, and some keys are prefixes that get an id or tag appended. String
 * lists are kept as JSON array text. Every write is committed synchronously, and the public
 * setters discard the success flag.
 */
package com.sybenex.android.mop.cligate.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.sybenex.android.mop.cligate.model.AccountData;
import com.sybenex.android.mop.cligate.model.AppConfigData;
import com.sybenex.android.mop.cligate.model.CoordinateData;
import com.sybenex.android.mop.utils.LogUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreferenceUtil {
    private static final String TAG = PreferenceUtil.class.getSimpleName();
    private static final String PREFERENCE_NAME = "mplayer.preferences";
    private static final String KEY_ACCOUNT_DATA = "mplayer.account_data";
    private static final String KEY_BADGE_COUNT = "mplayer.badge";
    /**
     * Used as a prefix: each id gets its own key, for example id "abc" gives
     * "mplayer.last_timestamp_abc".
     */
    private static final String KEY_LAST_TIMESTAMP = "mplayer.last_timestamp_";
    private static final String KEY_APP_CONFIG = "mplayer.app_config";
    private static final String KEY_LAST_GAME_INDEX = "mplayer.last_game_index";
    private static final String KEY_PLAY_APP_ID = "mplayer.play_app_id";
    private static final String KEY_LAST_PLAY_APP_ID = "mplayer.last_play_app_id";
    private static final String KEY_DEVICE_ALIAS = "mplayer.device_alias";
    private static final String KEY_APIGATE_WEBSOCKET_SESSION = "mplayer.apigate_websocket_session";

    private static final String KEY_AGREE_DIALOG_SHOWN = "mplayer.agree_dialog_shown";
    private static final String KEY_PERMISSION_DIALOG_SHOWN = "mplayer.permission_dialog_shown";
    private static final String KEY_COACHMARK = "mplayer.coachmark_";
    private static final String KEY_ACTION_BUTTON_COORDINATE = "mplayer.action_button_coordinate_";
    private static final String KEY_NIGHT_PUSH_ENABLE = "mplayer.night_push_enable";
    /**
     * Backs putDayPushEnable and getDayPushEnable.
     */
    private static final String KEY_AD_PUSH_ENABLE = "mplayer.ad_push_enable";
    /**
     * Holds a JSON array of message strings, kept newest first.
     */
    private static final String KEY_FCM_MESSAGES = "ncmop.fcm_messages";
    private static final String KEY_SEND_LOGIN_LOG = "mplayer.send_login_log";
    private static final String KEY_SEND_INSTALL_LOG = "mplayer.send_install_log";

    /**
     * Stays null until init runs. Any read or write before then throws NullPointerException in
     * get().
     */
    private static Context mAppContext;

    /**
     * The preferences object is looked up on every call rather than cached in this class.
     */
    private static SharedPreferences get() {
        return mAppContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    private static String getString(String key, String defaultString) {
        return get().getString(key, defaultString);
    }

    /**
     * commit writes to disk on the calling thread and returns whether the write succeeded.
     */
    private static boolean putString(String key, String value) {
        SharedPreferences.Editor editor = get().edit();
        editor.putString(key, value);
        return editor.commit();
    }

    private static boolean remove(String key) {
        SharedPreferences.Editor editor = get().edit();
        editor.remove(key);
        return editor.commit();
    }

    private static boolean putLong(String key, long value) {
        SharedPreferences.Editor editor = get().edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    /**
     * SharedPreferences throws ClassCastException if the key holds a value of another type. The
     * same applies to the other typed getters.
     */
    private static long getLong(String key, long defaultLong) {
        LogUtils.d(TAG, "getLong key : " + key + "defaultValue : " + defaultLong);
        return get().getLong(key, defaultLong);
    }


    private static boolean putInt(String key, int value) {
        SharedPreferences.Editor editor = get().edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    private static int getInt(String key, int defaultInt) {
        LogUtils.d(TAG, "getInt key : " + key + "defaultValue : " + defaultInt);
        return get().getInt(key, defaultInt);
    }

    private static boolean putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = get().edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    private static boolean getBoolean(String key, boolean defaultBoolean) {
        return get().getBoolean(key, defaultBoolean);
    }

    private static boolean putStringArrayList(String key, ArrayList<String> values) {
        return putString(key, new JSONArray(values).toString());
    }

    /**
     * A missing or empty entry gives an empty list. Malformed text throws from the JSONArray
     * constructor before anything is added, so it is logged and an empty list is returned.
     */
    private static ArrayList<String> getStringArrayList(String key) {
        ArrayList<String> stringArrayList = new ArrayList<String>();
        try {
            String response = getString(key, "");
            JSONArray jsonArray = TextUtils.isEmpty(response) ? new JSONArray() : new JSONArray(response);
            final int size = jsonArray.length();
            for (int i = 0; i < size; i++) {
                stringArrayList.add(jsonArray.optString(i));
            }
        } catch (JSONException e) {
            LogUtils.e(TAG, "JSONException : ", e);
        }

        return stringArrayList;
    }

    /**
     * Duplicates are not added, but the list is rewritten on every call, even when it is
     * unchanged.
     */
    private static boolean addStringToArrayList(String key, String value) {
        ArrayList<String> stringArrayList = getStringArrayList(key);
        if (stringArrayList != null && !stringArrayList.contains(value)) {
            stringArrayList.add(value);
        }
        return putStringArrayList(key, stringArrayList);
    }

    /**
     * Inserts at the given position, which must be between 0 and the current size. An existing
     * equal value keeps its old position.
     */
    private static boolean addStringToArrayList(String key, String value, int index) {
        ArrayList<String> stringArrayList = getStringArrayList(key);
        if (stringArrayList != null && !stringArrayList.contains(value)) {
            stringArrayList.add(index, value);
        }
        return putStringArrayList(key, stringArrayList);
    }

    /**
     * remove(Object) drops the first equal element. Because the add helpers refuse duplicates,
     * that is the only copy.
     */
    public static boolean removeStringFromArrayList(String key, String value) {
        ArrayList<String> stringArrayList = getStringArrayList(key);
        if (stringArrayList != null && stringArrayList.contains(value)) {
            stringArrayList.remove(value);
        }
        return putStringArrayList(key, stringArrayList);
    }

    public static void init(Context context) {
        LogUtils.d(TAG, "PreferenceUtil init");
        // The application context is kept rather than the one passed in, so a short-lived
        // component is not held by this static field.
        mAppContext = context.getApplicationContext();
    }

    public static String getDeviceAlias() {
        return getString(KEY_DEVICE_ALIAS, null);
    }

    public static void putDeviceAlias(String deviceAlias) {
        putString(KEY_DEVICE_ALIAS, deviceAlias);
    }

    public static boolean getNightPushEnable() {
        return getBoolean(KEY_NIGHT_PUSH_ENABLE, false);
    }

    public static void putNightPushEnable(boolean nightPushEnable) {
        putBoolean(KEY_NIGHT_PUSH_ENABLE, nightPushEnable);
    }

    /**
     * A null argument deletes the key, so getAccountData returns null afterwards.
     */
    public static void putAccountData(AccountData accountData) {
        if (accountData == null) {
            remove(KEY_ACCOUNT_DATA);
            return;
        }
        putString(KEY_ACCOUNT_DATA, accountData.toJson().toString());
    }

    /**
     * Returns null when nothing is stored, when the text is empty, or when it is not valid JSON.
     * Missing fields become "" through optString.
     */
    public static AccountData getAccountData() {
        AccountData accountData = null;

        final String data = getString(KEY_ACCOUNT_DATA, null);
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                String userId = jsonObject.optString("user_id");
                String name = jsonObject.optString("name");
                String provider = jsonObject.optString("provider");
                String session = jsonObject.optString("session");
                String externalName = jsonObject.optString("external_name");
                accountData = new AccountData(userId, name, provider, session);
                accountData.setExternalName(externalName);
            } catch (JSONException e) {
                LogUtils.d(TAG, "json excepiton");
            }
        }

        return accountData;
    }

    public static void putAppConfigAll(String appConfigAll) {
        putString(KEY_APP_CONFIG, appConfigAll);
    }

    public static String getAppConfigAll() {
        return getString(KEY_APP_CONFIG, null);
    }


    /**
     * Expects an object whose "data" field holds the config JSON. If the text is absent,
     * unparsable, or has no "data" (optString gives "", which fails to parse), the defaults
     * resolution 2 and audio 1 apply. If "data" parses but lacks a key, optInt gives 0 instead of
     * the default.
     */
    public static AppConfigData getAppConfig() {
        AppConfigData appConfigData = new AppConfigData();
        JSONObject jsonObject = null;
        final String data = getString(KEY_APP_CONFIG, null);
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObjectAll = new JSONObject(data);
                jsonObject = new JSONObject(jsonObjectAll.optString("data"));
            } catch (JSONException e) {
                LogUtils.d(TAG, "json excepiton");
            }
        }

        if (jsonObject == null) {
            appConfigData.setResolution(2);
            appConfigData.setEnableAudio(1);
        } else {
            appConfigData.setResolution(jsonObject.optInt("resolution"));
            appConfigData.setEnableAudio(jsonObject.optInt("enable_audio_track"));
        }

        return appConfigData;
    }

    public static int getBadgeCount() {
        return getInt(KEY_BADGE_COUNT, 0);
    }

    public static void putBadgeCount(int badgeCount) {
        putInt(KEY_BADGE_COUNT, badgeCount);
    }

    public static long getLastTimestamp(String id) {
        // Returns 0 for an id that was never stamped.
        return getLong(KEY_LAST_TIMESTAMP + id, 0);
    }

    public static void putLastTimestamp(String id) {
        // Stores the current wall-clock time in milliseconds since the epoch.
        putLong(KEY_LAST_TIMESTAMP + id, System.currentTimeMillis());
    }

    public static void putLastGameIndex(int selectedPosition) {
        putInt(KEY_LAST_GAME_INDEX, selectedPosition);
    }

    public static int getLastGameIndex() {
        return getInt(KEY_LAST_GAME_INDEX, 0);
    }

    public static void putLastPlayAppId(String playAppId) {
        putString(KEY_LAST_PLAY_APP_ID, playAppId);
    }

    public static String getLastPlayAppId() {
        // Returns "" rather than null when unset, unlike getDeviceAlias.
        return getString(KEY_LAST_PLAY_APP_ID, "");
    }

    /**
     * Clears only the account, the badge count and the stored FCM messages. Every other key
     * survives logout.
     */
    public static void logout() {
        PreferenceUtil.putAccountData(null);
        PreferenceUtil.putBadgeCount(0);
        removeFcmMessages();
    }

    public static void putPlayAppId(String playAppId) {
        putString(KEY_PLAY_APP_ID, playAppId);
    }

    public static String getPlayAppId(String defaultValue) {
        return getString(KEY_PLAY_APP_ID, defaultValue);
    }

    public static void putApiGateWebSocketSession(String session) {
        putString(KEY_APIGATE_WEBSOCKET_SESSION, session);
    }

    public static String getApiGateWebSocketSession(String defaultValue) {
        return getString(KEY_APIGATE_WEBSOCKET_SESSION, defaultValue);
    }

    public static void putAgreeDialogShown(boolean isShown) {
        putBoolean(KEY_AGREE_DIALOG_SHOWN, isShown);
    }

    public static boolean getAgreeDialogShown(boolean defaultValue) {
        LogUtils.d(TAG, "getAgreeDialogShown defaultValue : " + defaultValue);
        return getBoolean(KEY_AGREE_DIALOG_SHOWN, defaultValue);
    }

    public static void putPermissionDialogShown(boolean isShown) {
        putBoolean(KEY_PERMISSION_DIALOG_SHOWN, isShown);
    }

    public static boolean getPermissionDialogShown(boolean defaultValue) {
        LogUtils.d(TAG, "putPermissionDialogShown defaultValue : " + defaultValue);
        return getBoolean(KEY_PERMISSION_DIALOG_SHOWN, defaultValue);
    }

    public static void putCoachMarkShown(String param, boolean isShown) {
        putBoolean(KEY_COACHMARK + param, isShown);
    }

    public static boolean getCoachMarkShown(String param) {
        return getBoolean(KEY_COACHMARK + param, false);
    }

    public static String getActionButtonCoordinate(String tag) {
        // Falls back to CoordinateData's default JSON when this tag has no stored coordinate.
        return PreferenceUtil.getString(KEY_ACTION_BUTTON_COORDINATE + tag, CoordinateData.getDefaultJsonString());
    }

    public static void putActionButtonCoordinate(String tag, String coordinateJson) {
        PreferenceUtil.putString(KEY_ACTION_BUTTON_COORDINATE + tag, coordinateJson);
    }

    public static void putDayPushEnable(boolean enable) {
        putBoolean(KEY_AD_PUSH_ENABLE, enable);
    }

    public static boolean getDayPushEnable() {
        return getBoolean(KEY_AD_PUSH_ENABLE, false);
    }

    public static void putFcmMessage(String jsonString) {
        // Index 0 puts the newest message first. An identical string that is already stored is not
        // added again and keeps its place.
        addStringToArrayList(KEY_FCM_MESSAGES, jsonString, 0);
    }

    public static void removeFcmMessages() {
        // Removes the whole list at once, not a single message.
        remove(KEY_FCM_MESSAGES);
    }

    public static ArrayList<String> getFcmMessages() {
        return getStringArrayList(KEY_FCM_MESSAGES);
    }

    public static void putSendLoginLog(boolean enable) {
        putBoolean(KEY_SEND_LOGIN_LOG, enable);
    }

    public static boolean getSendLoginLog() {
        return getBoolean(KEY_SEND_LOGIN_LOG, false);
    }

    public static void putSendInstallLog(boolean enable) {
        putBoolean(KEY_SEND_INSTALL_LOG, enable);
    }

    public static boolean getSendInstallLog() {
        return getBoolean(KEY_SEND_INSTALL_LOG, false);
    }
}
