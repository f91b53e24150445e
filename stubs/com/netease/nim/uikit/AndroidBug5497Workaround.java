// Stand-in for the app's fork of the NIM UI kit (source module, not served).
package com.netease.nim.uikit;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/** Keeps the view's height to the visible window area, so the soft keyboard doesn't cover it. */
public class AndroidBug5497Workaround {
    private final View view;
    private int usableHeightPrevious;

    public static void assistActivity(View view) {
        new AndroidBug5497Workaround(view);
    }

    private AndroidBug5497Workaround(View view) {
        this.view = view;
        view.getViewTreeObserver().addOnGlobalLayoutListener(this::possiblyResizeChildOfContent);
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        view.getWindowVisibleDisplayFrame(r);
        int usableHeight = r.bottom - r.top;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (usableHeight <= 0 || usableHeight == usableHeightPrevious || lp == null) {
            return;
        }
        int fullHeight = view.getRootView().getHeight();
        lp.height = fullHeight - usableHeight > fullHeight / 4 ? usableHeight : ViewGroup.LayoutParams.MATCH_PARENT;
        view.requestLayout();
        usableHeightPrevious = usableHeight;
    }
}
