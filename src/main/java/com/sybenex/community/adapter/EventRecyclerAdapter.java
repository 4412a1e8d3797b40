/*
 * Feeds a RecyclerView with event rows that show a title and a display date range. The adapter
 * owns its list, which starts empty, grows through addEvents and empties through clear, and each
 * of these triggers a full rebind. Each holder hides every other part of the row once, when it is
 * created, so onBindViewHolder only fills in the title and date and tags the row view with its
 * event.
 */
package com.sybenex.community.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sybenex.community.R;
import com.sybenex.community.utils.ViewInject;
import com.sybenex.community.utils.ViewInjector;
import com.sybenex.sdk.community.board.api.Nc2Event;

import java.util.ArrayList;

public class EventRecyclerAdapter extends RecyclerView.Adapter<EventRecyclerAdapter.EventViewHolder> {

    /**
     * Owned by the adapter, but getEvents hands out this same list, so changes made through it are
     * not announced to the RecyclerView.
     */
    private ArrayList<Nc2Event> events = new ArrayList<>();

    private View.OnClickListener clickListener;
    private Context context;

    public EventRecyclerAdapter(Context context){
        this.context = context;
    }

    public void clear(){
        events.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    @Override
    public long getItemId(int i) {
        // The row id is the event's promotionId, not its position.
        return events.get(i).promotionId;
    }

    public void addEvents(ArrayList<Nc2Event> items){
        // Null or empty input returns early, without a notification.
        if (items == null || items.size() < 1) return;

        events.addAll(items);

        notifyDataSetChanged();
    }

    public ArrayList<Nc2Event> getEvents(){
        return events;
    }

    @Override
    public void onBindViewHolder(EventViewHolder eventViewHolder, int i) {
        Nc2Event event = events.get(i);

        // A null entry leaves the holder showing whatever it was last bound to.
        if(event == null)  return;

        eventViewHolder.titleView.setText(event.title);

        String startDate = event.displayStartDate;
        String endDate = event.displayEndDate;

        // Hidden only when both bounds are null or empty; otherwise a null bound becomes empty
        // text, so end "E" with start null gives " ~ E".
        if(TextUtils.isEmpty(startDate) && TextUtils.isEmpty(endDate)){
            eventViewHolder.dateView.setVisibility(View.GONE);
        }else{
            eventViewHolder.dateView.setText((startDate == null ? "" : startDate) + " ~ " + (endDate == null ? "" : endDate));
            eventViewHolder.dateView.setVisibility(View.VISIBLE);
        }

		// Stores the event on the row view under this key so that a click handler on the row can
		// read it back.
		eventViewHolder.itemView.setTag(R.string.Do, event);
	}

	@Override
	public EventViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		// Inflating against the parent with attachToRoot false gives the row layout params that
		// suit the RecyclerView and leaves attaching the row to the RecyclerView.
		View item = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.n4, viewGroup, false);
		return new EventViewHolder(item);
	}

    public void setOnItemClickListener(View.OnClickListener listener){
        clickListener = listener;
    }

    static class EventViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(id = R.id.ac)
        private ImageView thumbnailView;

        @ViewInject(id = com.sybenex.nctpurple.R.id.title_text)
        private TextView titleView;

        @ViewInject(id = com.sybenex.nctpurple.R.id.date_text)
        private TextView dateView;

        @ViewInject(id = R.id.v7)
        private TextView badgeView;

        @ViewInject(id = R.id.yC)
        private ImageView badgeIconView;

        @ViewInject(id = R.id.Q0)
        private ImageView arrowView;

        @ViewInject(id = R.id.zC)
        private TextView labelView;

        @ViewInject(id = R.id.vs)
        private TextView tagView;

        @ViewInject(id = R.id.az)
        private TextView countView;

        @ViewInject(id = R.id.y7)
        private ImageView iconView;

        @ViewInject(id = R.id.Mb)
        private TextView statusView;

        /**
         * Holds the same view the base class keeps; onBindViewHolder tags this field.
         */
        public View itemView;

        public EventViewHolder(View itemView){
            super(itemView);
            this.itemView = itemView;
            ViewInjector.inject(this, itemView);

            // Hidden once at creation because binding never touches these parts, so they stay
            // hidden for the life of the holder.
            iconView.setVisibility(View.GONE);
            arrowView.setVisibility(View.GONE);
            badgeIconView.setVisibility(View.GONE);
            labelView.setVisibility(View.GONE);

            thumbnailView.setVisibility(View.GONE);
            tagView.setVisibility(View.GONE);
            countView.setVisibility(View.GONE);
            statusView.setVisibility(View.GONE);

            // Strips the date text's drawables and the padding between drawables and text.
            dateView.setCompoundDrawables(null, null, null, null);
            dateView.setCompoundDrawablePadding(0);

            // Fresh params carry no RelativeLayout rules, so this replaces any positioning and
            // margins the layout gave the date view and leaves it wrap-sized.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, 0);

            dateView.setLayoutParams(params);
        }
    }
}
