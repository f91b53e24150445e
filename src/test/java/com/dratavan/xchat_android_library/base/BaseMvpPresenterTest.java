/*
 * Checks that BaseMvpPresenter ends Rx streams bound through its lifecycle binders once
 * onDestroyPresenter runs, and that it lets go of the attached view. Each test pushes values into
 * a PublishSubject by hand. A value sent before destroy is received and a value sent after it is
 * not.
 */
package com.dratavan.xchat_android_library.base;

import static org.junit.Assert.assertNull;

import org.junit.Test;

import io.reactivex.observers.TestObserver;
import io.reactivex.subjects.PublishSubject;

public class BaseMvpPresenterTest {

    @Test
    public void streamsEndWhenThePresenterIsDestroyed() {
        BaseMvpPresenter<BaseMvpView> presenter = new BaseMvpPresenter<>();
        presenter.attachMvpView(new BaseMvpView() {
        });
        PublishSubject<String> source = PublishSubject.create();
        // bindUntilEvent(DESTROY) and bindToLifecycle are bound to the same source, so the checks
        // below compare both binders against a single destroy.
        TestObserver<String> untilDestroy = source.compose(presenter.<String>bindUntilEvent(PresenterEvent.DESTROY)).test();
        TestObserver<String> lifecycle = source.compose(presenter.<String>bindToLifecycle()).test();
        source.onNext("a");

        presenter.onDestroyPresenter();
        source.onNext("b");

        untilDestroy.assertValues("a").assertComplete();
        lifecycle.assertValues("a").assertComplete();
        // Destroy also detaches the view, so getMvpView returns null afterwards.
        assertNull(presenter.getMvpView());
    }

    @Test
    public void streamsBoundAfterDestroyEndAtOnce() {
        BaseMvpPresenter<BaseMvpView> presenter = new BaseMvpPresenter<>();
        // Destroying before anything is bound shows that the presenter keeps the DESTROY event: a
        // stream bound later completes at once and never passes "a".
        presenter.onDestroyPresenter();
        PublishSubject<String> source = PublishSubject.create();
        TestObserver<String> late = source.compose(presenter.<String>bindToLifecycle()).test();
        source.onNext("a");
        late.assertNoValues().assertComplete();
    }
}
