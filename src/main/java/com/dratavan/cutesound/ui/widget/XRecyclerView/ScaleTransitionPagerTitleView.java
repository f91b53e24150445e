/*
 * Extends the simple title so its size follows the pager as well as its colour. Selection snaps
 * the scale to 1 or minScale, while onEnter and onLeave blend the inherited normalColor and
 * selectedColor and the scale by the fraction of the swipe.
 */
package com.dratavan.cutesound.ui.widget.XRecyclerView;

import android.animation.ArgbEvaluator;
import android.content.Context;

import com.dratavan.cutesound.ui.widget.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * A tab title that grows to full size and the selected colour as the pager moves onto it, and
 * shrinks to minScale and the normal colour as it moves away.
 */
public class ScaleTransitionPagerTitleView extends SimplePagerTitleView {

    /**
     * One evaluator is shared by all instances, since evaluate keeps no state between calls.
     */
    private static final ArgbEvaluator ARGB = new ArgbEvaluator();

    private float minScale = 0.75f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        setScale(1f);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        setScale(minScale);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setTextColor((Integer) ARGB.evaluate(enterPercent, normalColor, selectedColor));
        // Example: minScale 0.75 and enterPercent 0.4 give 0.75 + 0.25 × 0.4 = 0.85. At 0 the
        // scale is minScale and at 1 it is full size.
        setScale(minScale + (1f - minScale) * enterPercent);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        setTextColor((Integer) ARGB.evaluate(leavePercent, selectedColor, normalColor));
        // This mirrors onEnter: with minScale 0.75, leavePercent 0.4 gives 1 − 0.25 × 0.4 = 0.9.
        setScale(1f + (minScale - 1f) * leavePercent);
    }

    /**
     * Both axes are scaled alike so the text keeps its proportions.
     */
    private void setScale(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }
}
