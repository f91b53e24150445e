package com.dratavan.xchat_android_library.utils.log;

import android.util.Log;

/**
 * Logcat lines tagged by a text or by the class of the object that logs.
 */
public class LogHelper {

    public static void i(Object tag, String message) {
        Log.i(tag(tag), String.valueOf(message));
    }

    public static void e(Object tag, String message) {
        Log.e(tag(tag), String.valueOf(message));
    }

    public static void e(Object tag, Throwable throwable) {
        Log.e(tag(tag), String.valueOf(throwable), throwable);
    }

    private static String tag(Object tag) {
        if (tag instanceof String) {
            return (String) tag;
        }
        return tag == null ? "LogHelper" : tag.getClass().getSimpleName();
    }
}
