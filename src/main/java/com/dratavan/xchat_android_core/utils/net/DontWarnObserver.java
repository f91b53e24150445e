package com.dratavan.xchat_android_core.utils.net;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * A SingleObserver that shows no warning itself: both outcomes reach accept, with the data or
 * with the error's message.
 */
public class DontWarnObserver<T> implements SingleObserver<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onSuccess(T t) {
        accept(t, null);
    }

    @Override
    public void onError(Throwable e) {
        accept(null, e.getMessage());
    }

    public void accept(T t, String error) {
    }
}
