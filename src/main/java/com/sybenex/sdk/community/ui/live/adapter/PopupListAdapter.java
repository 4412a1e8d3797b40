/*
 * Shows a list of MenuListItem rows, each with its icon drawable resource and title text, and
 * reports the tapped item itself rather than its position. The rows use DefaultListItemHolder, so
 * their arrows stay hidden.
 */
package com.sybenex.sdk.community.ui.live.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.live.model.MenuListItem;

import java.util.ArrayList;
import java.util.List;

public class PopupListAdapter extends RecyclerView.Adapter<DefaultListItemHolder> {
    /**
     * Kept by reference, not copied, so the caller's changes show once the caller notifies the
     * adapter.
     */
    private List<MenuListItem> MenuListItemList;

    public interface OnItemClickListener {
        void onItemClick(MenuListItem item);
    }

    private final OnItemClickListener listener;

    public PopupListAdapter(@NonNull ArrayList<MenuListItem> MenuListItemList, OnItemClickListener listener) {
        this.MenuListItemList = MenuListItemList;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return MenuListItemList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull DefaultListItemHolder holder, int position) {
        MenuListItem menu = MenuListItemList.get(position);
        holder.icon.setImageResource(menu.getIconDrawable());
        holder.title.setText(menu.getTitleText());

        // Captures the item bound to this row, so the listener gets that object even if the list
        // changes before the row is rebound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(menu);
            }
        });
    }

    @NonNull
    @Override
    public DefaultListItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.m2dia_setting_list_item, parent, false);
        return new DefaultListItemHolder(v);
    }
}
