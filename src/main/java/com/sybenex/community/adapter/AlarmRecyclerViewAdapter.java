/*
 * Holds its own copy of the alarms, filled by setAlarms and changed one row at a time by
 * updateAlarm, and binds each row from that list, loading the thumbnail through Glide.
 */
package com.sybenex.community.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.sybenex.community.R;
import com.sybenex.sdk.community.board.api.Nc2Alarm;

import java.util.ArrayList;
import java.util.List;

/**
 * The community notifications: message and thumbnail, with unread ones set apart by their
 * background. Each row carries its Nc2Alarm under R.string.Do for the click listener.
 */
public class AlarmRecyclerViewAdapter extends RecyclerView.Adapter<ImageRowHolder> {
    private final Context context;
    private final RequestManager glide;
    private final List<Nc2Alarm> alarms = new ArrayList<>();

    public AlarmRecyclerViewAdapter(Context context, RequestManager glide) {
        this.context = context;
        this.glide = glide;
    }

    /**
     * Returns the live list; changes made through it reach the rows only after a notify call.
     */
    public List<Nc2Alarm> getAlarms() {
        return alarms;
    }

    public void setAlarms(List<Nc2Alarm> alarms) {
        this.alarms.clear();
        this.alarms.addAll(alarms);
        notifyDataSetChanged();
    }

    /**
     * index must lie within the current list or set throws IndexOutOfBoundsException; only that
     * row is redrawn.
     */
    public void updateAlarm(int index, Nc2Alarm alarm) {
        alarms.set(index, alarm);
        notifyItemChanged(index);
    }

    @NonNull
    @Override
    public ImageRowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImageRowHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageRowHolder holder, int position) {
        Nc2Alarm alarm = alarms.get(position);
        holder.textView.setText(alarm.msg);
        glide.load(alarm.thumbnailUrl).into(holder.imageView);
        // Read alarms get 0, a fully transparent color, so a recycled row that last showed an
        // unread alarm does not keep its background.
        holder.itemView.setBackgroundColor(alarm.isNew ? ContextCompat.getColor(context, R.color.app_unread_background) : 0);
        holder.itemView.setTag(R.string.Do, alarm);
    }

    @Override
    public int getItemCount() {
        return alarms.size();
    }
}
