package com.dratavan.xchat_android_core.utils;

import android.os.SystemClock;

/** Drops a second tap that follows the last one within half a second. */
public class PreventDoubleClickUtil {
    private static final long MIN_INTERVAL = 500;
    private static long lastClick = -MIN_INTERVAL;

    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClick < MIN_INTERVAL;
        lastClick = now;
        return fast;
    }
}
