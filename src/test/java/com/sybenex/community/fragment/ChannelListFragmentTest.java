package com.sybenex.community.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static server.MainLooper.await;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenex.community.ChannelManager2;
import com.sybenex.community.R;
import com.sybenex.community.activity.UnitedChatActivity;
import com.sybenex.community.data.Channel;
import com.sybenex.community.data.UserProfile;
import com.sybenex.community.db.CommunityDatabase;
import com.sybenex.community.utils.CharacterCache;
import com.sybenex.sdk.community.ui.CommunityUITestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/**
 * The main screen's chats tab, its fragment shown on its own.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelListFragmentTest {
    @Before
    public void setUp() {
        ChannelManager2.disconnectChat();
    }

    @After
    public void tearDown() {
        ChannelManager2.reset();
    }

    @Test
    public void chatsTabListsTheStoredChannelsUnderTheCharacterAndOpensOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UserProfile me = new UserProfile();
        me.setCharacterId("char-tab");
        me.setName("Alice");
        me.setGameCode("aion");
        me.setSelected(true);
        CharacterCache.getInstance().setCharacters(Collections.singletonList(me));
        Channel channel = new Channel();
        channel.setChannelId("CH1");
        channel.setCharId("char-tab");
        channel.setGameCode("aion");
        channel.setChannelTitle("raid party");
        channel.setLastMessage("see you");
        CommunityDatabase.getInstance(app).getChannelDao().create(channel);

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, ChannelListFragment.newInstance()).commitNow();
        RecyclerView list = host.findViewById(com.sybenex.nctpurple.R.id.recyclerView);
        // until the stored channel is loaded, the character's group holds an empty placeholder row
        await(() -> {
            CommunityUITestEnv.layout(list);
            return list.getChildCount() == 2 && "raid party".contentEquals(((TextView) list.getChildAt(1).findViewById(R.id.cf)).getText());
        });

        assertEquals("Alice", ((TextView) list.getChildAt(0).findViewById(R.id.pa)).getText().toString());
        View row = list.getChildAt(1);
        assertEquals("see you", ((TextView) row.findViewById(R.id.pq)).getText().toString());
        row.performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(UnitedChatActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("CH1", next.getStringExtra("com.sybenex.nctpurple.intent.channelId"));
        assertEquals("char-tab", next.getStringExtra("com.sybenex.nctpurple.intent.characterId"));
    }
}
