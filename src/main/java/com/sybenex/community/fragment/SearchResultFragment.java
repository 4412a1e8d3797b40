/*
 * Shows search results as tabs over a ViewPager, with one page per board in the list given to
 * newInstance. The category id and keyword are passed on to the pager adapter, which builds the
 * pages.
 */
package com.sybenex.community.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.sybenex.community.adapter.SearchPagerAdapter;
import com.sybenex.community.data.BoardInfo;
import com.sybenex.community.utils.ViewInject;
import com.sybenex.nctpurple.R;

import java.util.ArrayList;

public class SearchResultFragment extends BaseFragment {
    @ViewInject(id = R.id.tabs) private TabLayout tabLayout;

    @ViewInject(id = com.sybenex.community.R.id.bc) private ViewPager viewPager;

    private SearchPagerAdapter pagerAdapter;

    private String searchKeyword;
    private String categoryId;

    private ArrayList<BoardInfo> items;

    private Activity hostActivity;

    /**
     * Packs the board list, category id and keyword into the arguments bundle, so they are
     * restored with the fragment when it is recreated; onCreate reads them back under the same
     * keys.
     */
    public static SearchResultFragment newInstance(ArrayList<BoardInfo> boardInfos, String categoryId, String searchKeyword) {
        SearchResultFragment fragment = new SearchResultFragment();
        Bundle args = new Bundle();

        args.putString("com.sybenex.community.fragment.argument.category_id", categoryId);
        args.putString("com.sybenex.community.fragment.argument.search_keyword", searchKeyword);
        args.putSerializable("com.sybenex.community.fragment.argument.data", boardInfos);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostActivity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            searchKeyword = getArguments().getString("com.sybenex.community.fragment.argument.search_keyword");
            categoryId = getArguments().getString("com.sybenex.community.fragment.argument.category_id");
            // The list comes back as a Serializable, so this unchecked cast relies on newInstance
            // having stored an ArrayList of BoardInfo.
            items = (ArrayList<BoardInfo>) getArguments().getSerializable("com.sybenex.community.fragment.argument.data");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflateView(inflater, container, com.sybenex.community.R.layout.X2);

        // Without a board list no adapter is set, and the pager stays empty.
        if (items != null) {
            pagerAdapter = new SearchPagerAdapter(hostActivity, getChildFragmentManager(), items, categoryId, searchKeyword);

            viewPager.setAdapter(pagerAdapter);
            tabLayout.setupWithViewPager(viewPager);
        }

        // Tabs appear only with two or more boards; a single result page needs no tab bar, and a
        // null list hides it as well.
        tabLayout.setVisibility((items != null && items.size() > 1) ? View.VISIBLE : View.GONE);

        return root;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
