/*
 * Shows the placeholder row of an emptied section, whose only content is the text carried as the
 * placeholder LimeGroup's name.
 */
package com.sybenex.community.lime.item;

import android.view.View;
import android.widget.TextView;

import com.sybenex.community.R;
import com.sybenex.community.data.lime.LimeGroup;

import org.jetbrains.annotations.NotNull;

/**
 * The row an emptied section shows: the placeholder item's text.
 */
public final class EmptyChildViewHolder extends BaseLimeViewHolder<LimeGroup> {

    public EmptyChildViewHolder(@NotNull View itemView) {
        super(itemView);
    }

    /**
     * Of the placeholder item only the name is read; it holds the message to display.
     */
    @Override
    public void bind(@NotNull LimeGroup item) {
        ((TextView) itemView.findViewById(R.id.tv_lime_item_empty)).setText(item.getName());
    }
}
