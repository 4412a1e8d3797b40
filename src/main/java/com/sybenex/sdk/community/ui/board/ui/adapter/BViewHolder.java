/*
 * Applies the IUTheme to every item view as its holder is constructed, and offers static helpers
 * that give a view a top margin only when it is in the first row. The two-argument helper reads
 * that margin from a dimension resource and passes it to the three-argument helper.
 */
package com.sybenex.sdk.community.ui.board.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.iu.theme.IUTheme;

public abstract class BViewHolder extends RecyclerView.ViewHolder {

    public BViewHolder(View itemView) {
        super(itemView);
        applyTheme();
    }

    public static ViewGroup.LayoutParams firstRowMargin(boolean isFirstRow, View v) {
        return firstRowMargin(isFirstRow, v.getResources().getDimensionPixelOffset(R.dimen.boardMenuFirstRowMargin), v);
    }

    public void applyTheme() {
        IUTheme.apply(itemView);
    }

    /**
     * Returns null for a null view or one without layout params; otherwise it changes the view's
     * existing params in place and returns them, so the caller still has to pass them back through
     * setLayoutParams.
     */
    public static ViewGroup.LayoutParams firstRowMargin(boolean isFirstRow, int marginValue, View v) {
        if (v == null) {
            return null;
        }

        ViewGroup.LayoutParams params = v.getLayoutParams();

        if (params == null) {
            return null;
        }

        if (isFirstRow) {
            ((ViewGroup.MarginLayoutParams) params).topMargin = marginValue;
        } else {
            ((ViewGroup.MarginLayoutParams) params).topMargin = 0;
        }

        return params;
    }
}
