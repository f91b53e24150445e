package com.dratavan.xchat_android_core.utils.net;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * A SingleObserver that gives the error as its message; subclasses take the data in onSuccess
 * and override onErrorMsg where they show the error.
 */
public abstract class BeanObserver<T> implements SingleObserver<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
        onErrorMsg(e.getMessage());
    }

    public void onErrorMsg(String error) {
    }
}
