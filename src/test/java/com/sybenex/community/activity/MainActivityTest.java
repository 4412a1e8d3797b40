package com.sybenex.community.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sybenex.community.ChannelManager2;
import com.sybenex.community.CommunitySession;
import com.sybenex.community.R;
import com.sybenex.community.adapter.CharacterGroupAdapter;
import com.sybenex.community.callback.ResponseCallback;
import com.sybenex.community.callback.TypedCallback;
import com.sybenex.community.data.CharacterList;
import com.sybenex.community.data.Channel;
import com.sybenex.community.data.ErrorData2;
import com.sybenex.community.data.UserProfile;
import com.sybenex.community.db.CommunityDatabase;
import com.sybenex.community.utils.GameUtils;
import com.sybenex.community.fragment.ActivationFragment;
import com.sybenex.community.fragment.CharacterListFragment;
import com.sybenex.community.fragment.SettingFragment;
import com.sybenex.community.utils.IntentLauncher;
import com.sybenex.sdk.community.CommunityTestEnvironment;
import com.sybenex.sdk.community.live.api.socket.LimeSocketClient;
import com.sybenex.sdk.community.ui.CommunityUITestEnv;
import com.sybenex.socket.WebSocketClient;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.chat.lime.LimeChatClient;
import lime.api.ChatApi;
import server.LimeCalls;
import server.MainLooper;
import server.Nc2ServerRule;
import server.NewUserRule;
import server.ShadowThreadSleep;
import standin.CommunityApiServer;

/** The main screen as the launcher opens it for a new user who signed in: its session (ban) check on the community API stand-in, its tabs and their pages, the links it takes and its sign-out. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowThreadSleep.class)
public class MainActivityTest {
    @Rule
    public final NewUserRule user = new NewUserRule();
    @Rule
    public final Nc2ServerRule nc2 = new Nc2ServerRule();

    @Test
    public void opensWithItsTabsAfterTheBanCheck() throws Exception {
        Intent toMain = user.signInFromTheLauncher();
        CommunitySession.getInstance().setBanned(true);

        MainActivity main = user.openMain(toMain).get();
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

    /** At start the chats tab has the toolbar: its title and its create item. */
    @Test
    public void chatsTabHasItsTitleAndCreateItemAtStart() throws Exception {
        MainActivity main = user.openMain().get();
        Toolbar toolbar = main.findViewById(com.sybenex.nctpurple.R.id.toolbar);
        assertNotNull(toolbar.getMenu().findItem(R.id.q0));
        assertEquals(main.getString(R.string.Im), toolbar.getTitle().toString());
    }

    /** The main screen's chat connection signs in to the chat server as the account, with the sign-in stand-in's authn token. */
    @Test
    public void chatConnectionSignsInToTheChatServer() throws Exception {
        user.openMain();
        MainLooper.await(() -> ChannelManager2.connected);
    }

    /** The main screen loads the community SDK's policy (its key, then the policy it decrypts), whose community data the SDK then runs on. */
    @Test
    public void loadsTheCommunityPolicy() throws Exception {
        JsonObject policy = new JsonObject();
        policy.addProperty("community_custom_data", "{\"show_siege_ranking\":\"true\"}");
        user.board().setPolicy(CommunityTestEnvironment.APP_ID, policy.toString());
        user.openMain();
        MainLooper.await(() -> com.sybenex.sdk.community.board.api.RuntimeEnvironment.SHOW_SIEGE_RANKING);
    }

    /**
     * With the community window's live list open beside the main screen's Lime sign-in, each socket serves its own
     * client: Lime chat keeps answering, and closing it leaves the live socket open.
     */
    @Test
    public void limeChatAndTheLiveListEachKeepTheirOwnSocket() throws Exception {
        user.openMain();
        CommunityTestEnvironment.startLive().setSignInUrl(user.board().getUrl() + "login/sso");
        CommunityUITestEnv.open("nc2://livelist");
        MainLooper.await(LimeSocketClient.get()::isConnected);
        LimeCalls.call(cb -> ChatApi.getGroupList("NORMAL", null, cb));

        WebSocketClient lime = LimeChatClient.getInstance().webSocketClient;
        ChatApi.disconnect();
        MainLooper.await(() -> !lime.isConnected());
        assertTrue(LimeSocketClient.get().isConnected());
    }

    /** The main screen asks the chat server for the servers of each game, whose names the characters are shown with. */
    @Test
    public void loadsTheGamesServerNames() throws Exception {
        user.addLimeCharacter("{gameCode:'lms', gameUserId:'lms-knight', characterId:'c1', characterName:'Knight', serverId:7, serverName:'Ken'}");
        user.openMain();
        MainLooper.await(() -> "Ken".equals(GameUtils.getChannelNames().get(GameUtils.hashServer("lms", 7))));
    }

    /** The community tab's home feed on a phone's screen: a game's row is as tall as its name and description, not the screen. */
    @Test
    public void communityTabsGameRowFitsItsTexts() throws Exception {
        user.board().setBucket("mtalk_games",
                "{\"games\":[{\"gameCode\":\"lms\",\"code\":\"lineagem\",\"name\":\"Lineage M\",\"description\":\"Clan wars\",\"required_exposure\":true}]}");
        MainActivity main = user.openMain().get();
        RecyclerView list = homeFeed(main);

        // the feed laid out on a phone's screen
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        View game = list.getChildAt(0);
        assertEquals(Arrays.asList("Lineage M", "Clan wars"), CommunityUITestEnv.texts(game));
        assertTrue(game.getHeight() + " of " + list.getHeight(), game.getHeight() > 0 && game.getHeight() < list.getHeight() / 4);
    }

    /**
     * The home feed shows the game of the user's character, as the app loaded it from the chat server, with the game's
     * board link; tapped, the link opens the board's list, which shows its articles (and not the event board's
     * Running/Closed choice).
     */
    @Test
    public void homeFeedsBoardLinkListsTheBoardsArticles() throws Exception {
        user.addLimeCharacter("{gameCode:'lms', gameUserId:'lms-knight', characterId:'c1', characterName:'Knight', serverId:7, selected:true}");
        user.board().setBucket("mtalk_games", "{\"games\":[{\"gameCode\":\"lms\",\"code\":\"lineagem\",\"name\":\"Lineage M\"}]}");
        user.board().setBucket("mtalk_lms", "{\"home\":[{\"homeType\":\"TITLE\",\"homeTitle\":\"Trade\",\"link\":\"https://community.example/board/trade\",\"data\":[]}]}");
        user.board().addBoard("lineagem", "trade", "Trade board");
        user.board().addArticle("lineagem", "trade", "Selling a sword", "bob");
        MainActivity main = user.openMain().get();
        RecyclerView feed = homeFeed(main);
        MainLooper.await(() -> {
            CommunityUITestEnv.layout(feed);
            return CommunityUITestEnv.texts(feed).contains("Trade");
        });
        ReflectionHelpers.setStaticField(IntentLauncher.class, "clickTimes", null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        feed.getChildAt(1).performClick();

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CommunityArticleListActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<CommunityArticleListActivity> board = Robolectric.buildActivity(CommunityArticleListActivity.class, next).setup();
        List<String> texts = new ArrayList<>();
        MainLooper.await(() -> {
            RecyclerView rows = board.get().findViewById(com.sybenex.nctpurple.R.id.recyclerView);
            texts.clear();
            if (rows != null) {
                CommunityUITestEnv.layout(rows);
                texts.addAll(CommunityUITestEnv.texts(rows));
            }
            return texts.contains("Selling a sword");
        });
        // the event board's Running/Closed choice is not on this board
        List<String> screen = CommunityUITestEnv.texts(board.get().getWindow().getDecorView());
        assertFalse(screen.toString(), screen.contains(board.get().getString(R.string.event_running)));
        board.pause().stop().destroy();
    }

    /**
     * On a phone's screen the home feed shows each of its titles; its menu link opens the community menu, which lists each
     * of its boards.
     */
    @Test
    public void homeFeedsMenuLinkListsEachOfTheMenusBoards() throws Exception {
        user.board().setBucket("mtalk_games", "{\"games\":[{\"gameCode\":\"lms\",\"code\":\"lineagem\",\"name\":\"Lineage M\",\"required_exposure\":true}]}");
        user.board().setBucket("mtalk_lms", "{\"home\":[{\"homeType\":\"TITLE\",\"homeTitle\":\"Guild\",\"link\":\"nctpurple://menu/guild\",\"data\":[]},"
                + "{\"homeType\":\"TITLE\",\"homeTitle\":\"News\",\"data\":[]}]}");
        user.board().setBucket("mtalk_guild_menu", "{\"menu\":["
                + "{\"displayName\":\"Trade\",\"link\":\"https://community.example/board/trade\",\"categoryActivated\":false},"
                + "{\"displayName\":\"Guides\",\"link\":\"https://community.example/board/guides\",\"categoryActivated\":false}]}");
        MainActivity main = user.openMain().get();
        RecyclerView feed = homeFeed(main);
        MainLooper.await(() -> {
            CommunityUITestEnv.showOnPhone(main);
            return CommunityUITestEnv.texts(feed).containsAll(Arrays.asList("Lineage M", "Guild", "News"));
        });
        ReflectionHelpers.setStaticField(IntentLauncher.class, "clickTimes", null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        feed.getChildAt(1).performClick();

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CommunityMenuActivity.class.getName(), next.getComponent().getClassName());
        CommunityMenuActivity menu = Robolectric.buildActivity(CommunityMenuActivity.class, next).setup().get();
        RecyclerView boards = menu.findViewById(R.id.Ob);
        MainLooper.await(() -> {
            CommunityUITestEnv.showOnPhone(menu);
            return CommunityUITestEnv.texts(boards).equals(Arrays.asList("Trade", "Guides"));
        });
    }

    /** The community tab's home feed, once its rows are in. */
    private static RecyclerView homeFeed(MainActivity main) throws InterruptedException {
        ((TabLayout) main.findViewById(com.sybenex.nctpurple.R.id.tabs)).getTabAt(2).select();
        ActivationFragment feed = (ActivationFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ActivationFragment).findFirst().get();
        RecyclerView list = CommunityUITestEnv.find(feed.getView(), RecyclerView.class);
        MainLooper.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    /** A chatList link tapped in another app reaches the open main screen, which shows its chats tab. */
    @Test
    public void aChatListLinkOpensTheChatsTab() throws Exception {
        ActivityController<MainActivity> main = user.openMain();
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
        MainActivity main = user.openMain().get();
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

    /** The characters tab lists the account's characters (the chat server's and the community API's) with their clans, which the community API holds. */
    @Test
    public void charactersTabListsTheUsersCharactersWithTheirClans() throws Exception {
        user.addLimeCharacter("{gameCode:'lms', gameUserId:'lms-knight', characterId:'main-lms-1', characterName:'Knight', serverId:7, serverName:'Ken', selected:true}");
        JsonObject knight = JsonParser.parseString("{\"gameCode\":\"lms\",\"serverId\":7,\"serverName\":\"Ken\",\"characterId\":\"main-lms-1\","
                + "\"name\":\"Knight\",\"clan\":{\"clanId\":\"clan-main-1\",\"name\":\"Lions\",\"serverId\":\"7\","
                + "\"members\":[{\"gameCode\":\"lms\",\"serverId\":7,\"characterId\":\"main-lms-2\",\"name\":\"Archer\"}]}}").getAsJsonObject();
        user.api().addCharacter(user.id(), knight);

        MainActivity main = user.openMain().get();
        CharacterListFragment tab = (CharacterListFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CharacterListFragment).findFirst().get();
        RecyclerView list = CommunityUITestEnv.find(tab.getView(), RecyclerView.class);
        List<String> texts = new ArrayList<>();
        MainLooper.await(() -> {
            CommunityUITestEnv.layout(list);
            texts.clear();
            texts.addAll(CommunityUITestEnv.texts(list));
            return texts.containsAll(Arrays.asList("Knight", "Archer"));
        });
    }

    /** The clans request that the tabs load characters with ends with a failure when the answer holds no list (an empty body). */
    @Test
    public void clansAnswerWithoutAListReachesTheCallerAsAFailure() throws Exception {
        communityApiAnswers("");
        int[] failure = {0};
        CommunitySession.getInstance().getClans(RuntimeEnvironment.getApplication(), true, true, new TypedCallback<CharacterList>() {
            @Override
            public void onIndex(int index) {
                failure[0] = index;
            }

            @Override
            public void onValue(CharacterList value) {
            }
        }, "lms");
        MainLooper.await(() -> failure[0] == -3000);
    }

    /** The clans, equipment and introduction update requests end with the failure of the session check that their session error (3325) starts, here for a user with no session. */
    @Test
    public void sessionErrorWithAFailedSessionCheckReachesTheCallersAsAFailure() throws Exception {
        communityApiAnswers("{\"error\":3325}");
        int[] clans = {0};
        ErrorData2[] equipment = {null};
        ErrorData2[] introduction = {null};
        CommunitySession.getInstance().getClans(RuntimeEnvironment.getApplication(), true, true, new TypedCallback<CharacterList>() {
            @Override
            public void onIndex(int index) {
                clans[0] = index;
            }

            @Override
            public void onValue(CharacterList value) {
            }
        }, "lms");
        CommunitySession.getInstance().getEquipment(RuntimeEnvironment.getApplication(), new UserProfile(), new ResponseCallback() {
            @Override
            public void onFailure(ErrorData2 errorData) {
                equipment[0] = errorData;
            }
        });
        CommunitySession.getInstance().updateIntroduction(RuntimeEnvironment.getApplication(), new UserProfile(), "Songs for the clan", new ResponseCallback() {
            @Override
            public void onFailure(ErrorData2 errorData) {
                introduction[0] = errorData;
            }
        });
        MainLooper.await(() -> clans[0] != 0 && equipment[0] != null && introduction[0] != null);
        assertEquals(clans[0], equipment[0].getCode());
        assertEquals(clans[0], introduction[0].getCode());
    }

    /** Answers every community API request with the body given, an empty one with no body. */
    private static void communityApiAnswers(String body) throws Exception {
        HttpServer[] server = new HttpServer[1];
        CommunityTestEnvironment.takePort("community-api", () -> server[0].stop(0));
        server[0] = CommunityTestEnvironment.onFixedPort(() -> HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), CommunityApiServer.DEFAULT_PORT), 0));
        server[0].createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, body.isEmpty() ? -1 : body.length());
            exchange.getResponseBody().write(body.getBytes());
            exchange.close();
        });
        server[0].start();
    }

    /** The characters tab keeps each game's character in its own group when a new game order refreshes it, the selected one a Lineage M character. */
    @Test
    public void charactersTabKeepsEachCharactersGroupWhenTheGameOrderChanges() throws Exception {
        user.addLimeCharacter("{gameCode:'lms', gameUserId:'lms-knight', characterId:'order-lms-1', characterName:'Knight', selected:true}");
        user.addLimeCharacter("{gameCode:'aion', gameUserId:'aion-sorceress', characterId:'order-aion-1', characterName:'Sorceress', selected:true}");
        MainActivity main = user.openMain().get();
        CharacterListFragment tab = (CharacterListFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CharacterListFragment).findFirst().get();
        RecyclerView list = CommunityUITestEnv.find(tab.getView(), RecyclerView.class);
        MainLooper.await(() -> list.getAdapter() instanceof CharacterGroupAdapter && ((CharacterGroupAdapter) list.getAdapter()).getGroups().size() == 2);
        RecyclerView.Adapter<?> shown = list.getAdapter();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        IntentLauncher.startGameOrderChangeActivity(main);
        GameOrderChangeActivity order = Robolectric.buildActivity(GameOrderChangeActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf((ListView) order.findViewById(R.id.app_list)).performItemClick(2);
        MainLooper.await(() -> list.getAdapter() != shown);
        CommunityUITestEnv.layout(list);
        assertEquals(2, ((CharacterGroupAdapter) list.getAdapter()).getGroups().size());
        assertTrue(CommunityUITestEnv.texts(list).containsAll(Arrays.asList("Knight", "Sorceress")));
    }

    @Test
    public void searchTabFindsCharactersByNameAndReturnsTheTickedOnes() throws Exception {
        CommunityApiServer api = user.api();
        api.addCharacter("someone-else", JsonParser.parseString("{\"gameCode\":\"lms\",\"serverId\":3,\"characterId\":\"search-lms-1\",\"name\":\"Ravenwing\"}").getAsJsonObject());
        api.addCharacter("someone-else", JsonParser.parseString("{\"gameCode\":\"aion\",\"serverId\":4,\"characterId\":\"search-aion-1\",\"name\":\"Ravenclaw\"}").getAsJsonObject());
        api.addCharacter("someone-else", JsonParser.parseString("{\"gameCode\":\"lms\",\"serverId\":3,\"characterId\":\"search-lms-2\",\"name\":\"Owl\"}").getAsJsonObject());
        MainActivity main = user.openMain().get();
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
        user.addLimeCharacter("{gameCode:'aion', gameUserId:'aion-badge', characterId:'badge-aion-1', characterName:'Sorceress', selected:true}");
        for (int unread : new int[]{5, 0, 2}) {
            Channel channel = new Channel();
            channel.setChannelId("badge-" + unread);
            channel.setCharId("badge-aion-1");
            channel.setGameCode("aion");
            channel.setNewMessageCount(unread);
            CommunityDatabase.getInstance(RuntimeEnvironment.getApplication()).getChannelDao().create(channel);
        }

        MainActivity main = user.openMain().get();
        TabLayout tabs = main.findViewById(com.sybenex.nctpurple.R.id.tabs);
        TextView badge = tabs.getTabAt(0).getCustomView().findViewById(R.id.vy);
        MainLooper.await(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("2", badge.getText().toString());
    }

    /** Opened by the launcher, the main screen shows the contents server's image banner, once: opened again, it doesn't. */
    @Test
    public void showsTheImageBannerOnceWhenTheLauncherOpensIt() throws Exception {
        user.board().setBucket("mtalk_image_banner", "{\"key\":\"spring\",\"image\":\"http://127.0.0.1:1/spring.png\"}");
        Intent toMain = user.signInFromTheLauncher();

        user.openMain(toMain);
        MainLooper.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.Vi) != null);
        Dialog banner = ShadowDialog.getLatestDialog();
        assertTrue(banner.isShowing());
        banner.findViewById(R.id.G8).performClick();
        assertFalse(banner.isShowing());

        user.openMain(toMain);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertSame(banner, ShadowDialog.getLatestDialog());
    }
}
