/*
 * A single-line, centred text view that serves as one pager title. Through the IPagerTitleView
 * callbacks, its text switches between two colours that the caller sets beforehand. Both colour
 * fields are ints that start at 0 until their setters run, so a title selected before that gets
 * colour value 0. Because the swipe-progress callbacks are empty, the colour changes in one step
 * when the selection lands rather than blending while the pager moves.
 */
package com.dratavan.cutesound.ui.widget.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.view.Gravity;

import com.dratavan.cutesound.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A text title: the selected colour while selected, the normal colour otherwise.
 */
public class SimplePagerTitleView extends AppCompatTextView implements IPagerTitleView {

    protected int selectedColor;
    protected int normalColor;

    public SimplePagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    /**
     * index and totalCount are ignored; every title behaves the same wherever it sits in the
     * strip.
     */
    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(selectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
    }

    /**
     * Left empty on purpose of the shown code: no partial colour or scale while a swipe is in
     * progress.
     */
    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }
}
