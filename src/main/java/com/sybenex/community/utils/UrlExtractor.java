package com.sybenex.community.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds a web address in chat text that Linkify did not mark, e.g. one written without a scheme.
 */
public class UrlExtractor {

    private static final Pattern URL = Pattern.compile("(?i)\\b((?:https?://|www\\.)[^\\s<>\"']+)");

    // The first address in the text, with "http://" put in front when it has no scheme; null if none.
    public static String extract(String text) {
        if (text == null) {
            return null;
        }
        Matcher matcher = URL.matcher(text);
        if (!matcher.find()) {
            return null;
        }
        String url = matcher.group(1);
        return url.regionMatches(true, 0, "http", 0, 4) ? url : "http://" + url;
    }
}
