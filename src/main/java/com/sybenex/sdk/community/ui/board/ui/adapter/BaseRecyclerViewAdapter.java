package com.sybenex.sdk.community.ui.board.ui.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the image pickers' adapters: a bound row reports a tap to the listener with its
 * position and item id. Subclasses call super.onBindViewHolder after binding a row.
 */
public abstract class BaseRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position, long id);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adapterPosition = holder.getAdapterPosition();
                if (onItemClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(v, adapterPosition, getItemId(adapterPosition));
                }
            }
        });
    }
}
