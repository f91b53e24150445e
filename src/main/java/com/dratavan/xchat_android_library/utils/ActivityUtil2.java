/*
 * Checks whether an activity can still be used (not finishing and not destroyed), and whether it
 * is the top activity of the first running task, compared by class name.
 */
package com.dratavan.xchat_android_library.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import java.util.List;

public class ActivityUtil2 {

    /** False once the activity is finishing or destroyed. */
    public static boolean isValid(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        // isDestroyed exists only from API 17, so older systems accept any activity that is not
        // finishing.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed();
    }

    /** True when the activity is the top one of the app's task. */
    public static boolean isTopActivity(Activity activity) {
        // The activity must not be null here.
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        // Because only the class name is compared, any instance of the same class on top counts.
        return tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null
                && activity.getClass().getName().equals(tasks.get(0).topActivity.getClassName());
    }
}
