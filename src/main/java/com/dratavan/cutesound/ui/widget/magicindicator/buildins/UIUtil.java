package com.dratavan.cutesound.ui.widget.magicindicator.buildins;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.dratavan.xchat_android_library.utils.config.BasicConfig;

/**
 * Size and colour helpers of the indicator and the screens.
 */
public final class UIUtil {

    private UIUtil() {
    }

    public static int dip2px(Context context, double dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** A colour resource of the app. */
    public static int getColor(int colorRes) {
        return ContextCompat.getColor(BasicConfig.INSTANCE.getAppContext(), colorRes);
    }
}
