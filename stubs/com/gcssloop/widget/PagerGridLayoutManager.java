// Stand-in for PagerGridLayoutManager (com.gcssloop.widget, not served): items in pages of rows x columns cells, the
// pages side by side and scrolled horizontally; the page count and the current page are reported.
package com.gcssloop.widget;

import android.graphics.PointF;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class PagerGridLayoutManager extends RecyclerView.LayoutManager
        implements RecyclerView.SmoothScroller.ScrollVectorProvider {

    private final int rows;
    private final int columns;
    private final int onePage;
    private int offsetX;
    private int reportedPageCount = -1;
    private int reportedPage = -1;
    private PageListener listener;

    /** Only HORIZONTAL paging is done here. */
    public PagerGridLayoutManager(int rows, int columns, int orientation) {
        // The orientation argument is ignored and pages always lie side by side, where the library
        // pages vertically when given VERTICAL.
        this.rows = rows;
        this.columns = columns;
        this.onePage = rows * columns;
    }

    public void setPageListener(PageListener listener) {
        this.listener = listener;
        reportedPageCount = -1;
        reportedPage = -1;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    int pageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    int pageCount() {
        return (getItemCount() + onePage - 1) / onePage;
    }

    int pageOf(int position) {
        return position / onePage;
    }

    int firstPositionOf(int page) {
        return page * onePage;
    }

    int getOffsetX() {
        return offsetX;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        offsetX = Math.max(0, Math.min(offsetX, Math.max(0, pageCount() - 1) * pageWidth()));
        fill(recycler);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int target = Math.max(0, Math.min(offsetX + dx, Math.max(0, pageCount() - 1) * pageWidth()));
        int consumed = target - offsetX;
        offsetX = target;
        fill(recycler);
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        offsetX = pageOf(position) * pageWidth();
        requestLayout();
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        return new PointF(Integer.signum(pageOf(targetPosition) * pageWidth() - offsetX), 0);
    }

    private void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        int pageWidth = pageWidth();
        int cellWidth = pageWidth / columns;
        int cellHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / rows;
        if (pageWidth > 0) {
            int firstPage = offsetX / pageWidth;
            int end = Math.min(getItemCount(), firstPositionOf(firstPage + 2));
            for (int i = firstPositionOf(firstPage); i < end; i++) {
                int index = i % onePage;
                int left = getPaddingLeft() + pageOf(i) * pageWidth + (index % columns) * cellWidth - offsetX;
                if (left >= getWidth() || left + cellWidth <= 0) {
                    continue;
                }
                int top = getPaddingTop() + (index / columns) * cellHeight;
                View child = recycler.getViewForPosition(i);
                addView(child);
                measureChildWithMargins(child, getWidth() - cellWidth, getHeight() - cellHeight);
                layoutDecorated(child, left, top, left + getDecoratedMeasuredWidth(child), top + getDecoratedMeasuredHeight(child));
            }
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(holder.itemView);
        }
        report(pageWidth);
    }

    private void report(int pageWidth) {
        if (listener == null) {
            return;
        }
        if (pageCount() != reportedPageCount) {
            reportedPageCount = pageCount();
            listener.onPageSizeChanged(reportedPageCount);
        }
        int page = pageWidth > 0 ? Math.round((float) offsetX / pageWidth) : 0;
        if (page != reportedPage) {
            reportedPage = page;
            listener.onPageSelect(page);
        }
    }

    public interface PageListener {
        void onPageSizeChanged(int pageSize);

        void onPageSelect(int pageIndex);
    }
}
