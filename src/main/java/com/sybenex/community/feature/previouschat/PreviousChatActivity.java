package com.sybenex.community.feature.previouschat;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenex.community.data.lime.LimeGroup;
import com.sybenex.community.databinding.chatroom.ChatRoomBinding;

import javax.inject.Inject;

import dagger.android.support.DaggerAppCompatActivity;

/**
 * The earlier messages of a Lime group's game channel, a page at a time as the list is scrolled to
 * its end, with a button that exports the chat. Opened by IntentLauncher.startPreviousChatActivity
 * with the group; the binding, view model and adapter are injected (PreviousChatModule).
 */
public class PreviousChatActivity extends DaggerAppCompatActivity {
    @Inject
    ChatRoomBinding binding;

    @Inject
    PreviousChatViewModel viewModel;

    @Inject
    PreviousChatAdapter previousChatAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LimeGroup group = (LimeGroup) getIntent().getSerializableExtra("com.sybenex.nctpurple.intent.data_channel_group");
        if (group == null) {
            finish();
            return;
        }
        binding.setLifecycleOwner(this);
        binding.setGroup(group);
        binding.setViewModel(viewModel);
        RecyclerView list = binding.recyclerView;
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(previousChatAdapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    viewModel.loadPage(false, null);
                }
            }
        });
        viewModel.loadPage(true, group);
    }
}
