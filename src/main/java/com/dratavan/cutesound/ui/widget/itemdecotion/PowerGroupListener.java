package com.dratavan.cutesound.ui.widget.itemdecotion;

import android.view.View;

/**
 * The groups of a list for PowerfulStickyDecoration: each item's group name (null: no group) and
 * the header view of the group an item starts.
 */
public interface PowerGroupListener {
    String getGroupName(int position);

    View getGroupView(int position);
}
