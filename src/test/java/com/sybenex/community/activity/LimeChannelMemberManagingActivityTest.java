package com.sybenex.community.activity;

import static org.junit.Assert.assertEquals;
import static server.LimeCalls.signedInGroup;
import static server.MainLooper.await;

import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.sybenex.community.R;
import com.sybenex.community.data.lime.LimeChannel;
import com.sybenex.community.data.lime.LimeGroupUser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.chat.response.ResponseCreateGroup;
import server.LimeServerRule;

@RunWith(RobolectricTestRunner.class)
public class LimeChannelMemberManagingActivityTest {
    @Rule
    public final LimeServerRule lime = new LimeServerRule();

    @Test
    public void listsTheChannelsMembersFromTheServer() throws Exception {
        ResponseCreateGroup group = signedInGroup();
        LimeChannel channel = new LimeChannel();
        channel.setGroupId(group.groupId);
        channel.setGroupUserId(group.groupUserInfo.groupUserId);
        channel.setChannelId(group.channelId);
        channel.setSecurity(true);
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, LimeChannelMemberManagingActivity.class).putExtra("com.sybenex.nctpurple.intent.data_channel", channel);
        LimeChannelMemberManagingActivity activity = Robolectric.buildActivity(LimeChannelMemberManagingActivity.class, intent).setup().get();

        RecyclerView list = activity.findViewById(R.id.app_recycler);
        await(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        LimeGroupUser shown = (LimeGroupUser) list.getChildAt(0).getTag(R.string.tag_community_channel_member);
        assertEquals(group.groupUserInfo.groupUserId, shown.getGroupUserId());
    }
}
