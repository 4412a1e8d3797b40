package com.sybenex.community.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sybenex.android.mop.NcUser;
import com.sybenex.community.ChannelManager2;
import com.sybenex.community.CommunitySession;
import com.sybenex.crashreport.NCCrashReporter;
import com.sybenex.nc2sdk.api.Nc2Configuration;
import com.sybenex.community.R;
import com.sybenex.community.data.Channel;
import com.sybenex.community.data.UserProfile;
import com.sybenex.community.db.CommunityDatabase;
import com.sybenex.community.utils.CharacterCache;
import com.sybenex.community.utils.GameUtils;
import com.sybenex.community.fragment.ActivationFragment;
import com.sybenex.community.fragment.CharacterListFragment;
import com.sybenex.community.fragment.SettingFragment;
import com.sybenex.community.network.CommunityApiTestServer;
import com.sybenex.community.utils.IntentLauncher;
import com.sybenex.community.utils.PrefsUtils;
import com.sybenex.sdk.community.CommunityTestEnvironment;
import com.sybenex.sdk.community.ui.CommunityUITestEnv;
import com.sybenex.yeti.addon.AddonTestServers;
import com.sybenex.yeti.addon.YetiAddon;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import server.MainLooper;
import standin.ApiGateServer;
import standin.CommunityApiServer;
import standin.LimeChatServer;

/** The main screen as the launcher opens it for a signed-in user: its session (ban) check on the community API stand-in, its tabs and their pages, the links it takes and its sign-out. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final String groupCode = com.sybenex.sdk.community.board.api.RuntimeEnvironment.APP_GROUP_CODE;
    private ApiGateServer gate;

    /** The main screen sets the app group code and starts the crash reporter, the add-on and the chat's connect thread: later tests see none of them. */
    @After
    public void tearDown() {
        ChannelManager2.reset();
        ChannelManager2.getChannelMap().clear();
        CharacterCache.getInstance().clear();
        YetiAddon.end();
        gate.stop();
        Nc2Configuration.setAppGroupCode(groupCode);
        ReflectionHelpers.setStaticField(NCCrashReporter.class, "isInitialized", false);
        if (NCCrashReporter.getInstance() != null) {
            // nor the time of an exception it saved, within whose 30 s a later test's report would be held back
            ReflectionHelpers.setField(NCCrashReporter.getInstance(), "lastSaveExceptionFileTime", 0L);
        }
    }

    /** The board stand-in, a new platform account signed in through the sign-in stand-in, as the launcher leaves it; the community API stand-in. */
    private CommunityApiServer signIn() throws Exception {
        CommunityTestEnvironment.start();
        gate = AddonTestServers.signIn();
        return CommunityApiTestServer.start();
    }

    @Test
    public void opensWithItsTabsAfterTheBanCheck() throws Exception {
        signIn();
        CommunitySession.getInstance().setBanned(true);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainLooper.await(() -> !CommunitySession.getInstance().isBanned());
        assertFalse(main.isFinishing());
        TabLayout tabs = main.findViewById(com.sybenex.nctpurple.R.id.tabs);
        assertEquals(5, tabs.getTabCount());

        // on a 720x1280 screen the tab strip and the pages under it share the toolbar's remainder
        View decor = main.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        View pages = main.findViewById(R.id.bc);
        assertTrue(String.valueOf(tabs.getHeight()), tabs.getHeight() > 0);
        assertTrue(String.valueOf(pages.getHeight()), pages.getHeight() > 640);
    }

    /** The main screen asks the chat server for the servers of each game, whose names the characters are shown with. */
    @Test
    public void loadsTheGamesServerNames() throws Exception {
        signIn();
        try (LimeChatServer lime = CommunityTestEnvironment.onFixedPort(LimeChatServer::new)) {
            lime.addCharacter(NcUser.getUserId(), "{gameCode:'lms', gameUserId:'lms-knight', characterId:'c1', characterName:'Knight', serverId:7, serverName:'Ken'}");
            Robolectric.buildActivity(MainActivity.class, fromLauncher()).setup();
            MainLooper.await(() -> "Ken".equals(GameUtils.getChannelNames().get(GameUtils.hashServer("lms", 7))));
        }
    }

    /** The community tab's home feed on a phone's screen: a game's row is as tall as its name and description, not the screen. */
    @Test
    public void communityTabsGameRowFitsItsTexts() throws Exception {
        CommunityTestEnvironment.start().setBucket("mtalk_games",
                "{\"games\":[{\"gameCode\":\"lms\",\"code\":\"lineagem\",\"name\":\"Lineage M\",\"description\":\"Clan wars\",\"required_exposure\":true}]}");
        gate = AddonTestServers.signIn();
        CommunityApiTestServer.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, fromLauncher()).setup().get();
        ((TabLayout) main.findViewById(com.sybenex.nctpurple.R.id.tabs)).getTabAt(2).select();
        ActivationFragment feed = (ActivationFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ActivationFragment).findFirst().get();
        RecyclerView list = CommunityUITestEnv.find(feed.getView(), RecyclerView.class);
        MainLooper.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);

        // the feed laid out on a phone's screen
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        View game = list.getChildAt(0);
        assertEquals(Arrays.asList("Lineage M", "Clan wars"), CommunityUITestEnv.texts(game));
        assertTrue(game.getHeight() + " of " + list.getHeight(), game.getHeight() > 0 && game.getHeight() < list.getHeight() / 4);
    }

    /** A chatList link tapped in another app reaches the open main screen, which shows its chats tab. */
    @Test
    public void aChatListLinkOpensTheChatsTab() throws Exception {
        signIn();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, fromLauncher()).setup();
        TabLayout tabs = main.get().findViewById(com.sybenex.nctpurple.R.id.tabs);
        tabs.getTabAt(3).select();

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("nctpurple://chatList")).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(ExternalLinkageActivity.class.getName(), handler.activityInfo.name);
        ExternalLinkageActivity linkage = Robolectric.buildActivity(ExternalLinkageActivity.class,
                link.setClassName(RuntimeEnvironment.getApplication(), handler.activityInfo.name)).setup().get();
        Intent toMain = shadowOf(linkage).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        main.newIntent(toMain);
        assertEquals(0, tabs.getSelectedTabPosition());
    }

    /** "Sign out" on the settings tab ends the member's session on the community API, signs out and goes back to the launcher. */
    @Test
    public void signOutOnTheSettingsTabSignsOut() throws Exception {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = main.findViewById(com.sybenex.nctpurple.R.id.tabs);
        tabs.getTabAt(4).select();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SettingFragment settings = (SettingFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SettingFragment).findFirst().get();

        settings.requireView().findViewById(R.id.logout_layout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent[] next = new Intent[1];
        MainLooper.await(() -> next[0] != null || (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(IntroActivity.class.getName(), next[0].getComponent().getClassName());
        MainLooper.await(() -> CommunitySession.getInstance().getSessionId() == null);
    }

    @Test
    public void charactersTabListsTheUsersCharactersWithTheirClans() throws Exception {
        CommunityApiServer api = signIn();
        JsonObject knight = JsonParser.parseString("{\"gameCode\":\"lms\",\"serverId\":7,\"serverName\":\"Ken\",\"characterId\":\"main-lms-1\","
                + "\"name\":\"Knight\",\"clan\":{\"clanId\":\"clan-main-1\",\"name\":\"Lions\",\"serverId\":\"7\","
                + "\"members\":[{\"gameCode\":\"lms\",\"serverId\":7,\"characterId\":\"main-lms-2\",\"name\":\"Archer\"}]}}").getAsJsonObject();
        api.addCharacter(NcUser.getUserId(), knight);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CharacterListFragment tab = (CharacterListFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CharacterListFragment).findFirst().get();
        RecyclerView list = CommunityUITestEnv.find(tab.getView(), RecyclerView.class);
        MainLooper.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        CommunityUITestEnv.layout(list);
        List<String> texts = CommunityUITestEnv.texts(list);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Knight", "Archer")));
    }

    @Test
    public void searchTabFindsCharactersByNameAndReturnsTheTickedOnes() throws Exception {
        CommunityApiServer api = signIn();
        api.addCharacter("someone-else", JsonParser.parseString("{\"gameCode\":\"lms\",\"serverId\":3,\"characterId\":\"search-lms-1\",\"name\":\"Ravenwing\"}").getAsJsonObject());
        api.addCharacter("someone-else", JsonParser.parseString("{\"gameCode\":\"aion\",\"serverId\":4,\"characterId\":\"search-aion-1\",\"name\":\"Ravenclaw\"}").getAsJsonObject());
        api.addCharacter("someone-else", JsonParser.parseString("{\"gameCode\":\"lms\",\"serverId\":3,\"characterId\":\"search-lms-2\",\"name\":\"Owl\"}").getAsJsonObject());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ReflectionHelpers.setStaticField(IntentLauncher.class, "clickTimes", null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        ((EditText) main.findViewById(R.id.app_search_query)).setText("Raven");
        main.findViewById(R.id.app_search_button).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchCharacterActivity.class.getName(), next.getComponent().getClassName());
        SearchCharacterActivity search = Robolectric.buildActivity(SearchCharacterActivity.class, next).setup().get();
        ListView list = search.findViewById(R.id.app_list);
        MainLooper.await(() -> list.getAdapter().getCount() == 2);
        assertEquals(Arrays.asList("Ravenwing", "Ravenclaw"), Arrays.asList(list.getAdapter().getItem(0), list.getAdapter().getItem(1)));

        list.performItemClick(null, 1, 1);
        search.onBackPressed();
        String picked = shadowOf(search).getResultIntent().getStringExtra("com.sybenex.nctpurple.intent.data");
        assertTrue(picked, picked.contains("search-aion-1") && !picked.contains("search-lms-1"));
    }

    /** The chats tab loads the character's stored chat channels: its badge counts those with unread messages. */
    @Test
    public void chatsTabBadgeCountsTheChannelsWithUnreadMessages() throws Exception {
        signIn();
        ChannelManager2.getChannelMap().clear();
        UserProfile me = new UserProfile();
        me.setCharacterId("badge-aion-1");
        me.setGameCode("aion");
        me.setSelected(true);
        CharacterCache.getInstance().setCharacters(Collections.singletonList(me));
        for (int unread : new int[]{5, 0, 2}) {
            Channel channel = new Channel();
            channel.setChannelId("badge-" + unread);
            channel.setCharId("badge-aion-1");
            channel.setGameCode("aion");
            channel.setNewMessageCount(unread);
            CommunityDatabase.getInstance(RuntimeEnvironment.getApplication()).getChannelDao().create(channel);
        }

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = main.findViewById(com.sybenex.nctpurple.R.id.tabs);
        TextView badge = tabs.getTabAt(0).getCustomView().findViewById(R.id.vy);
        MainLooper.await(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("2", badge.getText().toString());
    }

    /** The launcher's start of the main screen for the user signed in earlier. */
    private static Intent fromLauncher() throws InterruptedException {
        PrefsUtils.putBoolean(RuntimeEnvironment.getApplication(), "NC Community", "login_status", true);
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        Intent[] toMain = new Intent[1];
        MainLooper.await(() -> toMain[0] != null || (toMain[0] = shadowOf(intro).getNextStartedActivity()) != null);
        return toMain[0];
    }

    /** Opened by the launcher, the main screen shows the contents server's image banner, once: opened again, it doesn't. */
    @Test
    public void showsTheImageBannerOnceWhenTheLauncherOpensIt() throws Exception {
        CommunityTestEnvironment.start().setBucket("mtalk_image_banner", "{\"key\":\"spring\",\"image\":\"http://127.0.0.1:1/spring.png\"}");
        gate = AddonTestServers.signIn();
        CommunityApiTestServer.start();
        Intent toMain = fromLauncher();

        Robolectric.buildActivity(MainActivity.class, toMain).setup();
        MainLooper.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.Vi) != null);
        Dialog banner = ShadowDialog.getLatestDialog();
        assertTrue(banner.isShowing());
        banner.findViewById(R.id.G8).performClick();
        assertFalse(banner.isShowing());

        Robolectric.buildActivity(MainActivity.class, toMain).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertSame(banner, ShadowDialog.getLatestDialog());
    }
}
