package com.sybenex.community.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.sybenex.community.R;
import com.sybenex.community.adapter.TabPagerAdapter;
import com.sybenex.community.config.GameConstants;
import com.sybenex.community.data.GameCodes;
import com.sybenex.community.data.UserProfile;

/**
 * A character's lobby pages (stats, inventory, warehouse, equipment) as tabs of
 * LobbyDetailWebViewFragment, built by TabPagerAdapter from the game's page titles. The
 * "tab_menu" extra picks the first tab shown; a favourite changed on a page comes back to the
 * caller as RESULT_OK.
 */
public class LobbyDetailTabActivity extends CommunityBaseActivity {
    private static final int[] bnsTabTitles = {R.string.s7, R.string.t7, R.string.u7};
    private static final int[] aionTabTitles = {R.string.v7};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserProfile character = (UserProfile) getIntent().getSerializableExtra("com.sybenex.nctpurple.intent.data");
        if (character == null) {
            finish();
            return;
        }
        setContentViewWithToolbar(R.layout.d0, character.getCharacterName());
        int[] tabTitles = TextUtils.equals(character.getGameCode(),
                GameCodes.GameType.convert(GameCodes.GameType.AION, GameConstants.GAME_CODE)) ? aionTabTitles : bnsTabTitles;

        ViewPager viewPager = findViewById(com.sybenex.nctpurple.R.id.pager);
        TabLayout tabLayout = findViewById(com.sybenex.nctpurple.R.id.tabs);
        viewPager.setAdapter(new TabPagerAdapter(this, getSupportFragmentManager(), tabTitles, character));
        viewPager.setOffscreenPageLimit(tabTitles.length);
        tabLayout.setupWithViewPager(viewPager);
        int tab = getIntent().getIntExtra("com.sybenex.nctpurple.intent.tab_menu", 0);
        if (tab < tabTitles.length) {
            viewPager.setCurrentItem(tab);
        }
    }
}
