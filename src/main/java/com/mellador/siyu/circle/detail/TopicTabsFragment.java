/*
 * Hosts three CircleListFragment pages in a ViewPager under a segment tab bar. The bar and the
 * pager are kept in step both ways: a tab tap moves the pager, and a swipe moves the selected tab.
 * The screen holds no data of its own, so a plain BaseViewModel is enough.
 */
package com.mellador.siyu.circle.detail;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.dratavan.cutesound.base.BaseViewModel;
import com.dratavan.cutesound.base.BaseVmFragment;
import com.dratavan.cutesound.common.TabPagerAdapter;
import com.dratavan.cutesound.databinding.SegmentTabPagerBinding2;
import com.dratavan.xchat_android_library.annotation.LayoutId;
import com.feiyan.duoduo.R;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The " 发现 " tab of the moments: the recommended, hot and newest moments of everybody (list types 2, 3, 4).
 */
@LayoutId(R.layout.circle_topic_tabs)
public class TopicTabsFragment extends BaseVmFragment<SegmentTabPagerBinding2, BaseViewModel> {

    /**
     * Titles and pages line up by index. The array length also sets the tab count and the
     * offscreen limit.
     */
    private final String[] tabTitles = {"推荐", "热门", "最新"};

    @Override
    protected BaseViewModel creatModel() {
        return new BaseViewModel();
    }

    @Override
    public void initiate() {
        List<Fragment> fragments = new ArrayList<>();
        // The argument is the list type each page fetches. The order of the pages must match
        // tabTitles.
        fragments.add(CircleListFragment.newInstance(2));
        fragments.add(CircleListFragment.newInstance(3));
        fragments.add(CircleListFragment.newInstance(4));
        mBinding.viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), fragments, tabTitles));
        // A limit equal to the page count keeps all three pages alive, so switching tabs does not
        // rebuild a list.
        mBinding.viewPager.setOffscreenPageLimit(tabTitles.length);
        mBinding.segmentTabLayout.setTabData(tabTitles);
        mBinding.segmentTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mBinding.viewPager.setCurrentItem(position);
            }

            // Tapping the tab that is already selected does nothing.
            @Override
            public void onTabReselect(int position) {
            }
        });
        mBinding.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // This mirrors swipes onto the tab bar. Together with onTabSelect, it keeps both
                // widgets on the same index.
                mBinding.segmentTabLayout.setCurrentTab(position);
            }
        });
    }
}
