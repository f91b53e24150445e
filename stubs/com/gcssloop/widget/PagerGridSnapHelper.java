// Stand-in for PagerGridLayoutManager's PagerGridSnapHelper: a page grid stops on whole pages, and a fling moves one page.
package com.gcssloop.widget;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.view.View;

public class PagerGridSnapHelper extends SnapHelper {

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        PagerGridLayoutManager grid = (PagerGridLayoutManager) layoutManager;
        int page = grid.pageOf(grid.getPosition(targetView));
        // The vertical distance is always 0, so only horizontal page grids snap here; the
        // library's helper also snaps grids laid out vertically.
        return new int[]{page * grid.pageWidth() - grid.getOffsetX(), 0};
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        PagerGridLayoutManager grid = (PagerGridLayoutManager) layoutManager;
        if (grid.pageWidth() <= 0) {
            return null;
        }
        int page = Math.round((float) grid.getOffsetX() / grid.pageWidth());
        for (int i = 0; i < grid.getChildCount(); i++) {
            View child = grid.getChildAt(i);
            if (grid.pageOf(grid.getPosition(child)) == page) {
                return child;
            }
        }
        return null;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        PagerGridLayoutManager grid = (PagerGridLayoutManager) layoutManager;
        if (grid.pageWidth() <= 0 || grid.getItemCount() == 0) {
            return RecyclerView.NO_POSITION;
        }
        int page = grid.getOffsetX() / grid.pageWidth() + (velocityX > 0 ? 1 : 0);
        page = Math.max(0, Math.min(grid.pageCount() - 1, page));
        return grid.firstPositionOf(page);
    }
}
