/*
 * Shows one kind of ranking, contribution or charm as chosen by the isCharm argument, split into
 * three time pages in a pager driven by a three-button radio group. Each page is a
 * RoomRankRoomInsideDataFragment created with the same charm flag, one of the keys "day", "week"
 * or "total", and this fragment as its callback. User clicks and refresh requests from those pages
 * are passed on unchanged to the listener given in newInstance or setListener. All the wiring,
 * adapter setup included, is done in onSetListener, and initiate does nothing.
 */
package com.dratavan.cutesound.avroom.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.adapter.FragmentPageAdapter;
import com.dratavan.cutesound.avroom.presenter.RoomRankRoomInsideSubPresenter;
import com.dratavan.cutesound.base.BaseMvpFragment;
import com.dratavan.xchat_android_library.base.factory.RequiresPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间内排行榜 贡献/魅力 子页面
 */
@RequiresPresenter(RoomRankRoomInsideSubPresenter.class)
public class RoomRankRoomInsideSubFragment extends BaseMvpFragment<RoomRankRoomInsideSubView, RoomRankRoomInsideSubPresenter>
        implements RankDataCallback, RoomRankRoomInsideSubView {

    @BindView(R.id.rg_room_rank_inside_room_sub)
    RadioGroup mRadioGroup;

    @BindView(R.id.rb_room_rank_day)
    RadioButton mRadioButtonDay;

    @BindView(R.id.rb_room_rank_month)
    RadioButton mRadioButtonMonth;

    @BindView(R.id.rb_room_rank_all)
    RadioButton mRadioButtonAll;

    @BindView(R.id.vp_room_rank)
    ViewPager mViewPager;

    /**
     * False unless the arguments say otherwise. It is read in onCreate, before the view exists, so
     * it is already set when onSetListener builds the pages.
     */
    private boolean charm = false;
    private RankDataCallback listener;

    /**
     * The flag travels in the arguments bundle, which Android keeps with the fragment when it is
     * restored. The listener is stored only in a field.
     */
    public static RoomRankRoomInsideSubFragment newInstance(boolean charm, RankDataCallback listener) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isCharm", charm);
        RoomRankRoomInsideSubFragment fragment = new RoomRankRoomInsideSubFragment();
        fragment.setArguments(bundle);
        fragment.setListener(listener);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing key also yields false.
            charm = getArguments().getBoolean("isCharm", false);
        }
    }

    @Override
    public void onFindViews() {

    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_room_rank_inside_room_sub;
    }

    @Override
    public void onSetListener() {
        // The day, month and all buttons select pages 0, 1 and 2, without animation.
        mRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            int id = group.getCheckedRadioButtonId();
            if (id == R.id.rb_room_rank_day) {
                mViewPager.setCurrentItem(0, false);
            } else if (id == R.id.rb_room_rank_month) {
                mViewPager.setCurrentItem(1, false);
            } else if (id == R.id.rb_room_rank_all) {
                mViewPager.setCurrentItem(2, false);
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Checks exactly one button for each page and clears the other two. A position
                // outside 0 to 2 changes nothing.
                if (position == 0) {
                    mRadioButtonDay.setChecked(true);
                    mRadioButtonMonth.setChecked(false);
                    mRadioButtonAll.setChecked(false);
                } else if (position == 1) {
                    mRadioButtonDay.setChecked(false);
                    mRadioButtonMonth.setChecked(true);
                    mRadioButtonAll.setChecked(false);
                } else if (position == 2) {
                    mRadioButtonDay.setChecked(false);
                    mRadioButtonMonth.setChecked(false);
                    mRadioButtonAll.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        List<Fragment> fragmentList = new ArrayList<>();
        // Follows the same reuse rule as the parent: new pages are made only when the child
        // manager holds none. Otherwise its existing fragments go to the adapter.
        if (getChildFragmentManager().getFragments() == null || getChildFragmentManager().getFragments().size() == 0) {
            fragmentList.add(RoomRankRoomInsideDataFragment.newInstance(charm, "day", this));
            fragmentList.add(RoomRankRoomInsideDataFragment.newInstance(charm, "week", this));
            fragmentList.add(RoomRankRoomInsideDataFragment.newInstance(charm, "total", this));
        } else {
            fragmentList = getChildFragmentManager().getFragments();
        }
        FragmentPageAdapter fragmentPageAdapter = new FragmentPageAdapter(getChildFragmentManager(), fragmentList);
        mViewPager.setAdapter(fragmentPageAdapter);
        // A limit of 3 with three pages keeps every page alive, so switching between them does not
        // recreate any.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setCurrentItem(0, false);
    }

    @Override
    public void initiate() {

    }

    /**
     * Forwards to the listener. If it is null, the event is dropped.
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

    public void setListener(RankDataCallback listener) {
        this.listener = listener;
    }
}
