/*
 * Two text helpers: one picks a Korean particle form from the last syllable of a word, the other
 * drops the domain part of an email address.
 */
package com.sybenex.community.utils;

public class KoreanTextUtils {
    public static final String appendParticle(String word, String have, String have_not) {
        // Text from the first "(" on is ignored for the check but kept in the result. "사과(apple)"
        // ends in 과, (44284 - 44032) % 28 is 0, so have_not is appended to the whole word. A
        // non-Hangul last character returns the word with no particle.
        String base = (word.contains("(") ? word.substring(0, word.indexOf("(")) : word).trim();
        if (base.isEmpty()) {
            return word;
        }
        char lastChar = base.charAt(base.length() - 1);
        if (lastChar < '가' || lastChar > '힣') {
            return word;
        }
        // the last Hangul syllable has no final consonant
        if ((lastChar - 44032) % 28 <= 0) {
            return word + have_not;
        }
        return word + have;
    }

    /**
     * "name@host" gives "name"; null or text without "@" is returned unchanged.
     */
    public static String stripEmailDomain(String email) {
        if (email != null && email.contains("@")) {
            return email.substring(0, email.indexOf("@"));
        }
        return email;
    }
}
