// Stand-in for RollViewPager's adapter.StaticPagerAdapter (shortened name a.b, not served): a PagerAdapter whose pages
// come from a(container, position) (getView).
package com.jude.rollviewpager.a;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class b extends PagerAdapter {

    /** getView */
    public abstract View a(ViewGroup container, int position);

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = a(container, position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /** Pages are rebuilt after a data change. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
