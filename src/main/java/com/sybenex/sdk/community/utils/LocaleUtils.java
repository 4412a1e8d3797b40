/*
 * Turns underscore locale codes into hyphenated tags, and maps a fixed set of codes to Locale
 * objects.
 */
package com.sybenex.sdk.community.utils;

import java.util.Locale;

public class LocaleUtils {
    private static final String TAG = LocaleUtils.class.getSimpleName();

    public static String getIETFLanguageTag(String locale) {
        // Example: "ko_KR" becomes "ko-KR"; a null argument throws NullPointerException.
        return locale.replace("_", "-");
    }

    public static Locale getSupportedLocaleObject(String locale) {
        // Matching ignores case, so "KO_kr" gives Locale.KOREA. Any code not listed, such as
        // "fr_FR", falls back to Locale.US.
        Locale localeObject = Locale.US;
        if (locale.equalsIgnoreCase("ko_KR")) {
            localeObject = Locale.KOREA;
        } else if (locale.equalsIgnoreCase("zh_TW")) {
            localeObject = Locale.TAIWAN;
        } else if (locale.equalsIgnoreCase("zh_CN")) {
            localeObject = Locale.CHINA;
        } else if (locale.equalsIgnoreCase("es_ES")) {
            localeObject = new Locale("es", "ES");
        } else if (locale.equalsIgnoreCase("ja_JP")) {
            localeObject = Locale.JAPAN;
        }
        CLog.d(TAG, "getSupportedLocaleObject (locale=" + locale + ")");
        return localeObject;
    }
}
