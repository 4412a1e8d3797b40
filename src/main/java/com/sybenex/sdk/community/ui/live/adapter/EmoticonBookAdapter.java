/*
 * Shows one tab image per emoticon sheet and marks the tab at selectedPosition. The selected tab
 * loads its sheet's tabOnImg and the others load tabOffImg. A tap only reports the position to the
 * listener, so the caller decides whether to change the selection, through setSelectedItem.
 */
package com.sybenex.sdk.community.ui.live.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.live.model.NemoEmoticonSheet;

import java.util.List;

public class EmoticonBookAdapter extends RecyclerView.Adapter<EmoticonBookAdapter.EmoticonGroupListViewHolder> {
    private List<NemoEmoticonSheet> sheets;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
    private final OnItemClickListener listener;

    /**
     * Starts on the first sheet.
     */
    int selectedPosition = 0;

    public EmoticonBookAdapter(List<NemoEmoticonSheet> nemoEmoticonSheets, OnItemClickListener listener) {
        this.sheets = nemoEmoticonSheets;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return sheets.size();
    }

    /**
     * Does not refresh the list by itself. The new tab images appear only when rows are rebound,
     * for example after the caller notifies the adapter.
     */
    public void setSelectedItem(int position) {
        selectedPosition = position;
    }

    @Override
    public void onBindViewHolder(@NonNull EmoticonBookAdapter.EmoticonGroupListViewHolder holder, int position) {
        holder.bind(position, listener);
    }

    @NonNull
    @Override
    public EmoticonBookAdapter.EmoticonGroupListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.m2dia_emoticon_group_list_item, parent, false);
        return new EmoticonGroupListViewHolder(v);
    }

    class EmoticonGroupListViewHolder extends RecyclerView.ViewHolder {
        ImageView myView;

        EmoticonGroupListViewHolder(View itemView) {
            super(itemView);
            myView = itemView.findViewById(R.id.groupItem);
        }

        void bind(final int position, final OnItemClickListener listener) {
            // Captures the position at bind time, so the row reports that index until it is bound
            // again.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(position);
                }
            });

            // Both branches set the selected state and load an image, so a reused holder never
            // keeps the previous row's tab. DiskCacheStrategy.ALL caches fetched and decoded
            // images on disk.
            if (position == selectedPosition) {
                myView.setSelected(true);
                Glide.with(itemView.getContext()).load(sheets.get(position).getAttribute().tabOnImg).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).into(myView);
            } else {
                myView.setSelected(false);
                Glide.with(itemView.getContext()).load(sheets.get(position).getAttribute().tabOffImg).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).into(myView);
            }
        }
    }
}
