/*
 * Converts dp to pixels: dp × density + 0.5, e.g. 10 dp at density 2.75 gives 28.0; the result
 * stays a float.
 */
package com.mellador.siyu.wheelsurf.util;

import android.content.Context;

public class DensityUtils {

    public static float dp2px(Context context, float dpValue) {
        return dpValue * context.getResources().getDisplayMetrics().density + 0.5f;
    }

}
