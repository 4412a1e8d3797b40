/*
 * Builds the page list in onCreate from the character's game code, then hands it to a pager
 * adapter that makes one web-view fragment per page and titles each tab by the ending of the page
 * type's name. The character arrives as a serializable extra, and without it the screen closes at
 * once. The offscreen limit keeps every page fragment alive, while only the page on screen is
 * resumed.
 */
package com.sybenex.community.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.sybenex.community.R;
import com.sybenex.community.config.GameConstants;
import com.sybenex.community.data.GameCodes;
import com.sybenex.community.data.UserProfile;
import com.sybenex.community.fragment.LobbyDetailWebViewFragment;
import com.sybenex.community.fragment.LobbyDetailWebViewFragment.CharInfoType;

import java.util.ArrayList;
import java.util.List;

/**
 * A character's lobby pages (stats, inventory, warehouse, equipment, PvP...) as tabs of
 * LobbyDetailWebViewFragment: the CharInfoType pages of the character's game. The "tab_menu"
 * extra picks the first tab shown; a favourite changed on a page comes back to the caller as
 * RESULT_OK.
 */
public class LobbyDetailTabActivity extends CommunityBaseActivity {
    /**
     * Games that have lobby pages, matched in this order in onCreate; each game contributes the
     * CharInfoType values whose names start with its own name and an underscore.
     */
    private static final GameCodes.GameType[] LOBBY_GAMES = {GameCodes.GameType.LINM, GameCodes.GameType.BNS,
            GameCodes.GameType.AION, GameCodes.GameType.L2M, GameCodes.GameType.TRICKSTERM};

    /**
     * Serves the prepared page list: pager position i is pages.get(i), both for the fragment it
     * builds and for its tab title.
     */
    private static class LobbyPagerAdapter extends FragmentPagerAdapter {
        private final LobbyDetailTabActivity activity;
        private final List<CharInfoType> pages;
        private final UserProfile character;

        LobbyPagerAdapter(LobbyDetailTabActivity activity, FragmentManager fm, List<CharInfoType> pages, UserProfile character) {
            // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the page on screen reaches the
            // resumed state; the others stay started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.activity = activity;
            this.pages = pages;
            this.character = character;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when the fragment manager holds no fragment for
            // the position, so a fresh fragment is built from the page type and the shared
            // character only when one is needed.
            return LobbyDetailWebViewFragment.newInstance(pages.get(position), character);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return activity.getString(titleOf(pages.get(position)));
        }
    }

    /**
     * Maps a page type to its tab title by the end of its enum name, checked in the order below; a
     * name that matches none of the endings gets R.string.s7.
     */
    private static int titleOf(CharInfoType type) {
        String name = type.name();
        if (name.endsWith("INVENTORY")) {
            return R.string.t7;
        } else if (name.endsWith("WAREHOUSE")) {
            return R.string.u7;
        } else if (name.endsWith("EQUIP")) {
            return R.string.v7;
        } else if (name.endsWith("PVP")) {
            return R.string.app_pvp;
        } else if (name.endsWith("EXCHANGE")) {
            return R.string.app_exchange;
        } else if (name.endsWith("RANKING")) {
            return R.string.app_ranking;
        } else if (name.endsWith("SOCIAL")) {
            return R.string.app_social;
        }
        return R.string.s7;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a character there is nothing to show, so the activity finishes before any view
        // is set.
        UserProfile character = (UserProfile) getIntent().getSerializableExtra("com.sybenex.nctpurple.intent.data");
        if (character == null) {
            finish();
            return;
        }
        setContentViewWithToolbar(R.layout.d0, character.getName());

        List<CharInfoType> pages = new ArrayList<>();
        for (GameCodes.GameType game : LOBBY_GAMES) {
            // Compares the character's game code with the code converted from each lobby game; a
            // character of a game not in LOBBY_GAMES gets an empty page list and so no tabs.
            if (TextUtils.equals(character.getGameCode(), GameCodes.GameType.convert(game, GameConstants.GAME_CODE))) {
                // values() runs in declaration order, so the tabs follow the enum's order for that
                // game.
                for (CharInfoType type : CharInfoType.values()) {
                    if (type.name().startsWith(game.name() + "_")) {
                        pages.add(type);
                    }
                }
            }
        }

        ViewPager viewPager = findViewById(com.sybenex.nctpurple.R.id.pager);
        TabLayout tabLayout = findViewById(com.sybenex.nctpurple.R.id.tabs);
        viewPager.setAdapter(new LobbyPagerAdapter(this, getSupportFragmentManager(), pages, character));
        // An offscreen limit equal to the page count keeps each page's fragment alive after its
        // first visit instead of rebuilding it; Math.max keeps the limit at 1 or more when the
        // list is empty.
        viewPager.setOffscreenPageLimit(Math.max(1, pages.size()));
        tabLayout.setupWithViewPager(viewPager);
        // The requested start tab is an index into pages; an index at or past the page count, e.g.
        // 5 with three pages, leaves the pager on its first page.
        int tab = getIntent().getIntExtra("com.sybenex.nctpurple.intent.tab_menu", 0);
        if (tab < pages.size()) {
            viewPager.setCurrentItem(tab);
        }
    }
}
