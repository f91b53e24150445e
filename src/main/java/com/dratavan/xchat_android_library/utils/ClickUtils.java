/*
 * Delegates to FastClickUtils and shares its one last-click time.
 */
package com.dratavan.xchat_android_library.utils;

public class ClickUtils {

    public static boolean isFastClick(long intervalMillis) {
        return FastClickUtils.isFastClick(intervalMillis);
    }
}
