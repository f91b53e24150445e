package com.dratavan.cutesound.base;

import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;

import io.reactivex.subjects.BehaviorSubject;

/**
 * Base of the screens' view models. The screen that creates one (BaseVmActivity, BaseVmFragment)
 * calls onCreat once it is bound and onDestroy when the screen goes; streams composed with
 * bindToLifecycle() end then.
 */
public class BaseViewModel {

    private final BehaviorSubject<Boolean> destroyed = BehaviorSubject.createDefault(false);

    /** Runs once, after the screen has created the model and bound it to its layout. */
    protected void onCreat() {
    }

    public void onDestroy() {
        destroyed.onNext(true);
    }

    public <T> LifecycleTransformer<T> bindToLifecycle() {
        return RxLifecycle.bindUntilEvent(destroyed, true);
    }
}
