/*
 * Names the kinds of home row; of turns a type string into one of them, and BHomeRowHolder picks a
 * cell class from the result.
 */
package com.sybenex.sdk.community.ui.board.ui.home;

import java.util.Locale;

public enum HomeType {
    BANNER, PROFILE, PROFILE_CALENDAR, LIST, LIST_THUMBNAIL, IMAGE1, IMAGE2;

    /**
     * Upper-cases with Locale.ROOT so matching does not depend on the device locale, e.g. "image1"
     * gives IMAGE1; any string that matches no name falls back to LIST.
     */
    public static HomeType of(String type) {
        if (type.toUpperCase(Locale.ROOT).equals(HomeType.BANNER.toString()))
            return HomeType.BANNER;
        if (type.toUpperCase(Locale.ROOT).equals(HomeType.PROFILE.toString()))
            return HomeType.PROFILE;
        if (type.toUpperCase(Locale.ROOT).equals(HomeType.PROFILE_CALENDAR.toString()))
            return HomeType.PROFILE_CALENDAR;
        if (type.toUpperCase(Locale.ROOT).equals(HomeType.LIST.toString()))
            return HomeType.LIST;
        if (type.toUpperCase(Locale.ROOT).equals(HomeType.LIST_THUMBNAIL.toString()))
            return HomeType.LIST_THUMBNAIL;
        if (type.toUpperCase(Locale.ROOT).equals(HomeType.IMAGE1.toString()))
            return HomeType.IMAGE1;
        if (type.toUpperCase(Locale.ROOT).equals(HomeType.IMAGE2.toString()))
            return HomeType.IMAGE2;

        return LIST;
    }
}
