/*
 * Hosts four silver-bean detail pages in a view pager with a sliding tab strip, one page per
 * record type: room, message, circle and red packet.
 */
package com.dratavan.cutesound.ui.income.fragment;

import android.support.v4.app.Fragment;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.databinding.SlidingTabPagerBinding;
import com.dratavan.cutesound.base.BaseViewModel;
import com.dratavan.cutesound.base.BaseVmFragment;
import com.dratavan.cutesound.common.TabPagerAdapter;
import com.dratavan.cutesound.ui.income.viewmodel.BillVm;
import com.dratavan.xchat_android_library.annotation.LayoutId;

import java.util.ArrayList;
import java.util.List;

/**
 * <p> 银豆收益 </p>
 */
@LayoutId(R.layout.fragment_silver_bean_income)
public class SilverBeanIncomeFragment extends BaseVmFragment<SlidingTabPagerBinding, BaseViewModel> {

    /**
     * There are four entries, one for each page added in initiate, and the same array goes to both
     * the pager adapter and the tab strip.
     */
    private final String[] titles = new String[]{"", "", "", ""};
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected BaseViewModel creatModel() {
        return new BaseViewModel();
    }

    @Override
    public void initiate() {

        // The order of these pages sets the tab order.
        fragments.add(SilverBeanIncomeDetailFragment.newInstance(BillVm.SILVER_ROOM));
        fragments.add(SilverBeanIncomeDetailFragment.newInstance(BillVm.SILVER_MSG));
        fragments.add(SilverBeanIncomeDetailFragment.newInstance(BillVm.SILVER_CIRCLE));
        fragments.add(SilverBeanIncomeDetailFragment.newInstance(BillVm.SILVER_RED_PACKAGE));
        // The child fragment manager is used because the pages are nested inside this fragment.
        getBinding().viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), fragments, titles));
        getBinding().slidingTabLayout.setViewPager(getBinding().viewPager, titles);
    }


}
