package com.dratavan.cutesound.ui.widget.magicindicator.buildins.commonnavigator.abs;

/**
 * A tab title. Besides selection, it hears how far the pager has moved onto it (enter) or away
 * from it (leave), from 0 to 1.
 */
public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
