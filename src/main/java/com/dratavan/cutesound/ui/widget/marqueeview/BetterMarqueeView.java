/*
 * A ViewFlipper that shows one child at a time and moves to the next every INTERVAL_MS, with the
 * new child sliding up from below as the old one slides up out of view. setAdapter builds all
 * children at once from an Adapter, and start then begins the cycling. Because start does nothing
 * without an adapter, setAdapter has to come first.
 */
package com.dratavan.cutesound.ui.widget.marqueeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

/**
 * A vertical marquee: the adapter's items, one at a time, each sliding up after the other every
 * three seconds.
 */
public class BetterMarqueeView extends ViewFlipper {

    private static final int INTERVAL_MS = 3000;
    private static final int ANIM_MS = 500;

    private Adapter adapter;

    public BetterMarqueeView(Context context) {
        this(context, null);
    }

    public BetterMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL_MS);
        // Y runs from 1 (one full own height below) to 0, so the incoming view rises into place
        // over ANIM_MS.
        TranslateAnimation in = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 1, TranslateAnimation.RELATIVE_TO_SELF, 0);
        in.setDuration(ANIM_MS);
        // Y runs from 0 to -1, so the outgoing view leaves through the top while the next one
        // enters. Both take 500 ms of each 3000 ms turn.
        TranslateAnimation out = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -1);
        out.setDuration(ANIM_MS);
        setInAnimation(in);
        setOutAnimation(out);
    }

    /** Builds one view per item of the adapter. */
    public void setAdapter(Adapter adapter) {
        // Stopping and clearing first means a second call replaces the old children instead of
        // appending to them. A null adapter therefore leaves the view empty and still.
        stopFlipping();
        removeAllViews();
        this.adapter = adapter;
        if (adapter == null) {
            return;
        }
        // Nothing is recycled: each of the getSize() items gets its own view, created with this
        // flipper as parent and bound to its position, and all of them stay attached.
        for (int i = 0; i < adapter.getSize(); i++) {
            ViewHolder holder = adapter.onCreateView(this);
            adapter.onBindViewHolder(holder, i);
            addView(holder.itemView);
        }
    }

    /** Starts the turning when there is more than one item. */
    public void start() {
        // A single child has nothing to flip to, so one item stays still; zero items or no adapter
        // also skip.
        if (adapter != null && getChildCount() > 1) {
            startFlipping();
        }
    }

    public abstract static class Adapter {
        public abstract int getSize();

        public abstract ViewHolder onCreateView(ViewGroup parent);

        public abstract void onBindViewHolder(ViewHolder holder, int position);
    }

    public static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
