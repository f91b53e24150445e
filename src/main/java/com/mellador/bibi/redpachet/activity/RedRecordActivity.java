/*
 * Shows the user's red packet history in two pager tabs, received and sent, with a shared header
 * on top. The header totals are not loaded here; they arrive as ReceiveInfoEvent and SendInfoEvent
 * on RxBus, and the latest of each is cached. currentTab follows the pager, so an event updates
 * the header only when its own tab is selected, and switching tabs redraws the header from the
 * cached value. Both subscriptions are tied to the activity lifecycle through bindToLifecycle.
 */
package com.mellador.bibi.redpachet.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.feiyan.duoduo.R;
import com.dratavan.cutesound.base.BaseViewModel;
import com.dratavan.cutesound.base.BaseVmActivity;
import com.dratavan.cutesound.common.TabPagerAdapter;
import com.dratavan.cutesound.databinding.RedPacketHeaderBinding;
import com.dratavan.xchat_android_core.redPacket.bean.RedReceiveInfo;
import com.dratavan.xchat_android_core.redPacket.bean.RedSendInfo;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_library.annotation.LayoutId;
import com.dratavan.xchat_android_library.rxbus.RxBus;
import com.mellador.bibi.redpachet.event.ReceiveInfoEvent;
import com.mellador.bibi.redpachet.event.SendInfoEvent;
import com.mellador.bibi.redpachet.fragment.ReceiveRecordFragment;
import com.mellador.bibi.redpachet.fragment.SendRecordFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

@LayoutId(layout = R.layout.d3)
public class RedRecordActivity extends BaseVmActivity<RedPacketHeaderBinding, BaseViewModel> {
    /**
     * Tab titles read "received red packets" and "sent red packets", in the same order as the
     * fragments list, so position 0 is received and position 1 is sent.
     */
    private final String[] tabTitles = new String[]{"收到的红包", "发出的红包"};
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Starts at 0 to match the pager's first page, so receive stats can show before any page
     * change.
     */
    private int currentTab = 0;
    private RedReceiveInfo receiveInfo;
    private RedSendInfo sendInfo;

    public static void start(Context context) {
        context.startActivity(new Intent(context, RedRecordActivity.class));
    }

    @Override
    protected BaseViewModel creatModel() {
        return new BaseViewModel();
    }

    @Override
    public boolean blackStatusBar() {
        return false;
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    @Override
    protected void init() {
        StatisticManager.Instance().onEvent("Page_RedLog", "红包记录");

        // The header binds the cached login user, so nothing is fetched here.
        getBinding().setUserInfo(UserModel.get().getCacheLoginUserInfo());
        fragments.add(new ReceiveRecordFragment());
        fragments.add(new SendRecordFragment());
        getBinding().contentPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments, tabTitles));
        getBinding().contentPager.addOnPageChangeListener(new com.zhpan.bannerview.a.c() {
            @Override
            public void onPageSelected(int position) {
                // Position 0 shows receive stats and any other position shows send stats.
                currentTab = position;
                if (position == 0) {
                    StatisticManager.Instance().onEvent("Page_RedLogGet", "打开红包记录-收到的红包");
                    showReceiveStats();
                } else {
                    StatisticManager.Instance().onEvent("Page_RedLogGive", "打开红包记录-发出的红包");
                    showSendStats();
                }
            }
        });
        getBinding().tabLayout.setViewPager(getBinding().contentPager, tabTitles);
        // Caches the latest receive totals. They are drawn only while tab 0 is current; otherwise
        // they wait for the next switch to that tab.
        RxBus.get().observe(ReceiveInfoEvent.class)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<ReceiveInfoEvent>) receiveInfoEvent -> {
                    receiveInfo = receiveInfoEvent.getReceiveInfo();
                    if (currentTab == 0) {
                        showReceiveStats();
                    }
                });
        // Caches the latest send totals; they are drawn at once only while tab 1 is current.
        RxBus.get().observe(SendInfoEvent.class)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<SendInfoEvent>) sendInfoEvent -> {
                    sendInfo = sendInfoEvent.getSendInfo();
                    if (currentTab == 1) {
                        showSendStats();
                    }
                });
    }

    private void showReceiveStats() {
        // No totals yet: the header keeps whatever it showed before.
        if (receiveInfo == null) {
            return;
        }
        // Labels read "total received" and "silver beans"; the count and luckiest-count layout is
        // shown instead of the single sent-count text.
        getBinding().redTypeText.setText("共收到");
        getBinding().amountTypeText.setText("银豆");
        getBinding().redAmountText.setText(String.valueOf(receiveInfo.getTotalReceiveAmount()));
        getBinding().receiveCountText.setText(String.valueOf(receiveInfo.getTotalReceiveCount()));
        getBinding().luckCountText.setText(String.valueOf(receiveInfo.getTotalLuckiestCount()));
        getBinding().redCountLayout.setVisibility(View.VISIBLE);
        getBinding().redCountText.setVisibility(View.GONE);
    }

    private void showSendStats() {
        if (sendInfo == null) {
            return;
        }
        // Labels read "total sent" and "gold beans", and the count line reads "total red packets
        // sent N". The single text replaces the count layout.
        getBinding().redTypeText.setText("共发出");
        getBinding().amountTypeText.setText("金豆");
        getBinding().redAmountText.setText(String.valueOf(sendInfo.getTotalSendAmount()));
        getBinding().redCountText.setText("发出红包总数 " + sendInfo.getTotalSendCount() + " 个");
        getBinding().redCountText.setVisibility(View.VISIBLE);
        getBinding().redCountLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Only the control with this id closes the screen; other clicks are ignored.
        if (v.getId() == R.id.wl) {
            finish();
        }
    }
}
