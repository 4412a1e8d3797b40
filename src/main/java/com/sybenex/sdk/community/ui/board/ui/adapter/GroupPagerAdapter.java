package com.sybenex.sdk.community.ui.board.ui.adapter;

import android.net.Uri;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.sybenex.sdk.community.board.api.Nc2Board;
import com.sybenex.sdk.community.ui.CommunityUI;
import com.sybenex.sdk.community.ui.board.ui.BTabArticleListView;

import java.util.List;

public class GroupPagerAdapter extends PagerAdapter {
    List<Nc2Board> nc2BoardList;
    SparseArray<View> views = new SparseArray<>();

    public GroupPagerAdapter(List<Nc2Board> boards){
        nc2BoardList = boards;
    }

    @Override
    public int getCount() {
        return nc2BoardList.size();
    }

    public Nc2Board getItem(int position){
        return nc2BoardList.get(position);
    }

    public View getView(int position){
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as the key, so identity comparison matches
        // a page to its key.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BTabArticleListView view = new BTabArticleListView(CommunityUI.communityView(), Uri.parse(String.format("nc2://board/%s", nc2BoardList.get(position).aliasName)));
        container.addView(view);
        views.put(position, view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        views.remove(position);
    }
}
