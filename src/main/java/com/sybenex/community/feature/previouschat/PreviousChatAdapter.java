package com.sybenex.community.feature.previouschat;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.sybenex.community.R;
import com.sybenex.community.common.binding.BindingAdapter;
import com.sybenex.community.binding.BindingViewHolder;
import com.sybenex.community.data.ChannelMessage;
import com.sybenex.community.databinding.chatroom.ChannelMessageBinding;

import javax.inject.Inject;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@Metadata(bv = {1, 0, 3}, d1 = {"\0\u001c\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010\b\n\u0002\b\u0007\u0018\0 \n2\u0018\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u0003\u0012\b\u0012\u00060\u0004R\u00020\u00000\u0001:\u0002\u000b\nB\t\b\u0007\u00a2\u0006\u0004\b\b\u0010\tJ\u000f\u0010\u0006\u001a\u00020\u0005H\u0016\u00a2\u0006\u0004\b\u0006\u0010\u0007\u00a8\u0006\f"}, d2 = {"Lcom/sybenex/community/feature/previouschat/g;", "Lcom/sybenex/community/q1/a/a;", "Lcom/sybenex/community/data/ChannelMessage;", "Lcom/sybenex/community/m1/c;", "Lcom/sybenex/community/feature/previouschat/g$c;", "", "k", "()I", "<init>", "()V", "c", "b", "mtalk-v4.14.1c155_nctLiveRelease"}, k = 1, mv = {1, 4, 2})
public final class PreviousChatAdapter extends BindingAdapter<ChannelMessage, ChannelMessageBinding, PreviousChatAdapter.ViewHolder> {
    @NotNull
    public static final Companion Companion = new Companion(null);
    @NotNull
    private static final DiffUtil.ItemCallback<ChannelMessage> diffCallback;

    @Metadata(bv = {1, 0, 3}, d1 = {"\0\u0012\n\0\n\u0002\u0010\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0007\b\u0086\u0003\u0018\u00002\u00020\u0001B\t\b\u0002\u00a2\u0006\u0004\b\b\u0010\tR\u001f\u0010\u0004\u001a\b\u0012\u0004\u0012\u00020\u00030\u00028\u0006@\u0006\u00a2\u0006\f\n\u0004\b\u0004\u0010\u0005\u001a\u0004\b\u0006\u0010\u0007\u00a8\u0006\n"}, d2 = {"com/sybenex/community/feature/previouschat/g$b", "", "Landroidx/recyclerview/widget/DiffUtil$ItemCallback;", "Lcom/sybenex/community/data/ChannelMessage;", "diffCallback", "Landroidx/recyclerview/widget/DiffUtil$ItemCallback;", "a", "()Landroidx/recyclerview/widget/DiffUtil$ItemCallback;", "<init>", "()V", "mtalk-v4.14.1c155_nctLiveRelease"}, k = 1, mv = {1, 4, 2})
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        @NotNull
        public final DiffUtil.ItemCallback<ChannelMessage> getDiffCallback() {
            return PreviousChatAdapter.diffCallback;
        }
    }

    static {
        diffCallback = new DiffUtil.ItemCallback<ChannelMessage>() {
            // Same message when id, channel and sequence number all match
            @Override
            public boolean areContentsTheSame(@NonNull @NotNull ChannelMessage channelMessage, @NonNull @NotNull ChannelMessage channelMessage2) {
                Intrinsics.checkNotNullParameter(channelMessage, "oldItem");
                Intrinsics.checkNotNullParameter(channelMessage2, "newItem");
                return channelMessage.getId() == channelMessage2.getId() && Intrinsics.areEqual(channelMessage.getChannelId(), channelMessage2.getChannelId()) && channelMessage.getMessageSeq() == channelMessage2.getMessageSeq();
            }

            @Override
            public boolean areItemsTheSame(@NotNull ChannelMessage channelMessage, @NotNull ChannelMessage channelMessage2) {
                Intrinsics.checkNotNullParameter(channelMessage, "oldItem");
                Intrinsics.checkNotNullParameter(channelMessage2, "newItem");
                return Intrinsics.areEqual(channelMessage, channelMessage2);
            }
        };
    }

    @Inject
    public PreviousChatAdapter() {
        super(1, diffCallback);
    }

    @Override
    public int getLayoutId() {
        return R.layout.e5;
    }

    @Metadata(bv = {1, 0, 3}, d1 = {"\0\u000e\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0004\b\u0086\u0004\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001B\u000f\u0012\u0006\u0010\u0003\u001a\u00020\u0002\u00a2\u0006\u0004\b\u0004\u0010\u0005\u00a8\u0006\u0006"}, d2 = {"com/sybenex/community/feature/previouschat/g$c", "Lcom/sybenex/community/q1/a/b;", "Lcom/sybenex/community/m1/c;", "binding", "<init>", "(Lcom/sybenex/community/feature/previouschat/g;Lcom/sybenex/community/m1/c;)V", "mtalk-v4.14.1c155_nctLiveRelease"}, k = 1, mv = {1, 4, 2})
    public final class ViewHolder extends BindingViewHolder<ChannelMessageBinding> {
        public ViewHolder(@NotNull ChannelMessageBinding channelMessageBinding) {
            super(channelMessageBinding);
            Intrinsics.checkNotNullParameter(channelMessageBinding, "binding");
        }
    }

    // Static accessor for the diff callback
    public static final DiffUtil.ItemCallback accessDiffCallback() {
        return diffCallback;
    }
}
