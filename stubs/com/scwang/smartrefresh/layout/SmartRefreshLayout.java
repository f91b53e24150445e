// Stand-in for SmartRefreshLayout 1.x (not served in a pre-AndroidX version): a container around its content; a pull down
// at the top asks the listener to refresh, a pull up at the bottom to load more, until the matching finish call.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.f.d;

public class SmartRefreshLayout extends FrameLayout implements h {

    private d listener;
    private boolean refreshing;
    private boolean loadingMore;
    private float downY;
    private final int touchSlop;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** setOnRefreshLoadMoreListener */
    public SmartRefreshLayout a(d listener) {
        this.listener = listener;
        return this;
    }

    /** Starts a refresh as a pull down would; false while one is running. */
    public boolean autoRefresh() {
        if (refreshing || loadingMore || listener == null) {
            return false;
        }
        refreshing = true;
        listener.a_(this);
        return true;
    }

    /** Starts a load-more as a pull up would; false while one is running. */
    public boolean autoLoadMore() {
        if (refreshing || loadingMore || listener == null) {
            return false;
        }
        loadingMore = true;
        listener.a(this);
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && getChildCount() > 0) {
            float dy = ev.getY() - downY;
            View content = getChildAt(0);
            if ((dy > touchSlop && !content.canScrollVertically(-1))
                    || (dy < -touchSlop && !content.canScrollVertically(1))) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return true;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dy = ev.getY() - downY;
            if (dy > touchSlop) {
                autoRefresh();
            } else if (dy < -touchSlop) {
                autoLoadMore();
            }
        }
        return true;
    }

    @Override
    public h l() {
        refreshing = false;
        return this;
    }

    @Override
    public h m() {
        loadingMore = false;
        return this;
    }

    @Override
    public h d(int delayed) {
        if (delayed > 0) {
            postDelayed(this::l, delayed);
            return this;
        }
        return l();
    }

    @Override
    public h e(int delayed) {
        if (delayed > 0) {
            postDelayed(this::m, delayed);
            return this;
        }
        return m();
    }
}
