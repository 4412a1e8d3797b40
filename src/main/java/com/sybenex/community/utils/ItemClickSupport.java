/*
 * Keeps one click helper per RecyclerView by storing it in the list's view tag, and gives every
 * row view the same click listener as that row is attached to the window. When a row is clicked,
 * the listener looks up the row's holder. It forwards the click only when a listener is set and
 * the row still has an adapter position. Because the listener is read at click time, it can be set
 * or replaced after rows are already showing.
 */
package com.sybenex.community.utils;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sybenex.community.R;

/**
 * Click listening for the rows of a RecyclerView: attachTo gives a list its one ItemClickSupport,
 * which hands each click on a row to the OnItemClickListener with the row's adapter position.
 */
public class ItemClickSupport {

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }

    private final RecyclerView recyclerView;
    /**
     * Read on every click, so a listener set after attachTo also covers rows already on screen;
     * while it is null, clicks do nothing.
     */
    private OnItemClickListener onItemClickListener;

    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onItemClickListener == null) {
                return;
            }
            // A row that was removed or not yet bound by the adapter reports NO_POSITION, and its
            // click is dropped.
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
            int position = holder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClicked(recyclerView, position, v);
            }
        }
    };

    private ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // The tag lets attachTo find this instance again, so a second call reuses it instead of
        // adding a second attach listener.
        recyclerView.setTag(R.id.item_click_support, this);
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(onClickListener);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    /** The list's ItemClickSupport, made on the first call. */
    public static ItemClickSupport attachTo(RecyclerView recyclerView) {
        ItemClickSupport support = (ItemClickSupport) recyclerView.getTag(R.id.item_click_support);
        return support != null ? support : new ItemClickSupport(recyclerView);
    }

    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
        return this;
    }
}
