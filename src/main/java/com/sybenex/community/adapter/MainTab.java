package com.sybenex.community.adapter;

import androidx.annotation.StringRes;

import com.sybenex.community.R;

/**
 * The main screen's tabs. The key tells the tabs apart; the title is the tab's label, which
 * MainActivity also shows in the toolbar.
 */
public enum MainTab {
    CHAT_LIST("chat_list", R.string.Im),
    PURPLE_ON("purple_on", R.string.mr),
    COMMUNITY("community", R.string.w3),
    LOBBY("lobby", R.string.g7),
    SETTING("setting", R.string.Wn);

    private final String key;
    @StringRes private final int titleRes;

    MainTab(String key, @StringRes int titleRes) {
        this.key = key;
        this.titleRes = titleRes;
    }

    public String getKey() {
        return key;
    }

    @StringRes
    public int getTitleRes() {
        return titleRes;
    }
}
