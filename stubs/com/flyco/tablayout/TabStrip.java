// Stand-in helper for FlycoTabLayout 2.x (not served in a pre-AndroidX version): a row of equal TextView tabs, the
// selected one bold, coloured and underlined.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

abstract class TabStrip extends LinearLayout {

    /**
     * Colours are fixed and attrs is only handed to LinearLayout, where the library's tab layouts
     * take text colours, indicator and text sizes from their XML attributes.
     */
    private static final int SELECTED = 0xFFFF5E8F;
    private static final int UNSELECTED = 0xFF999999;

    private final Paint indicator = new Paint();
    private int current;

    TabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        indicator.setColor(SELECTED);
    }

    void setTabs(String[] titles) {
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(Color.BLACK);
            tab.setOnClickListener(v -> onTabClick(position));
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        select(Math.min(current, Math.max(titles.length - 1, 0)));
    }

    int getCurrent() {
        return current;
    }

    void select(int position) {
        current = position;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(i == position ? SELECTED : UNSELECTED);
            tab.setTypeface(i == position ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
        invalidate();
    }

    abstract void onTabClick(int position);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (current < getChildCount()) {
            View tab = getChildAt(current);
            float width = tab.getWidth() / 4f;
            float left = tab.getLeft() + (tab.getWidth() - width) / 2;
            float height = 3 * getResources().getDisplayMetrics().density;
            canvas.drawRect(left, getHeight() - height, left + width, getHeight(), indicator);
        }
    }
}
