/*
 * Binds a list of ProfileDetail entries to a grid of image cells, one image per entry. getView
 * reuses a cell's holder when the grid hands back a recycled view, loads the image whose URI text
 * is held in the entry's title, and sets a tap handler that reports the entry at that position to
 * the listener given at construction.
 */
package com.sybenex.community.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.RequestManager;
import com.sybenex.community.R;
import com.sybenex.community.data.ProfileDetail;
import com.sybenex.community.utils.ViewInject;
import com.sybenex.community.utils.ViewInjector;
import com.sybenex.community.utils.glide.ImageLoader;

import java.util.ArrayList;

public class EmoticonGridAdapter2 extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, so getCount and getItem see any later change the caller makes to this
     * list.
     */
    private ArrayList<ProfileDetail> emoticons;
    private RequestManager glideManager;
    private OnEmoticonClickListener listener;

    public interface OnEmoticonClickListener{
        void onItemClick(ProfileDetail item);
    }

    public EmoticonGridAdapter2(Context context, ArrayList<ProfileDetail> items, RequestManager glideManager, OnEmoticonClickListener listener) {
        this.context = context;
        this.emoticons = items;
        this.glideManager = glideManager;
        this.listener = listener;
    }

    @Override
    public ProfileDetail getItem(int position) {
        return emoticons.get(position);
    }

    @Override
    public int getCount() {
        return emoticons.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an entry's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        EmoticonViewHolder holder = null;
        // A null convertView means there is no recycled cell, so one is inflated and its holder is
        // stored as the tag; later reuse then skips the view lookup.
        if(convertView == null){
            convertView = View.inflate(context, R.layout.V2, null);
            holder = new EmoticonViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (EmoticonViewHolder) convertView.getTag();
        }

        ProfileDetail item = getItem(position);
        String url = item.getTitle();
        // A null or empty title skips loading, so a reused cell's image view is left as it was.
        if (!TextUtils.isEmpty(url)){
            ImageLoader.loadUri(glideManager, holder.emoticonImage, Uri.parse(url));
        }

        // The handler is set again on every bind so a recycled cell reports its current position;
        // with a null listener a tap does nothing.
        holder.emoticonImage.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onItemClick(getItem(position));
                }
            }
        });

        return convertView;
    }

    class EmoticonViewHolder{
        @ViewInject(id=R.id.dh)
        ImageView emoticonImage;

        EmoticonViewHolder(View view){
            // Fills the annotated field from the given view, so it needs the already-inflated
            // cell.
            ViewInjector.inject(this, view);
        }
    }
}
