/*
 * Static wrapper over one private SharedPreferences file that stores a device key per user id,
 * with typed get and put helpers for other keys. init must run first, because every access goes
 * through the application context it saves. Writes use commit, so they reach storage before
 * returning and report success as a boolean. String lists are kept as one JSON array string.
 */
package com.sybenex.yetisdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class PreferenceStore {
    private final static String TAG = "l1";

    // SharedPreferences
    private static final String PREFS_NAME = "yetisdk.preferences";

    /**
     * Null until init runs; getPrefs then throws NullPointerException.
     */
    private static Context appContext;

    //DeviceKey
    private static final String DEVICE_KEY_PREFIX = "yetisdk.device_key_";

    private static boolean getBoolean3(String key, boolean defaultValue) {
        return getPrefs().getBoolean(key, defaultValue);
    }

    /**
     * The key is the prefix plus the user id, so user "u1" reads "yetisdk.device_key_u1"; returns
     * null when no key has been stored.
     */
    public static String getDeviceKey(String userId) {
        return getString3(DEVICE_KEY_PREFIX + userId, null);
    }

    private static int getInt3(String key, int defaultValue) {
        YetiLog.debug(TAG, "getInt key : " + key + "defaultValue : " + defaultValue);
        return getPrefs().getInt(key, defaultValue);
    }

    private static long getLong3(String key, long defaultValue) {
        YetiLog.debug(TAG, "getLong key : " + key + "defaultValue : " + defaultValue);
        return getPrefs().getLong(key, defaultValue);
    }

    private static SharedPreferences getPrefs() {
        return appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static String getString3(String key, String defaultValue) {
        return getPrefs().getString(key, defaultValue);
    }

    /**
     * An absent or empty value yields an empty list. Unparsable JSON throws in the JSONArray
     * constructor before the loop, so it is logged and the list comes back empty.
     */
    private static ArrayList<String> getStringList(String key) {
        ArrayList<String> list = new ArrayList<>();
        try {
            String jsonStr = PreferenceStore.getString3(key, "");
            JSONArray jsonArr;
            if (TextUtils.isEmpty(jsonStr)) {
                jsonArr = new JSONArray();
            } else {
                jsonArr = new JSONArray(jsonStr);
            }
            int arrLen = jsonArr.length();
            for (int i = 0; i < arrLen; ++i) {
                list.add(jsonArr.optString(i));
            }
        } catch (JSONException e) {
            YetiLog.errorWithCause(TAG, "JSONException : ", e);
        }
        return list;
    }

    public static void init(Context context) {
        YetiLog.debug(TAG, "PreferenceUtil init");
        // Stores the application context, so a short-lived caller context is not retained; a later
        // call replaces it.
        appContext = context.getApplicationContext();
    }

    private static boolean putBoolean(String key, boolean val) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putBoolean(key, val);
        // commit writes synchronously on the calling thread and returns false if the write fails;
        // the other put helpers and remove follow the same pattern.
        return editor.commit();
    }

    public static void putDeviceKey(String userId, String deviceKey) {
        putString(DEVICE_KEY_PREFIX + userId, deviceKey);
    }

    private static boolean putInt(String key, int val) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putInt(key, val);
        return editor.commit();
    }

    private static boolean putLong(String key, long val) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putLong(key, val);
        return editor.commit();
    }

    private static boolean putString(String key, String val) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString(key, val);
        return editor.commit();
    }

    /**
     * The list is serialized as a JSON array string, so [a, b] becomes ["a","b"], which
     * getStringList parses back.
     */
    private static boolean putStringList(String key, ArrayList<String> list) {
        return putString(key, new JSONArray(list).toString());
    }

    private static boolean remove(String key) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.remove(key);
        return editor.commit();
    }
}
