package com.sybenex.community.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.sybenex.yeti.addon.AddonTestServers;
import com.sybenex.yeti.addon.YetiAddon;
import com.sybenex.yetisdk.ErrorData2;
import com.sybenex.yetisdk.ResultCallback2;
import com.sybenex.yetisdk.YetiClient;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import standin.ApiGateServer;
import standin.CliGateServer;

/**
 * The main screen's Purple On tab, shown on its own (MainActivity can't start here, see
 * ChannelListFragmentTest): it starts the remote-play add-on, and the game data of a Purple On push
 * that MainActivity hands it reaches the add-on as the push's click.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {
    private ApiGateServer platform;
    private CliGateServer cligate;

    @After
    public void tearDown() throws Exception {
        YetiAddon.end();
        platform.stop();
        cligate.stop();
    }

    @Test
    public void theTabStartsTheAddOnAndHandsItThePushsGameData() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        platform = AddonTestServers.signIn();
        cligate = AddonTestServers.startCliGate();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SearchFragment tab = new SearchFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        AddonTestServers.await(YetiAddon::isStarted);

        List<Intent> clicks = AddonTestServers.gamePushes(app);
        // the add-on's client logs in, connecting with its first request
        cligate.addUser("user-1", "token-1");
        YetiClient.login("user-1", "token-1", null);
        YetiClient.getPushCount(Collections.emptyList(), new ResultCallback2() {
            public void onSuccess(JSONObject result) { }
            public void onError(ErrorData2 error) { }
        });
        AddonTestServers.await(YetiAddon::isLoggedIn);

        tab.search("{\"play_app_id\":\"app-l2m\",\"game_client_id\":\"client-7\",\"push_category\":3}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, clicks.size());
        assertTrue(clicks.get(0).getBooleanExtra("is_push_click", false));
        assertEquals("client-7", clicks.get(0).getStringExtra("game_client_id"));
    }
}
