/*
 * A NestedScrollView that logs every scroll-offset change and forwards it to one optional
 * listener, passing itself along with the new and previous offsets. setScrollViewListener replaces
 * any earlier listener, and null turns forwarding off.
 */
package com.dratavan.cutesound.ui.widget;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

import com.netease.nim.uikit.common.util.log.LogUtil;

/**
 * Description :  可监听的ScrollView
 */

public class ObservableScrollView extends NestedScrollView {
    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only one listener is held at a time; null means scroll changes are only logged.
     */
    private ScrollViewListener scrollViewListener = null;

    public interface ScrollViewListener {
        void onScrollChanged(NestedScrollView scrollView, int x, int y,
                             int oldx, int oldy);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // The superclass runs first, so its own scroll handling is done before the change is
        // logged and forwarded.
        super.onScrollChanged(x, y, oldx, oldy);
        LogUtil.i("ObservableScrollView", "x->" + x + " y->" + y + " oldx->" + oldx + " oldy" + oldy);
        // The null check lets scrolling work before any listener is set or after it is cleared
        // with null.
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }

    }
}
