/*
 * Tab strip adapter with one tab per board, labelled with its boardName; selection callbacks go
 * through the IMenuSelectable passed to TabStripAdapter.
 */
package com.sybenex.sdk.community.ui.board.ui.adapter;

import com.sybenex.sdk.community.board.api.Nc2Board;

import java.util.List;

/**
 * 그룹 탭메뉴 아이템 아답터
 *
 */
public class GroupMenuAdapter extends TabStripAdapter {
    private List<Nc2Board> nc2Boards;

    public GroupMenuAdapter(List<Nc2Board> nc2Boards, IMenuSelectable iMenuSelectable) {
        super (iMenuSelectable);
        this.nc2Boards = nc2Boards;
    }

    @Override
    public int getItemCount() {
        // The list is kept by reference, so its size at each call sets the tab count.
        return nc2Boards.size();
    }

    @Override
    public void onBindViewHolder(TabStripViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.boardViewPagerStripMenuLabel.setText(nc2Boards.get(position).boardName);
    }
}
