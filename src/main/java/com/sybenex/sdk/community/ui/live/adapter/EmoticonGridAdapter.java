/*
 * Feeds a GridView with sticker thumbnails from one list and reports a tapped sticker to an
 * optional listener. getView reuses a recycled view when it is given one, but it builds a fresh
 * ViewHolder on each call. That holder reloads the thumbnail and binds the click to the current
 * position.
 */
package com.sybenex.sdk.community.ui.live.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.sybenex.sdk.community.live.api.http.nemo.response.model.Sticker;
import com.sybenex.sdk.community.ui.R;

import java.util.List;

public class EmoticonGridAdapter extends BaseAdapter {

    /**
     * May be null; getCount then reports zero, so getView and getItem are not reached.
     */
    private List<Sticker> emoticons;

    public interface OnItemClickListener {
        void onItemClick(Sticker item);
    }

    private EmoticonGridAdapter.OnItemClickListener listener;

    public EmoticonGridAdapter(Context context, List<Sticker> emoticons, EmoticonGridAdapter.OnItemClickListener listener) {
        super();
        this.emoticons = emoticons;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return emoticons==null ? 0 : emoticons.size();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The image and click position are set for every position, including when a
        // recycled convertView is passed in.
        if (convertView == null) {
            // Inflated with no parent, so the root's layout params from the XML are not applied
            // here.
            convertView = View.inflate(parent.getContext(), R.layout.m2dia_emoticons_item, null);
        }
        holder = new ViewHolder(convertView, position);
        // Uses the first media entry's thumbnail, so each sticker needs at least one media entry.
        // The placeholder shows until the image loads.
        RequestBuilder<Drawable> requestBuilder = Glide.with(parent.getContext()).load(getItem(position).media.get(0).thumbnail);
        RequestOptions options = RequestOptions.placeholderOf(R.drawable.ic_ncc_key_emoticon_default);
        requestBuilder.apply(options.diskCacheStrategy(DiskCacheStrategy.ALL)).into(holder.item);
        convertView.setTag(holder);

        return convertView;
    }

    @Override
    public Sticker getItem(int position) {
        return emoticons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    class ViewHolder {
        ImageView item;
        /**
         * The click reports the sticker at the position fixed at construction, and the next
         * getView for this view replaces it. With a null listener, taps are ignored.
         */
        ViewHolder(View v, final int position) {
            item = v.findViewById(R.id.item);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(getItem(position));
                    }
                }
            });
        }

    }
}
