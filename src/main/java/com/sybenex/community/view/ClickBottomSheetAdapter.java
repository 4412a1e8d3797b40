/*
 * Shows a list of BottomMenuItem rows, each a TextView from R.layout.app_bottom_menu_item with the
 * item's icon drawn at its start. setItems replaces the whole list and redraws it. setTarget only
 * changes what later binds store, so rows already bound keep the old target until they bind again.
 */
package com.sybenex.community.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenex.community.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a bottom-sheet menu. Each row carries its item under R.string.Do and the menu's
 * target (the member it acts on) under R.string.q6, for the click listener to read back.
 */
public class ClickBottomSheetAdapter extends RecyclerView.Adapter<ClickBottomSheetAdapter.ItemHolder> {
    /**
     * The adapter's own list; setItems copies into it, so later changes to the caller's list do
     * not reach the rows.
     */
    private final List<BottomMenuItem> items = new ArrayList<>();
    /**
     * One target shared by all rows; it is null until setTarget is called.
     */
    private Object target;

    static class ItemHolder extends RecyclerView.ViewHolder {
        final TextView labelText;

        ItemHolder(View view) {
            super(view);
            labelText = view.findViewById(R.id.app_bottom_menu_label);
        }
    }

    public void setItems(List<BottomMenuItem> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setTarget(Object target) {
        this.target = target;
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.app_bottom_menu_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        BottomMenuItem item = items.get(position);
        holder.labelText.setText(item.getLabelRes());
        // The icon goes on the left side only; 0 for the other sides means no drawable there.
        holder.labelText.setCompoundDrawablesWithIntrinsicBounds(item.getIconRes(), 0, 0, 0);
        // Tags keyed by resource IDs keep the item and the target apart from each other and from
        // any other tags on the row.
        holder.itemView.setTag(R.string.Do, item);
        holder.itemView.setTag(R.string.q6, target);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
