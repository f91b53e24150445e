package com.mellador.siyu.circle.widget;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A clickable span drawn in one colour, without the underline of a plain link.
 */
public abstract class ColoredClickableSpan extends ClickableSpan {

    private static final int LINK_COLOR = Color.parseColor("#4A90E2");

    private final int color;

    public ColoredClickableSpan() {
        this(LINK_COLOR);
    }

    public ColoredClickableSpan(int color) {
        this.color = color;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(false);
    }
}
