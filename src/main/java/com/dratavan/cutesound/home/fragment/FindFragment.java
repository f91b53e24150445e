/*
 * Shows the discovery page, a four-tab ViewPager under a custom tab navigator, plus a publish
 * button and a red dot tied to the third tab. The pages are a topic rank page, a topic tabs page
 * and two CircleListFragment lists built with 1 and 7. initiate builds the pages and the
 * navigator, opens on the second tab and subscribes to RedPointInfo events on the RxBus.
 * onHiddenChanged asks CircleRepository for the same info when the page is shown again. Both
 * sources can only make the dot visible, and it is hidden only when the third tab is clicked in
 * onTabClick.
 */
package com.dratavan.cutesound.home.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseViewModel;
import com.dratavan.cutesound.base.BaseVmFragment;
import com.dratavan.cutesound.common.TabPagerAdapter;
import com.dratavan.cutesound.databinding.FindBinding;
import com.dratavan.cutesound.room.adapter.RoomFragmentPagerAdapter;
import com.dratavan.cutesound.room.adapter.TitleTabNavigatorAdapter;
import com.dratavan.cutesound.ui.widget.magicindicator.ViewPagerHelper;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.dratavan.cutesound.utils.UserHelper;
import com.dratavan.xchat_android_core.circle.bean.RedPointInfo;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_library.annotation.LayoutId;
import com.dratavan.xchat_android_library.rxbus.RxBus;
import com.mellador.siyu.circle.CircleRepository;
import com.mellador.siyu.circle.activity.PublishActivity;
import com.mellador.siyu.circle.detail.TopicTabsFragment;
import com.mellador.siyu.circle.detail.TopicRankFragment;
import com.mellador.siyu.circle.detail.CircleListFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <p> 发现Fragment </p>
 */
@LayoutId(R.layout.fragment_circle_find)
public class FindFragment extends BaseVmFragment<FindBinding, BaseViewModel> implements TitleTabNavigatorAdapter.TabClickListener {

    /**
     * Titles are matched to fragments by index, so this array and the fragment list must keep the
     * same order and the same length of 4.
     */
    private final String[] tabTitles = new String[]{" 话题 ", " 发现 ", " 关注 ", " 有单 "};
    /**
     * Filled once in initiate, and the order of the adds is the page order.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected BaseViewModel creatModel() {
        return new BaseViewModel();
    }

    @Override
    public void initiate() {
        fragments.add(new TopicRankFragment());
        fragments.add(new TopicTabsFragment());
        fragments.add(CircleListFragment.newInstance(1));
        fragments.add(CircleListFragment.newInstance(7));

        // The pager first gets a TabPagerAdapter. Further down it is replaced by a
        // RoomFragmentPagerAdapter over the same fragments, and the later one is what the pager
        // keeps.
        getBinding().viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), fragments, tabTitles));
        getBinding().viewPager.setOffscreenPageLimit(4);

        getBinding().publishView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticManager.Instance().onEvent("Btn_Dynamic", "点击动态");
                // When checkBindPhone returns true the click ends here, so PublishActivity opens
                // only when it returns false.
                if (UserHelper.checkBindPhone(getBaseActivity())) return;
                startActivity(new Intent(getActivity(), PublishActivity.class));
            }
        });
        // Red point events posted anywhere on the RxBus show the dot when the follow flag is set.
        // The subscription ends when this fragment's view is destroyed, so it stops touching
        // mBinding after that.
        RxBus.get()
                .toObservable(RedPointInfo.class)
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(redPointInfo -> {
                    if (redPointInfo.isReadFollow()) {
                        mBinding.redPointView.setVisibility(View.VISIBLE);
                    }
                });

        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // Tab clicks in the navigator come back to onTabClick, which moves the pager.
        TitleTabNavigatorAdapter adapter = new TitleTabNavigatorAdapter(Arrays.asList(tabTitles));
        adapter.setOnTabClickListener(this);
        commonNavigator.setSkimOver(true);
        commonNavigator.setTitleAlignBottom(true);
        commonNavigator.setLeftPadding(ScreenUtil.dip2px(10));
        commonNavigator.setRightPadding(ScreenUtil.dip2px(10));
        commonNavigator.setAdapter(adapter);
        mBinding.magicIndicator.setNavigator(commonNavigator);
        mBinding.viewPager.setAdapter(new RoomFragmentPagerAdapter(getChildFragmentManager(), fragments));
        mBinding.viewPager.setOffscreenPageLimit(fragments.size());

        // Opens on the second page. The indicator is told about page 1 directly because
        // ViewPagerHelper.bind runs only afterwards, so this page change happens before the two
        // are linked.
        mBinding.viewPager.setCurrentItem(1);
        mBinding.magicIndicator.onPageSelected(1);

        ViewPagerHelper.bind(mBinding.magicIndicator, mBinding.viewPager);
        StatisticManager.Instance().onEvent("Btn_Square", "点击广场");
    }

    @SuppressLint("CheckResult")
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only when the fragment becomes visible again. An error from the request is ignored
        // and leaves the dot as it is.
        if (!hidden) {
            CircleRepository.getInstance().getRedPointInfo()
                    .subscribe(redPointInfo -> {
                        if (redPointInfo.isReadFollow()) {
                            mBinding.redPointView.setVisibility(View.VISIBLE);
                        }
                    }, throwable -> {});
        }
    }

    @Override
    public void onTabClick(int position) {
        mBinding.viewPager.setCurrentItem(position);
        // Index 2 is the third tab, and opening it clears the dot that the two sources above can
        // only set.
        if (position == 2) mBinding.redPointView.setVisibility(View.GONE);
    }

}
