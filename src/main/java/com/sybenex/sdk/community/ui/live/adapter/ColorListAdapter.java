/*
 * Shows a row of colour swatches built from hex strings and tracks one selected position. A tap
 * stores the position, tells the listener, then refreshes the whole list so the check mark moves.
 * setItem selects a position from code without calling the listener, and getSelectedItem returns
 * the chosen string.
 */
package com.sybenex.sdk.community.ui.live.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenex.sdk.community.ui.R;

import java.util.List;

public class ColorListAdapter extends RecyclerView.Adapter<ColorListAdapter.ColorListViewHolder> {
    /**
     * -1 means nothing is selected, and getSelectedItem then returns null.
     */
    private int selectedPosition = -1;
    private List<String> viewColors;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
    private final OnItemClickListener listener;

    public ColorListAdapter(List<String> viewColors, OnItemClickListener listener) {
        this.viewColors = viewColors;
        this.listener = listener;
    }

    public String getItem(int position) {
        return viewColors.get(position);
    }

    @Override
    public int getItemCount() {
        return viewColors.size();
    }

    public String getSelectedItem() {
        String selected = null;
        if ((viewColors != null) && (selectedPosition != -1)) {
            selected = viewColors.get(selectedPosition);
        }

        return selected;
    }

    /**
     * Selects without notifying the listener; the full refresh redraws both the old and the new
     * check marks.
     */
    public void setItem(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ColorListViewHolder holder, int position) {
        holder.bind(position, listener);
    }

    @NonNull
    @Override
    public ColorListAdapter.ColorListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.m2dia_color_list_item, parent, false);
        return new ColorListViewHolder(v);
    }

    class ColorListViewHolder extends RecyclerView.ViewHolder {
        View colorView;
        ImageView checkbox;

        ColorListViewHolder(View itemView) {
            super(itemView);
            colorView = itemView.findViewById(R.id.color_view);
            checkbox = itemView.findViewById(R.id.checkbox_image);
        }

        void bind(final int position, final OnItemClickListener listener) {
            // The swatch background must be a GradientDrawable, because it is cast and recoloured
            // with the parsed hex value, for example "#fcbf00". Color.parseColor throws
            // IllegalArgumentException on a string it cannot parse.
            GradientDrawable drawable = (GradientDrawable) colorView.getBackground();
            drawable.setColor(Color.parseColor(getItem(position)));

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Set before the listener runs, so getSelectedItem called inside onItemClick
                    // already returns the tapped colour.
                    selectedPosition = position;
                    listener.onItemClick(position);
                    notifyDataSetChanged();
                }
            });

            // Only the selected row gets the check background. The others clear it because holders
            // are reused.
            if (position == selectedPosition) {
                checkbox.setSelected(true);
                checkbox.setBackgroundResource(R.drawable.m2dia_checkbox_color_background);
            } else {
                checkbox.setSelected(false);
                checkbox.setBackground(null);
            }
        }
    }
}
