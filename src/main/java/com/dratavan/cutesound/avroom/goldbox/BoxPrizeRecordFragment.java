/*
 * Shows prize records as two tabbed pages: one PrizeRecordFragment built with "time" and one built
 * with "worth", inside a ViewPager driven by a segment tab bar. initiate builds the pages and
 * gives the same titles to both the tab bar and the adapter. It then links the two in both
 * directions, so tapping a tab turns the page and swiping a page moves the tab highlight.
 */
package com.dratavan.cutesound.avroom.goldbox;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.flyco.tablayout.listener.OnTabSelectListener;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseBindingFragment;
import com.dratavan.cutesound.common.TabPagerAdapter;
import com.dratavan.cutesound.databinding.SegmentTabPagerBinding;
import com.dratavan.xchat_android_library.annotation.LayoutId;

import java.util.ArrayList;
import java.util.List;

@LayoutId(R.layout.fragment_box_prize_record)
public class BoxPrizeRecordFragment extends BaseBindingFragment<SegmentTabPagerBinding> {

    @Override
    public void initiate() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(PrizeRecordFragment.newInstance("time"));
        fragments.add(PrizeRecordFragment.newInstance("worth"));
        // Titles are matched to fragments by index, so both lists must keep the same order and
        // length.
        String[] titles = new String[]{"时间", "奖品价值"};

        mBinding.setClickListener(this);

        mBinding.segmentTab.setTabData(titles);
        mBinding.viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), fragments, titles));

        // Tab to page. Reselecting the current tab does nothing.
        mBinding.segmentTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mBinding.viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        mBinding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Page to tab, so the bar stays in step after a swipe.
            @Override
            public void onPageSelected(int position) {
                mBinding.segmentTab.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }
}
