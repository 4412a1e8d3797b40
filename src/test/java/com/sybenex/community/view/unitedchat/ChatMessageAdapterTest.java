/*
 * Checks, under Robolectric, how ChatMessageAdapter picks a row type for each message and how it
 * fills that row. The first test builds six messages with a helper. It then creates and binds one
 * holder per position through the adapter's own createViewHolder and bindViewHolder, and reads
 * views out of each resulting row. The second test only asks getItemViewType about a message whose
 * sender shares the user's name but not the user's ids.
 */
package com.sybenex.community.view.unitedchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenex.community.R;
import com.sybenex.community.activity.UnitedChatActivity;
import com.sybenex.community.data.Channel;
import com.sybenex.community.data.ChannelMessage;
import com.sybenex.community.data.UserProfile;
import com.sybenex.community.view.chat.holder.ChatViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

@RunWith(RobolectricTestRunner.class)
public class ChatMessageAdapterTest {
    /**
     * Builds a message with the fields every row reads. Its time counts back one hour per sequence
     * number, so seq 7 gets 1_700_000_000_000 - 25_200_000 ms and a lower seq is always newer. The
     * multiplication is done in long, so no int overflow.
     */
    private static ChannelMessage message(int seq, String name, String text) {
        ChannelMessage message = new ChannelMessage();
        message.setMessageSeq(seq);
        message.setName(name);
        message.setMessage(text);
        message.setSuccessType("done");
        message.setDateTime(1_700_000_000_000L - seq * 3_600_000L);
        return message;
    }

    /**
     * An announcement takes the notice row, my message my row, and others' messages their row, which shows the
     * text, the image, the emoticon or the link preview that the message holds.
     */
    @Test
    public void eachKindOfMessageIsShownByItsHolder() {
        // setup() takes the activity through create, start and resume, so it can host the list and
        // give rows a themed context.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        UserProfile me = new UserProfile();
        me.setCharacterId("char-1");
        me.setName("Alice");
        ChannelMessage announce = message(7, "", "");
        announce.setIsAnnounce(true);
        // The announcement's name and message are empty, so only its announce flag and announceMsg
        // decide how its row reads.
        announce.setAnnounceMsg("<b>Raid</b> at nine");
        ChannelMessage image = message(5, "Bob", "");
        image.setContentsUrl("http://127.0.0.1:1/a.png");
        ChannelMessage emoticon = message(4, "Bob", "");
        emoticon.setEmoticon("01");
        ChannelMessage link = message(3, "Bob", "see http://127.0.0.1:1/page");
        link.setLinkMainUrl("http://127.0.0.1:1/page");
        link.setLinkTitle("The page");
        ChannelMessage own = message(6, "Alice", "mine");
        // The sender id equals me's character id, which is what should make this row mine. The
        // name alone does not decide it, as the second test shows.
        own.setSenderId("char-1");
        // The list order is the position order, so rows[i] below lines up as 0 announce, 1 own, 2
        // image, 3 emoticon, 4 link, 5 plain text. The ArrayList makes a mutable copy of the fixed
        // List.of.
        List<ChannelMessage> messages = new ArrayList<>(List.of(announce, own, image, emoticon, link,
                message(2, "Bob", "theirs")));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // The list becomes the activity's content, so it is attached to a window when it is passed
        // as the parent for each new holder.
        activity.setContentView(list);
        // Only the messages and me carry data; the map, the Channel and the last two arguments are
        // passed empty or null.
        ChatMessageAdapter adapter = new ChatMessageAdapter(activity, messages, new ConcurrentHashMap<>(), me, new Channel(),
                UnitedChatActivity.ChatType.NORMAL, null, null);
        View[] rows = new View[messages.size()];
        for (int i = 0; i < rows.length; i++) {
            // Rows are made and bound by hand for every position, so each row exists even though
            // the list is never measured or laid out.
            ChatViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows[i] = holder.itemView;
        }

        // The announcement's HTML is rendered as styled text, so its plain string has the tags
        // removed: "<b>Raid</b> at nine" reads "Raid at nine".
        assertEquals("Raid at nine", ((TextView) rows[0].findViewById(R.id.tv_un_chat_announce)).getText().toString());
        View mine = rows[1];
        assertNull(mine.findViewById(R.id.Uy));
        assertEquals("mine", ((TextView) mine.findViewById(R.id.Ix)).getText().toString());
        View theirImage = rows[2];
        assertNull(theirImage.findViewById(R.id.Ix));
        assertEquals(View.VISIBLE, theirImage.findViewById(R.id.Pl).getVisibility());
        assertEquals(1, ((ViewGroup) theirImage.findViewById(R.id.Pl)).getChildCount());
        assertEquals(View.GONE, theirImage.findViewById(R.id.Uy).getVisibility());
        View theirEmoticon = rows[3];
        assertEquals(View.VISIBLE, theirEmoticon.findViewById(R.id.Aj).getVisibility());
        assertEquals(View.GONE, theirEmoticon.findViewById(R.id.Pl).getVisibility());
        View theirLink = rows[4];
        assertEquals(View.VISIBLE, theirLink.findViewById(R.id.Rl).getVisibility());
        assertEquals("The page", ((TextView) theirLink.findViewById(R.id.Xy)).getText().toString());
        View theirText = rows[5];
        assertEquals(View.GONE, theirText.findViewById(R.id.Rl).getVisibility());
        assertEquals(View.GONE, theirText.findViewById(R.id.Aj).getVisibility());
        assertEquals("theirs", ((TextView) theirText.findViewById(R.id.Uy)).getText().toString());
    }

    /** Another player's message under my character's name, from his own character and server, takes the others' row. */
    @Test
    public void aNamesakesMessageIsNotShownAsMine() {
        UserProfile me = new UserProfile();
        me.setCharacterId("char-1");
        me.setName("Alice");
        me.setServerId(4);
        ChannelMessage namesake = message(1, "Alice", "theirs");
        namesake.setSenderId("char-9");
        namesake.setSenderServerId("5");
        // The application context is enough here, because no row is inflated to answer
        // getItemViewType.
        ChatMessageAdapter adapter = new ChatMessageAdapter(RuntimeEnvironment.getApplication(), List.of(namesake), new ConcurrentHashMap<>(), me,
                new Channel(), UnitedChatActivity.ChatType.NORMAL, null, null);

        // Neither sender id char-9 nor sender server "5" matches me (char-1, server 4), so the
        // shared name Alice must not make the row mine.
        assertEquals(ChatMessageAdapter.VIEW_TYPE_OTHER_MESSAGE, adapter.getItemViewType(0));
    }
}
