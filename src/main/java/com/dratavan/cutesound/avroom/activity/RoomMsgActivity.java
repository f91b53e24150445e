/*
 * Shows four list fragments as swipeable pages under a tab strip, and closes itself when a room
 * event with code 2 arrives or the root view is tapped. onCreate inflates the layout and binds the
 * views, then setupViews builds the pager from createFragments and the tab strip from tabTitles.
 * Those two sources are matched by index, and onTabClick relies on the same order to pick both the
 * page and the statistic event to log.
 */
package com.dratavan.cutesound.avroom.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseActivity;
import com.dratavan.cutesound.common.TabPagerAdapter;
import com.dratavan.cutesound.decoration.view.widget.CarTabAdapter;
import com.dratavan.cutesound.home.fragment.AttentionListFragment;
import com.dratavan.cutesound.ui.im.friend.FriendListFragment;
import com.dratavan.cutesound.ui.im.recent.RecentListFragment;
import com.dratavan.cutesound.ui.relation.FansListFragment;
import com.dratavan.cutesound.ui.widget.magicindicator.MagicIndicator;
import com.dratavan.cutesound.ui.widget.magicindicator.ViewPagerHelper;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.dratavan.xchat_android_core.home.bean.TabInfo;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.statistic.StatisticManager;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class RoomMsgActivity extends BaseActivity implements CarTabAdapter.OnTabClickListener {

    @BindView(R.id.view_indicator)
    MagicIndicator viewIndicator;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    /**
     * Index order here must match createFragments and the position checks in onTabClick; the same
     * array also supplies the page titles to TabPagerAdapter.
     */
    private String [] tabTitles = new String[] {"消息","好友","关注","粉丝"};
    /**
     * Passed as the second argument to the friend, attention and fans fragments;
     * RecentListFragment is created without it.
     */
    private int sourceType = 5;
    /**
     * Uses a plain Intent with no extras; a context that is not an Activity would need the
     * new-task flag for startActivity to succeed.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, RoomMsgActivity.class));
    }



    /**
     * The lint suppression covers the Disposable that subscribe returns and that is discarded
     * below; the subscription is scoped by bindToLifecycle() instead.
     */
    @SuppressLint("CheckResult")
    public void setupViews() {
        // One TabInfo per title, with ids 0 to 3 taken from the array index, so a tab's id equals
        // its pager position; the list grows past its initial capacity of 2.
        List<TabInfo> tabs = new ArrayList<>(2);
        for (int i = 0; i < tabTitles.length; i++) {
            tabs.add(new TabInfo(i, tabTitles[i]));
        }
        // Each call builds fresh fragment instances through createFragments.
        viewpager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), createFragments(), tabTitles));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        CarTabAdapter carTabAdapter = new CarTabAdapter(this, tabs, 3);
        carTabAdapter.setIndicatorColor(ContextCompat.getColor(this, R.color.color_262626));
        carTabAdapter.setSelectedColor(ContextCompat.getColor(this, R.color.color_262626));
        carTabAdapter.setNormalColor(ContextCompat.getColor(this, R.color.login_hint_color));
        carTabAdapter.setRoundRadius(2.0f);
        carTabAdapter.setLineHeight(3.0f);
        carTabAdapter.setLineWidth(6.0f);
        carTabAdapter.setTextSize(14.0f);
        // Tab taps come back to onTabClick, which moves the pager and logs the event.
        carTabAdapter.setOnTabClickListener(this);
        commonNavigator.setAdapter(carTabAdapter);
        viewIndicator.setNavigator(commonNavigator);
        // Keeps the indicator's selection in step with pager scrolling.
        ViewPagerHelper.bind(viewIndicator, viewpager);

        // close this page when the room event of type 2 arrives
        IMNetEaseManager.get().getChatRoomEventObservable()
                .compose(bindToLifecycle())
                .filter(roomEvent -> roomEvent.getEvent() == 2)
                .subscribe(new Consumer<RoomEvent>() {
                    @Override
                    public void accept(RoomEvent roomEvent) throws Exception {
                        // Runs on whichever thread the observable emits on, because no observeOn
                        // is applied in this chain.
                        finish();
                    }
                });

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_message);
        // Must follow setContentView so the ids resolve, and must precede setupViews, which
        // dereferences viewIndicator and viewpager.
        ButterKnife.bind(this);
        setupViews();
    }


    /**
     * Returns a new list on each call, and list position becomes pager position. Only the first
     * fragment is created with true and without sourceType.
     */
    private List<Fragment> createFragments() {
        List<Fragment> fragments = new ArrayList<>();
        //消息
        fragments.add(RecentListFragment.newInstance(true));
        //好友
        fragments.add(FriendListFragment.newInstance(false, sourceType));
        //关注
        fragments.add(AttentionListFragment.newInstance(false, sourceType));
        //粉丝
        fragments.add(FansListFragment.newInstance(false, sourceType));
        return fragments;
    }

    @Override
    public void onTabClick(int position) {
        viewpager.setCurrentItem(position);
        if (position == 0) {
            StatisticManager.Instance().onEvent("Page_Room_News_News","直播间-消息-消息");
        } else if (position == 1) {
            StatisticManager.Instance().onEvent("Page_Room_News_Friends","直播间-消息-好友");
        } else if (position == 2) {
            StatisticManager.Instance().onEvent("Page_Room_News_Follow","直播间-消息-关注");
        } else if (position == 3) {
            StatisticManager.Instance().onEvent("Page_Room_News_Fans","直播间-消息-粉丝");
        }
    }

    @Override
    protected boolean needSteepStateBar() {
        return false;
    }

    @Override
    public boolean blackStatusBar() {
        return false;
    }

    /**
     * Any click that reaches root_view closes the screen, and the generated binding routes it
     * through a debouncing listener.
     */
    @OnClick(R.id.root_view)
    public void onViewClicked() {
        finish();
    }
}
