/*
 * GridLayoutManager whose extra layout space is set by the caller, or 1024 px when none is set.
 * The extra space makes the grid lay out items beyond the visible area ahead of scrolling.
 */
package com.sybenex.sdk.community.ui.board.ui.helpler;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CustomGridLayoutManager extends GridLayoutManager {

    private Context context;
    private static final int DEFAULT_EXTRA_LAYOUT_SPACE = 1024;
    /**
     * -1 means not set. Any value of zero or below falls back to the default.
     */
    private int extraLayoutSpace = -1;

    public CustomGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        this.context = context;
    }

    public CustomGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        this.context = context;
    }

    public CustomGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
        this.context = context;
    }

    @Override
    protected int getExtraLayoutSpace(RecyclerView.State state) {
        if (extraLayoutSpace > 0) {
            return extraLayoutSpace;
        }
        return DEFAULT_EXTRA_LAYOUT_SPACE;
    }

    /**
     * Takes effect from the next layout pass. Passing 0 or a negative value restores the 1024 px
     * default.
     */
    public void setExtraLayoutSpace(int extraLayoutSpace) {
        this.extraLayoutSpace = extraLayoutSpace;
    }
}
