package com.sybenex.community.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.MainLooper.await;
import static server.Nc2ServerRule.call;

import android.app.Activity;
import android.os.Looper;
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

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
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
import com.sybenex.sdk.community.ui.CommunityUITestEnv;
import server.Nc2ServerRule;
import server.ShadowThreadSleep;
import standin.ApiGateServer;

/** The NC2 chat room that the chats tab opens: its stored messages, a new one sent to the chat server, another user's relayed to it, and its invite. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowThreadSleep.class)
public class UnitedChatActivityTest {
    @Rule
    public final Nc2ServerRule nc2 = new Nc2ServerRule();

    /** The signed-in account, whose authn token the app's own chat connection signs in with. */
    private ApiGateServer gate;
    /** The open room, closed after each test so that it stays subscribed to no later test's broadcasts. */
    private ActivityController<UnitedChatActivity> roomScreen;

    @Before
    public void signIn() throws Exception {
        gate = AddonTestServers.signIn();
    }

    @After
    public void signOutAndCloseRoom() {
        gate.stop();
        if (roomScreen != null) {
            roomScreen.pause().stop().destroy();
        }
    }

    @Test
    public void roomShowsTheStoredMessagesSendsNewOnesAndReceivesOthers() throws Exception {
        Nc2ChatCreate created = accountRoom(gate);
        ChannelMessage earlier = new ChannelMessage();
        earlier.setChannelId(created.channelId);
        earlier.setCharFlag("char-1");
        earlier.setMessageSeq(1);
        earlier.setName("Bob");
        earlier.setUserId("char-2");
        earlier.setMessage("earlier");
        earlier.setSuccessType("done");
        earlier.setDateTime(System.currentTimeMillis());
        CommunityDatabase.getInstance(RuntimeEnvironment.getApplication()).getChannelMessageDao().create(earlier);

        UnitedChatActivity room = openRoom(created);
        RecyclerView list = room.findViewById(R.id.app_chat_list);
        await(() -> list.getAdapter().getItemCount() == 1);
        CommunityUITestEnv.layout(list);
        assertEquals("earlier", ((TextView) list.getChildAt(0).findViewById(R.id.Uy)).getText().toString());

        ((EditText) room.findViewById(R.id.app_chat_input)).setText("hello room");
        room.findViewById(R.id.app_chat_send).performClick();
        assertEquals(2, list.getAdapter().getItemCount());
        Nc2ChatGetMessages history = call(cb -> Nc2Chat.getChannelMessages(created.channelId, 0, 1, 10, "forward", created.channelKey, null, cb));
        assertEquals("hello room", history.messages.get(0).text);
        CommunityUITestEnv.layout(list);
        assertEquals("hello room", ((TextView) list.getChildAt(0).findViewById(R.id.Ix)).getText().toString());

        // bob writes into the room from his own device; the chat server relays it to the open room
        nc2.gateway().talk(created.channelId, "char-2", "Bob", "hi from bob");
        await(() -> {
            CommunityUITestEnv.layout(list);
            TextView top = list.getChildAt(0).findViewById(R.id.Uy);
            return top != null && "hi from bob".equals(top.getText().toString());
        });
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void inviteAddsThePickedClanMateToTheRoom() throws Exception {
        Nc2ChatCreate created = accountRoom(gate);
        UnitedChatActivity room = openRoom(created);
        room.findViewById(R.id.Ly).performClick();
        CreateChannelActivity screen = Robolectric.buildActivity(CreateChannelActivity.class, shadowOf(room).getNextStartedActivity()).setup().get();
        RecyclerView list = screen.findViewById(com.sybenex.nctpurple.R.id.recyclerView);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        CommunityUITestEnv.layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            UserProfile shown = (UserProfile) list.getChildAt(i).getTag(R.string.Eo);
            if (shown != null && "char-2".equals(shown.getCharacterId())) {
                list.getChildAt(i).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        ((Toolbar) screen.findViewById(com.sybenex.nctpurple.R.id.toolbar)).getMenu().findItem(R.id.u0).getActionView().performClick();

        await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Nc2ChatMember members = call(cb -> Nc2Chat.getChannelMembers(created.channelId, 0, 1, 10, cb));
        assertTrue(members.toString(), members.members.stream().anyMatch(m -> "char-2".equals(m.userId)));
    }

    /** The account's room "raid party", stored for the selected character char-1, whose clan holds Bob (char-2). */
    private Nc2ChatCreate accountRoom(ApiGateServer gate) throws Exception {
        CharacterInfo me = GameChannelUtils.buildGson().fromJson("{gameCode:'aion', serverId:4, characterId:'char-1', name:'Alice',"
                + " guild:{guildId:'g1', guildName:'Wolves', members:[{gameCode:'aion', serverId:4, characterId:'char-2', name:'Bob'}]}}", CharacterInfo.class);
        me.setSelected(true);
        CharacterCache.getInstance().setCharacters(Collections.singletonList(me));
        Nc2ChatCreate created = nc2.accountRoom(gate);
        Nc2ServerRule.storeRoom(created, "char-1");
        return created;
    }

    /** Opens the room as the chats tab does, with the app's own chat connection, as the main screen starts it, signed in with the account's authn token. */
    private UnitedChatActivity openRoom(Nc2ChatCreate created) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IntentLauncher.startUnitedChatActivity(host, created.channelId, "char-1", UnitedChatActivity.ChatType.NORMAL);
        roomScreen = Robolectric.buildActivity(UnitedChatActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        UnitedChatActivity room = roomScreen.get();
        ChannelManager2.startConnectThread();
        await(() -> ChannelManager2.connected);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return room;
    }
}
