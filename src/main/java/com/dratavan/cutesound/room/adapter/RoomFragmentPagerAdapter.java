/*
 * Serves a fixed list of fragments to a FragmentPagerAdapter, one page per list position.
 */
package com.dratavan.cutesound.room.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class RoomFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public RoomFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // Has no null check, so a null fragments list throws here.
        return fragments.size();
    }
}
