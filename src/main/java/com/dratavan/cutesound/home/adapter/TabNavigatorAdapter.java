/*
 * Builds tab titles and a line indicator for a common navigator from a list of TabInfo, and each
 * title shows its tab's name. Each title view uses gray text with a pink selected colour and a
 * click that passes the position to an optional TabClickListener. The indicator's bottom margin is
 * taken from the constructor.
 */
package com.dratavan.cutesound.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.widget.XRecyclerView.ScaleTransitionPagerTitleView;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.UIUtil;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.dratavan.xchat_android_core.home.bean.TabInfo;

import java.util.List;

/**
 * TabLayout
 */

public class TabNavigatorAdapter extends CommonNavigatorAdapter {

    /**
     * This is fixed at 16 and passed to setTextSize for every title.
     */
    private int textSize = 16;
    private Context context;
    private List<TabInfo> tabs;
    private int bottomMargin;

    public TabNavigatorAdapter(Context context, List<TabInfo> tabs, int bottomMargin) {
        this.context = context;
        this.tabs = tabs;
        this.bottomMargin = bottomMargin;
    }

    @Override
    public int getCount() {
        if (tabs == null) {
            return 0;
        }
        return tabs.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int position) {
        ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
        // Colours come from the adapter's own context field, not from the context argument the
        // navigator passes in.
        simplePagerTitleView.setNormalColor(ContextCompat.getColor(this.context, R.color.color_666666));
        simplePagerTitleView.setSelectedColor(ContextCompat.getColor(this.context, R.color.pink_ff4362));
        // The min scale here is 1, where StringTabNavigatorAdapter uses 0.8, and no pivot is set.
        simplePagerTitleView.setMinScale(1f);
        simplePagerTitleView.setTextSize(textSize);
        simplePagerTitleView.setText(tabs.get(position).getName());
        simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tabClickListener != null) {
                    tabClickListener.onTabClick(position);
                }
            }
        });
        return simplePagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
        // These sizes go through UIUtil.dip2px with the adapter's context: line height 0, radius
        // 1.25 and width 27. The mode is MODE_WRAP_CONTENT rather than the MODE_EXACTLY used in
        // StringTabNavigatorAdapter.
        indicator.setLineHeight(UIUtil.dip2px(this.context, 0));
        indicator.setRoundRadius(UIUtil.dip2px(this.context, 1.25));
        indicator.setLineWidth(UIUtil.dip2px(this.context, 27));
        indicator.setColors(Color.parseColor("#ffffff"));
        FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // bottomMargin goes straight into layout params without dip2px, so it is taken as pixels.
        layout.bottomMargin = bottomMargin;
        indicator.setLayoutParams(layout);
        return indicator;
    }

    private TabClickListener tabClickListener;

    public void setTabClickListener(TabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    public interface TabClickListener {
        void onTabClick(int position);
    }
}
