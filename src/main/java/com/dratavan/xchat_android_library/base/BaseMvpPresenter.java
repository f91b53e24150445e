package com.dratavan.xchat_android_library.base;

import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.OutsideLifecycleException;
import com.trello.rxlifecycle2.RxLifecycle;

import io.reactivex.subjects.BehaviorSubject;

/**
 * Base of the presenters. The screen that holds one attaches itself as the view and calls
 * onDestroyPresenter when it goes away; streams bound with bindToLifecycle or
 * bindUntilEvent(PresenterEvent.DESTROY) end then.
 */
public class BaseMvpPresenter<V extends BaseMvpView> {

    protected V mMvpView;

    private final BehaviorSubject<PresenterEvent> lifecycle = BehaviorSubject.createDefault(PresenterEvent.CREATE);

    public void attachMvpView(V view) {
        mMvpView = view;
    }

    public void detachMvpView() {
        mMvpView = null;
    }

    public V getMvpView() {
        return mMvpView;
    }

    public void onDestroyPresenter() {
        lifecycle.onNext(PresenterEvent.DESTROY);
        detachMvpView();
    }

    public <T> LifecycleTransformer<T> bindUntilEvent(PresenterEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycle, event);
    }

    public <T> LifecycleTransformer<T> bindToLifecycle() {
        return RxLifecycle.bind(lifecycle, event -> {
            if (event == PresenterEvent.CREATE) {
                return PresenterEvent.DESTROY;
            }
            throw new OutsideLifecycleException("Cannot bind to a destroyed presenter");
        });
    }
}
