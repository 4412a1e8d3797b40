/*
 * Pages through emoticon sheets, and each page is a GridView backed by a new EmoticonGridAdapter
 * over that sheet's stickers. Sticker taps on any page are forwarded to the one listener given to
 * this adapter, when that listener is not null.
 */
package com.sybenex.sdk.community.ui.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.viewpager.widget.PagerAdapter;

import com.sybenex.sdk.community.live.api.http.nemo.response.model.Sticker;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.live.model.NemoEmoticonSheet;

import java.util.List;

public class EmoticonPagerAdapter extends PagerAdapter {
    private EmoticonGridAdapter.OnItemClickListener listener;
    private List<NemoEmoticonSheet> emoticonSheets;

    public EmoticonPagerAdapter(Context context, List<NemoEmoticonSheet> emoticonSheets, EmoticonGridAdapter.OnItemClickListener listener) {
        super();
        this.listener = listener;
        this.emoticonSheets = emoticonSheets;
    }

    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the page View returned by instantiateItem, so it can be removed directly.
        container.removeView((View) object);
    }
    @Override
    public int getCount() {
        // A null list gives zero pages.
        return emoticonSheets==null ? 0 : emoticonSheets.size();
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = View.inflate(container.getContext(), R.layout.m2dia_emoticons_grid, null);
        GridView gv = view.findViewById(R.id.emoticon_grid);
        EmoticonGridAdapter emoticonAdapter = new EmoticonGridAdapter(container.getContext(), emoticonSheets.get(position).getStickers(), new EmoticonGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Sticker item) {
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        });
        gv.setAdapter(emoticonAdapter);

        // The view is added to the container and also returned as the page key, which
        // isViewFromObject matches by identity.
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
