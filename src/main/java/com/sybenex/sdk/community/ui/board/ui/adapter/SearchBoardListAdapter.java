/*
 * Shows boards as a row of selectable tab-strip items and reports which board the user picks. Each
 * item is bound through TabStripViewHolder, which handles edge padding and selection styling. The
 * adapter keeps one selected position: a tap moves the highlight, redraws the old and new items,
 * and passes the position and board to the callback. A null board entry is labelled with the
 * all-boards string.
 */
package com.sybenex.sdk.community.ui.board.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sybenex.sdk.community.board.api.Nc2Board;
import com.sybenex.sdk.community.ui.R;

import java.util.List;

public class SearchBoardListAdapter extends RecyclerView.Adapter<TabStripViewHolder> {

    private List<Nc2Board> boardList;
    /**
     * Starts at 0, so the first item is highlighted until the selection changes.
     */
    private int selectedPosition = 0;
    private OnSelectedBoard callBack;

    private Nc2Board getItem(int position) {
        return boardList.get(position);
    }

    public SearchBoardListAdapter(List<Nc2Board> boardList, OnSelectedBoard callBack) {
        this.boardList = boardList;
        this.callBack = callBack;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero items instead of failing.
        return boardList == null ? 0 : boardList.size();
    }

    public Nc2Board getSelectedBoard() {
        return getItem(this.selectedPosition);
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }
    /**
     * The old position is redrawn before it is overwritten, then the new one, so only one item
     * stays highlighted. No callback fires here; only a tap reaches the callback.
     */
    public void setSelectedPosition(int selectedPosition) {

        notifyItemChanged(this.selectedPosition);
        this.selectedPosition = selectedPosition;
        notifyItemChanged(this.selectedPosition);
    }

    @Override
    public void onBindViewHolder(final TabStripViewHolder holder, final int position) {

        final Nc2Board nc2Board = getItem(position);
        holder.onBind(position, getItemCount());
        // Count badges are always hidden in this list.
        holder.boardViewPagerStripMenuCount.setVisibility(View.GONE);
        holder.boardViewPagerStripMenuAlarmCount.setVisibility(View.GONE);

        // 전체 게시판은 board 데이터가 null일 수 있다.
        if(null == nc2Board) {
            holder.boardViewPagerStripMenuLabel.setText(R.string.nc2_all_board);
        }
        else {
            holder.boardViewPagerStripMenuLabel.setText(nc2Board.boardName);
        }

        holder.setSelectedItem(position == selectedPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when this item was bound.
                setSelectedPosition(position);
                if(callBack != null)
                    callBack.onSelectedBoard(position, nc2Board);
            }
        });
    }

    @Override
    public TabStripViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.board_view_pager_strip_menu_item, parent, false);
        return new TabStripViewHolder(view);
    }

    public interface OnSelectedBoard {
        void onSelectedBoard(int position, Nc2Board board);
    }
}
