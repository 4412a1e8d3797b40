/*
 * Supplies a pager with a practically endless run of pages, each a grid of emoticons, cycling
 * through three groups defined as string-array resources. instantiateItem maps the page position
 * to a group, builds ProfileDetail entries from three parallel arrays for it, inflates a grid page
 * backed by EmoticonGridAdapter2 and adds it to the container. destroyItem removes that same view,
 * and isViewFromObject compares by identity because the page view itself is the key object.
 */
package com.sybenex.community.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.RequestManager;
import com.sybenex.community.R;
import com.sybenex.community.data.ProfileDetail;

import java.util.ArrayList;

public class EmoticonPagerAdapter2 extends PagerAdapter {
    /**
     * Returned by getCount, so the pager treats the page count as unbounded and positions keep
     * cycling.
     */
    public static int MAX_COUNT = Integer.MAX_VALUE;
    public static int GROUP_COUNT = 3;

    private Context context;
    private EmoticonGridAdapter2.OnEmoticonClickListener listener;
    private RequestManager glideManager;

    public EmoticonPagerAdapter2(Context context, RequestManager glideManager, EmoticonGridAdapter2.OnEmoticonClickListener listener){
        this.context = context;
        this.glideManager = glideManager;
        this.listener = listener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return MAX_COUNT;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Pages cycle through the emoticon groups
        position = position % GROUP_COUNT;
        ArrayList<ProfileDetail> infoList = new ArrayList<ProfileDetail>();

        // Group index n (counting from 0) selects arrays whose names end in n+1; page 7, for
        // example, gives 7 % 3 = 1 and reads the arrays ending in _2. If no such array exists,
        // getIdentifier returns 0 and getStringArray throws Resources.NotFoundException.
        String [] names = context.getResources().getStringArray(context.getResources().getIdentifier( "emoticon_thumb_item_" + (position + 1), "array", context.getPackageName()));
        String [] urls = context.getResources().getStringArray(context.getResources().getIdentifier( "emoticon_item_" + (position + 1), "array", context.getPackageName()));
        String [] ids = context.getResources().getStringArray(context.getResources().getIdentifier( "emoticon_ids_" + (position + 1), "array", context.getPackageName()));

        // The loop is bounded by the thumb names, so the url and id arrays need at least as many
        // entries. Title gets the thumb entry, which the grid loads as its image.
        for(int i = 0; i < names.length; i++){
            ProfileDetail item = new ProfileDetail();
            item.setTitle(names[i]);
            item.setUrl(urls[i]);
            item.setMemo(ids[i]);

            infoList.add(item);
        }

        View view = View.inflate(context, R.layout.U2, null);
        GridView gridView = (GridView) view.findViewById(R.id.Ed);
        // The forwarding listener allows the outer listener to be null, in which case taps do
        // nothing.
        gridView.setAdapter(new EmoticonGridAdapter2(context, infoList, glideManager, new EmoticonGridAdapter2.OnEmoticonClickListener() {
            @Override
            public void onItemClick(ProfileDetail item) {
                if(listener != null){
                    listener.onItemClick(item);
                }
            }
        }));

        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
