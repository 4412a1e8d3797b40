/*
 * Lists six entry kinds and maps strings onto them ignoring case, falling back to PREVIEW_A for
 * any unrecognised value.
 */
package com.sybenex.nc2sdk;

import java.util.Locale;

public enum HomeType {
    BANNER, PROFILE, PREVIEW_A, PREVIEW_B, PREVIEW_C, PREVIEW_D;

    /**
     * Upper-casing uses Locale.ROOT so the result does not depend on the device locale. For
     * example, "preview_b" gives PREVIEW_B, and "banner " with a trailing space gives PREVIEW_A.
     */
    public static HomeType of(String value) {
        if (value.toUpperCase(Locale.ROOT).equals(BANNER.toString())) {
            return BANNER;
        } else if (value.toUpperCase(Locale.ROOT).equals(PROFILE.toString())) {
            return PROFILE;
        } else if (value.toUpperCase(Locale.ROOT).equals(PREVIEW_A.toString())) {
            return PREVIEW_A;
        } else if (value.toUpperCase(Locale.ROOT).equals(PREVIEW_B.toString())) {
            return PREVIEW_B;
        } else if (value.toUpperCase(Locale.ROOT).equals(PREVIEW_C.toString())) {
            return PREVIEW_C;
        } else if (value.toUpperCase(Locale.ROOT).equals(PREVIEW_D.toString())) {
            return PREVIEW_D;
        } else {
            return PREVIEW_A;
        }
    }
}
