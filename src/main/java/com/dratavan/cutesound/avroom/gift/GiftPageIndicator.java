/*
 * Row of small dots for the gift grid, one dot per page. `initIndicator` rebuilds the dots for a
 * page count and selects page 0. `setSelectedPage` then repaints every dot from the two stored
 * drawables.
 */
package com.dratavan.cutesound.avroom.gift;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.dratavan.cutesound.ui.widget.magicindicator.buildins.UIUtil;

/**
 * One dot per page of the gift grid; the current page's dot takes the selected drawable.
 */
public class GiftPageIndicator extends LinearLayout {
    /**
     * Stored so `setSelectedPage` can repaint later. Both are 0 until `initIndicator` runs.
     */
    private int normalRes;
    private int selectedRes;

    public GiftPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void initIndicator(int pageCount, int normalRes, int selectedRes) {
        this.normalRes = normalRes;
        this.selectedRes = selectedRes;
        // Old dots are removed, so calling this again with a new page count replaces the row.
        removeAllViews();
        // Each dot is 6dp square with 3dp margins on each side, which leaves 6dp between
        // neighbouring dots.
        int size = UIUtil.dip2px(getContext(), 6);
        for (int i = 0; i < pageCount; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.leftMargin = params.rightMargin = size / 2;
            addView(dot, params);
        }
        setSelectedPage(0);
    }

    public void setSelectedPage(int page) {
        for (int i = 0; i < getChildCount(); i++) {
            // A page outside 0 to count-1 leaves every dot with the normal drawable.
            getChildAt(i).setBackgroundResource(i == page ? selectedRes : normalRes);
        }
    }
}
