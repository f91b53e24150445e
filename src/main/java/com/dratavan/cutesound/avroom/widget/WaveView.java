/*
 * Draws one ring that grows and fades each time start() is called, driven by a ValueAnimator that
 * moves progress from 0 to 1 over DURATION milliseconds and redraws on each frame. A progress of
 * -1 means idle, and nothing is drawn.
 */
package com.dratavan.cutesound.avroom.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The sound wave around a speaking mic: a ring that grows from the avatar to the view's edge and
 * fades, once per start().
 */
public class WaveView extends View {

    private static final long DURATION = 1000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float progress = -1;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(0xFFFFFFFF);
    }

    public void start() {
        // Cancels any ring still running, so a new start restarts the wave from the avatar.
        stop();
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(DURATION);
        animator.addUpdateListener(animation -> {
            progress = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // Back to idle, so the next draw shows no ring.
        progress = -1;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Idle (-1) and the finished value 1 both draw nothing, so the ring disappears at the end.
        if (progress < 0 || progress >= 1) {
            return;
        }
        // The ring grows from 60% to 100% of half the smaller side while alpha falls from 255 to
        // 0: in a 100px view at progress 0.5 the radius is 40 and alpha 127.
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        paint.setAlpha((int) (255 * (1 - progress)));
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * (0.6f + 0.4f * progress), paint);
    }
}
