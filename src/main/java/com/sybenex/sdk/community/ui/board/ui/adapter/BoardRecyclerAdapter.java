/*
 * Base adapter for board lists that optionally holds the `BCommunityView` it serves and provides
 * an empty `onBindViewHolder`.
 */
package com.sybenex.sdk.community.ui.board.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.sybenex.sdk.community.ui.board.ui.BCommunityView;

public abstract class BoardRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * Stays null when the no-argument constructor is used.
     */
    public BCommunityView bCommunityView;

    public BoardRecyclerAdapter(BCommunityView bCommunityView) {
        this.bCommunityView = bCommunityView;
    }

    public BoardRecyclerAdapter() {
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {

    }
}
