/*
 * Shows a tabbed community screen for the UserProfile passed in the launching intent. onCreate
 * logs a screen view, inflates the layout and reads the profile; if one is present, it picks a tab
 * title set and wires a TabPagerAdapter into the ViewPager and TabLayout. onResume passes the same
 * profile to GameUtils.updateSessionInfo each time the screen comes back to the foreground. The
 * activity registers itself as a tab listener, but its callbacks are empty, so tab switching comes
 * only from the ViewPager link.
 */
package com.sybenex.community.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.sybenex.community.R;
import com.sybenex.community.analytics.ScreenTrackingTags;
import com.sybenex.community.adapter.TabPagerAdapter;
import com.sybenex.community.config.GameConstants;
import com.sybenex.community.data.GameCodes;
import com.sybenex.community.data.UserProfile;
import com.sybenex.community.utils.AnalyticsKt;
import com.sybenex.community.utils.GameUtils;
import com.sybenex.community.utils.ViewInject;

@Deprecated
public class CommunityTabActivity extends CommunityBaseActivity implements TabLayout.OnTabSelectedListener {

    @ViewInject(id = com.sybenex.nctpurple.R.id.tabs)
    private TabLayout tabLayout;

    @ViewInject(id = com.sybenex.nctpurple.R.id.pager)
    private ViewPager viewPager;

    private UserProfile channelData;

    /**
     * Three tab titles for most profiles; gameTabTitles keeps the same first two and drops the
     * third.
     */
    private static final int defaultTabTitles[] = {R.string.jr, R.string.ir, R.string.h1};
    private static final int gameTabTitles[] = {R.string.jr, R.string.ir};

    /**
     * Ignores the View argument and runs the normal back handling.
     */
    public void onBackPressed(View view) {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsKt.logScreenView(this, ScreenTrackingTags.ScreenTags.myCommunityScreen);
        setContentView(R.layout.d0);
        setSupportActionBar((Toolbar) findViewById(com.sybenex.nctpurple.R.id.toolbar));

        channelData = (UserProfile) getIntent().getSerializableExtra("com.sybenex.nctpurple.intent.data");
        // Without profile data the screen keeps an empty pager with no tabs, and channelData stays
        // null even though onResume still passes it on.
        if (channelData == null) {
            return;
        }

        int tabTitles[] = defaultTabTitles;

        // TextUtils.equals is null-safe, so a profile with no game code falls through to the three
        // default tabs.
        if (TextUtils.equals(channelData.getGameCode(),
                GameCodes.GameType.convert(GameCodes.GameType.L2M, GameConstants.GAME_CODE)) ||//Lineage2M game
                TextUtils.equals(channelData.getGameCode(),
                        GameCodes.GameType.convert(GameCodes.GameType.TRICKSTERM, GameConstants.GAME_CODE)) ||//TricksterM game
                TextUtils.equals(channelData.getGameCode(),
                        GameCodes.GameType.convert(GameCodes.GameType.PLAYNC, GameConstants.GAME_CODE))) {//Play NC
            tabTitles = gameTabTitles;
        }

        viewPager.setAdapter(new TabPagerAdapter(this, getSupportFragmentManager(), tabTitles, channelData));
        // With at most three pages, a limit of two keeps every page alive instead of recreating
        // fragments on each switch.
        viewPager.setOffscreenPageLimit(2);

        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        GameUtils.updateSessionInfo(channelData);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
