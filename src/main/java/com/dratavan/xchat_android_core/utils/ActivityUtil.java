/*
 * Walks a context back to its activity, then either sets that activity window's alpha or checks
 * its lifecycle. Both paths tolerate contexts with no activity behind them.
 */
package com.dratavan.xchat_android_core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.WindowManager;

/** Dimming an activity's window behind a popup, and checking that a context can show one. */
public class ActivityUtil {

    /**
     * Sets the alpha outright rather than scaling it: 0.5 makes the window half transparent
     * whatever it was before, and removeAlpha puts back 1.
     */
    public static void addAlpha(Context context, float alpha) {
        setAlpha(context, alpha);
    }

    public static void removeAlpha(Context context) {
        setAlpha(context, 1f);
    }

    private static void setAlpha(Context context, float alpha) {
        Activity activity = findActivity(context);
        // A context with no activity, such as the application context, is ignored without error.
        if (activity == null) {
            return;
        }
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }

    /** True for a context whose activity is neither finishing nor destroyed. */
    public static boolean isValidContext(Context context) {
        Activity activity = findActivity(context);
        // isDestroyed needs API level 17 or higher.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    private static Activity findActivity(Context context) {
        // Unwraps ContextWrapper layers until an Activity turns up; a base that is not a wrapper,
        // or null, ends the loop and gives null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
