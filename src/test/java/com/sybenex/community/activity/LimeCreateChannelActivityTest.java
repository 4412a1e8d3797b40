/*
 * Creates a channel through LimeCreateChannelActivity in a group made on the chat server, then
 * asks the server for that group's channels. The typed name is padded with spaces, so finding a
 * channel named exactly "raids" also shows the screen trims its input.
 */
package com.sybenex.community.activity;

import static org.junit.Assert.assertTrue;
import static server.LimeCalls.call;
import static server.LimeCalls.guildGroup;
import static server.MainLooper.await;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.sybenex.community.R;
import com.sybenex.community.data.lime.LimeGroup;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import app.chat.response.ResponseChannelList;
import app.chat.response.ResponseCreateGroup;
import lime.api.ChatApi;
import server.NewUserRule;
import server.ShadowThreadSleep;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowThreadSleep.class)
public class LimeCreateChannelActivityTest {
    @Rule
    public final NewUserRule user = new NewUserRule();

    @Test
    public void createsTheTypedChannelInTheGroup() throws Exception {
        user.openMain();
        ResponseCreateGroup created = guildGroup();
        // The screen receives only the group id and the user's group user id, carried in a
        // LimeGroup.
        LimeGroup group = new LimeGroup();
        group.setGroupId(created.groupId);
        group.setGroupUserId(created.groupUserInfo.groupUserId);
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, LimeCreateChannelActivity.class).putExtra("com.sybenex.nctpurple.intent.data_channel_group", group);
        LimeCreateChannelActivity activity = Robolectric.buildActivity(LimeCreateChannelActivity.class, intent).setup().get();

        ((EditText) activity.findViewById(R.id.app_list_input)).setText(" raids ");
        activity.findViewById(R.id.app_list_action).performClick();

        // Waits for the screen to finish, so the channel list is read only after the create has
        // gone through.
        await(activity::isFinishing);
        // The channel list is requested by the user's group user id, the same membership the
        // screen was given.
        ResponseChannelList list = call(cb -> ChatApi.getChannelList(created.groupUserInfo.groupUserId, cb));
        assertTrue(list.channelInfoList.stream().anyMatch(c -> "raids".equals(c.name)));
    }
}
