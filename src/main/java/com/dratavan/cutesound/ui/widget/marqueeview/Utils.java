package com.dratavan.cutesound.ui.widget.marqueeview;

import android.content.Context;
import android.content.res.Resources;
import android.view.ViewConfiguration;

/**
 * Size helpers of the marquee views and screens around them.
 */
public final class Utils {

    private Utils() {
    }

    public static int dip2px(Context context, float dpValue) {
        return Math.round(dpValue * context.getResources().getDisplayMetrics().density);
    }

    /** Whether the device draws on-screen navigation keys (it has no hardware menu key). */
    public static boolean hasSoftKeys(Context context) {
        return !ViewConfiguration.get(context).hasPermanentMenuKey();
    }

    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
