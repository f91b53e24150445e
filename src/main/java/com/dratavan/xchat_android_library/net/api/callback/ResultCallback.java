package com.dratavan.xchat_android_library.net.api.callback;

/**
 * The callback the callers create; accepted wherever a {@link CallBack} is asked for.
 */
public interface ResultCallback<T> extends CallBack<T> {
}
