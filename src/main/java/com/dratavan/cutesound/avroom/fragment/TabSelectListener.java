package com.dratavan.cutesound.avroom.fragment;

/**
 * Told which ranking tab was tapped: 0 half hour, 1 week star, 2 in room.
 */
public interface TabSelectListener {
    void onTabSelected(int index);
}
