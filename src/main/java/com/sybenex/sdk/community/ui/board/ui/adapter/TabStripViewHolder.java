/*
 * Holds the views of one tab-strip item: its label, two count views and a selection border. onBind
 * sets horizontal padding by position, so the outer ends of the strip get boardListSidePadding and
 * the gaps between items use boardSearchBoardSidePadding. setSelectedItem marks the item selected,
 * shows the border and bolds the label. Both tab adapters call onBind and then setSelectedItem.
 */
package com.sybenex.sdk.community.ui.board.ui.adapter;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.sybenex.sdk.community.ui.R;

public class TabStripViewHolder extends BViewHolder {

    /**
     * Pixel values cached from dimension resources on the first onBind.
     */
    private int firstPadding;
    private int normalPadding;

    public TextView boardViewPagerStripMenuLabel;
    public boolean isMenuCountChecked;

    public TextView boardViewPagerStripMenuCount;
    public TextView boardViewPagerStripMenuAlarmCount;

    public View boardViewPagerStripMenuBorder;

    public TabStripViewHolder(View itemView) {
        super(itemView);
        boardViewPagerStripMenuLabel = itemView.findViewById(R.id.boardViewPagerStripMenuLabel);
        boardViewPagerStripMenuCount = itemView.findViewById(R.id.boardViewPagerStripMenuCount);
        boardViewPagerStripMenuAlarmCount = itemView.findViewById(R.id.boardViewPagerStripMenuAlarmCount);
        boardViewPagerStripMenuBorder = itemView.findViewById(R.id.boardViewPagerStripMenuBorder);
    }

    public void onBind(int position, int itemCount) {

        // 여백 값은 처음 한 번만 읽어 둔다.
        if(firstPadding == 0) {
            firstPadding = itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.boardListSidePadding);
            normalPadding = itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.boardSearchBoardSidePadding);
        }

        // 첫번째 Item
        if(position == 0) {
            itemView.setPadding(firstPadding, itemView.getPaddingTop(), normalPadding, itemView.getPaddingBottom());
        }
        // 마지막 Item
        else if(position == itemCount - 1) {
            itemView.setPadding(normalPadding, itemView.getPaddingTop(), firstPadding, itemView.getPaddingBottom());
        }
        else {
            itemView.setPadding(normalPadding, itemView.getPaddingTop(), normalPadding, itemView.getPaddingBottom());
        }
    }

    /**
     * The alarm count view is not given the selected state.
     */
    public void setSelectedItem(boolean isSelected) {
        boardViewPagerStripMenuLabel.setSelected(isSelected);
        boardViewPagerStripMenuCount.setSelected(isSelected);
        boardViewPagerStripMenuBorder.setSelected(isSelected);

        showBorder(isSelected);

        if(isSelected) {
            boardViewPagerStripMenuLabel.setTypeface(Typeface.DEFAULT_BOLD);
        }
        else {
            boardViewPagerStripMenuLabel.setTypeface(Typeface.DEFAULT);
        }
    }

    public void showBorder(boolean isShow) {
        // INVISIBLE keeps the border's space, so the item's size does not change when the
        // selection moves.
        boardViewPagerStripMenuBorder.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }
}
