/*
 * RecyclerView adapter that shows ChannelMessage items through BindingAdapter, using the layout
 * returned by getLayoutId. One DiffUtil.ItemCallback is built in the static block and handed to
 * the superclass constructor. The same callback is exposed through Companion.getDiffCallback and
 * accessDiffCallback. ViewHolder only wraps a ChannelMessageBinding.
 */
package com.sybenex.community.feature.previouschat;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.sybenex.community.R;
import com.sybenex.community.common.binding.BindingAdapter;
import com.sybenex.community.binding.BindingViewHolder;
import com.sybenex.community.data.ChannelMessage;
import com.sybenex.community.databinding.chatroom.ChannelMessageBinding;

import javax.inject.Inject;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class PreviousChatAdapter extends BindingAdapter<ChannelMessage, ChannelMessageBinding, PreviousChatAdapter.ViewHolder> {
    /**
     * Gives static-style access to the shared diff callback through a single instance.
     */
    @NotNull
    public static final Companion Companion = new Companion(null);
    @NotNull
    private static final DiffUtil.ItemCallback<ChannelMessage> diffCallback;

    public static final class Companion {
        private Companion() {
        }

        /**
         * The marker argument is ignored; it only opens the private constructor and is passed
         * null.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        @NotNull
        public final DiffUtil.ItemCallback<ChannelMessage> getDiffCallback() {
            return PreviousChatAdapter.diffCallback;
        }
    }

    static {
        // Created once and shared by every adapter instance.
        diffCallback = new DiffUtil.ItemCallback<ChannelMessage>() {
            // Same message when id, channel and sequence number all match
            @Override
            public boolean areContentsTheSame(@NonNull @NotNull ChannelMessage oldItem, @NonNull @NotNull ChannelMessage newItem) {
                Intrinsics.checkNotNullParameter(oldItem, "oldItem");
                Intrinsics.checkNotNullParameter(newItem, "newItem");
                // Ids are compared with ==, while channel ids go through the null-safe areEqual,
                // so two null channel ids count as equal. For example, id 5, channel "a" and
                // sequence 10 against id 5, channel "a" and sequence 11 gives false.
                return oldItem.getId() == newItem.getId() && Intrinsics.areEqual(oldItem.getChannelId(), newItem.getChannelId()) && oldItem.getMessageSeq() == newItem.getMessageSeq();
            }

            @Override
            public boolean areItemsTheSame(@NotNull ChannelMessage oldItem, @NotNull ChannelMessage newItem) {
                Intrinsics.checkNotNullParameter(oldItem, "oldItem");
                Intrinsics.checkNotNullParameter(newItem, "newItem");
                // Decided entirely by ChannelMessage.equals, reached through the null-safe
                // areEqual.
                return Intrinsics.areEqual(oldItem, newItem);
            }
        };
    }

    @Inject
    public PreviousChatAdapter() {
        // The shared callback makes list updates diff items with the rules above.
        super(1, diffCallback);
    }

    @Override
    public int getLayoutId() {
        return R.layout.e5;
    }

    /**
     * Declared as an inner class, so every holder keeps a reference to its enclosing adapter. The
     * binding's null check runs only after super has already received it.
     */
    public final class ViewHolder extends BindingViewHolder<ChannelMessageBinding> {
        public ViewHolder(@NotNull ChannelMessageBinding channelMessageBinding) {
            super(channelMessageBinding);
            Intrinsics.checkNotNullParameter(channelMessageBinding, "binding");
        }
    }

    // Static accessor for the diff callback
    public static final DiffUtil.ItemCallback accessDiffCallback() {
        // Returns the same instance as Companion.getDiffCallback, typed as a raw ItemCallback.
        return diffCallback;
    }
}
