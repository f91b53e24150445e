/*
 * Every overload ends in show(Context, String, int), which ignores a null context or an empty
 * message, builds the toast on the application context and runs it on the main looper. The
 * overloads without a context take the one kept in BasicConfig, so they show nothing until
 * BasicConfig.setAppContext has run.
 */
package com.dratavan.xchat_android_library.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.dratavan.xchat_android_library.utils.config.BasicConfig;

/**
 * Short messages to the user. Callable from any thread: the toast is shown on the main thread.
 * An empty message shows nothing.
 */
public class ToastUtils {

    public static void show(String message) {
        show(BasicConfig.INSTANCE.getAppContext(), message, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int resId) {
        show(context, resId, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int resId, int length) {
        // The resource is turned into text first, so the empty-message check also covers resource
        // texts.
        show(context, context.getString(resId), length);
    }

    public static void show(Context context, String message, int length) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        // With the application context, the toast holds no reference to the caller's activity.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Runnable toast = () -> Toast.makeText(app, message, length).show();
        // On the main thread the toast shows at once; from any other thread it is posted to the
        // main looper, because a Toast must be made on a looper thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            toast.run();
        } else {
            new Handler(Looper.getMainLooper()).post(toast);
        }
    }

    public static void showShort(String message) {
        show(message);
    }

    public static void showToast(String message) {
        show(message);
    }
}
