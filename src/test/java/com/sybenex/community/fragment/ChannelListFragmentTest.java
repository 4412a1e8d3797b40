/*
 * Tests the main screen's chats tab, using a new-user rule and a fake Nc2 chat server rule. The
 * first test stores a channel locally for a selected Aion character. The second has the server
 * hold a room that has a message from another member. Both open the main screen and wait until the
 * character's group shows a filled room row. They then check that row's texts and tap it,
 * expecting UnitedChatActivity to start with the room's channel id. awaitRoomRow locates the tab
 * fragment and polls with a layout until the placeholder row has been replaced.
 */
package com.sybenex.community.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static server.MainLooper.await;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sybenex.community.R;
import com.sybenex.community.activity.MainActivity;
import com.sybenex.community.activity.UnitedChatActivity;
import com.sybenex.community.data.Channel;
import com.sybenex.community.db.CommunityDatabase;
import com.sybenex.nc2sdk.channel.api.Nc2ChatCreate;
import com.sybenex.sdk.community.ui.CommunityUITestEnv;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.Nc2ServerRule;
import server.NewUserRule;
import server.ShadowThreadSleep;

/**
 * The main screen's chats tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowThreadSleep.class)
public class ChannelListFragmentTest {
    @Rule
    public final NewUserRule user = new NewUserRule();
    @Rule
    public final Nc2ServerRule nc2 = new Nc2ServerRule();

    @Test
    public void chatsTabListsTheStoredChannelsUnderTheCharacterAndOpensOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        user.addLimeCharacter("{gameCode:'aion', gameUserId:'aion-alice', characterId:'char-tab', characterName:'Alice', selected:true}");
        Channel channel = new Channel();
        channel.setChannelId("CH1");
        channel.setCharId("char-tab");
        channel.setGameCode("aion");
        channel.setChannelTitle("raid party");
        channel.setLastMessage("see you");
        CommunityDatabase.getInstance(app).getChannelDao().create(channel);

        // openMain returns the activity controller, and get() yields the running MainActivity.
        MainActivity main = user.openMain().get();
        RecyclerView list = awaitRoomRow(main);

        // Child 0 is the character's group row and child 1 is the room row. The channel title is
        // read from the room row, and the character's name and game from the group row.
        assertEquals("raid party", ((TextView) list.getChildAt(1).findViewById(R.id.cf)).getText().toString());
        assertEquals("Alice", ((TextView) list.getChildAt(0).findViewById(R.id.pa)).getText().toString());
        // her game, by the name the characters tab shows it by
        assertEquals("aion", ((TextView) list.getChildAt(0).findViewById(R.id.Qv)).getText().toString());
        View row = list.getChildAt(1);
        assertEquals("see you", ((TextView) row.findViewById(R.id.pq)).getText().toString());
        // Robolectric records the started intent on the activity instead of launching it, so the
        // next line reads it back.
        row.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(UnitedChatActivity.class.getName(), next.getComponent().getClassName());
        // Both ids must match the values stored above: the channel id and the character the
        // channel belongs to.
        assertEquals("CH1", next.getStringExtra("com.sybenex.nctpurple.intent.channelId"));
        assertEquals("char-tab", next.getStringExtra("com.sybenex.nctpurple.intent.characterId"));
    }

    /**
     * A new user's chats tab lists the room that the chat server holds for the user's character, which no device stored,
     * titled by its other member, with its last message.
     */
    @Test
    public void chatsTabListsTheRoomsTheChatServerHolds() throws Exception {
        user.addLimeCharacter("{gameCode:'aion', gameUserId:'aion-alice', characterId:'char-tab', characterName:'Alice', selected:true}");
        // The room exists only on the fake server, for this user's account and character. Nothing
        // is written to the local database first.
        Nc2ChatCreate room = nc2.accountRoom(user.id(), "char-tab");
        // A message from char-bob gives the room another member and a last message. The row must
        // show these as its title and preview.
        nc2.gateway().talk(room.channelId, "char-bob", "Bob", "see you");

        MainActivity main = user.openMain().get();
        View row = awaitRoomRow(main).getChildAt(1);
        assertEquals("Bob", ((TextView) row.findViewById(R.id.cf)).getText().toString());
        assertEquals("see you", ((TextView) row.findViewById(R.id.pq)).getText().toString());
        row.performClick();
        assertEquals(room.channelId, shadowOf(main).getNextStartedActivity().getStringExtra("com.sybenex.nctpurple.intent.channelId"));
    }

    /** The chats tab's list, once the character's group holds a room. */
    private static RecyclerView awaitRoomRow(MainActivity main) throws InterruptedException {
        // The tab is found by type among the activity's fragments, and get() throws if no such
        // fragment was added.
        ChannelListFragment tab = (ChannelListFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ChannelListFragment).findFirst().get();
        RecyclerView list = tab.requireView().findViewById(com.sybenex.nctpurple.R.id.recyclerView);
        // until the channel is loaded, the character's group holds an empty placeholder row
        await(() -> {
            // Laying out on every poll makes the RecyclerView create rows for adapter changes.
            // Without it the child count would not reflect new data.
            CommunityUITestEnv.layout(list);
            // Two children means the group row plus one room row. The room row's empty_layout
            // being GONE shows it holds the channel rather than the placeholder.
            return list.getChildCount() == 2 && list.getChildAt(1).findViewById(com.sybenex.nctpurple.R.id.empty_layout).getVisibility() == View.GONE;
        });
        return list;
    }
}
