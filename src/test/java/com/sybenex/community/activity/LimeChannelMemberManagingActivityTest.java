/*
 * Tests the channel member screen in two ways. The first test makes a guild group on the chat
 * server and lets bob join. It then opens the screen for that group's channel and lays it out at
 * 720x1280. Both members must be listed, the user's own membership first, each named by character.
 * The second test drives the screen's ChatMemberAdapter directly and checks that an added page is
 * announced as an insertion after the existing rows.
 */
package com.sybenex.community.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static server.LimeCalls.bobJoins;
import static server.LimeCalls.guildGroup;
import static server.MainLooper.await;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sybenex.community.R;
import com.sybenex.community.data.lime.LimeChannel;
import com.sybenex.community.data.lime.LimeGroupUser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import app.chat.response.ResponseCreateGroup;
import server.NewUserRule;
import server.ShadowThreadSleep;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowThreadSleep.class)
public class LimeChannelMemberManagingActivityTest {
    /**
     * A fresh user for each test; the first test uses its Lime handle so that bob can join.
     */
    @Rule
    public final NewUserRule user = new NewUserRule();

    /** The channel's members as the server lists them, each row named and sized as a list row on a phone's screen. */
    @Test
    public void listsTheChannelsMembersFromTheServer() throws Exception {
        // the user's character as the game's data knows it; bob names his when he joins
        user.addLimeCharacter("{gameCode:'ngp', gameUserId:'alice', characterName:'Alia'}");
        user.openMain();
        // The group's own groupUserInfo is the user's membership, as the first row's assertion
        // below shows; bobJoins then makes bob the second member.
        ResponseCreateGroup group = guildGroup();
        bobJoins(user.lime(), group);
        LimeChannel channel = new LimeChannel();
        channel.setGroupId(group.groupId);
        channel.setGroupUserId(group.groupUserInfo.groupUserId);
        channel.setChannelId(group.channelId);
        channel.setSecurity(true);
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, LimeChannelMemberManagingActivity.class).putExtra("com.sybenex.nctpurple.intent.data_channel", channel);
        LimeChannelMemberManagingActivity activity = Robolectric.buildActivity(LimeChannelMemberManagingActivity.class, intent).setup().get();

        RecyclerView list = activity.findViewById(R.id.app_recycler);
        // Waits for both members, the user and bob, to arrive from the server before laying out.
        await(() -> list.getAdapter().getItemCount() == 2);
        View screen = activity.getWindow().getDecorView();
        // Measures and lays out the whole window at 720x1280 pixels, as on a phone, so the
        // RecyclerView creates its rows and their heights can be checked.
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1280);
        assertEquals(2, list.getChildCount());
        // The first row must be the user's own membership, matched by group user id.
        LimeGroupUser shown = (LimeGroupUser) list.getChildAt(0).getTag(R.string.tag_community_channel_member);
        assertEquals(group.groupUserInfo.groupUserId, shown.getGroupUserId());
        // Each row must be under half the list's height, so both fit on screen as ordinary list
        // rows rather than rows that fill the list.
        for (int i = 0; i < 2; i++) {
            assertTrue(list.getChildAt(i).getHeight() < list.getHeight() / 2);
        }
        // Row 0 shows Alia, the name from the game data, and row 1 shows Bob, the name bob gave
        // when he joined.
        assertEquals("Alia", ((TextView) list.getChildAt(0).findViewById(R.id.Ox)).getText().toString());
        assertEquals("Bob", ((TextView) list.getChildAt(1).findViewById(R.id.Ox)).getText().toString());
    }

    /** A further page of members is announced as rows inserted after those shown. */
    @Test
    public void aFurtherPageOfMembersIsInsertedAfterTheShownRows() {
        // Only a group user id and a channel id are set; this test never waits on the server and
        // works on the adapter alone.
        LimeChannel channel = new LimeChannel();
        channel.setGroupUserId("alice");
        channel.setChannelId("channel");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LimeChannelMemberManagingActivity.class).putExtra("com.sybenex.nctpurple.intent.data_channel", channel);
        RecyclerView list = Robolectric.buildActivity(LimeChannelMemberManagingActivity.class, intent).setup().get().findViewById(R.id.app_recycler);
        ChatMemberAdapter adapter = (ChatMemberAdapter) list.getAdapter();
        // Two rows to start with, so the next page's insert must begin at position 2.
        adapter.setCharacters(new ArrayList<>(Arrays.asList(new LimeGroupUser(), new LimeGroupUser())));
        // Holds positionStart and itemCount of the last insert notification, staying {0, 0} if
        // none comes.
        int[] inserted = new int[2];
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted[0] = positionStart;
                inserted[1] = itemCount;
            }
        });
        // Appending one member must notify start 2, count 1; a full data-set change would not call
        // onItemRangeInserted and would leave the array at {0, 0}.
        adapter.addCharacters(new ArrayList<>(Arrays.asList(new LimeGroupUser())));
        assertArrayEquals(new int[] {2, 1}, inserted);
    }
}
