/*
 * Gives every item offsets so that neighbouring columns and rows are separated by exactly spacing
 * pixels while the outer edges get none. The column is taken as position % spanCount, so each item
 * counts as one span wide. For n=3 and s=30: column 0 gets left 0 and right 20, column 1 gets 10
 * and 10, and column 2 gets 20 and 0. Each gap then sums to 30, and every item gives up 20 px of
 * width.
 */
package com.dratavan.cutesound.ui.widget.recyclerview.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Equal gaps (spacing in dp) between the columns and rows of a grid of spanCount columns; none at
 * the outer edges.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int spacing;

    public GridSpacingItemDecoration(Context context, int spanCount, int spacingDp) {
        this.spanCount = spanCount;
        // The dp value is converted once to whole pixels with the screen density; for example, 10
        // dp at density 3 becomes 30 px.
        this.spacing = Math.round(spacingDp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // An item without an adapter position, such as one being removed, keeps zero offsets.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int column = position % spanCount;
        outRect.left = column * spacing / spanCount;
        outRect.right = spacing - (column + 1) * spacing / spanCount;
        // The first row gets no top offset; every later row is pushed down by one gap.
        if (position >= spanCount) {
            outRect.top = spacing;
        }
    }
}
