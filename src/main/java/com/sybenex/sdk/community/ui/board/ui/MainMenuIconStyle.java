/*
 * Turns a stored icon style setting, given as a position or as a name, into one of seven styles,
 * each carrying a prefix string; anything unmatched becomes BASIC_LINE.
 */
package com.sybenex.sdk.community.ui.board.ui;

import android.text.TextUtils;

public enum MainMenuIconStyle {
    BASIC_LINE("basic_line"),
    BASIC_SHAPE("basic_shape"),
    MIDDLE_AGE_LINE("middle_age_line"),
    MIDDLE_AGE_SHAPE("middle_age_shape"),
    SPORTS_LINE("sports_line"),
    SPORTS_SHAPE("sports_shape"),
    HAND_DRAW_LINE("cute_line");

    public final String prefix;

    MainMenuIconStyle(String prefix) {
        this.prefix = prefix;
    }

    /**
     * The index is the declaration position, 0 for BASIC_LINE to 6 for HAND_DRAW_LINE; any other
     * value, negative included, gives BASIC_LINE.
     */
    public static MainMenuIconStyle get(int index) {
        if (index >= 0 && index <= MainMenuIconStyle.values().length - 1) {
            return MainMenuIconStyle.values()[index];
        } else {
            return BASIC_LINE;
        }
    }

    /**
     * Numeric text goes to get(int), so "9" also gives BASIC_LINE. Other text is compared
     * case-insensitively with constant names, never with prefix, so "cute_line" does not find
     * HAND_DRAW_LINE.
     */
    public static MainMenuIconStyle get(String style) {
        int index = -1;

        try {
            index = Integer.parseInt(style);
        } catch (NumberFormatException e) {
            index = -1;
        }

        if (index != -1) {
            return get(index);
        } else {
            for (MainMenuIconStyle type : values()) {
                String currentPresent = type.toString();
                if (TextUtils.equals(currentPresent.toLowerCase(), style.toLowerCase())) {
                    return type;
                } else {
                    // SNAKE_CASE name to camel case, e.g. BASIC_LINE -> BASICLine
                    while (currentPresent.contains("_")) {
                        int pos = currentPresent.indexOf("_");
                        char found = Character.toUpperCase(currentPresent.charAt(pos + 1));
                        currentPresent = currentPresent.replaceFirst("_[a-zA-Z]", String.valueOf(found));
                    }

                    if (TextUtils.equals(currentPresent.toLowerCase(), style.toLowerCase())) {
                        return type;
                    }
                }
            }
        }

        return BASIC_LINE;
    }
}
