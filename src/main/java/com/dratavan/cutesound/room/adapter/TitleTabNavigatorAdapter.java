/*
 * Supplies tab titles and one underline indicator to a CommonNavigator, with one
 * ScaleTransitionPagerTitleView for each string in titles, in 20-size text with 12dp padding on
 * each side. The navigator asks getCount how many tabs to build, calls getTitleView for each index
 * below that count, and calls getIndicator once. A tap on a tab passes that tab's index to the
 * click listener.
 */
package com.dratavan.cutesound.room.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dratavan.cutesound.ui.widget.XRecyclerView.ScaleTransitionPagerTitleView;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.UIUtil;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import java.util.List;

public class TitleTabNavigatorAdapter extends CommonNavigatorAdapter {

    /**
     * This class has no setter for it, so index 0 is always the tab built bold.
     */
    private int selectedIndex = 0;
    private List<String> titles;
    private TabClickListener clickListener;

    public TitleTabNavigatorAdapter(List<String> titles) {
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // A null list counts as zero tabs, so getTitleView is never asked for an index and
        // titles.get is never reached.
        return titles == null ? 0 : titles.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int i) {
        ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
        int normalColor = Color.parseColor("#8C8C8C");
        int selectedColor = Color.parseColor("#262626");
        titleView.setNormalColor(normalColor);
        titleView.setSelectedColor(selectedColor);
        int padding = UIUtil.dip2px(context, 12);
        titleView.setPadding(padding, 0, padding, 0);
        titleView.setTextSize(20);
        // Bold is set in both branches, so each new view gets an explicit state.
        if (i == selectedIndex) {
            titleView.getPaint().setFakeBoldText(true);
        } else {
            titleView.getPaint().setFakeBoldText(false);
        }
        titleView.setMinScale(0.8f);
        // Posted so width and height are read after layout; before layout both are 0. A pivot at
        // the horizontal centre of the bottom edge anchors any scaling there.
        titleView.post(() -> {
            titleView.setPivotX(titleView.getWidth() / 2f);
            titleView.setPivotY(titleView.getHeight());
        });
        titleView.setText(titles.get(i));
        // The listener field is read at click time, so a listener set after the views exist still
        // gets clicks. With no listener set, a tap does nothing.
        titleView.setOnClickListener(view -> {
            if (clickListener != null) {
                clickListener.onTabClick(i);
            }
        });
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        int lineColor = Color.parseColor("#262626");
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        indicator.setLineHeight(8);
        indicator.setRoundRadius(3);
        // Width 12 is passed as it is, not converted through dip2px as the padding is.
        indicator.setLineWidth(12);
        indicator.setColors(lineColor);
        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ((FrameLayout.LayoutParams) params).bottomMargin = 10;
        indicator.setLayoutParams(params);
        return indicator;
    }

    public void setOnTabClickListener(TabClickListener l) {
        this.clickListener = l;
    }

    public interface TabClickListener {
        void onTabClick(int pos);
    }
}
