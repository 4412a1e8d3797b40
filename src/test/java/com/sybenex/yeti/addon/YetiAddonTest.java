package com.sybenex.yeti.addon;

import static com.sybenex.yeti.addon.AddonTestServers.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenex.yeti.addon.common.AppConfig;
import com.sybenex.yeti.addon.devicemanage.HelpDialog;
import com.sybenex.yeti.addon.gate.GameTabAdapter;
import com.sybenex.yeti.addon.gate.GateGameAccountAdapter;
import com.sybenex.yetisdk.ErrorData2;
import com.sybenex.yetisdk.ResultCallback2;
import com.sybenex.yetisdk.YetiClient;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import standin.ApiGateServer;
import standin.CliGateServer;

/**
 * The add-on's start against the platform API stand-in: the configuration (with the cligate
 * host), YetiClient.initialize, the user profile through Apis2, device auth (none registered:
 * 1007, still a start); then end().
 */
@RunWith(RobolectricTestRunner.class)
public class YetiAddonTest {

    private ApiGateServer server;
    private CliGateServer cligate;
    /** Whether start() registers this device for device auth before the add-on starts. */
    private boolean withDevice;
    /** Whether the sign-in stand-in, the configuration server too, is gone once the user signed in. */
    private boolean configurationServerDown;

    @After
    public void tearDown() throws Exception {
        YetiAddon.end();
        YetiAddon.region = YetiAddon.Region.NCS;
        if (server != null) {
            server.stop();
        }
        if (cligate != null) {
            YetiClient.logout(null);
            cligate.stop();
        }
    }

    /** Starts the add-on on the platform API stand-in, its user logged in; the start's answer. */
    private Object start(Application app) throws Exception {
        server = AddonTestServers.signIn();
        if (withDevice) {
            AddonTestServers.registerDevice(server);
        }
        if (configurationServerDown) {
            server.stop();
        }
        return startAgain(app);
    }

    /** Starts the add-on on the stand-ins as they stand; the start's answer. */
    private static Object startAgain(Application app) throws Exception {
        Object[] started = new Object[1];
        YetiAddon.start(app, new YetiAddon.StartCallback() {
            @Override
            public void onSuccess() {
                started[0] = Boolean.TRUE;
            }

            @Override
            public void onError(int errorCode) {
                started[0] = errorCode;
            }
        });
        await(started);
        return started[0];
    }

    /** On a device registered for device auth, the start proves it (Apis2's secondary auth). */
    @Test
    public void onARegisteredDeviceTheStartPassesDeviceAuth() throws Exception {
        withDevice = true;
        assertEquals(Boolean.TRUE, start(RuntimeEnvironment.getApplication()));
        assertTrue(YetiAddon.authenticated);
    }

    /** A configuration the add-on can't fetch ends its start with 1002. */
    @Test
    public void aConfigurationThatCantBeFetchedEndsTheStartWith1002() throws Exception {
        configurationServerDown = true;
        assertEquals(1002, start(RuntimeEnvironment.getApplication()));
        assertFalse(YetiAddon.isStarted());
    }

    /** A profile the add-on can't load (the restarted server knows the user's session no more) ends its start with 1002. */
    @Test
    public void aProfileThatCantBeLoadedEndsTheStartWith1002() throws Exception {
        AddonTestServers.signIn().stop();
        server = AddonTestServers.startSignIn();
        assertEquals(1002, startAgain(RuntimeEnvironment.getApplication()));
        assertFalse(YetiAddon.isStarted());
    }

    @Test
    public void startLoadsConfigurationClientAndProfileAndEndStops() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(Boolean.TRUE, start(app));
        assertTrue(YetiAddon.isStarted());
        assertEquals("127.0.0.1", AppConfig.INSTANCE.getConfiguration().optString("cligate"));
        assertEquals(YetiAddon.NCS_CLIENT_ID, YetiClient.getAppId());
        // the profile has no age_grade: the default 3 gives way to 0
        assertEquals(0, YetiAddon.ageGrade);
        assertFalse(YetiAddon.authenticated);

        YetiAddon.end();
        assertFalse(YetiAddon.isStarted());
    }

    /** A start after end() listens for network changes with one receiver, as the first start did. */
    @Test
    public void aStartAfterEndKeepsOneNetworkReceiver() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(Boolean.TRUE, start(app));
        int receivers = networkReceivers(app);
        YetiAddon.end();

        assertEquals(Boolean.TRUE, startAgain(app));
        assertEquals(receivers, networkReceivers(app));
    }

    private static int networkReceivers(Application app) {
        return shadowOf(app).getReceiversForIntent(new Intent("android.net.conn.CONNECTIVITY_CHANGE")).size();
    }

    /**
     * In the NCT region the add-on starts with that region's client. A game push and a push click
     * reach the add-on's view as "game_push" broadcasts once its client is logged in (a push is
     * dropped before), and help opens.
     */
    @Test
    public void inItsRegionPushesAndHelpReachTheAddOnOnceItsClientIsLoggedIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        cligate = AddonTestServers.startCliGate();
        YetiAddon.setEnvironment("{\"region\":\"nct\",\"preGameCodes\":[\"l2mnct\"]}");
        assertEquals(Boolean.TRUE, start(app));
        assertEquals(YetiAddon.NCT_CLIENT_ID, YetiClient.getAppId());
        assertEquals(Collections.singletonList("l2mnct"), YetiAddon.getPreGameCodes());

        List<Intent> pushes = AddonTestServers.gamePushes(app);
        Map<String, String> push = new HashMap<>();
        push.put("message", "Boss appeared");
        push.put("extra_data", "{\"play_app_id\":\"app-l2m\",\"game_client_id\":\"client-7\",\"push_category\":3}");
        YetiAddon.onPushMessage(app, push);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pushes.isEmpty());

        cligate.addUser("user-1", "token-1");
        Object[] loggedIn = new Object[1];
        YetiClient.login("user-1", "token-1", new YetiClient.LoginCallback() {
            public void onLoggedIn() { loggedIn[0] = Boolean.TRUE; }
            public void onLoginFailed(ErrorData2 error) { loggedIn[0] = error; }
        });
        // the client connects with its first request
        YetiClient.getPushCount(Collections.emptyList(), new ResultCallback2() {
            public void onSuccess(JSONObject result) { }
            public void onError(ErrorData2 error) { }
        });
        await(loggedIn);
        YetiAddon.onPushMessage(app, push);
        YetiAddon.handlePushClick(app, push.get("extra_data"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pushes.size());
        assertEquals("Boss appeared", pushes.get(0).getStringExtra("message"));
        assertEquals(3, pushes.get(0).getIntExtra("push_category", 0));
        assertTrue(pushes.get(1).getBooleanExtra("is_push_click", false));
        assertEquals("client-7", pushes.get(1).getStringExtra("game_client_id"));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        YetiAddon.showHelpDialog(activity);
        assertTrue(ShadowDialog.getLatestDialog() instanceof HelpDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * A push click made while the add-on's client is logged out waits: its "game_push" broadcast
     * comes once the add-on logs the client in itself (here, to hide its view).
     */
    @Test
    public void aPushClickWhileLoggedOutArrivesAfterTheAddOnsOwnLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        cligate = AddonTestServers.startCliGate();
        assertEquals(Boolean.TRUE, start(app));
        String[] issued = new String[1];
        server.relayAuthnTokens((user, token) -> {
            cligate.addUser(user, token);
            issued[0] = token;
        });
        List<Intent> pushes = AddonTestServers.gamePushes(app);
        YetiAddon.handlePushClick(app, "{\"play_app_id\":\"app-l2m\",\"game_client_id\":\"client-7\",\"push_category\":3}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pushes.isEmpty());

        YetiAddon.hideAddonView();
        await(() -> issued[0] != null && issued[0].equals(ReflectionHelpers.callStaticMethod(YetiClient.class, "getAuthnToken")));
        assertTrue(pushes.isEmpty());
        // the client connects with its first request
        YetiClient.getPushCount(Collections.emptyList(), new ResultCallback2() {
            public void onSuccess(JSONObject result) { }
            public void onError(ErrorData2 error) { }
        });
        await(() -> !pushes.isEmpty());
        assertTrue(YetiAddon.isLoggedIn());
        assertEquals(1, pushes.size());
        assertTrue(pushes.get(0).getBooleanExtra("is_push_click", false));
        assertEquals("client-7", pushes.get(0).getStringExtra("game_client_id"));
    }

    /**
     * The add-on's view takes the client's events once it shows the games: the PC agent's report
     * on a game update it was asked for (the game was outdated there) shows on the game's tab.
     */
    @Test
    public void anUpdateReportFromThePcReachesTheGamesTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String lineage = "EC7A09D7-0328-42B4-97C4-1A8C36EB0756";
        cligate = AddonTestServers.startCliGate();
        cligate.addUser("user-1", "token-1");
        cligate.addGame("user-1", lineage, "client-7", "Lineage", 1, "l2m");
        cligate.addAgent("user-1", "pc-1", lineage);
        cligate.addOutdatedGame("pc-1", lineage);
        assertEquals(Boolean.TRUE, start(app));
        YetiClient.login("user-1", "token-1", null);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        YetiAddonView view = new YetiAddonView(activity);
        activity.setContentView(view);
        view.showGames();
        await(() -> view.getTabAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
        View tab = GameTabAdapter.getFragments(view.getTabAdapter()).get("l2m").requireView();
        RecyclerView cards = tab.findViewById(R.id.game_cards);
        cards.measure(0, 0);
        cards.layout(0, 0, 480, 1600);
        ((GateGameAccountAdapter.AccountItem) cards.findViewHolderForAdapterPosition(0)).getStartButton().performClick();
        await(() -> ShadowDialog.getLatestDialog() != null);
        RecyclerView agents = ShadowDialog.getLatestDialog().findViewById(R.id.rv_agents);
        agents.measure(0, 0);
        agents.layout(0, 0, 480, 800);
        agents.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_start_game).performClick();

        TextView progress = tab.findViewById(R.id.game_update_progress);
        await(() -> "100%".contentEquals(progress.getText()));
    }
}
