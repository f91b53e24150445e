/*
 * Renders a string in place of the character range it is set on. The string is measured and drawn
 * with a copy of the text paint, at the TextView's size and in a given colour.
 */
package com.dratavan.cutesound.common.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.style.ImageSpan;
import android.widget.TextView;

/**
 * Draws a text in its own colour in place of the one placeholder character it covers, at the
 * host TextView's text size.
 */
public class ClickableTextSpan extends ImageSpan {

    private final TextView textView;
    private final String text;
    private final int color;

    public ClickableTextSpan(Drawable drawable, TextView textView, String text, int color) {
        super(drawable);
        this.textView = textView;
        this.text = text;
        this.color = color;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence chars, int start, int end, Paint.FontMetricsInt fm) {
        // Fills the line metrics from the paint, so the line is as tall as the text rather than
        // the drawable.
        if (fm != null) {
            paint.getFontMetricsInt(fm);
        }
        // The width is the string's width at the host text size, rounded to whole pixels.
        return Math.round(measurePaint(paint).measureText(text));
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence chars, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Paint textPaint = measurePaint(paint);
        // Drawn on the baseline y; the drawable given to the constructor is never drawn.
        textPaint.setColor(color);
        canvas.drawText(text, x, y, textPaint);
    }

    private Paint measurePaint(Paint paint) {
        // A copy, so the size and colour changes do not leak into the paint used for the rest of
        // the text.
        Paint textPaint = new Paint(paint);
        if (textView != null) {
            textPaint.setTextSize(textView.getTextSize());
        }
        return textPaint;
    }
}
