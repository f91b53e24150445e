/*
 * An AppCompatTextView whose three constructors only pass their arguments to the superclass; it
 * adds no behaviour itself, and DMDrawableCenterTextView builds on it.
 */
package com.dratavan.cutesound.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A text view of the price and currency labels.
 */
public class DMTextView extends AppCompatTextView {

    public DMTextView(Context context) {
        super(context);
    }

    public DMTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DMTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
