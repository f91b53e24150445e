/*
 * Shows a two-tab pager of silver bean records, built from SilverBeanIncomeFragment and
 * SilverBeanSettleFragment, in the same record layout and binding type as the black bean screen.
 * The title bar gets a text action that opens the rules page through CommonWebViewActivity. init
 * fills the fragment list, builds one TabPagerAdapter from it and the titles, and has the tab
 * strip follow that pager.
 */
package com.dratavan.cutesound.ui.income.activity;

import android.support.v4.app.Fragment;
import android.view.View;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseViewModel;
import com.dratavan.cutesound.base.BaseVmActivity;
import com.dratavan.cutesound.base.TitleBar;
import com.dratavan.cutesound.common.TabPagerAdapter;
import com.dratavan.cutesound.databinding.TabPagerBinding;
import com.dratavan.cutesound.ui.income.fragment.SilverBeanIncomeFragment;
import com.dratavan.cutesound.ui.income.fragment.SilverBeanSettleFragment;
import com.dratavan.cutesound.ui.webview.CommonWebViewActivity;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_library.annotation.LayoutId;

import java.util.ArrayList;
import java.util.List;

@LayoutId(R.layout.activity_silver_bean_record)
public class SilverBeanRecordActivity extends BaseVmActivity<TabPagerBinding, BaseViewModel> {

    /**
     * Two titles matched by index to the two fragments; the array length and the fragment count
     * must change together.
     */
    private final String[] titles = {"", ""};
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected BaseViewModel creatModel() {
        return new BaseViewModel();
    }

    @Override
    protected void init() {
        initTitleBar("");

        mBinding.titleBar.addAction(new TitleBar.TextAction("") {
            @Override
            public void performAction(View view) {
                CommonWebViewActivity.start(SilverBeanRecordActivity.this, UriProvider.getRules());
            }
        });
        // Added before the adapter is built: income becomes the first tab and settle the second.
        fragments.add(new SilverBeanIncomeFragment());
        fragments.add(new SilverBeanSettleFragment());
        getBinding().viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments, titles));
        getBinding().tabLayout.setViewPager(getBinding().viewPager, titles);
    }
}
