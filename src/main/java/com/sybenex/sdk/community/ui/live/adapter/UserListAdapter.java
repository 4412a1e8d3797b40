/*
 * Shows the users of a live stream room as a list of rows, each with a round profile image and a
 * name drawn in that user's theme color. The constructor copies the given users into its own list
 * and leaves out the current user. A tap on a row reports that row's user through
 * OnItemClickListener.
 */
package com.sybenex.sdk.community.ui.live.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.sybenex.sdk.community.live.api.response.model.StreamRoomUserInfo;
import com.sybenex.sdk.community.ui.R;

import java.util.ArrayList;
import java.util.List;

public class UserListAdapter extends RecyclerView.Adapter<DefaultListItemHolder> {
    public interface OnItemClickListener {
        void onItemClick(StreamRoomUserInfo info);
    }

    private List<StreamRoomUserInfo> roomUserInfos;
    private final OnItemClickListener listener;

    /**
     * Copies the users into a new list, so later changes to the caller's list do not reach the
     * adapter. The match is case-insensitive: with userId "abc", users "ABC" and "def" leave only
     * "def", so getItemCount returns 1. A null userId keeps everyone.
     */
    public UserListAdapter(List<StreamRoomUserInfo> roomUserInfos, String userId, OnItemClickListener listener) {
        this.listener = listener;
        this.roomUserInfos = new ArrayList<>();
        // 자신은 보여주지 않는다.
        for (StreamRoomUserInfo userInfo : roomUserInfos) {
            if (userId != null && userId.equalsIgnoreCase(userInfo.gameUserId))
                continue;

            this.roomUserInfos.add(userInfo);
        }
    }

    @Override
    public int getItemCount() {
        return roomUserInfos.size();
    }

    @Override
    public void onBindViewHolder(@NonNull DefaultListItemHolder holder, int position) {
        if (roomUserInfos == null) {
            return;
        }

        final StreamRoomUserInfo userInfo = roomUserInfos.get(position);
        // The placeholder shows until the image loads. The loaded image is cropped to a circle and
        // cached on disk.
        Glide.with(holder.itemView.getContext())
                .load(userInfo.profileImageSmall)
                .apply(RequestOptions.placeholderOf(R.drawable.ic_ncc_list_basic_profile)
                                .optionalCircleCrop()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                )
                .into(holder.icon);
        // The name is wrapped in an HTML font tag so that it renders in userThemeColor.
        holder.title.setText(Html.fromHtml("<font color=" + userInfo.userThemeColor + ">" + userInfo.name + "</font>"));
        // The listener captures this row's userInfo, so a click reports the user bound at that
        // moment.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(userInfo);
            }
        });
    }

    @NonNull
    @Override
    public DefaultListItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DefaultListItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.m2dia_default_list_item, parent, false));
    }
}
