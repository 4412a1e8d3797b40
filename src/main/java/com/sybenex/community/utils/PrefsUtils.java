/*
 * Thin static wrappers around SharedPreferences: each call fetches the named file and reads or
 * writes one key. Several getters return a fixed fallback when the context or file name is null.
 * The writers have no such guard, and they commit each change synchronously on the calling thread.
 */
package com.sybenex.community.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Every call opens the file with MODE_PRIVATE.
 */
public class PrefsUtils {
    private PrefsUtils() {
    }

    /**
     * A missing key, a null context and a null file name all read as false.
     */
    public static boolean getBoolean(Context ctx, String prefName, String key) {
        if (ctx == null || prefName == null) {
            return false;
        }
        return ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public static boolean getBooleanWithDefault(Context ctx, String prefName, String key, boolean defVal) {
        if (ctx == null || prefName == null) {
            return false;
        }
        return ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE).getBoolean(key, defVal);
    }

    /**
     * This, getLong and getStringSet do no null check, so a null context throws
     * NullPointerException.
     */
    public static float getFloat(Context ctx, String prefName, String key) {
        return ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE).getFloat(key, 0.0f);
    }

    /**
     * A stored 0 and a missing key both read as 0.
     */
    public static int getInt(Context ctx, String prefName, String key) {
        if (ctx == null || prefName == null) {
            return 0;
        }
        return ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE).getInt(key, 0);
    }

    public static long getLong(Context ctx, String prefName, String key) {
        return ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE).getLong(key, 0L);
    }

    /**
     * A missing key gives a new empty set. A present key gives the set held by SharedPreferences,
     * which must not be modified.
     */
    public static Set<String> getStringSet(Context ctx, String prefName, String key) {
        return ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE).getStringSet(key, new LinkedHashSet());
    }

    /**
     * null stands for a missing key, a null context or a null file name alike.
     */
    public static String getString(Context ctx, String prefName, String key) {
        if (ctx == null || prefName == null) {
            return null;
        }
        return ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void putInt(Context ctx, String prefName, String key, int value) {
        SharedPreferences prefs = ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(key, value);
        edit.commit();
    }

    public static void putLong(Context ctx, String prefName, String key, long value) {
        SharedPreferences prefs = ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putLong(key, value);
        edit.commit();
    }

    public static void putString(Context ctx, String prefName, String key, String value) {
        SharedPreferences prefs = ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(key, value);
        edit.commit();
    }

    public static void putBoolean(Context ctx, String prefName, String key, boolean value) {
        SharedPreferences prefs = ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(key, value);
        edit.commit();
    }

    public static void putStringSet(Context ctx, String prefName, String key, Set<String> value) {
        ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().putStringSet(key, value).commit();
    }
}
