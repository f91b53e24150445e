/*
 * A custom view keeps one on flag, flips it on each click and redraws from it. setOn stores the
 * flag and invalidates, and onDraw paints the track and knob from the flag and the current size.
 */
package com.dratavan.xchat_android_library.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch drawn as a rounded track (green when on, grey when off) with a white knob.
 * A tap flips it before the click listener runs.
 */
public class IOSSwitchView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean on;

    public IOSSwitchView(Context context) {
        this(context, null);
    }

    public IOSSwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IOSSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Being clickable lets taps reach performClick, which flips the switch.
        setClickable(true);
    }

    public boolean isOn() {
        return on;
    }

    public void setOn(boolean on) {
        this.on = on;
        invalidate();
    }

    @Override
    public boolean performClick() {
        // The flag flips before super.performClick calls the listener, so the listener reads the
        // new state.
        setOn(!on);
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 51 by 31 dp, which is 153 by 93 px at density 3; resolveSize lets an exact or
        // smaller parent limit win.
        setMeasuredDimension(resolveSize((int) (51 * density), widthMeasureSpec),
                resolveSize((int) (31 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // A corner radius of half the height makes both ends of the track semicircles.
        float r = h / 2;
        paint.setColor(on ? Color.rgb(0x4C, 0xD9, 0x64) : Color.rgb(0xE5, 0xE5, 0xE5));
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(Color.WHITE);
        // The knob is inset by h/16: at h = 93 its radius is 46.5 - 5.8 = 40.7. Its centre sits r
        // from the left edge when off and r from the right edge when on.
        float knob = r - h / 16;
        canvas.drawCircle(on ? w - r : r, r, knob, paint);
    }
}
