/*
 * Binds one LimeGroup chat or group row: the shared Glide requestManager goes to
 * LimeGroupThumbKt.bindThumbs for the thumbnails, then each text view is looked up again on every
 * bind and filled from the item.
 */
package com.sybenex.community.lime.item;

import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.sybenex.community.R;
import com.sybenex.community.data.lime.LimeGroup;

import org.jetbrains.annotations.NotNull;

/**
 * A group or chat row: its thumbnails, name, last message, when that came and how many are unread.
 */
public final class CommonChildViewHolder extends BaseLimeViewHolder<LimeGroup> {
    /**
     * The owner's Glide request manager, kept so the thumbnail loads of this row follow that
     * owner's lifecycle.
     */
    private final RequestManager requestManager;

    public CommonChildViewHolder(@NotNull View itemView, @NotNull RequestManager requestManager) {
        super(itemView);
        this.requestManager = requestManager;
    }

    @Override
    public void bind(@NotNull LimeGroup item) {
        LimeGroupThumbKt.bindThumbs(itemView, requestManager, item);
        ((TextView) itemView.findViewById(R.id.tv_lime_item_common_title)).setText(item.getName());
        ((TextView) itemView.findViewById(R.id.tv_lime_item_common_msg)).setText(item.getLastMessageContent());
        ((TextView) itemView.findViewById(R.id.tv_lime_item_common_date))
                .setText(RelativeTimeKt.formatElapsed(itemView.getContext(), item.getLastMessageOccurred()));
        TextView unread = itemView.findViewById(R.id.tv_lime_item_common_unread);
        unread.setText(String.valueOf(item.getUnreadMessageCount()));
        // The badge text is set even when it is hidden. Example: 3 unread shows "3"; 0 makes the
        // badge GONE, so it takes no space in the row.
        unread.setVisibility(item.getUnreadMessageCount() > 0 ? View.VISIBLE : View.GONE);
    }
}
