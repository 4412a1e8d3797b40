/*
 * Adapts a Gson array of banner objects to full-size pages, one per array element. Pages are plain
 * ImageViews built in code. Binding reads each element's "image" and "link" fields, passes the
 * image to Glide, stores the link as a tag, and attaches whichever click and long-click listeners
 * were set. Listeners are read only at bind time, so a listener set after pages are bound reaches
 * only pages bound later.
 */
package com.sybenex.community.view;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sybenex.community.R;

/**
 * The pages of the chat list's rolling banner: each shows a banner's "image" and carries its
 * "link" under R.string.view_tag_key for the click listener.
 */
public class BannerPagerAdapter extends RecyclerView.Adapter<BannerPagerAdapter.BannerHolder> {
    /**
     * Kept as passed in: positions index it directly and getItemCount reads its size on each call,
     * so changes to the array show only after a notify.
     */
    private final JsonArray banners;
    private android.view.View.OnClickListener clickListener;
    private android.view.View.OnLongClickListener longClickListener;

    static class BannerHolder extends RecyclerView.ViewHolder {
        BannerHolder(ImageView view) {
            super(view);
        }
    }

    public BannerPagerAdapter(JsonArray banners) {
        this.banners = banners;
    }

    public void setOnItemClickListener(android.view.View.OnClickListener listener) {
        clickListener = listener;
    }

    public void setOnItemLongClickListener(android.view.View.OnLongClickListener listener) {
        longClickListener = listener;
    }

    @NonNull
    @Override
    public BannerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView view = new ImageView(parent.getContext());
        // Fills the parent; CENTER_CROP scales the image to cover the page and crops the overflow.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new BannerHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BannerHolder holder, int position) {
        // Each element must be a JSON object, because getAsJsonObject throws on anything else.
        JsonObject banner = banners.get(position).getAsJsonObject();
        // A banner without an "image" key gives null here instead of throwing.
        String image = banner.has("image") ? banner.get("image").getAsString() : null;
        Glide.with(holder.itemView).load(image).into((ImageView) holder.itemView);
        // The tag is set on every bind, even to null, so a recycled page never keeps the link of
        // the banner it showed before.
        holder.itemView.setTag(R.string.view_tag_key, banner.has("link") ? banner.get("link").getAsString() : null);
        // Attached on each bind rather than in onCreateViewHolder, so a listener set after a page
        // was created still reaches that page once it binds again.
        holder.itemView.setOnClickListener(clickListener);
        holder.itemView.setOnLongClickListener(longClickListener);
    }

    @Override
    public int getItemCount() {
        return banners.size();
    }
}
