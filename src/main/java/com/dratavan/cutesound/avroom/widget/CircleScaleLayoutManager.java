package com.dratavan.cutesound.avroom.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Lays the items out on an arc of a circle whose centre is below the list, like a wheel: the middle
 * item is on top, enlarged by centerScale, and the others turn away by angleInterval degrees each.
 * The offset is in degrees; a scroll along the arc turns the wheel.
 */
public class CircleScaleLayoutManager extends ViewPagerLayoutManager {

    private final int radius;
    private final int angleInterval;
    private final float centerScale;
    private final int distanceToBottom;

    private CircleScaleLayoutManager(Builder builder) {
        super(RecyclerView.HORIZONTAL);
        radius = builder.radius;
        angleInterval = builder.angleInterval;
        centerScale = builder.centerScale;
        distanceToBottom = builder.distanceToBottom;
    }

    @Override
    protected float setInterval() {
        return angleInterval;
    }

    @Override
    protected float maxVisibleOffset() {
        return 90;
    }

    /** Pixels along the arc per degree. */
    @Override
    public float getDistanceRatio() {
        return (float) (radius * Math.PI / 180);
    }

    @Override
    protected void setItemViewProperty(View itemView, float targetOffset) {
        double angle = Math.toRadians(targetOffset);
        itemView.setTranslationX((float) (radius * Math.sin(angle)));
        // The middle item's bottom is distanceToBottom above the list's bottom; the others sink
        // with the circle.
        float top = getHeight() - getPaddingBottom() - distanceToBottom - itemHeight;
        itemView.setTranslationY(top - itemView.getTop() + (float) (radius * (1 - Math.cos(angle))));
        itemView.setRotation(targetOffset);
        float nearness = Math.max(0f, 1f - Math.abs(targetOffset) / angleInterval);
        float scale = 1f + (centerScale - 1f) * nearness;
        itemView.setScaleX(scale);
        itemView.setScaleY(scale);
    }

    public static class Builder {
        private int radius;
        private int angleInterval = 30;
        private float centerScale = 1f;
        private int distanceToBottom;

        public Builder(Context context) {
        }

        public Builder setRadius(int radius) {
            this.radius = radius;
            return this;
        }

        public Builder setAngleInterval(int angleInterval) {
            this.angleInterval = angleInterval;
            return this;
        }

        public Builder setCenterScale(float centerScale) {
            this.centerScale = centerScale;
            return this;
        }

        public Builder setDistanceToBottom(int distanceToBottom) {
            this.distanceToBottom = distanceToBottom;
            return this;
        }

        public CircleScaleLayoutManager build() {
            return new CircleScaleLayoutManager(this);
        }
    }
}
