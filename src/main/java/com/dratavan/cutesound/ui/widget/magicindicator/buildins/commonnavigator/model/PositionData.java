package com.dratavan.cutesound.ui.widget.magicindicator.buildins.commonnavigator.model;

/**
 * Where a tab title lies in the tab strip: its bounds and its text's.
 */
public class PositionData {
    public int left;
    public int right;
    public int contentLeft;
    public int contentRight;

    public int width() {
        return right - left;
    }

    public int contentWidth() {
        return contentRight - contentLeft;
    }

    public int horizontalCenter() {
        return left + width() / 2;
    }
}
