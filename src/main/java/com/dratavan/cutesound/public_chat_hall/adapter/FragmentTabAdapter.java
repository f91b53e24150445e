/*
 * Pages a ViewPager over a caller-supplied fragment list, creating each page with getItem by
 * position and counting pages from the list size.
 */
package com.dratavan.cutesound.public_chat_hall.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentTabAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();

    public FragmentTabAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public void setFragments(List<Fragment> fragments) {
        // The reference is swapped without a notifyDataSetChanged call, so an attached pager only
        // sees the change once that is called.
        this.fragments = fragments;
    }
}
