/*
 * Draws the line from the title positions the navigator hands over, moving its left and right
 * edges from the current title toward the next by the pager's scroll offset. The mode picks which
 * edges of each PositionData are used. The only state kept is the last position and offset, and
 * nothing is drawn until positions arrive.
 */
package com.dratavan.cutesound.ui.widget.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.dratavan.cutesound.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/**
 * A rounded line at the bottom under the selected title, sliding with the scroll. Its width is
 * the title's (MODE_MATCH_EDGE), the title text's (MODE_WRAP_CONTENT) or lineWidth (MODE_EXACTLY).
 */
public class LinePagerIndicator extends View implements IPagerIndicator {

    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private int mode = MODE_MATCH_EDGE;
    private float lineHeight;
    private float lineWidth;
    private float roundRadius;
    /**
     * If this is null or empty, the paint's colour is left as it is.
     */
    private Integer[] colors;
    private List<PositionData> positions;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int position;
    private float offset;

    public LinePagerIndicator(Context context) {
        super(context);
        // These defaults are in pixels, so a density-2 screen gives 6px high and 20px wide.
        // lineWidth is used only in MODE_EXACTLY, and roundRadius starts at 0, which gives square
        // corners.
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
        lineWidth = 10 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    /** The line's colour per title, the last one for the titles after it. */
    public void setColors(Integer... colors) {
        this.colors = colors;
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        this.positions = dataList;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.offset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // A selection made while the offset is 0 moves the line at once. Otherwise onPageScrolled
        // keeps placing it.
        if (offset == 0) {
            this.position = position;
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (positions == null || positions.isEmpty()) {
            return;
        }
        // Both indexes are clamped to the last title, so on the last page current and next are the
        // same and the line stays put.
        PositionData current = positions.get(Math.min(position, positions.size() - 1));
        PositionData next = positions.get(Math.min(position + 1, positions.size() - 1));
        // Example in MODE_MATCH_EDGE: a current title from 0 to 200, a next title from 200 to 360
        // and an offset of 0.5 give a line from 100 to 280.
        float left = lerp(leftOf(current), leftOf(next), offset);
        float right = lerp(rightOf(current), rightOf(next), offset);
        if (colors != null && colors.length > 0) {
            // The colour is not blended by offset; it changes only when position changes.
            paint.setColor(colors[Math.min(position, colors.length - 1)]);
        }
        // The line sits on the view's bottom edge and is lineHeight tall.
        rect.set(left, getHeight() - lineHeight, right, getHeight());
        canvas.drawRoundRect(rect, roundRadius, roundRadius, paint);
    }

    private float leftOf(PositionData data) {
        if (mode == MODE_EXACTLY) {
            // MODE_EXACTLY centres a fixed width on the title: horizontalCenter() 150 with
            // lineWidth 30 gives 135 to 165.
            return data.horizontalCenter() - lineWidth / 2;
        }
        return mode == MODE_WRAP_CONTENT ? data.contentLeft : data.left;
    }

    private float rightOf(PositionData data) {
        if (mode == MODE_EXACTLY) {
            return data.horizontalCenter() + lineWidth / 2;
        }
        return mode == MODE_WRAP_CONTENT ? data.contentRight : data.right;
    }

    private static float lerp(float from, float to, float fraction) {
        // A fraction of 0 returns from and 1 returns to; 0.25 between 100 and 200 gives 125.
        return from + (to - from) * fraction;
    }
}
