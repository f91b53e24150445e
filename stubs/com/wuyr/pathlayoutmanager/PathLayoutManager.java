// Stand-in for PathLayoutManager (com.wuyr, not served): lays items out along a Path, itemOffset apart, the scrolled-to
// item at the path's start; scrolling moves them along it, and with auto-select the nearest item snaps there and is reported.
package com.wuyr.pathlayoutmanager;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class PathLayoutManager extends RecyclerView.LayoutManager {

    public static final int SCROLL_MODE_NORMAL = 0;
    public static final int SCROLL_MODE_OVERFLOW = 1;
    public static final int SCROLL_MODE_LOOP = 2;

    private PathMeasure measure;
    private final int itemOffset;
    private float pathLength;
    private int scrollMode = SCROLL_MODE_NORMAL;
    private boolean autoSelect;
    /** How far the items have moved back along the path: item i sits at i * itemOffset - offset. */
    private float offset;
    private OnItemSelectedListener listener;
    private RecyclerView recyclerView;

    public PathLayoutManager(Path path, int itemOffset) {
        this.itemOffset = itemOffset;
        updatePath(path);
    }

    public void updatePath(Path path) {
        measure = path == null ? null : new PathMeasure(path, false);
        pathLength = path == null ? 0 : measure.getLength();
        requestLayout();
    }

    /** SCROLL_MODE_NORMAL, SCROLL_MODE_OVERFLOW (items may leave the path) or SCROLL_MODE_LOOP. */
    public void setScrollMode(int scrollMode) {
        this.scrollMode = scrollMode;
        requestLayout();
    }

    public void setAutoSelect(boolean autoSelect) {
        this.autoSelect = autoSelect;
    }

    /** A boolean setter the callers do not name (setItemDirectionFixed or setFlingEnable); it changes nothing here. */
    public void b(boolean fixed) {
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /** Brings the item to the path's start (the short way round in loop mode). */
    public void smoothScrollToPosition(int position) {
        if (recyclerView == null || getItemCount() == 0) {
            return;
        }
        float delta = position * itemOffset - offset;
        if (scrollMode == SCROLL_MODE_LOOP) {
            float total = getItemCount() * itemOffset;
            delta = mod(delta + total / 2, total) - total / 2;
        }
        smoothScrollBy(delta);
    }

    @Override
    public void scrollToPosition(int position) {
        offset = position * itemOffset;
        clampOffset();
        requestLayout();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        clampOffset();
        fill(recycler);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dx, recycler);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dy, recycler);
    }

    private int scrollBy(int delta, RecyclerView.Recycler recycler) {
        float before = offset;
        offset += delta;
        clampOffset();
        fill(recycler);
        return scrollMode == SCROLL_MODE_LOOP ? delta : Math.round(offset - before);
    }

    /** When scrolling stops, the nearest item is moved to the path's start, then reported. */
    @Override
    public void onScrollStateChanged(int state) {
        if (state != RecyclerView.SCROLL_STATE_IDLE || !autoSelect || getItemCount() == 0 || itemOffset <= 0) {
            return;
        }
        int nearest = Math.round(offset / itemOffset);
        if (scrollMode != SCROLL_MODE_LOOP) {
            nearest = Math.max(0, Math.min(getItemCount() - 1, nearest));
        }
        float delta = nearest * itemOffset - offset;
        if (Math.abs(delta) >= 1) {
            smoothScrollBy(delta);
        } else if (listener != null) {
            listener.onSelected((int) mod(nearest, getItemCount()));
        }
    }

    private void smoothScrollBy(float delta) {
        if (canScrollHorizontally()) {
            recyclerView.smoothScrollBy(Math.round(delta), 0);
        } else if (canScrollVertically()) {
            recyclerView.smoothScrollBy(0, Math.round(delta));
        }
    }

    private void clampOffset() {
        int count = getItemCount();
        if (scrollMode == SCROLL_MODE_LOOP) {
            offset = count == 0 ? 0 : mod(offset, count * itemOffset);
            return;
        }
        float slack = scrollMode == SCROLL_MODE_OVERFLOW ? pathLength : 0;
        offset = Math.max(-slack, Math.min(Math.max(0, count - 1) * itemOffset + slack, offset));
    }

    private void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        int count = getItemCount();
        float total = count * itemOffset;
        float[] point = new float[2];
        for (int i = 0; i < count && pathLength > 0; i++) {
            float distance = i * itemOffset - offset;
            if (scrollMode == SCROLL_MODE_LOOP) {
                distance = mod(distance, total);
            }
            if (distance < 0 || distance > pathLength) {
                continue;
            }
            // The tangent is not read, so items stay upright, whereas the library turns each item
            // to follow the path unless its direction is fixed.
            measure.getPosTan(distance, point, null);
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int w = getDecoratedMeasuredWidth(child);
            int h = getDecoratedMeasuredHeight(child);
            int left = Math.round(point[0]) - w / 2;
            int top = Math.round(point[1]) - h / 2;
            layoutDecorated(child, left, top, left + w, top + h);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(holder.itemView);
        }
    }

    private static float mod(float value, float range) {
        return ((value % range) + range) % range;
    }

    public interface OnItemSelectedListener {
        void onSelected(int position);
    }
}
