package com.sybenex.community.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.MainLooper.await;
import static server.Nc2ServerRule.call;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sybenex.community.ChannelManager2;
import com.sybenex.community.R;
import com.sybenex.community.data.ChannelMessage;
import com.sybenex.community.data.UserProfile;
import com.sybenex.community.db.CommunityDatabase;
import com.sybenex.community.fragment.ArticleListFragment;
import com.sybenex.community.utils.CharacterCache;
import com.sybenex.community.utils.IntentLauncher;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import com.sybenex.nc2sdk.channel.Nc2Chat;
import com.sybenex.nc2sdk.channel.api.Nc2ChatCreate;
import com.sybenex.nc2sdk.channel.api.Nc2ChatGetMessages;
import com.sybenex.nc2sdk.channel.api.Nc2ChatMember;
import com.sybenex.sdk.community.ui.CommunityUITestEnv;
import server.Nc2ServerRule;
import server.NewUserRule;
import server.ShadowThreadSleep;

/** The NC2 chat room that the chats tab opens or creates: its members, its stored messages, a new one sent to the chat server, another user's relayed to it, and its invite. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowThreadSleep.class)
public class UnitedChatActivityTest {
    @Rule
    public final NewUserRule user = new NewUserRule();
    @Rule
    public final Nc2ServerRule nc2 = new Nc2ServerRule();

    private MainActivity main;
    /** The open room, closed after each test so that it stays subscribed to no later test's broadcasts. */
    private ActivityController<UnitedChatActivity> roomScreen;

    @After
    public void closeRoom() {
        if (roomScreen != null) {
            roomScreen.pause().stop().destroy();
        }
    }

    @Test
    public void roomShowsTheStoredMessagesSendsNewOnesAndReceivesOthers() throws Exception {
        Nc2ChatCreate created = accountRoom();
        // bob's earlier message, on the chat server and as the app stored it
        nc2.gateway().talk(created.channelId, "char-2", "Bob", "earlier");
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
        assertEquals("hello room", history.messages.get(1).text);
        awaitStored(created.channelId, 2);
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

    /**
     * A chat made on the chats tab's create screen with two picked clan mates: they are its members on the chat server
     * and in the room's list, and the room, on a phone's screen, shows one's own message and a mate's, each once.
     */
    @Test
    public void chatCreatedWithTwoPickedMatesHoldsThemAndShowsEachMessageOnce() throws Exception {
        alice();
        main = user.openMain().get();
        // the launcher drops a tap within 500 ms of the device's start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        IntentLauncher.startCreateChannel(main, CharacterCache.getInstance().getCharacterByCharacterId("char-1"));
        CreateChannelActivity screen = Robolectric.buildActivity(CreateChannelActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        connected();
        pick(screen, "char-2", "char-3");

        Intent opened = shadowOf(screen).getNextStartedActivity();
        String channelId = opened.getStringExtra("com.sybenex.nctpurple.intent.channelId");
        Nc2ChatMember members = call(cb -> Nc2Chat.getChannelMembers(channelId, 0, 1, 10, cb));
        assertTrue(members.toString(), members.members.stream().map(m -> m.userId).collect(Collectors.toList()).containsAll(Arrays.asList("char-2", "char-3")));
        roomScreen = Robolectric.buildActivity(UnitedChatActivity.class, opened).setup();
        UnitedChatActivity room = roomScreen.get();
        RecyclerView memberList = room.findViewById(R.id.Ir);
        CommunityUITestEnv.layout(memberList);
        assertTrue(CommunityUITestEnv.texts(memberList).containsAll(Arrays.asList("Alice", "Bob", "Carol")));

        ((EditText) room.findViewById(R.id.app_chat_input)).setText("hello room");
        room.findViewById(R.id.app_chat_send).performClick();
        awaitStored(channelId, 1);
        nc2.gateway().talk(channelId, "char-2", "Bob", "hi from bob");
        RecyclerView list = room.findViewById(R.id.app_chat_list);
        await(() -> list.getAdapter().getItemCount() == 2);
        List<String> shown = show(room);
        assertTrue(list.getHeight() > 0);
        assertEquals(shown.toString(), 1, Collections.frequency(shown, "hello room"));
        assertEquals(shown.toString(), 1, Collections.frequency(shown, "hi from bob"));
    }

    /** The room's invite adds the picked clan mate on the chat server; back in the room, its member list shows the mate. */
    @Test
    public void inviteAddsThePickedClanMateToTheRoom() throws Exception {
        Nc2ChatCreate created = accountRoom();
        UnitedChatActivity room = openRoom(created);
        room.findViewById(R.id.Ly).performClick();
        roomScreen.pause();
        CreateChannelActivity screen = Robolectric.buildActivity(CreateChannelActivity.class, shadowOf(room).getNextStartedActivity()).setup().get();
        pick(screen, "char-2");

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Nc2ChatMember members = call(cb -> Nc2Chat.getChannelMembers(created.channelId, 0, 1, 10, cb));
        assertTrue(members.toString(), members.members.stream().anyMatch(m -> "char-2".equals(m.userId)));
        roomScreen.resume();
        RecyclerView memberList = room.findViewById(R.id.Ir);
        await(() -> {
            CommunityUITestEnv.layout(memberList);
            return CommunityUITestEnv.texts(memberList).contains("Bob");
        });
    }

    /** OK on the room's leave dialog takes the room off the chat server and the chats tab, and closes it. */
    @Test
    public void leavingTheRoomTakesItOffTheChatServerAndTheChatsTab() throws Exception {
        Nc2ChatCreate created = accountRoom();
        UnitedChatActivity room = openRoom(created);
        room.findViewById(R.id.My).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        await(room::isFinishing);
        Nc2ChatMember members = call(cb -> Nc2Chat.getChannelMembers(created.channelId, 0, 1, 10, cb));
        assertTrue(members.toString(), members.members.stream().noneMatch(m -> user.id().equals(m.userId)));
        assertNull(ChannelManager2.findChannelById("char-1", created.channelId));
    }

    /** In a clan chat, the drawer's delete-images choice taken on the articles tab deletes the chat's stored images. */
    @Test
    public void deletingImagesOnTheArticlesTabDeletesTheChatsImages() throws Exception {
        Nc2ChatCreate created = accountRoom();
        ChannelMessage image = new ChannelMessage();
        image.setChannelId(created.channelId);
        image.setCharFlag("char-1");
        image.setMessageSeq(1);
        image.setContentsUrl("http://127.0.0.1/a.png");
        image.setDateTime(System.currentTimeMillis());
        CommunityDatabase.getInstance(RuntimeEnvironment.getApplication()).getChannelMessageDao().create(image);
        IntentLauncher.startUnitedChatActivity(main, created.channelId, "char-1", UnitedChatActivity.ChatType.CLAN);
        roomScreen = Robolectric.buildActivity(UnitedChatActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        ((ViewPager) roomScreen.get().findViewById(R.id.jC)).setCurrentItem(1, false);
        roomScreen.get().onClickChatAllDelete(null);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        assertEquals(0, CommunityDatabase.getInstance(RuntimeEnvironment.getApplication()).getChannelMessageDao()
                .queryForEq("channelId", created.channelId).size());
    }

    /** A clan room's board tab, when the community API lists no clan of the room's character, stops its spinner and shows its empty view. */
    @Test
    public void clanBoardTabStopsLoadingWhenNoClanMatches() throws Exception {
        Nc2ChatCreate created = accountRoom();
        IntentLauncher.startUnitedChatActivity(main, created.channelId, "char-1", UnitedChatActivity.ChatType.CLAN);
        roomScreen = Robolectric.buildActivity(UnitedChatActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        View board = roomScreen.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ArticleListFragment).findFirst().get().requireView();
        SwipeRefreshLayout spinner = CommunityUITestEnv.find(board, SwipeRefreshLayout.class);
        await(() -> !spinner.isRefreshing() && CommunityUITestEnv.find(board, RecyclerView.class).getVisibility() == View.GONE);
    }

    /** Deleting all the room's messages while a sent one is on its way: its answer finds it gone, the room stays open and shows it. */
    @Test
    public void deletingAllMessagesWhileOneIsSentKeepsTheRoomOpen() throws Exception {
        Nc2ChatCreate created = accountRoom();
        UnitedChatActivity room = openRoom(created);
        ((EditText) room.findViewById(R.id.app_chat_input)).setText("hello room");
        room.findViewById(R.id.app_chat_send).performClick();
        room.findViewById(R.id.Cy).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);

        Nc2ChatGetMessages history = call(cb -> Nc2Chat.getChannelMessages(created.channelId, 0, 1, 10, "forward", created.channelKey, null, cb));
        assertEquals("hello room", history.messages.get(0).text);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(room.isFinishing());
        assertEquals(1, ((RecyclerView) room.findViewById(R.id.app_chat_list)).getAdapter().getItemCount());
    }

    /** The user's character Alice (char-1), selected, whose clan holds Bob (char-2) and Carol (char-3), as the game's data gives it. */
    private void alice() {
        user.addLimeCharacter("{gameCode:'aion', gameUserId:'aion-alice', serverId:4, characterId:'char-1', characterName:'Alice', selected:true,"
                + " guild:{guildId:'g1', guildName:'Wolves', members:[{gameCode:'aion', serverId:4, characterId:'char-2', name:'Bob'},"
                + " {gameCode:'aion', serverId:4, characterId:'char-3', name:'Carol'}]}}");
    }

    /** The account's room "raid party", made and stored for Alice earlier; signed in, the main screen loads it. */
    private Nc2ChatCreate accountRoom() throws Exception {
        alice();
        Nc2ChatCreate created = nc2.accountRoom(user.id(), "char-1");
        Nc2ServerRule.storeRoom(created, "char-1");
        main = user.openMain().get();
        await(() -> ChannelManager2.findChannelById("char-1", created.channelId) != null);
        return created;
    }

    /** Opens the room as the chats tab does, with the app's own chat connection. */
    private UnitedChatActivity openRoom(Nc2ChatCreate created) throws Exception {
        IntentLauncher.startUnitedChatActivity(main, created.channelId, "char-1", UnitedChatActivity.ChatType.NORMAL);
        roomScreen = Robolectric.buildActivity(UnitedChatActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        UnitedChatActivity room = roomScreen.get();
        connected();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return room;
    }

    /** The app's own chat connection, which the main screen starts, signed in with the account's authn token. */
    private static void connected() throws InterruptedException {
        await(() -> ChannelManager2.connected);
    }

    /** Picks the clan mates on the create or invite screen and taps its done button; the screen closes. */
    private static void pick(CreateChannelActivity screen, String... characterIds) throws InterruptedException {
        for (String characterId : characterIds) {
            View[] row = new View[1];
            await(() -> {
                RecyclerView list = screen.findViewById(com.sybenex.nctpurple.R.id.recyclerView);
                if (list == null || list.getAdapter() == null) {
                    return false;
                }
                CommunityUITestEnv.layout(list);
                for (int i = 0; i < list.getChildCount(); i++) {
                    UserProfile shown = (UserProfile) list.getChildAt(i).getTag(R.string.Eo);
                    if (shown != null && characterId.equals(shown.getCharacterId())) {
                        row[0] = list.getChildAt(i);
                    }
                }
                return row[0] != null;
            });
            row[0].performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        ((Toolbar) screen.findViewById(com.sybenex.nctpurple.R.id.toolbar)).getMenu().findItem(R.id.u0).getActionView().performClick();
        await(screen::isFinishing);
    }

    /** Waits until the app has stored the channel's message of that seq, as the chat server pushed it. */
    private static void awaitStored(String channelId, int seq) throws InterruptedException {
        await(() -> {
            try {
                return CommunityDatabase.getInstance(RuntimeEnvironment.getApplication()).getChannelMessageDao().queryBuilder()
                        .where().eq("channelId", channelId).and().eq("messageSeq", seq).queryForFirst() != null;
            } catch (java.sql.SQLException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** Lays the screen out on a 720x1280 phone, draws it, and returns the texts it shows. */
    private static List<String> show(Activity screen) {
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        root.draw(new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)));
        return CommunityUITestEnv.texts(root);
    }
}
