/*
 * Builds tab pages from an array of string resource IDs, where each ID is both the tab's title and
 * the key that picks its fragment. Known IDs open bookmark or comment article lists, or character
 * info web pages; any other ID gives a plain article list. Every page receives the current board,
 * and setBoard together with POSITION_NONE recreates pages so they get the new one.
 */
package com.sybenex.community.adapter;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.sybenex.community.R;
import com.sybenex.community.data.UserProfile;
import com.sybenex.community.fragment.ArticleListFragment;
import com.sybenex.community.fragment.LobbyDetailWebViewFragment;

public class TabPagerAdapter extends FragmentStatePagerAdapter {

    private Context context;
    /**
     * Array order sets tab order; it is set only by the four-argument constructor and read by
     * getCount, getItem and getPageTitle.
     */
    private int[] pageIds;

    private UserProfile board;

    /**
     *
     * @param fm Android Fragment Manager
     */
    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Adapter의 Community 설정
     *
     * @param board Community
     */
    public void setBoard(UserProfile board) {
        this.board = board;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pageIds.length;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;

        ArticleListFragment.ListType type = ArticleListFragment.ListType.ARTICLE;

        // The switch compares resource IDs, so the cases only match when the constructor's array
        // holds these same IDs.
        switch (pageIds[position]) {
            case R.string.h1:
                type = ArticleListFragment.ListType.BOOKMARK;
                fragment = ArticleListFragment.newInstance(type, board);
                break;
            case R.string.ir:
                type = ArticleListFragment.ListType.COMMENT;

                fragment = ArticleListFragment.newInstance(type, board);
                break;

            // These four IDs open web view pages for the named character info types instead of
            // article lists.
            case R.string.s7:
                fragment = LobbyDetailWebViewFragment.newInstance(LobbyDetailWebViewFragment.CharInfoType.BNS_CHAR_INFO, board);
                break;
            case R.string.t7:
                fragment = LobbyDetailWebViewFragment.newInstance(LobbyDetailWebViewFragment.CharInfoType.BNS_INVENTORY, board);
                break;
            case R.string.u7:
                fragment = LobbyDetailWebViewFragment.newInstance(LobbyDetailWebViewFragment.CharInfoType.BNS_WAREHOUSE, board);
                break;
            case R.string.v7:
                fragment = LobbyDetailWebViewFragment.newInstance(LobbyDetailWebViewFragment.CharInfoType.AION_EQUIP, board);
                break;

            default:
                fragment = ArticleListFragment.newInstance(type, board);
                break;
        }

        return fragment;
    }

    /**
     * Tab에 표시할 이름
     *
     * @param position Tab 위치
     * @return 이름
     */
    @Override
    @Nullable
    public CharSequence getPageTitle(int position) {
        return context.getString(pageIds[position]);
    }

    /**
     * Chains to the single-argument constructor for the FragmentManager, then stores the context,
     * tab IDs and board.
     */
    public TabPagerAdapter(Context context, FragmentManager fm, int[] tabText, UserProfile board) {
        this(fm);
        this.context = context;
        if (tabText != null) {
            pageIds = tabText;
        }
        this.board = board;
    }

    /**
     * Makes notifyDataSetChanged rebuild existing fragments, which is how setBoard reaches pages
     * that were already created.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
