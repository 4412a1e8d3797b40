/*
 * Shows stream rooms in a RecyclerView with one row per room, filling each row's thumbnail, owner
 * image and texts from that room's data. onBindViewHolder takes the room at the position and
 * passes it to the holder's bind. It then attaches a click listener that hands that same room to
 * the callback given at construction. The list is kept as given, and a null list yields zero rows.
 * bind picks one of two row layouts: published VODs show a duration label and a total-view text,
 * while other rooms show the live title and the current watcher count.
 */
package com.sybenex.sdk.community.ui.board.ui.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.sybenex.sdk.community.live.api.response.model.StreamRoomInfo;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.iu.utils.IUUtil;

import java.util.List;

/**
 * 라이브 방송 목록 어댑터
 */
public class LiveListAdapter extends RecyclerView.Adapter<LiveListAdapter.LiveListHolder> {
    /**
     * Kept as the caller's list, so later changes to it appear only after the adapter is notified;
     * null means no rows.
     */
    private List<StreamRoomInfo> roomInfoList;
    /**
     * May be null; the click handler checks before calling it.
     */
    private OnSelectedItem callBack;

    public LiveListAdapter(List<StreamRoomInfo> roomInfoList, OnSelectedItem callBack) {
        this.roomInfoList = roomInfoList;
        this.callBack = callBack;
    }

    public interface OnSelectedItem {
        void OnSelectedItem(StreamRoomInfo roomInfo);
    }

    /**
     * No bounds check, so it is valid only for positions below getItemCount.
     */
    private StreamRoomInfo getItem(int position) {
        return roomInfoList.get(position);
    }

    @Override
    public int getItemCount() {
        return null == roomInfoList ? 0 : roomInfoList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull LiveListHolder holder, final int position) {
        // A null entry clears this holder's content and click listener, then returns at once.
        final StreamRoomInfo streamRoomInfo = getItem(position);

        if (streamRoomInfo == null) {
            holder.clear(true);
            holder.itemView.setOnClickListener(null);
            return;
        }
        holder.bind(streamRoomInfo);
        // A new listener is made on every bind and captures this row's room, so a recycled row
        // always reports the room it was last bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.OnSelectedItem(streamRoomInfo);
                }
            }
        });
    }

    @Override
    public LiveListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself; parent is passed
        // only so the layout params resolve.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.board_mlive_item, parent, false);
        return new LiveListHolder(itemView);
    }

    /**
     * Caches the row's child views once per inflated row so binds avoid repeated lookups.
     */
    class LiveListHolder extends BViewHolder {
        ImageView thumbnailImage;
        ImageView userImage;
        TextView liveTitle;
        TextView liveCount;
        TextView vodTime;
        TextView titleName;
        TextView userName;
        TextView totalCont;


        LiveListHolder(View itemView) {
            super(itemView);
            thumbnailImage = itemView.findViewById(R.id.thumbnailImage);
            userImage = itemView.findViewById(R.id.userImage);
            liveTitle = itemView.findViewById(R.id.liveTitle);
            liveCount = itemView.findViewById(R.id.liveCount);
            vodTime = itemView.findViewById(R.id.vodTime);
            titleName = itemView.findViewById(R.id.titleName);
            userName = itemView.findViewById(R.id.userName);
            totalCont = itemView.findViewById(R.id.totalCont);
        }

        /**
         * Resets the owner image and texts, and the thumbnail only when withThumbnail is true.
         * Visibility of liveTitle and vodTime is left as it was.
         */
        private void clear(boolean withThumbnail) {
            if (withThumbnail) {
                // Clearing cancels any pending Glide load into this view first, so a load started
                // for the row's earlier room cannot land after the placeholder is set.
                Glide.with(itemView.getContext()).clear(thumbnailImage);
                thumbnailImage.setImageResource(R.drawable.ic_ncc_list_basic_profile);
            }
            Glide.with(itemView.getContext()).clear(userImage);
            userImage.setImageResource(R.drawable.ic_ncc_list_basic_profile);
            titleName.setText("");
            userName.setText("");
            totalCont.setText("");
            liveCount.setText("");
        }

        @SuppressLint("StringFormatMatches")
        void bind(StreamRoomInfo item) {
            // Any exception stops binding at that point. The texts and owner image are then reset
            // and only the room's title is shown.
            try {
                // Shows the placeholder while loading, circle-crops where possible, and caches
                // both source and transformed images on disk.
                Glide.with(itemView.getContext())
                        .load(item.thumbnailUrl)
                        .apply(RequestOptions
                                .placeholderOf(R.drawable.ic_ncc_list_basic_profile)
                                .optionalCircleCrop()
                                .diskCacheStrategy(DiskCacheStrategy.ALL))
                        .into(thumbnailImage);

                // Both branches set all three visibilities because holders are recycled between
                // VOD and live rows; skipping one would leave a stale layout.
                if (item.vodPublished) {
                    liveTitle.setVisibility(View.GONE);
                    liveCount.setVisibility(View.GONE);
                    vodTime.setVisibility(View.VISIBLE);
                    vodTime.setText("8:59");

                    // The VOD total comes from streamInfo.viewCount, and the live total from the
                    // room's own viewCount; a null streamInfo throws here and binding falls
                    // through to the catch.
                    totalCont.setText(itemView.getContext().getString(R.string.nc2_vod_total_watching_count) + " " + IUUtil.convertCount(item.streamInfo.viewCount));
                } else {
                    vodTime.setVisibility(View.GONE);
                    liveTitle.setVisibility(View.VISIBLE);
                    liveCount.setVisibility(View.VISIBLE);
                    // The raw watcher count is formatted by IUUtil.convertCount before it is
                    // shown.
                    liveCount.setText(IUUtil.convertCount(item.watchingCount));
                    totalCont.setText(itemView.getContext().getString(R.string.nc2_live_total_watching_count) + " " + IUUtil.convertCount(item.viewCount));
                }
                // A null ownerUserInfo throws here, after the thumbnail load and count texts are
                // already set.
                Glide.with(itemView.getContext())
                        .load(item.ownerUserInfo.profileImageSmall)
                        .apply(RequestOptions
                                .placeholderOf(R.drawable.ic_ncc_list_basic_profile)
                                .optionalCircleCrop()
                                .diskCacheStrategy(DiskCacheStrategy.ALL))
                        .into(userImage);

                titleName.setText(item.name);
                userName.setText(item.ownerUserInfo.name + "\u318d");
            } catch (Exception e) {
                // false keeps the thumbnail, whose load was already issued at the top of the try.
                clear(false);
                titleName.setText(item.name);
            }

        }
    }
}
