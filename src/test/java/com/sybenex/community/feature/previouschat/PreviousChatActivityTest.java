/*
 * Opens the previous-chat screen for a Lime group and checks that it lists only the stored
 * messages of that group's channel. NewUserRule adds one Aion character and opens the main screen,
 * and then three messages are stored: two in channel np-1 and one in np-2. The intent carries a
 * group that points at np-1. The adapter must therefore reach exactly two items, and after a
 * manual layout the list must show two rows.
 */
package com.sybenex.community.feature.previouschat;

import static org.junit.Assert.assertEquals;
import static server.MainLooper.await;

import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.j256.ormlite.dao.Dao;
import com.sybenex.community.data.ChannelMessage;
import com.sybenex.community.data.lime.LimeGroup;
import com.sybenex.community.db.CommunityDatabase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.NewUserRule;
import server.ShadowThreadSleep;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowThreadSleep.class)
public class PreviousChatActivityTest {
    @Rule
    public final NewUserRule user = new NewUserRule();

    @Test
    public void showsTheGameChannelsStoredMessagesOfTheCharacter() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        user.addLimeCharacter("{gameCode:'aion', gameUserId:'alice', characterId:'char-1', characterName:'Alice'}");
        user.openMain();
        Dao<ChannelMessage, Integer> dao = CommunityDatabase.getInstance(app).getChannelMessageDao();
        store(dao, "np-1", "char-1", 1, "first");
        store(dao, "np-1", "char-1", 2, "second");
        store(dao, "np-2", "char-1", 3, "other channel");

        LimeGroup group = new LimeGroup();
        group.setGameUserId("alice");
        group.setNpChannelId("np-1");
        // The group travels as a serializable intent extra under this key. Its gameUserId matches
        // the character added above.
        Intent intent = new Intent(app, PreviousChatActivity.class).putExtra("com.sybenex.nctpurple.intent.data_channel_group", group);
        PreviousChatActivity activity = Robolectric.buildActivity(PreviousChatActivity.class, intent).setup().get();

        RecyclerView list = activity.binding.recyclerView;
        // The adapter fills asynchronously, so its count is polled. The target of 2 is the two
        // np-1 messages, with the np-2 message filtered out.
        await(() -> list.getAdapter().getItemCount() == 2);
        // Robolectric does not lay out views by itself. Measuring and laying out at 1080x1920
        // makes the list create its child views before they are counted.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getChildCount());
    }

    /**
     * Writes one message row through the ORMLite DAO, tagged with its channel, the character id
     * via setCharFlag, a sequence number and the text.
     */
    private static void store(Dao<ChannelMessage, Integer> dao, String channelId, String character, int seq, String text) throws Exception {
        ChannelMessage m = new ChannelMessage();
        m.setChannelId(channelId);
        m.setCharFlag(character);
        m.setMessageSeq(seq);
        m.setMessage(text);
        m.setSuccessType("done");
        dao.create(m);
    }
}
