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

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@Metadata(bv = {1, 0, 3}, d1 = {"\0&\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\b\u0007\u0018\u00002\u00020\u0001B\u0007\u00a2\u0006\u0004\b\r\u0010\u000eJ\u0017\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0002H\u0007\u00a2\u0006\u0004\b\u0005\u0010\u0006J\u0017\u0010\b\u001a\u00020\u00072\u0006\u0010\u0003\u001a\u00020\u0002H\u0007\u00a2\u0006\u0004\b\b\u0010\tJ\u000f\u0010\u000b\u001a\u00020\nH\u0007\u00a2\u0006\u0004\b\u000b\u0010\f\u00a8\u0006\u000f"}, d2 = {"Lcom/sybenex/community/feature/previouschat/b;", "", "Lcom/sybenex/community/feature/previouschat/PreviousChatActivity;", "activity", "Lcom/sybenex/community/m1/a;", "a", "(Lcom/sybenex/community/feature/previouschat/PreviousChatActivity;)Lcom/sybenex/community/m1/a;", "Lcom/sybenex/community/feature/previouschat/m;", "b", "(Lcom/sybenex/community/feature/previouschat/PreviousChatActivity;)Lcom/sybenex/community/feature/previouschat/m;", "Lcom/sybenex/community/feature/previouschat/g;", "c", "()Lcom/sybenex/community/feature/previouschat/g;", "<init>", "()V", "mtalk-v4.14.1c155_nctLiveRelease"}, k = 1, mv = {1, 4, 2})
@Module
public final class PreviousChatModule {
    public PreviousChatModule() {
    }

    @Provides
    @ActivityKey
    @NotNull
    public final ChatRoomBinding provideBinding(@NotNull PreviousChatActivity previousChatActivity) {
        Intrinsics.checkNotNullParameter(previousChatActivity, "activity");
        ViewDataBinding contentView = DataBindingUtil.setContentView(previousChatActivity, (int) R.layout.f0);
        Intrinsics.checkNotNullExpressionValue(contentView, "DataBindingUtil.setConte\u2026t.activity_previous_chat)");
        return (ChatRoomBinding) contentView;
    }

    @Provides
    @ActivityKey
    @NotNull
    public final PreviousChatViewModel provideViewModel(@NotNull PreviousChatActivity previousChatActivity) {
        Intrinsics.checkNotNullParameter(previousChatActivity, "activity");
        ViewModel viewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(previousChatActivity.getApplication()).create(PreviousChatViewModel.class);
        Intrinsics.checkNotNullExpressionValue(viewModel, "ViewModelProvider.Androi\u2026hatViewModel::class.java)");
        return (PreviousChatViewModel) viewModel;
    }

    @Provides
    @ActivityKey
    @NotNull
    public final PreviousChatAdapter provideAdapter() {
        return new PreviousChatAdapter();
    }
}
