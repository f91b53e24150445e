package com.dratavan.cutesound.avroom.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A layout manager that shows one item as the current page in the middle and the others beside it;
 * a subclass places and transforms each item from its distance to the middle (setItemViewProperty).
 * The scroll state is offset, in the subclass's units: item i is at i * interval, and a scroll of
 * d pixels moves the offset by d / getDistanceRatio(). In infinite mode the items repeat both ways.
 * PagerSnapHelper settles a scroll on a page and reports the selected one.
 */
public abstract class ViewPagerLayoutManager extends RecyclerView.LayoutManager {

    protected int orientation;
    /** Where the list is scrolled to; 0 puts item 0 in the middle. */
    protected float offset;
    /** The offset between two neighbouring items. */
    protected float interval;
    protected int itemWidth;
    protected int itemHeight;
    protected OrientationHelper orientationHelper;
    private boolean infinite;
    OnPageChangeListener onPageChangeListener;

    public interface OnPageChangeListener {
        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    protected ViewPagerLayoutManager(int orientation) {
        this.orientation = orientation;
    }

    /** The offset between two neighbouring items, once the item size is known. */
    protected abstract float setInterval();

    /** Places itemView, targetOffset away from the middle (negative: before it). */
    protected abstract void setItemViewProperty(View itemView, float targetOffset);

    /** Items further than this from the middle are not laid out. */
    protected abstract float maxVisibleOffset();

    /** Pixels of scrolling per unit of offset. */
    public float getDistanceRatio() {
        return 1f;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        onPageChangeListener = listener;
    }

    public boolean isInfinite() {
        return infinite;
    }

    public void setInfinite(boolean infinite) {
        this.infinite = infinite;
        requestLayout();
    }

    public int getOrientation() {
        return orientation;
    }

    /** This layout never reverses its items. */
    public boolean getReverseLayout() {
        return false;
    }

    public float getMaxOffset() {
        return infinite ? Float.MAX_VALUE : (getItemCount() - 1) * interval;
    }

    public float getMinOffset() {
        return infinite ? -Float.MAX_VALUE : 0;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            offset = 0;
            return;
        }
        if (orientationHelper == null) {
            orientationHelper = OrientationHelper.createHelper(this, orientation);
        }
        detachAndScrapAttachedViews(recycler);
        View scrap = recycler.getViewForPosition(0);
        addView(scrap);
        measureChildWithMargins(scrap, 0, 0);
        itemWidth = getDecoratedMeasuredWidth(scrap);
        itemHeight = getDecoratedMeasuredHeight(scrap);
        detachAndScrapView(scrap, recycler);
        interval = setInterval();
        offset = Math.max(getMinOffset(), Math.min(getMaxOffset(), offset));
        layoutItems(recycler);
    }

    private void layoutItems(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        int count = getItemCount();
        if (count == 0 || interval <= 0) {
            return;
        }
        int current = Math.round(offset / interval);
        int reach = (int) (maxVisibleOffset() / interval) + 1;
        int from = infinite ? current - reach : Math.max(0, current - reach);
        int to = infinite ? current + reach : Math.min(count - 1, current + reach);
        int left = getPaddingLeft() + (orientationHelper.getTotalSpace() - itemWidth) / 2;
        int top = getPaddingTop() + (orientationHelper.getTotalCrossSpace() - itemHeight) / 2;
        if (orientation == RecyclerView.VERTICAL) {
            left = getPaddingLeft() + (orientationHelper.getTotalCrossSpace() - itemWidth) / 2;
            top = getPaddingTop() + (orientationHelper.getTotalSpace() - itemHeight) / 2;
        }
        for (int i = from; i <= to; i++) {
            float targetOffset = i * interval - offset;
            if (Math.abs(targetOffset) > maxVisibleOffset()) {
                continue;
            }
            View view = recycler.getViewForPosition(toAdapterPosition(i));
            addView(view);
            measureChildWithMargins(view, 0, 0);
            layoutDecoratedWithMargins(view, left, top, left + itemWidth, top + itemHeight);
            setItemViewProperty(view, targetOffset);
        }
        // Items that went out of sight go back to the pool.
        List<RecyclerView.ViewHolder> scrapList = recycler.getScrapList();
        for (int i = scrapList.size() - 1; i >= 0; i--) {
            removeAndRecycleView(scrapList.get(i).itemView, recycler);
        }
    }

    private int toAdapterPosition(int page) {
        int count = getItemCount();
        return ((page % count) + count) % count;
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == RecyclerView.HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == RecyclerView.VERTICAL;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dx, recycler);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dy, recycler);
    }

    private int scrollBy(int distance, RecyclerView.Recycler recycler) {
        if (getChildCount() == 0 || distance == 0) {
            return 0;
        }
        float target = offset + distance / getDistanceRatio();
        float clamped = Math.max(getMinOffset(), Math.min(getMaxOffset(), target));
        int consumed = target == clamped ? distance : Math.round((clamped - offset) * getDistanceRatio());
        offset = clamped;
        layoutItems(recycler);
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        offset = position * interval;
        requestLayout();
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        removeAllViews();
        offset = 0;
    }

    /** The page in the middle (not wrapped in infinite mode). */
    public int getCurrentPage() {
        return interval == 0 ? 0 : Math.round(offset / interval);
    }

    /** The adapter position of the item in the middle. */
    public int getCurrentPosition() {
        return getItemCount() == 0 ? 0 : toAdapterPosition(getCurrentPage());
    }

    /** Pixels to scroll to bring page into the middle. */
    public int getOffsetToPosition(int page) {
        return Math.round((page * interval - offset) * getDistanceRatio());
    }

    /** Pixels to scroll to settle the nearest page in the middle. */
    public int getOffsetToCenter() {
        return getOffsetToPosition(getCurrentPage());
    }
}
