/*
 * Turns a target page count into a pixel offset through the layout manager and smooth-scrolls the
 * RecyclerView by it along the manager's orientation.
 */
package com.dratavan.cutesound.avroom.widget;

import android.support.v7.widget.RecyclerView;

public class PageScrollHelper {
    /**
     * 按pageCount对应的偏移量平滑滚动页面
     */
    static void smoothScrollByOffset(RecyclerView recyclerView, ViewPagerLayoutManager layoutManager, int pageCount) {
        // The result is used as a relative distance, since smoothScrollBy moves from the current
        // scroll position.
        int offset = layoutManager.getOffsetToPosition(pageCount);
        if (layoutManager.getOrientation() == RecyclerView.VERTICAL) {
            recyclerView.smoothScrollBy(0, offset);
        } else {
            recyclerView.smoothScrollBy(offset, 0);
        }
    }
}
