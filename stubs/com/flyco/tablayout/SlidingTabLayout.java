// Stand-in for FlycoTabLayout 2.x's SlidingTabLayout: one tab per title, kept in step with a ViewPager both ways.
package com.flyco.tablayout;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class SlidingTabLayout extends TabStrip {

    private ViewPager viewPager;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager vp, String[] titles) {
        if (vp == null || vp.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        }
        if (titles == null || titles.length == 0 || titles.length != vp.getAdapter().getCount()) {
            throw new IllegalStateException("Titles length must be the same as the page count !");
        }
        viewPager = vp;
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The underline jumps only when a page is selected; the library also moves it with
                // the scroll offset while the pager is dragged.
                select(position);
            }
        });
        setTabs(titles);
        select(vp.getCurrentItem());
    }

    @Override
    void onTabClick(int position) {
        viewPager.setCurrentItem(position);
    }
}
