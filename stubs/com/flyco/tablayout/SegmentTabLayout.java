// Stand-in for FlycoTabLayout 2.x's SegmentTabLayout: segment tabs from titles; a tap selects and tells the listener.
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import com.flyco.tablayout.listener.OnTabSelectListener;

/**
 * Draws its tabs as TabStrip does, with a short underline, not with the library's rounded segment
 * frame and filled indicator.
 */
public class SegmentTabLayout extends TabStrip {

    private OnTabSelectListener listener;

    public SegmentTabLayout(Context context) {
        this(context, null);
    }

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabData(String[] titles) {
        if (titles == null || titles.length == 0) {
            throw new IllegalStateException("Titles can not be NULL or EMPTY !");
        }
        setTabs(titles);
    }

    public void setCurrentTab(int currentTab) {
        select(currentTab);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    @Override
    void onTabClick(int position) {
        if (position == getCurrent()) {
            if (listener != null) {
                listener.onTabReselect(position);
            }
            return;
        }
        select(position);
        if (listener != null) {
            listener.onTabSelect(position);
        }
    }
}
