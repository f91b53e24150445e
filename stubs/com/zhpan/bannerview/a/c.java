// Stand-in for BannerViewPager 2.x's empty ViewPager.OnPageChangeListener adapter: override what you need.
package com.zhpan.bannerview.a;

import android.support.v4.view.ViewPager;

public class c implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
