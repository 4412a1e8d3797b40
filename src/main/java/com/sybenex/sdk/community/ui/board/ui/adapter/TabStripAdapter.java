package com.sybenex.sdk.community.ui.board.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenex.sdk.community.ui.R;

/**
 * Base adapter for a strip of selectable menu tabs; subclasses supply the item count. Binding
 * applies position padding and the selection highlight. A tap selects the item, redraws the old
 * and new items, and reports the new position to IMenuSelectable.
 */
public abstract class TabStripAdapter extends RecyclerView.Adapter<TabStripViewHolder> {

    protected IMenuSelectable iMenuSelectable;

    /**
     * Starts at 0, so the first tab is highlighted before any tap.
     */
    protected int selectedPosition = 0;

    /**
     * @param iMenuSelectable 메뉴 선택 시 알림을 받을 인터페이스
     */
    public TabStripAdapter(IMenuSelectable iMenuSelectable) {
        this.iMenuSelectable = iMenuSelectable;
    }

    /**
     * A null listener is skipped silently.
     */
    protected void onSelectMenu(int position) {
        if(iMenuSelectable != null) {
            iMenuSelectable.onSelectedMenu(position);
        }
    }

    /**
     * Redraws the previous and new positions, then notifies the listener. Programmatic calls and
     * repeat taps on the same tab also notify.
     */
    public void setSelectedPosition(int selectedPosition) {

        notifyItemChanged(this.selectedPosition);
        this.selectedPosition = selectedPosition;
        notifyItemChanged(this.selectedPosition);

        onSelectMenu(this.selectedPosition);
    }

    @Override
    public void onBindViewHolder(@NonNull final TabStripViewHolder holder, final int position) {
        holder.onBind(position, getItemCount());
        holder.setSelectedItem(position == selectedPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedPosition(position);
            }
        });
    }

    @NonNull
    @Override
    public TabStripViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.board_view_pager_strip_menu_item, parent, false);
        return new TabStripViewHolder(view);
    }
}
