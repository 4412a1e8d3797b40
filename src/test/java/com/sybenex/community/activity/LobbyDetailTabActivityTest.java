package com.sybenex.community.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonParser;
import com.sybenex.android.mop.NcUser;
import com.sybenex.community.R;
import com.sybenex.community.data.UserProfile;
import com.sybenex.community.network.CommunityApiTestServer;
import com.sybenex.community.utils.IntentLauncher;
import com.sybenex.yeti.addon.AddonTestServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import server.MainLooper;
import standin.ApiGateServer;

/**
 * A Lineage M character's lobby pages, as the profile's character-info button opens them: one tab a
 * page of the game, and the stats page, when it asks for its data, is handed the character's details
 * from the community API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LobbyDetailTabActivityTest {

    @Test
    public void theStatsPageIsHandedTheCharactersDetails() throws Exception {
        // The gate must be stopped; the finally block below does this even when an assertion
        // fails.
        ApiGateServer gate = AddonTestServers.signIn();
        try {
            // The record is keyed by `NcUser.getUserId()`, the id of the session signed in just
            // above. Its game code, server id and character id match the profile built next, and
            // its name is the text the last assertion looks for.
            CommunityApiTestServer.start().addCharacter(NcUser.getUserId(), JsonParser.parseString(
                    "{\"gameCode\":\"lms\",\"serverId\":5,\"characterId\":\"lobby-lms-1\",\"name\":\"Paladin\",\"level\":61}").getAsJsonObject());
            UserProfile paladin = new UserProfile();
            paladin.setGameCode("lms");
            paladin.setServerId(5);
            paladin.setCharacterId("lobby-lms-1");
            paladin.setName("Paladin");
            // Clears the launcher's static `clickTimes` field so a launch recorded before this
            // test cannot cause this one to be dropped.
            ReflectionHelpers.setStaticField(IntentLauncher.class, "clickTimes", null);
            // A plain Activity is enough as the caller, because its shadow records the intent the
            // launcher starts from it.
            Activity profile = Robolectric.buildActivity(Activity.class).setup().get();
            // the launcher drops a tap within 500 ms of the device's start
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            IntentLauncher.startLobbyDetailTabActivityDefault(profile, paladin);
            Intent next = shadowOf(profile).getNextStartedActivity();
            // If the launcher dropped the call, no intent is recorded and the test stops here with
            // a clear message.
            assertNotNull("no lobby screen opened", next);

            LobbyDetailTabActivity lobby = Robolectric.buildActivity(LobbyDetailTabActivity.class, next).setup().get();
            TabLayout tabs = lobby.findViewById(com.sybenex.nctpurple.R.id.tabs);
            assertEquals(3, tabs.getTabCount());
            ViewPager pager = lobby.findViewById(com.sybenex.nctpurple.R.id.pager);
            WebView page = pager.getChildAt(0).findViewById(R.id.mC);
            // Runs the main looper's queued work so the first page's `loadUrl` has happened before
            // the URL is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().contains("/Lineagem/Lobby/v2.1.0/basic.html?locale="));

            // Calling the client directly acts as the page asking for its data through the nc2
            // scheme.
            shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "nc2://lobby/data");
            // `String.valueOf` turns a null script (nothing evaluated yet) into text, so polling
            // does not fail before the data arrives.
            MainLooper.await(() -> String.valueOf(shadowOf(page).getLastEvaluatedJavascript()).startsWith("MTalk.viewData("));
            assertTrue(shadowOf(page).getLastEvaluatedJavascript(), shadowOf(page).getLastEvaluatedJavascript().contains("Paladin"));
        } finally {
            gate.stop();
        }
    }
}
