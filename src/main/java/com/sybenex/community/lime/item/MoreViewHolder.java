package com.sybenex.community.lime.item;

import android.view.View;

import com.sybenex.community.data.lime.LimeGroup;

import org.jetbrains.annotations.NotNull;

/**
 * The "more open channels" row at the end of the open section; its text is in the layout.
 */
public final class MoreViewHolder extends BaseLimeViewHolder<LimeGroup> {

    public MoreViewHolder(@NotNull View itemView) {
        super(itemView);
    }

    @Override
    public void bind(@NotNull LimeGroup item) {
    }
}
