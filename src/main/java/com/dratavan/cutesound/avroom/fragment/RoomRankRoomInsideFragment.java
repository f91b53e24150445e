/*
 * Shows the in-room ranking screen: three tab labels across the top and a two-page pager below,
 * switched by a pair of radio buttons. Tapping a label sends index 0, 1 or 2 to the
 * TabSelectListener, if one is set. The radio group and the pager are kept in step in both
 * directions. Each page is a RoomRankRoomInsideSubFragment that gets this fragment as its
 * RankDataCallback. User clicks and refresh requests from below therefore pass through here to
 * whatever listener was set with setListener.
 */
package com.dratavan.cutesound.avroom.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.adapter.FragmentPageAdapter;
import com.dratavan.cutesound.avroom.presenter.RoomRankRoomInsidePresenter;
import com.dratavan.cutesound.base.BaseMvpFragment;
import com.dratavan.xchat_android_library.base.factory.RequiresPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间内排行榜
 */
@RequiresPresenter(RoomRankRoomInsidePresenter.class)
public class RoomRankRoomInsideFragment extends BaseMvpFragment<RoomRankRoomInsideView, RoomRankRoomInsidePresenter>
        implements View.OnClickListener, RankDataCallback, RoomRankRoomInsideView {

    @BindView(R.id.tv_room_rank_half_hour_tab)
    TextView mHalfHourTab;

    @BindView(R.id.tv_room_rank_week_star_tab)
    TextView mWeekStarTab;

    @BindView(R.id.tv_room_rank_in_room_tab)
    TextView mInsideRoomTab;

    @BindView(R.id.rg_room_rank_inside_room)
    RadioGroup mRadioGroup;

    @BindView(R.id.rb_room_rank_contribution)
    RadioButton mRadioButtonContribution;

    @BindView(R.id.rb_room_rank_charm)
    RadioButton mRadioButtonCharm;

    @BindView(R.id.vp_room_rank)
    ViewPager mViewPager;

    /**
     * Receives tab indices from onClick. It may stay null, in which case tab taps do nothing.
     */
    private TabSelectListener tabSelector;
    /**
     * The upward target for forwarded callbacks. When it is null, those callbacks are dropped.
     */
    private RankDataCallback listener;

    @Override
    public void onFindViews() {
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_room_rank_inside_room;
    }

    /**
     * Uses the bound tab views, so it needs the view binding done first.
     */
    @Override
    public void onSetListener() {
        mHalfHourTab.setOnClickListener(this);
        mWeekStarTab.setOnClickListener(this);
        mInsideRoomTab.setOnClickListener(this);
    }

    @Override
    public void initiate() {
        // Checking a radio button moves the pager without animation: contribution goes to page 0,
        // charm to page 1. Any other checked id leaves the page as it is.
        mRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            int id = group.getCheckedRadioButtonId();
            if (id == R.id.rb_room_rank_contribution) {
                mViewPager.setCurrentItem(0, false);
            } else if (id == R.id.rb_room_rank_charm) {
                mViewPager.setCurrentItem(1, false);
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The reverse direction: swiping to a page checks its radio button and unchecks
                // the other, so the group always shows the visible page.
                if (position == 0) {
                    mRadioButtonContribution.setChecked(true);
                    mRadioButtonCharm.setChecked(false);
                } else if (position == 1) {
                    mRadioButtonContribution.setChecked(false);
                    mRadioButtonCharm.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        List<Fragment> fragmentList = new ArrayList<>();
        // When the child manager holds no fragments, two new pages are made, the first with charm
        // false and the second with charm true. Otherwise the fragments it already holds are
        // handed to the adapter, so no duplicates are created.
        if (getChildFragmentManager().getFragments() == null || getChildFragmentManager().getFragments().size() == 0) {
            fragmentList.add(RoomRankRoomInsideSubFragment.newInstance(false, this));
            fragmentList.add(RoomRankRoomInsideSubFragment.newInstance(true, this));
        } else {
            fragmentList = getChildFragmentManager().getFragments();
        }
        FragmentPageAdapter fragmentPageAdapter = new FragmentPageAdapter(getChildFragmentManager(), fragmentList);
        mViewPager.setAdapter(fragmentPageAdapter);
        // With a limit of 2 and only two pages, both stay created while the user switches between
        // them.
        mViewPager.setOffscreenPageLimit(2);
        // Starts on page 0, the contribution list.
        mViewPager.setCurrentItem(0, false);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_room_rank_half_hour_tab) {
            selectTab(0);
        } else if (i == R.id.tv_room_rank_week_star_tab) {
            selectTab(1);
        } else if (i == R.id.tv_room_rank_in_room_tab) {
            selectTab(2);
        }
    }

    /**
     * indexTab is 0, 1 or 2, as mapped in onClick.
     */
    private void selectTab(int indexTab) {
        if (tabSelector != null) {
            tabSelector.onTabSelected(indexTab);
        }
    }

    /**
     * Relays the click upward. Nothing happens when no listener is set.
     */
    @Override
    public void onUserClick() {
        if (listener != null) {
            listener.onUserClick();
        }
    }

    @Override
    public void refreshData() {
        if (listener != null) {
            listener.refreshData();
        }
    }

    public void setTabSelector(TabSelectListener tabSelector) {
        this.tabSelector = tabSelector;
    }

    public void setListener(RankDataCallback listener) {
        this.listener = listener;
    }
}
