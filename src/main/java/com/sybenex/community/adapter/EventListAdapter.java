/*
 * Shows events as rows in a list, each with its title and, when either bound is present, its
 * display date range. getView reuses rows through a view holder stored as the view's tag and hides
 * most parts of the row on every bind. A mode flag toggles one icon, and notifyDataSetChanged is
 * routed so that observers hear of changes on the main thread.
 */
package com.sybenex.community.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sybenex.community.R;
import com.sybenex.community.utils.ViewInject;
import com.sybenex.community.utils.ViewInjector;
import com.sybenex.sdk.community.board.api.Nc2Event;

import java.util.ArrayList;

public class EventListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Nc2Event> events;
    /**
     * Bound to the main looper, so runnables posted from notifyDataSetChanged run on the UI
     * thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface OnEventListener {
        public void onAction();
    }

    private OnEventListener listener;
    public OnEventListener getListener() {return listener;};
    public void setListener(OnEventListener listener) {this.listener = listener;};

    /**
     * Only the value 2 shows the row's icon; any other value, including the default 0, hides it.
     */
    private int mode;
    public int getMode() {return mode;}
    public void setMode(int mode) {this.mode = mode;}

    public EventListAdapter(Context context, ArrayList<Nc2Event> items){
        this.context = context;
        this.events = items;
    }

    @Override
    public int getCount() {
        return events.size();
    }

    @Override
    public Object getItem(int position) {
        return events.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Nc2Event event = events.get(i);

        EventListViewHolder holder = null;
        // A null view means no recycled row, so one is inflated and its holder kept as the tag for
        // later reuse.
        if(view == null) {
            view = View.inflate(context, R.layout.n2, null);
            holder = new EventListViewHolder(view);
            view.setTag(holder);
        }
        else {
            holder = (EventListViewHolder) view.getTag();
        }

        // Visibility is set in both directions on each bind, because a recycled row may still
        // carry the state from its previous position.
        if(mode == 2) {
            holder.iconView.setVisibility(View.VISIBLE);
        }
        else {
            holder.iconView.setVisibility(View.GONE);
        }

        holder.titleView.setText(event.title);
        // These parts are hidden on every bind, so a row shows only the title, the range text and,
        // in mode 2, the icon.
        holder.badgeIconView.setVisibility(View.GONE);
        holder.arrowView.setVisibility(View.GONE);
        holder.labelView.setVisibility(View.GONE);
        holder.thumbnailView.setVisibility(View.GONE);

        holder.dateView.setVisibility(View.GONE);

        String startDate = event.displayStartDate;
        String endDate = event.displayEndDate;

        // TextUtils.isEmpty treats null and empty alike, so the range is hidden only when both
        // bounds are missing. Otherwise a null bound becomes empty text: start "S" with end null
        // gives "S ~ ".
        if(TextUtils.isEmpty(startDate) && TextUtils.isEmpty(endDate)){
            holder.tagView.setVisibility(View.GONE);
        }else{
            holder.tagView.setText((startDate == null ? "" : startDate) + " ~ " + (endDate == null ? "" : endDate));
            holder.tagView.setVisibility(View.VISIBLE);
        }


        // Clears any compound drawables from the status text, whatever the reused row held before.
        holder.statusView.setCompoundDrawables(null, null, null, null);

        return view;
    }

    /**
     * Extends RecyclerView.ViewHolder even though a BaseAdapter uses it; here it is only stored as
     * a tag and read for its injected fields.
     */
    static class EventListViewHolder extends RecyclerView.ViewHolder{

        @ViewInject(id = R.id.ac)
        private ImageView thumbnailView;

        @ViewInject(id = com.sybenex.nctpurple.R.id.title_text)
        private TextView titleView;

        @ViewInject(id = com.sybenex.nctpurple.R.id.date_text)
        private TextView dateView;

        @ViewInject(id = R.id.yC)
        private ImageView badgeIconView;

        @ViewInject(id = R.id.Q0)
        private ImageView arrowView;

        @ViewInject(id = R.id.zC)
        private TextView labelView;

        @ViewInject(id = R.id.ce)
        private TextView tagView;

        @ViewInject(id = R.id.y7)
        private ImageView iconView;

        @ViewInject(id = R.id.Mb)
        private TextView statusView;

        public EventListViewHolder(View itemView){
            super(itemView);
            ViewInjector.inject(this, itemView);
        }
    }

    // Always delivers the change notification on the main thread
    @Override
    public void notifyDataSetChanged() {
        // On the main thread observers hear of the change at once; from other threads only after
        // this runnable runs.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatchDataChanged();
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                dispatchDataChanged();
            }
        });

    }

    /**
     * Calls BaseAdapter's own notification and skips the thread check in the override; both paths
     * of that override end here.
     */
    private void dispatchDataChanged() {
        EventListAdapter.super.notifyDataSetChanged();
    }


}
