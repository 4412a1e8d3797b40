/*
 * Dagger module that supplies the previous-chat screen's binding, view model and adapter.
 * provideBinding and provideViewModel both need the activity, and provideAdapter needs nothing.
 * Each method builds a new object on every call.
 */
package com.sybenex.community.feature.previouschat;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.sybenex.community.R;
import com.sybenex.community.databinding.chatroom.ChatRoomBinding;
import com.sybenex.community.injection.scope.ActivityKey;

import dagger.Module;
import dagger.Provides;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@Module
public final class PreviousChatModule {
    public PreviousChatModule() {
    }

    @Provides
    @ActivityKey
    @NotNull
    public final ChatRoomBinding provideBinding(@NotNull PreviousChatActivity previousChatActivity) {
        Intrinsics.checkNotNullParameter(previousChatActivity, "activity");
        // setContentView inflates the layout, installs it as the activity's content and returns
        // its generated binding.
        ViewDataBinding contentView = DataBindingUtil.setContentView(previousChatActivity, R.layout.f0);
        Intrinsics.checkNotNullExpressionValue(contentView, "DataBindingUtil.setConte\u2026t.activity_previous_chat)");
        // The cast expects the layout's generated binding to be a ChatRoomBinding; any other
        // binding type throws ClassCastException here.
        return (ChatRoomBinding) contentView;
    }

    @Provides
    @ActivityKey
    @NotNull
    public final PreviousChatViewModel provideViewModel(@NotNull PreviousChatActivity previousChatActivity) {
        Intrinsics.checkNotNullParameter(previousChatActivity, "activity");
        // Calls AndroidViewModelFactory.create directly instead of ViewModelProvider.get, so each
        // call builds a new view model that is not held in the activity's ViewModelStore.
        ViewModel viewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(previousChatActivity.getApplication()).create(PreviousChatViewModel.class);
        Intrinsics.checkNotNullExpressionValue(viewModel, "ViewModelProvider.Androi\u2026hatViewModel::class.java)");
        return (PreviousChatViewModel) viewModel;
    }

    @Provides
    @ActivityKey
    @NotNull
    public final PreviousChatAdapter provideAdapter() {
        // Needs no inputs and returns a fresh adapter on every call.
        return new PreviousChatAdapter();
    }
}
