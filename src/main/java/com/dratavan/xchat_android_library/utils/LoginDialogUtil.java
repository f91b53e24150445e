package com.dratavan.xchat_android_library.utils;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Tells the user that the action needs a signed-in account.
 */
public class LoginDialogUtil {

    public static void show(Activity activity) {
        if (!ActivityUtil2.isValid(activity)) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("请先登录")
                .setPositiveButton("确定", null)
                .show();
    }
}
