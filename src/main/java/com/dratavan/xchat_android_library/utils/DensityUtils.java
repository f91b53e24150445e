/*
 * Converts dp to pixels by display density, rounding half up: 10 dp at density 2.75 gives 28.
 */
package com.dratavan.xchat_android_library.utils;

import android.content.Context;

public class DensityUtils {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }
}
