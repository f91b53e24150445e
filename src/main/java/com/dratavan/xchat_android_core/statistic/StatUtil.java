package com.dratavan.xchat_android_core.statistic;

/** Counts a button or page event under its key, with a readable description. */
public class StatUtil {

    public static void onEvent(String key, String description) {
        StatisticManager.Instance().onEvent(key, description);
    }
}
