package com.sybenex.community.activity;

import static org.junit.Assert.assertEquals;
import static server.MainLooper.await;
import static server.Nc2ServerRule.call;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sybenex.community.ChannelManager2;
import com.sybenex.community.R;
import com.sybenex.community.data.Channel;
import com.sybenex.community.data.ChannelMessage;
import com.sybenex.community.data.UserProfile;
import com.sybenex.community.db.CommunityDatabase;
import com.sybenex.community.utils.CharacterCache;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

import com.sybenex.nc2sdk.channel.Nc2Chat;
import com.sybenex.nc2sdk.channel.api.Nc2ChatCreate;
import com.sybenex.nc2sdk.channel.api.Nc2ChatGetMessages;
import server.Nc2ServerRule;

/** The NC2 chat room that the chats tab opens: its stored messages, a new one sent to the chat server, and another user's relayed to it. */
@RunWith(RobolectricTestRunner.class)
public class UnitedChatActivityTest {
    @Rule
    public final Nc2ServerRule nc2 = new Nc2ServerRule();

    @Test
    public void roomShowsTheStoredMessagesSendsNewOnesAndReceivesOthers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        nc2.connect("char-1");
        // as ChannelManager2.connect does once its own connection is signed in
        Nc2Chat.setOnChannelListener(ReflectionHelpers.getStaticField(ChannelManager2.class, "channelListener"));
        Nc2ChatCreate created = call(cb -> Nc2Chat.createChannel(null, "Alice", 0, "raid party", null, cb));
        UserProfile me = new UserProfile();
        me.setCharacterId("char-1");
        me.setName("Alice");
        me.setGameCode("aion");
        me.setSelected(true);
        CharacterCache.getInstance().setCharacters(Collections.singletonList(me));
        Channel channel = new Channel();
        channel.setChannelId(created.channelId);
        channel.setCharId("char-1");
        channel.setGameCode("aion");
        channel.setChannelTitle("raid party");
        CommunityDatabase.getInstance(app).getChannelDao().create(channel);
        ChannelMessage earlier = new ChannelMessage();
        earlier.setChannelId(created.channelId);
        earlier.setCharFlag("char-1");
        earlier.setMessageSeq(1);
        earlier.setName("Bob");
        earlier.setUserId("char-2");
        earlier.setMessage("earlier");
        earlier.setSuccessType("done");
        earlier.setDateTime(System.currentTimeMillis());
        CommunityDatabase.getInstance(app).getChannelMessageDao().create(earlier);
        ChannelManager2.loadChannels();
        await(() -> ChannelManager2.findChannelById("char-1", created.channelId) != null);

        Intent intent = new Intent(app, UnitedChatActivity.class)
                .putExtra("com.sybenex.nctpurple.intent.channelId", created.channelId)
                .putExtra("com.sybenex.nctpurple.intent.characterId", "char-1")
                .putExtra("com.sybenex.nctpurple.intent.type", UnitedChatActivity.ChatType.NORMAL);
        UnitedChatActivity room = Robolectric.buildActivity(UnitedChatActivity.class, intent).setup().get();
        RecyclerView list = room.findViewById(R.id.app_chat_list);
        await(() -> list.getAdapter().getItemCount() == 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals("earlier", ((TextView) list.getChildAt(0).findViewById(R.id.Uy)).getText().toString());

        ((EditText) room.findViewById(R.id.app_chat_input)).setText("hello room");
        room.findViewById(R.id.app_chat_send).performClick();
        assertEquals(2, list.getAdapter().getItemCount());
        Nc2ChatGetMessages history = call(cb -> Nc2Chat.getChannelMessages(created.channelId, 0, 1, 10, "forward", created.channelKey, null, cb));
        assertEquals("hello room", history.messages.get(0).text);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals("hello room", ((TextView) list.getChildAt(0).findViewById(R.id.Ix)).getText().toString());

        // bob writes into the room from his own device; the chat server relays it to the open room
        nc2.gateway().talk(created.channelId, "char-2", "Bob", "hi from bob");
        await(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            TextView top = list.getChildAt(0).findViewById(R.id.Uy);
            return top != null && "hi from bob".equals(top.getText().toString());
        });
        assertEquals(3, list.getAdapter().getItemCount());
    }
}
