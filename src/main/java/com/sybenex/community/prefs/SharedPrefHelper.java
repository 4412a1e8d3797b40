/*
 * Wraps Android SharedPreferences for one private preferences file whose name is fixed in
 * getPreferences, so every key from every caller shares one namespace. Each typed getter delegates
 * to an ...Or variant that returns the caller's fallback when the key is absent or the context is
 * null, and the short forms use the private default constants. Each primitive setter opens an
 * editor, puts one value and commits synchronously, and does nothing for a null context.
 * getHashMap and setObject instead go through Gson, storing maps and other objects as JSON
 * strings, and setObject writes with apply.
 */
package com.sybenex.community.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Set;

/**
 * SharedPreferences를 쉽게 사용하기 위한 Helper 클래스
 */
public class SharedPrefHelper {
    /**
     * Fallbacks for the short getter forms: getBooleanOrTrue uses defaultTrue, and the others use
     * false, 0, 0L, 0F and the empty string.
     */
    private final static boolean defaultTrue = true;
    private final static boolean defaultFalse = false;

    private final static int defaultInt = 0;
    private final static long defaultLong = 0L;
    private final static float defaultFloat = 0F;

    private final static String defaultString = "";

    /**
     * The private constructor means the class is used only through its static methods.
     */
    private SharedPrefHelper() {}

    /**
     * Removes every key in the shared file, from auth tokens to selections and settings; commit
     * makes the removal finish before the method returns.
     */
    public static void clearPreferences(Context context) {
        SharedPreferences prefs = getPreferences(context);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.clear();
            editor.commit();
        }
    }

    public static boolean getBoolean(Context context, String key) {
        return getBooleanOr(context, key, defaultFalse);
    }

    /**
     * The fallback is returned both when the key is missing and when the context is null; a key
     * holding a different type makes SharedPreferences throw ClassCastException.
     */
    public static boolean getBooleanOr(Context context, String key, boolean defaultBoolean) {
        SharedPreferences prefs = getPreferences(context);
        if (prefs != null) {
            return prefs.getBoolean(key, defaultBoolean);
        } else {
            return defaultBoolean;
        }
    }

    public static boolean getBooleanOrTrue(Context context, String key) {
        return getBooleanOr(context, key, defaultTrue);
    }

    public static float getFloat(Context context, String key) {
        return getFloatOr(context, key, defaultFloat);
    }

    public static float getFloatOr(Context context, String key, float defaultFloat) {
        SharedPreferences prefs = getPreferences(context);
        if (prefs != null) {
            return prefs.getFloat(key, defaultFloat);
        } else {
            return defaultFloat;
        }
    }

    /**
     * The context must be non-null, because prefs is used without the null check the other getters
     * make. A missing key gives the empty string, which Gson parses to null, so an empty HashMap
     * is returned. Stored JSON numbers are read as Integer through the TypeToken.
     */
    public static HashMap getHashMap(Context context, String key) {
        SharedPreferences prefs = getPreferences(context);

        String jsonString = prefs.getString(key, "");
        Gson gson = new Gson();

        HashMap map = (HashMap) gson.fromJson(jsonString, new TypeToken<HashMap<String, Integer>>() {
        }.getType());
        return map == null ? new HashMap() : map;
    }

    public static int getInt(Context context, String key) {
        return getIntOr(context, key, defaultInt);
    }

    public static int getIntOr(Context context, String key, int defaultInt) {
        SharedPreferences prefs = getPreferences(context);
        if (prefs != null) {
            return prefs.getInt(key, defaultInt);
        } else {
            return defaultInt;
        }
    }

    public static long getLong(Context context, String key) {
        return getLongOr(context, key, defaultLong);
    }

    public static long getLongOr(Context context, String key, long defaultLong) {
        SharedPreferences prefs = getPreferences(context);
        if (prefs != null) {
            return prefs.getLong(key, defaultLong);
        } else {
            return defaultLong;
        }
    }

    /**
     * The only place where the file name and MODE_PRIVATE are chosen. A null context gives null,
     * which every method except getHashMap and setObject turns into a default or a no-op.
     */
    private static SharedPreferences getPreferences(Context context) {
        if (context != null) {
            return context.getSharedPreferences("NC Community", Context.MODE_PRIVATE);
        } else {
            return null;
        }
    }

    public static String getString(Context context, String key) {
        return getStringOr(context, key, defaultString);
    }

    /**
     * The fallback may be null, as getDeviceUuid uses it, and then an absent key returns null.
     */
    public static String getStringOr(Context context, String key, String defaultString) {
        SharedPreferences prefs = getPreferences(context);
        if (prefs != null) {
            return prefs.getString(key, defaultString);
        } else {
            return defaultString;
        }
    }

    /**
     * Returns null rather than an empty set when the key is absent or the context is null. Copy
     * the set returned by SharedPreferences.getStringSet before changing it.
     */
    public static Set<String> getStringSet(Context context, String key) {
        SharedPreferences prefs = getPreferences(context);
        if (prefs != null) {
            return prefs.getStringSet(key, null);
        } else {
            return null;
        }
    }

    /**
     * Like the other primitive setters, this uses commit, which writes to disk before returning,
     * so a getter called right after sees the value; the calling thread blocks while the write
     * runs.
     */
    public static void setBoolean(Context context, String key, boolean value) {
        SharedPreferences prefs = getPreferences(context);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(key, value);
            editor.commit();
        }
    }

    public static void setFloat(Context context, String key, float value) {
        SharedPreferences prefs = getPreferences(context);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putFloat(key, value);
            editor.commit();
        }
    }

    /**
     * The context must be non-null. A null value removes the key, and any other object is stored
     * as its Gson JSON. apply updates memory at once and writes to disk in the background, unlike
     * the commit the other setters use.
     */
    public static void setObject(Context context, String key, Object value) {
        SharedPreferences.Editor prefsEditor = getPreferences(context).edit();

        if (value == null) {
            prefsEditor.remove(key);
        } else {
            Gson gson = new Gson();
            String json = gson.toJson(value);
            prefsEditor.putString(key, json);
        }

        prefsEditor.apply();
    }

    public static void setInt(Context context, String key, int value) {
        SharedPreferences prefs = getPreferences(context);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(key, value);
            editor.commit();
        }
    }

    public static void setLong(Context context, String key, long value) {
        SharedPreferences prefs = getPreferences(context);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong(key, value);
            editor.commit();
        }
    }

    public static void setString(Context context, String key, String value) {
        SharedPreferences prefs = getPreferences(context);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, value);
            editor.commit();
        }
    }

    public static void setStringSet(Context context, String key, Set<String> value) {
        SharedPreferences prefs = getPreferences(context);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            // Passing null as the value removes the key, since Editor.putStringSet treats null as
            // a removal.
            editor.putStringSet(key, value);
            editor.commit();
        }
    }
}
