package com.dratavan.xchat_android_core.utils;

/** The server's time: the device clock corrected by the offset seen at the last /client/init. */
public class CurrentTimeUtils {
    private static volatile long offset;

    /** Takes the server's timestamp (ms); 0 (none sent) keeps the device clock. */
    public static void initTime(long serverTime) {
        if (serverTime > 0) {
            offset = serverTime - System.currentTimeMillis();
        }
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis() + offset;
    }
}
