/*
 * Measures the text plus the left drawable plus the drawable padding, then shifts the canvas so
 * that block sits centred.
 */
package com.dratavan.cutesound.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * A text view whose left drawable and text are centred together as one block.
 */
public class DMDrawableCenterTextView extends DMTextView {

    public DMDrawableCenterTextView(Context context) {
        super(context);
    }

    public DMDrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable left = getCompoundDrawables()[0];
        if (left != null) {
            float contentWidth = getPaint().measureText(getText().toString()) + left.getIntrinsicWidth() + getCompoundDrawablePadding();
            canvas.save();
            // Example: width 200, text 80, drawable 24, padding 8 gives a block of 112; a shift of
            // 44 minus the left padding moves a block drawn from the left padding to start at x
            // 44.
            canvas.translate((getWidth() - contentWidth) / 2f - getPaddingLeft(), 0);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
