/*
 * Draws the image clipped to a rounded rectangle the size of the view, with 8dp corners, rebuilt
 * on every draw.
 */
package com.dratavan.cutesound.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An image view with rounded corners (8dp).
 */
public class RectRoundImageView extends AppCompatImageView {

    private final Path clip = new Path();
    private final RectF rect = new RectF();

    public RectRoundImageView(Context context) {
        super(context);
    }

    public RectRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RectRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 8dp in pixels: at density 2.0 the radius is 16px.
        float radius = 8 * getResources().getDisplayMetrics().density;
        rect.set(0, 0, getWidth(), getHeight());
        // The path is reused, so it must be emptied first, or each draw would add another
        // rectangle to it.
        clip.reset();
        clip.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // Saving and restoring limits the clip to this image draw alone.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
