/*
 * Reserves groupHeight pixels above each item that starts a group and, after the items are drawn,
 * paints header views over that space. Group starts come from comparing neighbouring names given
 * by the listener, so the items of a group must be contiguous and share one name. Header views are
 * measured, laid out and drawn straight onto the canvas on each pass. They are never added to the
 * list, so they get no touches.
 */
package com.dratavan.cutesound.ui.widget.itemdecotion;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

/**
 * Group headers for a vertical list: a header view (from the PowerGroupListener) above the first
 * item of each group, and the current group's header held at the top while its items scroll,
 * pushed away by the next one.
 */
public class PowerfulStickyDecoration extends RecyclerView.ItemDecoration {

    private final PowerGroupListener listener;
    private final int groupHeight;
    /**
     * When true, the header spans the full content width; when false, it wraps its width and is
     * centred.
     */
    private final boolean alignLeft;

    private PowerfulStickyDecoration(Builder builder) {
        this.listener = builder.listener;
        this.groupHeight = builder.groupHeight;
        this.alignLeft = builder.alignLeft;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Items without a group, or in the middle of one, get no extra space.
        if (position != RecyclerView.NO_POSITION && isFirstInGroup(position)) {
            outRect.top = groupHeight;
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || TextUtils.isEmpty(listener.getGroupName(position))) {
                continue;
            }
            // The topmost visible child always gets a header, even in mid-group, and that is the
            // held one. Other children get one only where a group starts.
            boolean top = i == 0;
            if (!top && !isFirstInGroup(position)) {
                continue;
            }
            // A header ends at its child's top but never above the list's top. With groupHeight
            // 40, a child at top 120 gets a header from 80 to 120, while a child at top 10 gets
            // one from 0 to 40.
            int bottom = Math.max(groupHeight, child.getTop());
            if (top) {
                // The held header moves up when the next group's first item reaches it.
                String name = listener.getGroupName(position);
                String next = position + 1 < stateCount(parent) ? listener.getGroupName(position + 1) : null;
                // Example: with groupHeight 40, a top child whose bottom is at 25 and a next item
                // in another group give a header from −15 to 25, so it slides out. A null next
                // name never pushes.
                if (next != null && !next.equals(name) && child.getBottom() < groupHeight) {
                    bottom = child.getBottom();
                }
            }
            View header = listener.getGroupView(position);
            if (header == null) {
                continue;
            }
            // EXACTLY forces the header to the full content width, and AT_MOST lets it be narrower
            // so it can be centred. Either way the height is forced to groupHeight.
            header.measure(View.MeasureSpec.makeMeasureSpec(width, alignLeft ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(groupHeight, View.MeasureSpec.EXACTLY));
            header.layout(0, 0, header.getMeasuredWidth(), groupHeight);
            c.save();
            // Centring example: a content width of 1000 and a header 400 wide shift it by
            // paddingLeft + 300.
            c.translate(parent.getPaddingLeft() + (alignLeft ? 0 : (width - header.getMeasuredWidth()) / 2f), bottom - groupHeight);
            header.draw(c);
            c.restore();
        }
    }

    /**
     * Returns the adapter's item count, or 0 with no adapter, and keeps position + 1 inside the
     * data.
     */
    private static int stateCount(RecyclerView parent) {
        return parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
    }

    private boolean isFirstInGroup(int position) {
        String name = listener.getGroupName(position);
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        // An item starts a group when it is first or its name differs from the previous item's. An
        // empty name never starts one.
        return position == 0 || !name.equals(listener.getGroupName(position - 1));
    }

    public static class Builder {
        private final PowerGroupListener listener;
        private int groupHeight;
        /**
         * groupHeight stays 0 until it is set, and then no space is reserved and headers have no
         * height.
         */
        private boolean alignLeft = true;

        private Builder(PowerGroupListener listener) {
            this.listener = listener;
        }

        public static Builder init(PowerGroupListener listener) {
            return new Builder(listener);
        }

        public Builder setGroupHeight(int groupHeight) {
            this.groupHeight = groupHeight;
            return this;
        }

        public Builder isAlignLeft(boolean alignLeft) {
            this.alignLeft = alignLeft;
            return this;
        }

        public PowerfulStickyDecoration build() {
            return new PowerfulStickyDecoration(this);
        }
    }
}
