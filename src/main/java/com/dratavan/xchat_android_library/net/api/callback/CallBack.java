package com.dratavan.xchat_android_library.net.api.callback;

/**
 * Result of an asynchronous call: exactly one of the two methods is called.
 */
public interface CallBack<T> {

    void onSuccess(T data);

    void onFail(int code, String error);
}
