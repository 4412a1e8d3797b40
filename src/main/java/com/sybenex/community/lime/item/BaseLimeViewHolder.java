package com.sybenex.community.lime.item;

import android.view.View;

import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;

import org.jetbrains.annotations.NotNull;

/**
 * A child row of the Lime group list; each kind of row shows its item in bind.
 */
public abstract class BaseLimeViewHolder<T> extends ChildViewHolder {

    public BaseLimeViewHolder(@NotNull View itemView) {
        super(itemView);
    }

    public abstract void bind(@NotNull T item);
}
