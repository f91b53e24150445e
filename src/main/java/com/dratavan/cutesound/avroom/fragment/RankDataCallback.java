package com.dratavan.cutesound.avroom.fragment;

/**
 * Passed down the room ranking pages: a page asks its parent to refresh, and tells it that a
 * user on the list was tapped.
 */
public interface RankDataCallback {
    void refreshData();

    void onUserClick();
}
