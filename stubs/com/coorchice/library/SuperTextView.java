// Stand-in for SuperTextView (com.coorchice.library, not served): a TextView whose solid background colour can be set.
package com.coorchice.library;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class SuperTextView extends TextView {

    public SuperTextView(Context context) {
        super(context);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Fills the background with this colour, keeping the shape of a shape background. */
    public SuperTextView setSolid(int color) {
        Drawable background = getBackground();
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background.mutate()).setColor(color);
        } else {
            GradientDrawable solid = new GradientDrawable();
            solid.setColor(color);
            solid.setCornerRadius(getResources().getDisplayMetrics().density * 8);
            setBackground(solid);
        }
        return this;
    }
}
