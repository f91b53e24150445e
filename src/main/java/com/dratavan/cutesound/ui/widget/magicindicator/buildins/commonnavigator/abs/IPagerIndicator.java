package com.dratavan.cutesound.ui.widget.magicindicator.buildins.commonnavigator.abs;

import com.dratavan.cutesound.ui.widget.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/**
 * The mark under the selected tab; it moves with the pager's scroll.
 */
public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** The titles' positions, given after each layout of the strip. */
    void onPositionDataProvide(List<PositionData> dataList);
}
