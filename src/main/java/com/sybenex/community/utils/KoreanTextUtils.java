package com.sybenex.community.utils;

public class KoreanTextUtils {
    /**
     * Text from the first "(" on is ignored. '가' is 44032, and each syllable has 28 finals, so '나'
     * gives 1176 % 28 = 0.
     */
    public static final String appendParticle(String str, String have, String have_not) {
        String base = (str.contains("(") ? str.substring(0, str.indexOf("(")) : str).trim();
        if (base.isEmpty()) {
            return str;
        }
        char lastChar = base.charAt(base.length() - 1);
        if (lastChar < '가' || lastChar > '힣') {
            return str;
        }
        // the last Hangul syllable has no final consonant
        if ((lastChar - 44032) % 28 <= 0) {
            return str + have_not;
        }
        return str + have;
    }

    public static String stripEmailDomain(String email) {
        if (email != null && email.contains("@")) {
            return email.substring(0, email.indexOf("@"));
        }
        return email;
    }
}
