/*
 * Runs a daily stamp board on ApiGateServer. A board with id 7 and a day-1 reward is registered, a
 * new account signs in, and opening the board both stamps it and lists the rewards owed. The test
 * copies an owed entry's board id and day into the list of maps that takeRewards expects, takes
 * the reward once, and then repeats the same list to see it refused.
 */
package com.sybenex.android.mop;

import static com.sybenex.android.mop.SdkTestSupport.await;
import static com.sybenex.android.mop.SdkTestSupport.into;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.ApiGateServer;

/**
 * Daily stamps: opening the boards stamps today and lists the reward it earns; taking it hands the
 * reward over once, and a second take is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NcDailyStampTest {

    private ApiGateServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void todaysStampEarnsItsRewardOnce() throws Exception {
        server = SdkTestSupport.startSdk(Collections.<String, String>emptyMap());
        // The map from day 1 to the reward text is what the provided reward below is expected to
        // echo.
        server.addDailyDash(7, "Welcome week", Collections.singletonMap(1, "gold x100"));
        assertFalse(SdkTestSupport.signIn(server, server.newAccount("plaync", "daily")).hasError());

        NcResult[] boards = new NcResult[1];
        NcDailyStamp.getMyDashboards(Collections.singletonList(7), null, into(boards));
        assertFalse(String.valueOf(await(boards).getError()), boards[0].hasError());
        JSONObject board = boards[0].getData().optJSONArray("boards").optJSONObject(0);
        // A stamp_count of 1 shows that this first opening on a fresh account stamped today.
        assertEquals(1, board.optInt("stamp_count"));
        JSONObject owed = board.optJSONArray("user_non_providing_reward_list").optJSONObject(0);

        // takeRewards gets a list of plain maps, so the owed entry's daily_dash_id and reward_day
        // are copied over rather than passing the JSON object.
        Map<String, Object> reward = new HashMap<>();
        reward.put("daily_dash_id", owed.optInt("daily_dash_id"));
        reward.put("reward_day", owed.optInt("reward_day"));
        List<Object> rewards = new ArrayList<>();
        rewards.add(reward);

        NcResult[] taken = new NcResult[1];
        NcDailyStamp.takeRewards(rewards, null, into(taken));
        assertFalse(String.valueOf(await(taken).getError()), taken[0].hasError());
        assertEquals("gold x100", taken[0].getData().optJSONArray("provided_rewards").optJSONObject(0).optString("reward"));

        NcResult[] again = new NcResult[1];
        // Reusing the same list must fail, because that day's reward has already been provided.
        NcDailyStamp.takeRewards(rewards, null, into(again));
        assertTrue(await(again).hasError());
    }
}
