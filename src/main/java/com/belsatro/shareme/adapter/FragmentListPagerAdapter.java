/*
 * Feeds a ViewPager with fragments from a caller-supplied list, which the adapter keeps by
 * reference and reads on every call. The pager takes its count and its items straight from that
 * list. Because ids follow each instance and every page reports POSITION_NONE, the pager rebuilds
 * its pages when the list is edited and notifyDataSetChanged is called.
 */
package com.belsatro.shareme.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 用于viewpager加载fragment
 */

public class FragmentListPagerAdapter extends FragmentPagerAdapter {
    List<Fragment> fragments;
    FragmentManager fragmentManager;

    public FragmentListPagerAdapter(FragmentManager FragmentManager, List fragments) {
        super(FragmentManager);
        this.fragmentManager = FragmentManager;
        this.fragments = fragments;
    }


    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public long getItemId(int position) {
        // Id follows the fragment instance, so a replaced fragment gets a new tag.
        return System.identityHashCode(fragments.get(position));
    }


    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells the pager that every existing page is stale after
        // notifyDataSetChanged, so it asks for each item again.
        return POSITION_NONE;
    }
}
