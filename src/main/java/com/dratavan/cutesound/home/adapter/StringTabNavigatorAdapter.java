/*
 * Builds the tab titles and the line indicator for a common navigator from a list of strings.
 * getCount sets how many positions the navigator asks for. getTitleView makes one scaling title
 * view per position, with a click that reports the position to an optional StringTabClickListener.
 * getIndicator makes a single line indicator with fixed sizes.
 */
package com.dratavan.cutesound.home.adapter;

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

/**
 * TabLayout
 */

public class StringTabNavigatorAdapter extends CommonNavigatorAdapter {

    private Context context;
    private List<String> titles;
    /**
     * This field is never reassigned in this class, so only the title at position 0 is drawn bold.
     */
    private int selectedIndex = 0; // 选中下标

    public StringTabNavigatorAdapter(Context context, List<String> titles) {
        this.context = context;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        if (titles == null) {
            return 0;
        }
        return titles.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int position) {
        ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
        simplePagerTitleView.setNormalColor(Color.parseColor("#8C8C8C"));
        simplePagerTitleView.setSelectedColor(Color.parseColor("#262626"));
        // The value 5 is passed through UIUtil.dip2px and applied to the left and right only, with
        // no top or bottom padding.
        int padding = UIUtil.dip2px(context,5);
        simplePagerTitleView.setPadding(padding,0,padding,0);
        simplePagerTitleView.setTextSize(18);
        // 如果当前下标是选中的下标设置文字加粗
        if (position == selectedIndex) {
            simplePagerTitleView.getPaint().setFakeBoldText(true);
        } else {
            simplePagerTitleView.getPaint().setFakeBoldText(false);
        }
        simplePagerTitleView.setMinScale(0.8f);
        // This is posted so it runs after layout, when getWidth and getHeight are no longer 0. The
        // pivot sits at the horizontal centre of the bottom edge, so that point stays fixed while
        // the title scales.
        simplePagerTitleView.post(() -> {
            simplePagerTitleView.setPivotX(simplePagerTitleView.getWidth() / 2f);
            simplePagerTitleView.setPivotY(simplePagerTitleView.getHeight());
        });
        simplePagerTitleView.setText(titles.get(position));
        simplePagerTitleView.setOnClickListener(v -> {
            // The listener is read at click time, so one set after the title views are built still
            // gets clicks.
            if (tabClickListener != null) {
                tabClickListener.onTabClick(position);
            }
        });
        return simplePagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        int indicatorColor = Color.parseColor("#262626");
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        // Height 8, width 12 and radius 3 are used as given, not passed through dip2px like the
        // title padding. The bottom margin of 10 goes on layout params that fill the parent.
        indicator.setLineHeight(8);
        indicator.setRoundRadius(3);
        indicator.setLineWidth(12);
        indicator.setColors(indicatorColor);
        FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layout.bottomMargin = 10;
        indicator.setLayoutParams(layout);
        return indicator;
    }

    private StringTabClickListener tabClickListener;

    public void setTabClickListener(StringTabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    public interface StringTabClickListener {
        void onTabClick(int position);
    }

}
