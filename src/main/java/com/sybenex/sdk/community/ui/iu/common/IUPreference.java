/*
 * Static wrapper over a private SharedPreferences file named "nc2sdk" that reads and writes string
 * and int values under a fixed set of keys.
 */
package com.sybenex.sdk.community.ui.iu.common;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class IUPreference {
    /**
     * Source-only StringDef: lint flags key arguments that are not one of the listed constants,
     * with no effect at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({KEY_RANDOM_UUID, KEY_SAVED_THEME, KEY_HOME_BADGE_CODE, KEY_RECENT_KEYWORD, KEY_LINEAGEM_SIEGE_TOOLTIP})
    public @interface Key {
    }

    public static final String KEY_RANDOM_UUID = "KEY_RANDOM_UUID";
    public static final String KEY_SAVED_THEME = "KEY_SAVED_THEME";
    public static final String KEY_HOME_BADGE_CODE = "KEY_HOME_BADGE_CODE";

    public static final String KEY_RECENT_KEYWORD = "KEY_RECENT_KEYWORD";

    public static final String KEY_LINEAGEM_SIEGE_TOOLTIP = "KEY_LINEAGEM_SIEGE_TOOLTIP";

    private static SharedPreferences pref(Context context) {
        return context.getSharedPreferences("nc2sdk", Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor edit(Context context) {
        return pref(context).edit();
    }

    public static String getString(Context context, @Key String key) {
        SharedPreferences pref = pref(context);
        // Returns null when the key was never written. Reading a key stored as an int throws
        // ClassCastException, so each key must keep one type.
        return pref.getString(key, null);
    }

    public static void setString(Context context, @Key String key, String string) {
        SharedPreferences.Editor editor = edit(context);
        editor.putString(key, string);
        // commit writes synchronously, blocking the caller until the file is saved.
        editor.commit();
    }

    public static int getInt(Context context, @Key String key) {
        SharedPreferences pref = pref(context);
        // A missing key and a stored 0 both return 0, so callers cannot tell them apart.
        return pref.getInt(key, 0);
    }

    public static void setInt(Context context, @Key String key, int string) {
        SharedPreferences.Editor editor = edit(context);
        editor.putInt(key, string);
        editor.commit();
    }
}
