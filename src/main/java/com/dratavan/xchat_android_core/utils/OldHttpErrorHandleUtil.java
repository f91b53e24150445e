/*
 * Turns a failed request into a user message: HTTP errors with their status code, and I/O failures
 * (even when wrapped once) as a network error.
 */
package com.dratavan.xchat_android_core.utils;

import java.io.IOException;

import retrofit2.HttpException;

/** The message shown for a failed request. */
public class OldHttpErrorHandleUtil {

    public static String handle(Throwable e) {
        if (e instanceof HttpException) {
            return "服务器内部错误" + ((HttpException) e).code();
        }
        if (e instanceof IOException || e.getCause() instanceof IOException) {
            return "网络错误,请稍后再试...";
        }
        // Otherwise the error's own message, or a fixed unknown-error text when it has none.
        return e.getMessage() == null ? "未知错误" : e.getMessage();
    }
}
