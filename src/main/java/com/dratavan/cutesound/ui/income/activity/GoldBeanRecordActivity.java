/*
 * Displays three exchange-record tabs in its own gold bean record layout, built from
 * SilverExchangeGoldFragment, BlackExchangeGoldFragment and GoldExchangeGoldFragment in that
 * order. Unlike the two-tab record screens, it adds no title-bar action. init only sets the title,
 * fills the list, and wires the adapter and the tab strip to the same titles array.
 */
package com.dratavan.cutesound.ui.income.activity;

import android.support.v4.app.Fragment;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseViewModel;
import com.dratavan.cutesound.base.BaseVmActivity;
import com.dratavan.cutesound.common.TabPagerAdapter;
import com.dratavan.cutesound.databinding.ActivityGoldBeanRecordBinding;
import com.dratavan.cutesound.ui.income.fragment.BlackExchangeGoldFragment;
import com.dratavan.cutesound.ui.income.fragment.GoldExchangeGoldFragment;
import com.dratavan.cutesound.ui.income.fragment.SilverExchangeGoldFragment;
import com.dratavan.xchat_android_library.annotation.LayoutId;

import java.util.ArrayList;
import java.util.List;

@LayoutId(R.layout.activity_gold_bean_record)
public class GoldBeanRecordActivity extends BaseVmActivity<ActivityGoldBeanRecordBinding, BaseViewModel> {

    /**
     * Three titles, one per fragment by index, so adding or removing a tab means changing this
     * array and the fragment list together.
     */
    private final String[] titles = {"", "", ""};
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected BaseViewModel creatModel() {
        return new BaseViewModel();
    }

    @Override
    protected void init() {
        initTitleBar("");

        // The order of these calls sets the order of the tabs.
        fragments.add(new SilverExchangeGoldFragment());
        fragments.add(new BlackExchangeGoldFragment());
        fragments.add(new GoldExchangeGoldFragment());

        getBinding().viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments, titles));
        getBinding().tabLayout.setViewPager(getBinding().viewPager, titles);
    }
}
