/*
 * Compares two strings position by position, and only the first differing character decides; group
 * maps each character to a rank, and the rank difference orders characters from different groups.
 */
package com.sybenex.sdk.community.ui.iu.utils;

import java.util.Comparator;

/**
 * Name ordering for the invitee lists: Korean names first, then English, then numbers, then the
 * rest; within a group, by character.
 */
public class CharUtil {

    public static final Comparator<String> OrderingByKoreanEnglishNumbuerSpecial = new Comparator<String>() {
        @Override
        public int compare(String left, String right) {
            if (left == null || right == null) {
                // A null sorts after any string: compare(null, "a") is 1, and two nulls are equal.
                return left == null ? (right == null ? 0 : 1) : -1;
            }
            int length = Math.min(left.length(), right.length());
            for (int i = 0; i < length; i++) {
                char l = left.charAt(i);
                char r = right.charAt(i);
                if (l == r) {
                    continue;
                }
                int lGroup = group(l);
                int rGroup = group(r);
                if (lGroup != rGroup) {
                    return lGroup - rGroup;
                }
                if (lGroup == ENGLISH) {
                    // 'a' vs 'B' gives 'a' - 'b' = -1; 'a' vs 'A' ties here and falls through to
                    // 'a' - 'A' = 32, so upper case comes first.
                    int c = Character.toLowerCase(l) - Character.toLowerCase(r);
                    if (c != 0) {
                        return c;
                    }
                }
                return l - r;
            }
            // All shared positions are equal here: "ab" vs "abc" gives -1, so the prefix comes
            // first.
            return left.length() - right.length();
        }
    };

    private static final int KOREAN = 0;
    private static final int ENGLISH = 1;
    private static final int NUMBER = 2;
    private static final int SPECIAL = 3;

    private static int group(char c) {
        if ((c >= '\uAC00' && c <= '\uD7A3') || (c >= '\u3131' && c <= '\u318E')) {
            return KOREAN;
        }
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return ENGLISH;
        }
        if (c >= '0' && c <= '9') {
            return NUMBER;
        }
        return SPECIAL;
    }
}
