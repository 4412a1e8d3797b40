/*
 * Adapts a list of BHome rows to a single holder type, binding banner rows through bindBanner and
 * all others through bind2Column. It registers with the shared SimpleEvent bus when constructed
 * and leaves it when detached from the RecyclerView. While registered, AutoScroll events advance
 * the pager of the most recently bound banner. Binding also records the profile row's position so
 * refreshProfile can redraw just that row.
 */
package com.sybenex.sdk.community.ui.board.ui.home;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sybenex.sdk.community.board.event.Event;
import com.sybenex.sdk.community.board.event.SimpleEvent;
import com.sybenex.sdk.community.board.event.SimpleEventSubscriber;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.board.ui.UIEvent;

import java.util.List;

public class BHomeAdapter extends RecyclerView.Adapter<BHomeRowHolder> implements SimpleEventSubscriber {

    private List<BHome> items;
    private BHomeRowHolder bannerHolder;
    /**
     * Stays NO_POSITION until a PROFILE row is bound, so refreshProfile does nothing before then.
     */
    private int profilePosition = RecyclerView.NO_POSITION;

    public BHomeAdapter(List<BHome> items) {
        this.items = items;
        SimpleEvent.get().add(this);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        removeSubscribeEvent();
    }

    @Override
    public void onSubscribed(Event e) {
        if (e.is(UIEvent.AutoScroll)) {
            if (bannerHolder != null) {
                bannerHolder.scrollViewPager();
            }
        }
    }


    public void refreshProfile() {
        if (profilePosition != RecyclerView.NO_POSITION) {
            notifyItemChanged(profilePosition);
        }
    }

    public void removeSubscribeEvent() {
        SimpleEvent.get().remove(this);
    }

    @Override
    public void onBindViewHolder(BHomeRowHolder holder, int position) {
        BHome data = items.get(position);
        HomeType type = HomeType.of(data.type);
        if (type == HomeType.BANNER) {
            // Only the last bound banner holder is kept, so with several banner rows AutoScroll
            // moves only that one.
            bannerHolder = holder;
            holder.bindBanner(data);
        } else {
            if (type == HomeType.PROFILE) {
                profilePosition = position;
            }
            holder.bind2Column(data);
        }
    }

    @Override
    public BHomeRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BHomeRowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.board_home_item, parent, false));
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids shift whenever rows are inserted or removed.
        return position;
    }
}
