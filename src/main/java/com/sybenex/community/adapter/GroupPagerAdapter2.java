/*
 * Pages one CharacterProfileFragment per UserProfile, passing the profile as a serializable
 * argument, and records each fragment it creates by channel key. getItemId takes item ids from the
 * channel key's hash code, and getItemPosition returns POSITION_NONE, so ViewPager treats every
 * current page as changed after notifyDataSetChanged.
 */
package com.sybenex.community.adapter;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.sybenex.community.data.UserProfile;
import com.sybenex.community.fragment.CharacterProfileFragment;
import com.sybenex.community.utils.GameChannelUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class GroupPagerAdapter2 extends FragmentPagerAdapter {
    private ArrayList<UserProfile> groups = new ArrayList<>();
    /**
     * Filled only in getItem; a later getItem for the same channel key overwrites the entry.
     */
    private HashMap<String,Fragment> fragments = new HashMap<>();

    public GroupPagerAdapter2(FragmentManager fm) {
        super(fm);
    }

    public HashMap<String,Fragment> getFragments() {
        return fragments;
    }

    public ArrayList<UserProfile> getGroups() {
        return groups;
    }

    /**
     * Refills the same list object, then notifies the pager.
     */
    public void setGroups(ArrayList<UserProfile> groups) {
        if (this.groups != null && this.groups.size() > 0 && groups != null) {
            this.groups.clear();
        }

        this.groups.addAll(groups);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return groups != null ?  groups.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        if (groups != null) {
            UserProfile group = groups.get(position);

            if (group != null) {
                final Bundle arguments = new Bundle();
                arguments.putSerializable("com.sybenex.community.fragment.argument.data",group);

                Fragment fragment = new CharacterProfileFragment();
                fragment.setArguments(arguments);

                fragments.put(GameChannelUtils.toChannelKey(group),fragment);
                return fragment;

            }
        }

        // A null profile gets an empty placeholder Fragment.
        return new Fragment();
    }

    @Override
    public long getItemId(int position) {

        if (groups != null && groups.size() > position) {
            final String channelKey = GameChannelUtils.toChannelKey(groups.get(position));

            // An empty channel key falls back to the default id, which is based on position.
            return !TextUtils.isEmpty(channelKey) ? channelKey.hashCode() : super.getItemId(position);
        }

        return super.getItemId(position);
    }

    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }
}
