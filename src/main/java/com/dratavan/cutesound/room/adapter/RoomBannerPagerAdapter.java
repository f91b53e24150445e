/*
 * Pages through a list of ActionDialogInfo entries as banner images. Each page inflates its own
 * ImageView and loads the entry's picture into it. A tap records a statistics event and opens the
 * entry's skip URL in CommonWebViewActivity.
 */
package com.dratavan.cutesound.room.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.utils.ImageLoadUtils;
import com.dratavan.cutesound.ui.webview.CommonWebViewActivity;
import com.dratavan.xchat_android_core.redPacket.bean.ActionDialogInfo;
import com.dratavan.xchat_android_core.statistic.StatisticManager;

import java.util.List;

/**
 * 房间滚动式广告栏
 */
public class RoomBannerPagerAdapter extends StaticPagerAdapter {
    /**
     * May be null; getCount then reports no pages.
     */
    private List<ActionDialogInfo> bannerInfos;
    private Context context;
    private LayoutInflater inflater;

    public RoomBannerPagerAdapter(List<ActionDialogInfo> images, Context context) {
        this.context = context;
        this.bannerInfos = images;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(ViewGroup container, int position) {
        ActionDialogInfo bannerInfo = bannerInfos.get(position);
        // The root of the inflated layout must be an ImageView, or this cast throws.
        ImageView bannerView = (ImageView) inflater.inflate(R.layout.room_banner_page_item, container, false);
        ImageLoadUtils.loadBannerImg(context, bannerInfo.getAlertWinPic(), bannerView, ScreenUtil.dip2px(20));
        // bannerInfo is captured for each page, so a click opens the URL of the page that was
        // tapped. The event is logged before the web page is started.
        bannerView.setOnClickListener(v -> {
            StatisticManager.Instance().onEvent("Btn_Room_Adv", "直播间-广告位");
            CommonWebViewActivity.start(context, bannerInfo.getSkipUrl());
        });
        return bannerView;
    }

    @Override
    public int getCount() {
        return bannerInfos == null ? 0 : bannerInfos.size();
    }
}
