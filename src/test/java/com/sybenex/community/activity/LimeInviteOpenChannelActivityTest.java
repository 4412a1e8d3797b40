/*
 * Runs an invitation to an open chat group from start to finish. First bob signs in to the chat
 * server and creates an open group named raiders. Then the signed-in user's main screen launches
 * the invite screen for that group's groupUserId, and the test builds the screen from the intent
 * the main screen recorded. It waits for the group name to appear, taps join, and waits for the
 * screen to finish. Last, it checks that the open-group list sent back by the chat API names the
 * group.
 */
package com.sybenex.community.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.LimeCalls.call;
import static server.MainLooper.await;

import android.os.Looper;
import android.widget.TextView;

import com.sybenex.community.R;
import com.sybenex.community.utils.IntentLauncher;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import app.chat.response.GroupListResponse;
import app.chat.response.ResponseCreateGroup;
import lime.api.ChatApi;
import server.NewUserRule;
import server.ShadowThreadSleep;

/** bob's invitation to his open group, opened by the signed-in user, who is not a member yet. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowThreadSleep.class)
public class LimeInviteOpenChannelActivityTest {
    @Rule
    public final NewUserRule user = new NewUserRule();

    @Test
    public void showsTheInvitersGroupAndJoinsIt() throws Exception {
        String bob = user.lime().login("bob");
        // `call` turns the callback-style API into a returned response, so the group is created
        // before the main screen opens.
        ResponseCreateGroup group = call(cb -> ChatApi.createGroup(bob, "ngp", "bob", "raiders", "", "OPEN", "CHARACTER", null, null, 10, "hi", true, null, cb));
        MainActivity main = user.openMain().get();
        // Moves the main looper's clock a second forward so the launcher's start call below is not
        // dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        IntentLauncher.startLimeInviteOpenChannelActivity(main, group.groupUserInfo.groupUserId);
        // Robolectric only records the intent the launcher started, so the test takes it from the
        // main screen and builds the screen with `setup()` itself.
        LimeInviteOpenChannelActivity screen = Robolectric.buildActivity(LimeInviteOpenChannelActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        TextView name = screen.findViewById(R.id.app_invite_name);
        // The name arrives asynchronously, so `await` polls until it appears. `contentEquals`
        // compares it with the CharSequence that `getText()` returns.
        await(() -> "raiders".contentEquals(name.getText()));
        screen.findViewById(R.id.app_invite_join).performClick();

        // The screen finishing is the sign that the join went through, so the group list is read
        // only after it.
        await(screen::isFinishing);
        GroupListResponse groups = call(cb -> ChatApi.getGroupList("OPEN", null, cb));
        // The whole raw answer is the failure message. The quotes make the check match the JSON
        // string value and not part of a longer name.
        assertTrue(groups.rawData, groups.rawData.contains("\"raiders\""));
    }
}
