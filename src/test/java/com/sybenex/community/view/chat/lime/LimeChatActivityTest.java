package com.sybenex.community.view.chat.lime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static server.LimeCalls.call;
import static server.LimeCalls.signedInGroup;
import static server.MainLooper.await;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sybenex.community.R;
import com.sybenex.community.data.UserProfile;
import com.sybenex.community.data.lime.LimeChannel;
import com.sybenex.community.utils.CharacterCache;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import app.chat.response.ResponseCreateGroup;
import app.chat.response.ResponseLoginNGP;
import app.chat.response.ResponseMessagesBackward;
import app.chat.response.SendMessageResponse;
import lime.api.ChatApi;
import server.LimeServerRule;

@RunWith(RobolectricTestRunner.class)
public class LimeChatActivityTest {
    @Rule
    public final LimeServerRule lime = new LimeServerRule();


    @Test
    public void roomShowsTheChannelsMessagesAndSendsNewOnes() throws Exception {
        ResponseCreateGroup group = signedInGroup();
        String groupUserId = group.groupUserInfo.groupUserId;
        call(cb -> ChatApi.sendMessage("m0", groupUserId, group.channelId, "char-1", "Alice", "PUBLISH", "NORMAL", "earlier", "TEXT", "", cb));

        UserProfile me = new UserProfile();
        me.setCharacterId("char-1");
        me.setName("Alice");
        me.setSelected(true);
        CharacterCache.getInstance().setCharacters(Collections.singletonList(me));
        LimeChannel channel = new LimeChannel();
        channel.setGroupId(group.groupId);
        channel.setGroupUserId(groupUserId);
        channel.setChannelId(group.channelId);
        channel.setTitle("guild");
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, LimeChatActivity.class).putExtra("com.sybenex.nctpurple.intent.data_channel", channel);
        LimeChatActivity activity = Robolectric.buildActivity(LimeChatActivity.class, intent).setup().get();

        RecyclerView list = activity.findViewById(R.id.app_lime_chat_list);
        await(() -> list.getAdapter().getItemCount() == 1);
        ((EditText) activity.findViewById(R.id.app_lime_chat_input)).setText("hello room");
        activity.findViewById(R.id.app_lime_chat_send).performClick();

        assertEquals(2, list.getAdapter().getItemCount());
        ResponseMessagesBackward[] history = new ResponseMessagesBackward[1];
        await(() -> {
            if (history[0] == null || history[0].messageInfoList.size() < 2) {
                ChatApi.getMessagesBackward(groupUserId, group.channelId, null, null, (r, e) -> history[0] = r);
            }
            return history[0] != null && history[0].messageInfoList.size() == 2;
        });
        assertTrue(history[0].messageInfoList.stream().anyMatch(m -> "hello room".equals(m.content)));
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        TextView newest = list.getChildAt(0).findViewById(R.id.tv_lime_chat_msg_text);
        assertEquals("hello room", newest.getText().toString());
    }
}
