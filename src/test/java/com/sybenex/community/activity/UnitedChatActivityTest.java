package com.sybenex.community.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.MainLooper.await;
import static server.Nc2ServerRule.call;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenex.community.ChannelManager2;
import com.sybenex.community.R;
import com.sybenex.community.data.CharacterInfo;
import com.sybenex.community.data.ChannelMessage;
import com.sybenex.community.data.UserProfile;
import com.sybenex.community.db.CommunityDatabase;
import com.sybenex.community.utils.CharacterCache;
import com.sybenex.community.utils.GameChannelUtils;
import com.sybenex.community.utils.IntentLauncher;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Collections;

import com.sybenex.nc2sdk.channel.Nc2Chat;
import com.sybenex.nc2sdk.channel.api.Nc2ChatCreate;
import com.sybenex.nc2sdk.channel.api.Nc2ChatGetMessages;
import com.sybenex.nc2sdk.channel.api.Nc2ChatMember;
import com.sybenex.yeti.addon.AddonTestServers;
import server.Nc2ServerRule;
import server.ShadowThreadSleep;
import standin.ApiGateServer;

/** The NC2 chat room that the chats tab opens: its stored messages, a new one sent to the chat server, and its invite. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowThreadSleep.class)
public class UnitedChatActivityTest {
    @Rule
    public final Nc2ServerRule nc2 = new Nc2ServerRule();

    @Test
    public void roomShowsTheStoredMessagesAndSendsNewOnes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        nc2.connect("char-1");
        Nc2ChatCreate created = call(cb -> Nc2Chat.createChannel(null, "Alice", 0, "raid party", null, cb));
        UserProfile me = new UserProfile();
        me.setCharacterId("char-1");
        me.setName("Alice");
        me.setGameCode("aion");
        me.setSelected(true);
        CharacterCache.getInstance().setCharacters(Collections.singletonList(me));
        Nc2ServerRule.storeRoom(created, "char-1");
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
    }

    @Test
    public void inviteAddsThePickedClanMateToTheRoom() throws Exception {
        ApiGateServer gate = AddonTestServers.signIn(RuntimeEnvironment.getApplication());
        try {
            invite(gate);
        } finally {
            gate.stop();
        }
    }

    private void invite(ApiGateServer gate) throws Exception {
        CharacterInfo me = GameChannelUtils.buildGson().fromJson("{gameCode:'aion', serverId:4, characterId:'inv-1', name:'Alice',"
                + " guild:{guildId:'g1', guildName:'Wolves', members:[{gameCode:'aion', serverId:4, characterId:'inv-2', name:'Bob'}]}}", CharacterInfo.class);
        me.setSelected(true);
        CharacterCache.getInstance().setCharacters(Collections.singletonList(me));
        Nc2ChatCreate created = nc2.accountRoom(gate);
        Nc2ServerRule.storeRoom(created, "inv-1");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IntentLauncher.startUnitedChatActivity(host, created.channelId, "inv-1", UnitedChatActivity.ChatType.NORMAL);
        UnitedChatActivity room = Robolectric.buildActivity(UnitedChatActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // the app's own chat connection, as the main screen starts it, signed in with the account's authn token
        ChannelManager2.startConnectThread();
        await(() -> ChannelManager2.connected);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        room.findViewById(R.id.Ly).performClick();
        CreateChannelActivity screen = Robolectric.buildActivity(CreateChannelActivity.class, shadowOf(room).getNextStartedActivity()).setup().get();
        RecyclerView list = screen.findViewById(com.sybenex.nctpurple.R.id.recyclerView);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            UserProfile shown = (UserProfile) list.getChildAt(i).getTag(R.string.Eo);
            if (shown != null && "inv-2".equals(shown.getCharacterId())) {
                list.getChildAt(i).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        ((Toolbar) screen.findViewById(com.sybenex.nctpurple.R.id.toolbar)).getMenu().findItem(R.id.u0).getActionView().performClick();

        await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Nc2ChatMember members = call(cb -> Nc2Chat.getChannelMembers(created.channelId, 0, 1, 10, cb));
        assertTrue(members.toString(), members.members.stream().anyMatch(m -> "inv-2".equals(m.userId)));
    }
}
