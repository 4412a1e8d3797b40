/*
 * Lists the members of the Lime channel passed in, together with the channel's group, in a
 * RecyclerView backed by ChatMemberAdapter. The member list is fetched once through
 * getChannelUserList and handed to the adapter when it arrives. Taps go to a MemberClickListener
 * built with this activity, which can read the channel back through getChannel.
 */
package com.sybenex.community.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenex.community.R;
import com.sybenex.community.data.lime.LimeChannel;
import com.sybenex.community.data.lime.LimeGroup;
import com.sybenex.community.utils.ItemClickSupport;
import com.sybenex.community.view.chat.lime.LimeChatActivityKt;

import kotlin.Unit;

/**
 * The members of a Lime channel, where the owner grants or takes back their permission with a tap
 * (MemberClickListener).
 */
public class LimeChannelMemberManagingActivity extends CommunityBaseActivity {
    private LimeChannel channel;

    /**
     * Null before onCreate has run and when the channel extra was missing.
     */
    public LimeChannel getChannel() {
        return channel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithToolbar(R.layout.app_recycler_screen, getString(R.string.app_channel_members));

        channel = (LimeChannel) getIntent().getSerializableExtra("com.sybenex.nctpurple.intent.data_channel");
        LimeGroup group = (LimeGroup) getIntent().getSerializableExtra("com.sybenex.nctpurple.intent.data_channel_group");
        // Without a channel there is nothing to list; the group, by contrast, may be null and is
        // passed to the adapter as is.
        if (channel == null) {
            finish();
            return;
        }
        RecyclerView recyclerView = findViewById(R.id.app_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ChatMemberAdapter adapter = new ChatMemberAdapter(this, channel, group);
        recyclerView.setAdapter(adapter);
        // Of the callback's users, count and cursor, only users is used, replacing the adapter's
        // list; the Kotlin lambda must return Unit.INSTANCE.
        LimeChatActivityKt.getChannelUserList(this, channel, null, (users, count, cursor) -> {
            adapter.setCharacters(users);
            return Unit.INSTANCE;
        });
        ItemClickSupport.attachTo(recyclerView).setOnItemClickListener(new MemberClickListener(this));
    }
}
