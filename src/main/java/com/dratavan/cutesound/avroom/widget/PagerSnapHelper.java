/*
 * Gives a RecyclerView driven by ViewPagerLayoutManager pager-like snapping. attachToRecyclerView
 * registers this object as the fling listener, plus an inner scroll listener. Flings are converted
 * into a page jump through PageScrollHelper, while a scroll that comes to rest is pulled to the
 * current page's center by snapToCurrentPage. The isSnapping flag, shared by the listener and
 * snapToCurrentPage, keeps the corrective scroll's own idle event from starting a second snap.
 */
package com.dratavan.cutesound.avroom.widget;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

public class PagerSnapHelper extends RecyclerView.OnFlingListener {

    /**
     * 结合使用的RecyclerView
     */
    RecyclerView recyclerView;

    /**
     * 惯性
     */
    Scroller scroller;

    /**
     * 防止重复滚动
     */
    private boolean isSnapping = false;

    /**
     * RecyclerView 的滑动监听
     */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        // Set by any non-zero movement and cleared on the next idle state, so an idle change
        // without movement does not start a snap.
        boolean hasScrolled = false;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dx != 0 || dy != 0) {
                hasScrolled = true;
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            ViewPagerLayoutManager layoutManager = (ViewPagerLayoutManager) recyclerView.getLayoutManager();
            ViewPagerLayoutManager.OnPageChangeListener pagerListener = layoutManager.onPageChangeListener;

            if (pagerListener != null) {
                pagerListener.onPageScrollStateChanged(newState);
            }
            // The first idle after movement starts a snap and sets isSnapping. The snap's smooth
            // scroll ends in another idle with movement, which only clears the flag, so snapping
            // does not repeat endlessly.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && hasScrolled) {
                hasScrolled = false;
                if (!isSnapping) {
                    isSnapping = true;
                    snapToCurrentPage(layoutManager, pagerListener);
                } else {
                    isSnapping = false;
                }
            }
        }


    };

    @Override
    public boolean onFling(int velocityX, int velocityY) {
        ViewPagerLayoutManager layoutManager = (ViewPagerLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return false;
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null) {
            return false;
        }
        // On a finite pager already at its first or last offset, the fling is declined by
        // returning false, leaving RecyclerView to handle it itself.
        if (!layoutManager.isInfinite()
                && (layoutManager.offset == layoutManager.getMaxOffset()
                || layoutManager.offset == layoutManager.getMinOffset())) {
            return false;
        }
        int minFlingVelocity = recyclerView.getMinFlingVelocity();
        // The Scroller only projects how far the velocity would travel from zero; the unbounded
        // limits keep that projection from being clipped.
        scroller.fling(0, 0, velocityX, velocityY, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);

        if (layoutManager.orientation == RecyclerView.VERTICAL && Math.abs(velocityY) > minFlingVelocity) {
            int page = layoutManager.getCurrentPage();
            // Projected distance divided by the page interval and the distance ratio gives whole
            // pages to add, truncated toward zero. For example, finalY 1500 with interval 500 and
            // ratio 1 adds 3 pages to the current one, with the sum negated for reverse layouts.
            int delta = (int) (scroller.getFinalY() / layoutManager.interval / layoutManager.getDistanceRatio());
            PageScrollHelper.smoothScrollByOffset(recyclerView, layoutManager, layoutManager.getReverseLayout() ? -page - delta : page + delta);
            return true;
        } else if (layoutManager.orientation == RecyclerView.HORIZONTAL && Math.abs(velocityX) > minFlingVelocity) {
            int page = layoutManager.getCurrentPage();
            int delta = (int) (scroller.getFinalX() / layoutManager.interval / layoutManager.getDistanceRatio());
            PageScrollHelper.smoothScrollByOffset(recyclerView, layoutManager, layoutManager.getReverseLayout() ? -page - delta : page + delta);
            return true;
        }
        // Flings below the minimum velocity are still consumed; the page is then left to the
        // idle-state snap in the scroll listener.
        return true;
    }

    // 绑定到RecyclerView
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) throws IllegalStateException {
        if (this.recyclerView == recyclerView) {
            return;
        }
        // 原来的RecyclerView 不为空
        if (this.recyclerView != null) {
            unregisterListeners();
        }
        this.recyclerView = recyclerView;
        // 如果新的RecyclerView 不为空
        if (recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // Only ViewPagerLayoutManager is supported; with any other manager the view is stored,
            // but no listeners or Scroller are set up.
            if (!(layoutManager instanceof ViewPagerLayoutManager)) {
                return;
            }
            registerListeners();
            scroller = new Scroller(recyclerView.getContext(), new DecelerateInterpolator());
            ViewPagerLayoutManager viewPagerLayoutManager = (ViewPagerLayoutManager) layoutManager;
            snapToCurrentPage(viewPagerLayoutManager, viewPagerLayoutManager.onPageChangeListener);
        }
    }


    void snapToCurrentPage(ViewPagerLayoutManager viewPagerLayoutManager, ViewPagerLayoutManager.OnPageChangeListener listener) {
        int distanceToScroll = viewPagerLayoutManager.getOffsetToCenter();
        if (distanceToScroll != 0) {
            if (viewPagerLayoutManager.getOrientation() == RecyclerView.VERTICAL) {
                recyclerView.smoothScrollBy(0, distanceToScroll);
            } else {
                recyclerView.smoothScrollBy(distanceToScroll, 0);
            }
        } else {
            // When the page is already centered, no smooth scroll starts and no later idle event
            // follows. The flag is cleared here so that the next real idle snaps instead of only
            // resetting it.
            isSnapping = false;
        }
        if (listener != null) {
            listener.onPageSelected(viewPagerLayoutManager.getCurrentPosition());
        }
    }

    void registerListeners() throws IllegalStateException {
        // 注册 onFling 监听和滚动监听
        if (recyclerView.getOnFlingListener() != null) {
            // RecyclerView holds a single fling listener, so an existing one makes attaching fail
            // rather than being replaced.
            throw new IllegalStateException("An instance of OnFlingListener already set.");
        }
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setOnFlingListener(this);
    }

    void unregisterListeners() {
        recyclerView.removeOnScrollListener(scrollListener);
        recyclerView.setOnFlingListener(null);
    }


}
