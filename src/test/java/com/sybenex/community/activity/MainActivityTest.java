package com.sybenex.community.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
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
import com.sybenex.community.fragment.CharacterListFragment;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import server.MainLooper;
import standin.ApiGateServer;
import standin.CommunityApiServer;

/** The main screen as the launcher opens it for a signed-in user: its session (ban) check on the community API stand-in, and its tabs. */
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

    /** Opened by the launcher, the main screen shows the contents server's image banner, once: opened again, it doesn't. */
    @Test
    public void showsTheImageBannerOnceWhenTheLauncherOpensIt() throws Exception {
        CommunityTestEnvironment.start().setBucket("mtalk_image_banner", "{\"key\":\"spring\",\"image\":\"http://127.0.0.1:1/spring.png\"}");
        gate = AddonTestServers.signIn();
        CommunityApiTestServer.start();
        PrefsUtils.putBoolean(RuntimeEnvironment.getApplication(), "NC Community", "login_status", true);
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        Intent[] toMain = new Intent[1];
        MainLooper.await(() -> toMain[0] != null || (toMain[0] = shadowOf(intro).getNextStartedActivity()) != null);

        Robolectric.buildActivity(MainActivity.class, toMain[0]).setup();
        MainLooper.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.Vi) != null);
        Dialog banner = ShadowDialog.getLatestDialog();
        assertTrue(banner.isShowing());
        banner.findViewById(R.id.G8).performClick();
        assertFalse(banner.isShowing());

        Robolectric.buildActivity(MainActivity.class, toMain[0]).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertSame(banner, ShadowDialog.getLatestDialog());
    }
}
