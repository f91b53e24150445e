/*
 * Shows three record pages, PK, red packet and headline, as tabs over a ViewPager and opens the
 * tab picked by the caller. init fills titles and fragments in the same order, so index 0, 1 and 2
 * line up with page types 4, 5 and 6. The tab navigator and the pager keep each other in step: a
 * tab click sets the pager's item, and a page change updates the adapter's selected index. start
 * passes the page type under the "type" extra, and init reads it back.
 */
package com.dratavan.cutesound.home.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.databinding.PkIndicatorBinding;
import com.dratavan.cutesound.base.BaseViewModel;
import com.dratavan.cutesound.base.BaseVmActivity;
import com.dratavan.cutesound.home.fragment.PkFragment;
import com.dratavan.cutesound.room.adapter.RoomFragmentPagerAdapter;
import com.dratavan.cutesound.room.adapter.WideTabNavigatorAdapter;
import com.dratavan.cutesound.ui.widget.magicindicator.ViewPagerHelper;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.dratavan.xchat_android_library.annotation.ActLayoutRes;

import java.util.ArrayList;
import java.util.List;

/**
 * 头条 红包  PK 记录
 */
@ActLayoutRes(R.layout.activity_pk_record)
public class HeadLinesRecordActivity extends BaseVmActivity<PkIndicatorBinding, BaseViewModel> implements WideTabNavigatorAdapter.WideTabClickListener {

    /**
     * Index-aligned with titles, and both lists are filled only in init.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private WideTabNavigatorAdapter navigatorAdapter;
    /**
     * Read from the "type" extra in init, with 0 when the extra is absent.
     */
    private int pageType;

    /**
     *  @param pageType PK:4  红包:5  头条:6
     */
    public static void start(Context context, int pageType) {
        Intent intent = new Intent(context, HeadLinesRecordActivity.class);
        intent.putExtra("type", pageType);
        context.startActivity(intent);
    }
    @Override
    protected BaseViewModel creatModel() {
        return new BaseViewModel();
    }

    // int pageType 是用于断言跳转进来的页面
    @Override
    protected void init() {
        // A missing or unknown type matches none of the branches below, and the pager stays on its
        // first page.
        pageType = getIntent().getIntExtra("type", 0);
        titles.add("PK");
        titles.add("红包");
        titles.add("头条");
        // Each PkFragment gets the type code for its tab, the same 4, 5 or 6 that start accepts.
        fragments.add(PkFragment.newInstance(4));
        fragments.add(PkFragment.newInstance(5));
        fragments.add(PkFragment.newInstance(6));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        navigatorAdapter = new WideTabNavigatorAdapter(titles);
        navigatorAdapter.setOnTabClickListener(this);
        commonNavigator.setSkimOver(true);
        commonNavigator.setTitleAlignBottom(true);
        commonNavigator.setLeftPadding(ScreenUtil.dip2px(10));
        commonNavigator.setRightPadding(ScreenUtil.dip2px(10));
        commonNavigator.setAdapter(navigatorAdapter);
        mBinding.indicator.setNavigator(commonNavigator);
        mBinding.viewPager.setAdapter(new RoomFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        // A limit equal to the page count, here 3, keeps all three fragments alive while switching
        // tabs.
        mBinding.viewPager.setOffscreenPageLimit(fragments.size());
        mBinding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the navigator adapter's selected tab equal to the page shown after a
                // swipe.
                navigatorAdapter.setSelectedIndex(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Maps the requested type to a tab, for example 5 selects index 1, the red packet page.
        // The indicator is told directly because ViewPagerHelper.bind runs only after these calls.
        if (pageType == 4) {
            mBinding.viewPager.setCurrentItem(0);
            mBinding.indicator.onPageSelected(0);
        } else if (pageType == 5) {
            mBinding.viewPager.setCurrentItem(1);
            mBinding.indicator.onPageSelected(1);
        } else if (pageType == 6) {
            mBinding.viewPager.setCurrentItem(2);
            mBinding.indicator.onPageSelected(2);
        }
        ViewPagerHelper.bind(mBinding.indicator, mBinding.viewPager);
    }

    @Override
    public void onTabClick(int position) {
        // Moves the pager to the tapped tab, and onPageSelected then updates the navigator's
        // selection.
        mBinding.viewPager.setCurrentItem(position);
    }
    @Override
    public void onClick(View v) {
        // Only the back icon is handled, and it closes the activity.
        if (v.getId() == R.id.iv_back){
            finish();
        }
    }
}
