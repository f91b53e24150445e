/*
 * On touch down, looks up the ClickableSpan under the finger, lays temporary colour spans over its
 * range and takes the gesture. On up or cancel, removes those overlays. On up only, runs the span
 * if the finger is still over that same span. spanClicked is set on every down and read through
 * shouldPassClick from the view's click handling, so the down must be handled before performClick
 * asks. The pressed state lives in the instance, so one instance serves one touch at a time.
 */
package com.mellador.siyu.circle.widget;

import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Runs the clickable spans of a text and remembers whether the last touch hit one, so that the row click of
 * the same view can be skipped (shouldPassClick). A pressed span is drawn in the given colours.
 */
public class SpanClickMovementMethod extends LinkMovementMethod {

    private final int pressedTextColor;
    private final int pressedBackgroundColor;
    private ClickableSpan pressedSpan;
    private ForegroundColorSpan textSpan;
    private BackgroundColorSpan backgroundSpan;
    /**
     * Stays as set after the up and changes only on the next down.
     */
    private boolean spanClicked;

    public SpanClickMovementMethod(int pressedTextColor, int pressedBackgroundColor) {
        this.pressedTextColor = pressedTextColor;
        this.pressedBackgroundColor = pressedBackgroundColor;
    }

    /** True when the last touch did not land on a span, so the view's own click may run. */
    public boolean shouldPassClick() {
        return !spanClicked;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            pressedSpan = findSpan(widget, buffer, event);
            spanClicked = pressedSpan != null;
            if (pressedSpan != null) {
                int start = buffer.getSpanStart(pressedSpan);
                int end = buffer.getSpanEnd(pressedSpan);
                textSpan = new ForegroundColorSpan(pressedTextColor);
                backgroundSpan = new BackgroundColorSpan(pressedBackgroundColor);
                buffer.setSpan(textSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                buffer.setSpan(backgroundSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Consuming the down makes the later move and up events of this gesture come back
                // here.
                return true;
            }
            // A down off any span is not consumed.
            return false;
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            ClickableSpan span = pressedSpan;
            // The overlays are removed before onClick, so the span runs on the plain text. They
            // are also removed on a cancel or a miss.
            clearPressed(buffer);
            if (span != null) {
                // Sliding off the span, or onto a different one, releases without a click. The
                // event is still consumed.
                if (action == MotionEvent.ACTION_UP && span == findSpan(widget, buffer, event)) {
                    span.onClick(widget);
                }
                return true;
            }
            return false;
        }
        // Move events are consumed only while a span is pressed.
        return pressedSpan != null;
    }

    private void clearPressed(Spannable buffer) {
        if (textSpan != null) {
            buffer.removeSpan(textSpan);
            buffer.removeSpan(backgroundSpan);
        }
        textSpan = null;
        backgroundSpan = null;
        pressedSpan = null;
        // Also drops any selection left in the buffer.
        Selection.removeSelection(buffer);
    }

    private ClickableSpan findSpan(TextView widget, Spannable buffer, MotionEvent event) {
        if (widget.getLayout() == null) {
            return null;
        }
        // Turns view coordinates into layout coordinates by removing padding and adding scroll.
        // For example, x 120 with left padding 20 and no scroll gives 100.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        int line = widget.getLayout().getLineForVertical(y);
        // Without this check, a touch past the end of a short line would map to its last character
        // and could hit a span that ends there.
        if (x > widget.getLayout().getLineRight(line)) {
            return null;
        }
        int offset = widget.getLayout().getOffsetForHorizontal(line, x);
        ClickableSpan[] spans = buffer.getSpans(offset, offset, ClickableSpan.class);
        // Where spans overlap, the first one returned is used.
        return spans.length > 0 ? spans[0] : null;
    }
}
