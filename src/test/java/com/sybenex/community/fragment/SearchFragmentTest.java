package com.sybenex.community.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.RemoteMessage;
import com.sybenex.android.mop.NcUser;
import com.sybenex.community.FirebaseMessageService;
import com.sybenex.community.R;
import com.sybenex.community.activity.ExternalLinkageActivity;
import com.sybenex.community.activity.MainActivity;
import com.sybenex.sdk.community.ui.CommunityUITestEnv;
import com.sybenex.yeti.addon.AddonTestServers;
import com.sybenex.yeti.addon.YetiAddonView;
import com.sybenex.yeti.addon.account.CardViewData;
import com.sybenex.yeti.addon.gate.GameTabAdapter;
import com.sybenex.yeti.addon.gate.GateGameAccountAdapter;

import java.time.Duration;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.MainLooper;
import server.ShadowThreadSleep;
import server.SignedInUserRule;
import standin.CliGateServer;

/**
 * The main screen's Purple On tab, opened by the launcher for a signed-in user: the tab holds the
 * remote-play add-on's view and starts the add-on, which signs its client in to cligate. The view
 * lists the user's games, a card's game starts on the PC the user picks among theirs, and a
 * Purple On push's notification, tapped, opens the main screen on the pushed game's tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowThreadSleep.class)
public class SearchFragmentTest {
    @Rule
    public final SignedInUserRule signedIn = new SignedInUserRule();
    private CliGateServer cligate;

    @After
    public void tearDown() throws Exception {
        cligate.stop();
    }

    @Test
    public void theTabListsTheUsersGamesStartsOneOnAPickedPcAndAPushShowsItsGame() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        cligate = AddonTestServers.startCliGate();
        String user = NcUser.getUserId();
        cligate.addGame(user, "app-l2m", "client-7", "Lineage", 1, "l2m");
        cligate.addGame(user, "app-tr", "client-8", "Trickster", 1, "tricksterm");
        cligate.addAgent(user, "pc-1", "app-l2m");
        MainActivity main = layOut(signedIn.openMainScreen());

        TabLayout tabs = main.findViewById(com.sybenex.nctpurple.R.id.tabs);
        tabs.getTabAt(1).select();
        YetiAddonView addon = main.findViewById(R.id.yeti_addon_view);
        MainLooper.await(() -> addon.getTabAdapter() != null && addon.getVisibility() == View.VISIBLE);
        layOut(main);
        GameTabAdapter games = addon.getTabAdapter();
        assertEquals(2, games.getCount());
        RecyclerView cards = GameTabAdapter.getFragments(games).get("l2m").requireView().findViewById(R.id.game_cards);
        View card = cards.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(card.getHeight() > 0 && card.getHeight() < 640);

        // the card's game starts on the user's PC picked in the list
        ((GateGameAccountAdapter.AccountItem) cards.findViewHolderForAdapterPosition(0)).getStartButton().performClick();
        MainLooper.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.rv_agents) != null);
        Dialog pcs = ShadowDialog.getLatestDialog();
        RecyclerView list = pcs.findViewById(R.id.rv_agents);
        CommunityUITestEnv.layout(list);
        assertEquals(1, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        pcs.findViewById(R.id.btn_start_game).performClick();
        // the main screen's own toasts (its game servers, asked of Lime, which this test doesn't start) may come after it
        MainLooper.await(() -> ShadowToast.showedToast(app.getString(R.string.card_start_game)));

        // a push about the game on the second tab; its notification, tapped, opens the main screen
        CardViewData pushed = games.getItems().get(1).getCardViews().get(0);
        Robolectric.buildService(FirebaseMessageService.class).get().onMessageReceived(new RemoteMessage.Builder("sender")
                .addData("push_id", "yeti-push-001").addData("title", "Purple On").addData("message", "Boss appeared")
                .addData("extra_data", "{\"play_app_id\":\"" + pushed.getAppId() + "\",\"game_client_id\":\""
                        + pushed.getGameClientId() + "\",\"push_category\":3}").build());
        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        MainActivity pushedMain = openMainScreen(Robolectric.buildActivity(ExternalLinkageActivity.class, tap).setup().get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        YetiAddonView pushedAddon = pushedMain.findViewById(R.id.yeti_addon_view);
        ViewPager pager = pushedAddon.findViewById(R.id.game_pager);
        MainLooper.await(() -> pushedAddon.getVisibility() == View.VISIBLE && pager.getAdapter() != null && pager.getCurrentItem() == 1);
        TabLayout pushedTabs = pushedMain.findViewById(com.sybenex.nctpurple.R.id.tabs);
        assertEquals(1, pushedTabs.getSelectedTabPosition());
    }

    /** The main screen the screen hands the user on to, drawn on a 720x1280 screen. */
    private static MainActivity openMainScreen(android.app.Activity from) throws InterruptedException {
        Intent[] toMain = new Intent[1];
        MainLooper.await(() -> toMain[0] != null || (toMain[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), toMain[0].getComponent().getClassName());
        return layOut(Robolectric.buildActivity(MainActivity.class, toMain[0]).setup().get());
    }

    private static MainActivity layOut(MainActivity main) {
        View decor = main.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        return main;
    }
}
