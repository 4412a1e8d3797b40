/*
 * Builds one search result tab per BoardInfo entry. Each tab is an article list fragment in
 * SEARCH_ARTICLE mode that shares one category and search key. An entry's subtitle is used as the
 * service alias and is resolved to a board profile before its fragment is made.
 */
package com.sybenex.community.adapter;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.sybenex.community.data.BoardInfo;
import com.sybenex.community.data.UserProfile;
import com.sybenex.community.fragment.ArticleListFragment;
import com.sybenex.community.utils.GameChannelUtils;

import java.util.ArrayList;

/**
 * 검색 결과 Tab Adapter
 *
 *
 */
public class SearchPagerAdapter extends FragmentStatePagerAdapter {
    private Context context;

    private ArrayList<BoardInfo> results;

    private String category = "contents";
    private String searchKey = "";

    public SearchPagerAdapter(Context context, FragmentManager fm, ArrayList<BoardInfo> tabText, String category, String searchKey) {
        super(fm);
        this.context = context;
        this.results = tabText;
        this.searchKey = searchKey;
        this.category = category;
    }

    @Override
    public ArticleListFragment getItem(int position) {
        String serviceAlias = results.get(position).getSubTitle();
        UserProfile board = GameChannelUtils.resolveChannel(context, serviceAlias);

        // Passes the entry's link and selected index through to the new fragment along with the
        // shared search settings.
        return ArticleListFragment.newInstance(ArticleListFragment.ListType.SEARCH_ARTICLE, serviceAlias, results.get(position).getLink(), results.get(position).getSelectedIndex(), null, board, category, searchKey);
    }

    @Override
    public int getCount() {
        return results.size();
    }

    /**
     * 검색 결과 Tab Bar에 표시할 이름
     *
     * @param position Tab 위치
     * @return 이름
     */
    @Override
    @Nullable
    public CharSequence getPageTitle(int position) {
        return results == null ? "" : results.get(position).getTitle();
    }

    /**
     * POSITION_NONE makes notifyDataSetChanged drop and recreate every tab fragment instead of
     * keeping the old ones.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
