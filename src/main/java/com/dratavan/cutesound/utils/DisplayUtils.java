/*
 * Gives the display width in pixels, read from the current resources' display metrics.
 */
package com.dratavan.cutesound.utils;

import android.content.Context;

/**
 * Screen size helpers.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
