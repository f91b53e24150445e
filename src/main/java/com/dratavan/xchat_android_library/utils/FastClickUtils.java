package com.dratavan.xchat_android_library.utils;

import android.os.SystemClock;

/**
 * Drops repeated taps: a tap within the given time of the last accepted one counts as fast.
 */
public class FastClickUtils {

    private static long lastClickTime;

    public static synchronized boolean isFastClick(long intervalMillis) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < intervalMillis) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
