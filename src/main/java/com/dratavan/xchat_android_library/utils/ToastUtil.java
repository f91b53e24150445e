/*
 * Shows a short toast by passing the message to ToastUtils.show.
 */
package com.dratavan.xchat_android_library.utils;

public class ToastUtil {

    public static void show(String message) {
        ToastUtils.show(message);
    }
}
