/*
 * Builds a RecyclerView holder on the root view of the given data binding and keeps that binding,
 * so the adapter can reach the item's bound views through getBinding.
 */
package com.sybenex.community.binding;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

/**
 * ViewHolder that keeps the data binding of its item view.
 */
public abstract class BindingViewHolder<VDB extends ViewDataBinding> extends RecyclerView.ViewHolder {

    @NotNull
    private final VDB binding;

    public BindingViewHolder(@NotNull VDB binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    @NotNull
    public final VDB getBinding() {
        return this.binding;
    }
}
