/*
 * Builds the visitor screen as a tab strip over a pager: two visitor list fragments, one per tab,
 * are handed with their titles to a shared pager adapter, and the tab layout is then tied to that
 * pager.
 */
package com.dratavan.cutesound.ui.im.avtivity;

import android.support.v4.app.Fragment;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseBindingActivity;
import com.dratavan.cutesound.common.TabPagerAdapter;
import com.dratavan.cutesound.databinding.VisitorTabBinding;
import com.dratavan.cutesound.ui.im.visitor.VisitorListFragment;
import com.dratavan.xchat_android_library.annotation.LayoutId;

import java.util.Arrays;
import java.util.List;

/** My visitors, in two tabs: who visited me (type 2), then whom I visited (type 1). */
@LayoutId(R.layout.activity_visitor_list)
public class VisitorListActivity extends BaseBindingActivity<VisitorTabBinding> {

    @Override
    protected void init() {
        initTitleBar(getString(R.string.my_visitors));
        String[] titles = {getString(R.string.visited_me), getString(R.string.my_visits)};
        // Fragments pair with titles by index, so this order and the order of the titles must
        // change together.
        List<Fragment> fragments = Arrays.asList(VisitorListFragment.newInstance(2), VisitorListFragment.newInstance(1));
        mBinding.viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments, titles));
        mBinding.tabLayout.setViewPager(mBinding.viewPager, titles);
    }
}
