package com.dratavan.cutesound.room.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame whose height follows its width, so a new user's head image shows as a square.
 */
public class RoomSquareLayout extends FrameLayout {

    public RoomSquareLayout(Context context) {
        super(context);
    }

    public RoomSquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
