/*
 * Puts a drawable in text, centred vertically on its line. The second constructor starts with a
 * placeholder and lets Glide swap in the loaded image. It then makes the TextView lay out its text
 * again, so the new drawable is measured and drawn.
 */
package com.dratavan.cutesound.common.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * An image in text, centred on the line. Given a url, it shows the placeholder until Glide has
 * loaded the image at width x height, then redraws the host TextView.
 */
public class GiftImageSpan extends ImageSpan {

    /**
     * Held here in place of the superclass's drawable, so that the loaded image can replace it.
     */
    private Drawable drawable;

    /**
     * The caller must set the drawable's bounds, because getSize reads bounds.right.
     */
    public GiftImageSpan(Drawable drawable) {
        super(drawable);
        this.drawable = drawable;
    }

    public GiftImageSpan(Drawable placeholder, final TextView textView, String url, final int width, final int height) {
        super(placeholder);
        placeholder.setBounds(0, 0, width, height);
        this.drawable = placeholder;
        Glide.with(textView.getContext()).load(url).into(new SimpleTarget<Drawable>(width, height) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                resource.setBounds(0, 0, width, height);
                drawable = resource;
                // Setting the same text again makes the TextView re-measure and redraw, which
                // picks up the new drawable.
                textView.setText(textView.getText());
            }
        });
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The width is the drawable's right bound; fm is left untouched, so the line keeps the
        // text's metrics.
        return getDrawable().getBounds().right;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable d = getDrawable();
        canvas.save();
        // Centres the drawable in the line: top 0, bottom 60 and a height of 40 give an offset of
        // 10.
        canvas.translate(x, top + (bottom - top - d.getBounds().height()) / 2f);
        d.draw(canvas);
        canvas.restore();
    }
}
