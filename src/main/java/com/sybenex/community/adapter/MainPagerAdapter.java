/*
 * Turns the tab array into pages: getItem builds a fragment per tab, and instantiateItem and
 * destroyItem keep a position-keyed map of the fragments now attached, which getFragment reads.
 * Page titles and tab views come from each tab's string resource.
 */
package com.sybenex.community.adapter;

import android.app.Activity;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.sybenex.community.R;
import com.sybenex.community.fragment.ActivationFragment;
import com.sybenex.community.fragment.BaseFragment;
import com.sybenex.community.fragment.ChannelListFragment;
import com.sybenex.community.fragment.CharacterListFragment;
import com.sybenex.community.fragment.SearchFragment;
import com.sybenex.community.fragment.SettingFragment;

/**
 * Pages of the main screen, one fragment per {@link MainTab}. getFragment answers null until the
 * pager has instantiated that page.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {
    private final Activity activity;
    private final MainTab[] tabs;
    private final SparseArray<BaseFragment> fragments = new SparseArray<>();

    public MainPagerAdapter(Activity activity, FragmentManager fm, MainTab[] tabs) {
        // With BEHAVIOR_SET_USER_VISIBLE_HINT the fragments learn their visibility through
        // setUserVisibleHint rather than through a limited lifecycle.
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.activity = activity;
        this.tabs = tabs;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // SETTING and any tab not listed get a SettingFragment.
        switch (tabs[position]) {
            case CHAT_LIST:
                return ChannelListFragment.newInstance();
            case PURPLE_ON:
                return new SearchFragment();
            case COMMUNITY:
                return ActivationFragment.newInstance();
            case LOBBY:
                return CharacterListFragment.newInstance();
            case SETTING:
            default:
                return new SettingFragment();
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // super returns the fragment already in the fragment manager, such as one restored after
        // recreation, or else a new one from getItem; recording it here covers both. Every page
        // fragment must be a BaseFragment for this cast.
        BaseFragment fragment = (BaseFragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Dropped before the detach so that getFragment answers null for a page that is no longer
        // attached.
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return tabs.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return activity.getString(tabs[position].getTitleRes());
    }

    public MainTab[] getTabs() {
        return tabs;
    }

    /**
     * The live map, indexed by pager position.
     */
    public SparseArray<BaseFragment> getFragments() {
        return fragments;
    }

    public BaseFragment getFragment(int position) {
        return fragments.get(position);
    }

    /** The tab's label with its two badges: the unread count (chats) and a dot (Purple On). */
    public View getTabView(int position) {
        // Inflated without a parent, so the caller attaches the view, e.g. as a tab's custom view.
        View view = LayoutInflater.from(activity).inflate(R.layout.app_main_tab, null);
        ((TextView) view.findViewById(R.id.app_main_tab_title)).setText(getPageTitle(position));
        return view;
    }
}
