/*
 * Rows are built without view types: every row inflates the same layout from getLayoutId(), and
 * binding only pushes the ListAdapter's current item into one binding variable. The diff callback
 * given to the constructor decides which rows are rebound after submitList.
 */
package com.sybenex.community.common.binding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;

import com.sybenex.community.binding.BindingViewHolder;

/**
 * A list adapter whose rows are data-bound layouts: each row inflates getLayoutId() and gets its
 * item as the binding variable variableId.
 */
public abstract class BindingAdapter<T, VDB extends ViewDataBinding, VH extends BindingViewHolder<VDB>> extends ListAdapter<T, VH> {
    private final int variableId;

    protected BindingAdapter(int variableId, @NonNull DiffUtil.ItemCallback<T> diffCallback) {
        super(diffCallback);
        this.variableId = variableId;
    }

    public abstract int getLayoutId();

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToParent is false because RecyclerView attaches each row itself. The last null
        // uses the default binding component.
        VDB binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), getLayoutId(), parent, false, null);
        return (VH) new BindingViewHolder<VDB>(binding) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        holder.getBinding().setVariable(variableId, getItem(position));
        // Runs the binding now, so the row shows its new item before it is laid out rather than a
        // frame later.
        holder.getBinding().executePendingBindings();
    }
}
