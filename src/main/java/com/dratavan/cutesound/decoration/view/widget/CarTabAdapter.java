/*
 * Supplies tab title views and a line indicator to a CommonNavigator from a list of TabInfo. The
 * constructor applies a default style through the setters, which convert dp dimensions to pixels
 * at once. Style fields are read only when getTitleView or getIndicator builds a view, so a later
 * setter call affects only views built after it. Tab clicks are forwarded by position to an
 * optional OnTabClickListener.
 */
package com.dratavan.cutesound.decoration.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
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

public class CarTabAdapter extends CommonNavigatorAdapter {

    /**
     * Used only for dp-to-pixel conversion and color lookup. Views are built with the context the
     * navigator passes in.
     */
    private Context context;
    private List<TabInfo> tabs;
    private int indicatorColor = 0;
    /**
     * lineHeight, roundRadius and lineWidth hold pixel values, already converted from dp by their
     * setters.
     */
    private float lineHeight = 0;
    private float roundRadius = 0;
    private float lineWidth = 0;
    private float textSize = 0;
    private int selectedColor = 0;
    private int normalColor = 0;
    /**
     * Assigned directly to a layout margin, so the caller passes pixels, not dp.
     */
    private int bottomMargin;

    public interface OnTabClickListener {
        void onTabClick(int pos);
    }

    private OnTabClickListener listener;

    public CarTabAdapter(Context context, List<TabInfo> tabs, int margin) {
        this.context = context;
        this.tabs = tabs;
        this.bottomMargin = margin;

        // Defaults go through the setters so dimensions are converted, which relies on context
        // being assigned above.
        setIndicatorColor(Color.parseColor("#262626"));
        setLineHeight(3f);
        setRoundRadius(1.5f);
        setLineWidth(23f);
        setTextSize(16f);
        setSelectedColor(ContextCompat.getColor(context,R.color.color_262626));
        setNormalColor(ContextCompat.getColor(context,R.color.color_bfbfbf));
    }

    @Override
    public int getCount() {
        // A null tab list is treated as no tabs.
        return tabs == null ? 0 : tabs.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        ScaleTransitionPagerTitleView tabView = new ScaleTransitionPagerTitleView(context);
        tabView.setNormalColor(normalColor);
        tabView.setSelectedColor(selectedColor);
        tabView.setMinScale(1f);
        tabView.setTextSize(textSize);
        tabView.setText(tabs.get(index).getName());
        // Only the tab named "车库" has its badge view renamed to car_badge_garage, so that badge
        // can be found apart from those of other tabs.
        if (tabs.get(index).getName().equals("车库")) {
            View view = tabView.findViewById(R.id.car_badge);
            view.setId(R.id.car_badge_garage);
        }
        // index is captured per view, so each title reports its own position. Clicks are ignored
        // while no listener is set.
        tabView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onTabClick(index);
            }
        });
        return tabView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // MODE_EXACTLY draws the line at the fixed lineWidth rather than the title's width.
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        indicator.setLineHeight(lineHeight);
        indicator.setRoundRadius(roundRadius);
        indicator.setLineWidth(lineWidth);
        indicator.setColors(indicatorColor);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Raises the indicator by bottomMargin pixels from the navigator's bottom edge.
        layoutParams.bottomMargin = bottomMargin;
        indicator.setLayoutParams(layoutParams);
        return indicator;
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
    }

    public void setLineHeight(float height) {
        lineHeight = UIUtil.dip2px(context, height);
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = UIUtil.dip2px(context, roundRadius);
    }

    /**
     * Unlike the dimension setters, the text size is stored unconverted and passed straight to the
     * title view.
     */
    public void setTextSize(float size) {
        this.textSize = size;
    }

    public void setLineWidth(float width) {
        lineWidth = UIUtil.dip2px(context, width);
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.listener = onTabClickListener;
    }
}
