package com.sybenex.sdk.community.ui.board.ui.helpler;

import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces grid cells evenly by giving each item a left and bottom gap, a top gap only in the first
 * row, and a right gap only in the last column. Each item view is also painted white.
 */
public class BucketRecyclerViewDecoration extends RecyclerView.ItemDecoration {
    private int space;
    private int columCount;

    public BucketRecyclerViewDecoration(int space, int columCount) {
        this.space = space;
        this.columCount = columCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildViewHolder(view).getAdapterPosition();

        outRect.left = space;
        outRect.bottom = space;

        // Add top margin only for the first row to avoid double space between items
        if (position <= columCount - 1) {
            outRect.top = space;
        }

        // With columCount 3, position 2 gets both top and right gaps, position 5 only the right
        // gap, and position 4 neither.
        if (position % columCount == columCount - 1) {
            outRect.right = space;
        }
        view.setBackgroundColor(Color.WHITE);
    }
}
