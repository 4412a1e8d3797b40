/*
 * Builds menu rows from two parallel typed arrays, one of icon resources and one of title string
 * resources, and shows the arrow on each row. The count comes from titles, so icons needs at least
 * as many entries. A tap reports the row position.
 */
package com.sybenex.sdk.community.ui.live.adapter;

import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenex.sdk.community.ui.R;

    public class HistoryListAdapter extends RecyclerView.Adapter<DefaultListItemHolder> {
        private TypedArray icons;
        private TypedArray titles;

        public interface OnItemClickListener {
            void onItemClick(int position);
        }

        private final OnItemClickListener listener;

        public HistoryListAdapter(TypedArray icons, TypedArray titles, OnItemClickListener listener) {
            this.icons = icons;
            this.titles = titles;
            this.listener = listener;
        }

        @Override
        public int getItemCount() {
            return titles.length();
        }

        @Override
        public void onBindViewHolder(@NonNull DefaultListItemHolder holder, int position) {
            // Rows stay unbound when either array is null.
            if ((icons == null) || (titles == null)) {
                return;
            }

            // getResourceId returns -1 when the entry is not a resource reference.
            int icon_id = icons.getResourceId(position, -1);
            int title_id = titles.getResourceId(position, -1);

            holder.icon.setImageResource(icon_id);
            holder.title.setText(title_id);
            holder.arrow.setVisibility(View.VISIBLE);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the position captured when this row was bound.
                    listener.onItemClick(position);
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
