package com.dratavan.cutesound.avroom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * A list row that slides sideways to show the actions behind it; let go, it settles open (when
 * pulled past half of the actions' width) or closed.
 */
public class SliddingView extends HorizontalScrollView {

    public SliddingView(Context context) {
        this(context, null);
    }

    public SliddingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            int actionsWidth = actionsWidth();
            smoothScrollTo(getScrollX() > actionsWidth / 2 ? actionsWidth : 0, 0);
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /** The part of the row beyond the screen: its content is as wide as the view plus the actions. */
    private int actionsWidth() {
        if (getChildCount() == 0) {
            return 0;
        }
        return Math.max(0, getChildAt(0).getWidth() - getWidth());
    }
}
