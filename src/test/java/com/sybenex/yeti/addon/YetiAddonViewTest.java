package com.sybenex.yeti.addon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenex.yeti.addon.common.AppConfig;
import com.sybenex.yeti.addon.gate.GameTabAdapter;
import com.sybenex.yeti.addon.gate.GateGameAccountAdapter;
import com.sybenex.yeti.addon.ui.game.GameFragment;
import com.sybenex.yetisdk.YetiClient;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.ApiGateServer;
import standin.CliGateServer;

/**
 * The add-on view against the cligate stand-in: one tab per game group in the app's game order,
 * a card's game started on the PC agent picked in AgentSelectDialog (update check, start), and a
 * running game's stream kept closed on a device without secondary auth.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YetiAddonViewTest {
    private CliGateServer server;
    private ApiGateServer apiGate;

    @After
    public void tearDown() throws Exception {
        YetiClient.logout(null);
        server.stop();
        if (apiGate != null) {
            apiGate.stop();
        }
    }

    @Test
    public void tabsFollowTheGameOrderAndACardStartsItsGameOnThePickedAgent() throws Exception {
        server = AddonTestServers.startCliGate();
        server.addUser("user-1", "token-1");
        server.addGame("user-1", "app-l2m", "client-7", "Lineage", 1, "l2m");
        server.addGame("user-1", "app-tr", "client-8", "Trickster", 1, "tricksterm");
        server.addAgent("user-1", "pc-1", "app-l2m");
        Application app = RuntimeEnvironment.getApplication();
        YetiClient.initialize(app, "127.0.0.1", 1, "app-id", "KR");
        YetiClient.login("user-1", "token-1", null);
        AppConfig.INSTANCE.init(app);
        YetiAddon.setGameOrder("{\"gameCodes\":[\"tricksterm\",\"l2m\"]}");

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        YetiAddonView view = new YetiAddonView(activity);
        activity.setContentView(view);
        view.showGames();
        AddonTestServers.await(() -> view.getTabAdapter() != null);
        GameTabAdapter tabs = view.getTabAdapter();
        assertEquals(app.getString(R.string.word_tricksterm), tabs.getPageTitle(0));
        assertEquals(app.getString(R.string.word_lineage2m), tabs.getPageTitle(1));

        shadowOf(Looper.getMainLooper()).idle();
        GameFragment lineage = GameTabAdapter.getFragments(tabs).get("l2m");
        RecyclerView cards = lineage.requireView().findViewById(R.id.game_cards);
        cards.measure(0, 0);
        cards.layout(0, 0, 480, 1600);
        ((GateGameAccountAdapter.AccountItem) cards.findViewHolderForAdapterPosition(0)).getStartButton().performClick();
        AddonTestServers.await(() -> ShadowDialog.getLatestDialog() != null);

        Dialog agents = ShadowDialog.getLatestDialog();
        RecyclerView list = agents.findViewById(R.id.rv_agents);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(1, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        agents.findViewById(R.id.btn_start_game).performClick();
        AddonTestServers.await(() -> app.getString(R.string.card_start_game).equals(ShadowToast.getTextOfLatestToast()));

        // the running game's stream opens only on a device that passed secondary auth: none here
        apiGate = AddonTestServers.signIn();
        cards.findViewHolderForAdapterPosition(0).itemView.performClick();
        AddonTestServers.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        String notice = ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString();
        assertTrue(notice, notice.endsWith("is not set up for remote play."));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
