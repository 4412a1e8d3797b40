/*
 * Runs GateGameAccountAdapter against a local gate server reached through the static YetiClient.
 * Login state is shared across the process, so tearDown logs out before stopping the server.
 * showCard seeds a user and a room with character fields, logs in, waits for login, then binds one
 * card into a laid-out RecyclerView and returns its holder. The tests read the holder's views
 * through await, because the character info fills in only after the server answers.
 */
package com.sybenex.yeti.addon.gate;

import static com.sybenex.yeti.addon.AddonTestServers.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.sybenex.yeti.addon.AddonTestServers;
import com.sybenex.yeti.addon.R;
import com.sybenex.yeti.addon.account.CardViewData;
import com.sybenex.yetisdk.ErrorData2;
import com.sybenex.yetisdk.ResultCallback2;
import com.sybenex.yetisdk.YetiClient;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.CliGateServer;

/**
 * A running game's card shows its character's info (the return scrolls, suspension, dungeon); a tap
 * on the scrolls uses one in the game and shows the new count, and taps in between are ignored.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GateGameAccountAdapterTest {
    /**
     * Started in showCard, so each test must call showCard before tearDown runs.
     */
    private CliGateServer server;

    @After
    public void tearDown() throws Exception {
        YetiClient.logout(null);
        server.stop();
    }

    /** Logs user-1 in to the gate stand-in with room-1's character and shows that room's card of the game. */
    private GateGameAccountAdapter.AccountItem showCard(String gameCode, Map<String, String> character) throws Exception {
        server = AddonTestServers.startCliGate();
        server.addUser("user-1", "token-1");
        server.addRoom("user-1", "room-1", character);
        YetiClient.initialize(RuntimeEnvironment.getApplication(), "127.0.0.1", 1, "app-id", "KR");
        YetiClient.login("user-1", "token-1", null);
        // A first request is sent with its answer ignored; readiness is then waited for through
        // isLoggedIn.
        YetiClient.getPushCount(Collections.emptyList(), new ResultCallback2() {
            public void onSuccess(JSONObject result) { }
            public void onError(ErrorData2 error) { }
        });
        await(YetiClient::isLoggedIn);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The card's RoomId ties it to room-1, the room seeded with the character fields.
        CardViewData card = new Gson().fromJson("{\"GameCode\":\"" + gameCode + "\",\"RoomId\":\"room-1\",\"AppId\":\"app-1\","
                + "\"GameClientId\":\"client-1\",\"Status\":1}", CardViewData.class);
        RecyclerView cards = new RecyclerView(activity);
        cards.setLayoutManager(new LinearLayoutManager(activity));
        cards.setAdapter(new GateGameAccountAdapter(activity, Collections.singletonList(card), true));
        // Attaching the list to the activity and laying it out at 480 by 1600 makes the holder at
        // position 0 exist.
        activity.setContentView(cards);
        cards.measure(0, 0);
        cards.layout(0, 0, 480, 1600);
        return (GateGameAccountAdapter.AccountItem) cards.findViewHolderForAdapterPosition(0);
    }

    @Test
    public void aCardShowsItsCharacterAndATapUsesOneReturnScroll() throws Exception {
        Map<String, String> character = new HashMap<>();
        character.put("Return", "3");
        character.put("SuspendedEnable", "1");
        character.put("DungeonEnter", "0");
        character.put("DungeonTime", "00:10");
        GateGameAccountAdapter.AccountItem item = showCard("aion", character);
        // A Return of "3" must show as the scroll count. SuspendedEnable "1" shows the suspended
        // icon, DungeonEnter "0" hides the dungeon icon, and DungeonTime is shown as given.
        await(() -> "3".contentEquals(item.getRankText().getText()));
        assertEquals(View.VISIBLE, item.getSuspendedIcon().getVisibility());
        assertEquals(View.GONE, item.getDungeonIcon().getVisibility());
        assertEquals("00:10", item.getDungeonTimeText().getText().toString());

        // Two taps in a row: the first uses a scroll, and the second lands while clicks are
        // disabled and must be ignored.
        item.getRankLayout().performClick();
        item.getRankLayout().performClick();
        await(() -> "2".contentEquals(item.getRankText().getText()));
        // Advancing the clock two seconds runs any delayed work. The count must still be 2, so the
        // second tap did nothing, and clicks must be enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("2", item.getRankText().getText().toString());
        assertTrue(GateGameAccountAdapter.isClickEnabled());
    }

    /** A Tricksterm character whose game sends no weight still shows, its weight in the normal color. */
    @Test
    public void aTrickstermCharacterWithoutWeightShowsInTheNormalColor() throws Exception {
        // Only Return is seeded, so this character has no weight field.
        GateGameAccountAdapter.AccountItem item = showCard("tricksterm", Collections.singletonMap("Return", "3"));
        // This game code binds a different holder type, reached through getViewHolder.
        GateGameAccountAdapter.TrickstermAccountViewHolder tricksterm = (GateGameAccountAdapter.TrickstermAccountViewHolder) item.getViewHolder();
        int normal = RuntimeEnvironment.getApplication().getResources().getColor(R.color.weight_normal);
        // Waits for the weight text to take the normal color resource; its text must read "-%"
        // when no weight is sent.
        await(() -> tricksterm.getWeightText().getCurrentTextColor() == normal);
        assertEquals("3", item.getRankText().getText().toString());
        assertEquals("-%", tricksterm.getWeightText().getText().toString());
    }
}
