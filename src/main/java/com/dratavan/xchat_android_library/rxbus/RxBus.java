/*
 * Holds one process-wide PublishSubject, created lazily with double-checked locking, that carries
 * every posted event. Subscribers filter it by class with ofType, which also matches subclasses.
 * Nothing is replayed, so an event posted before a subscriber subscribes never reaches it.
 * observe, register and listen all return toObservable's stream.
 */
package com.dratavan.xchat_android_library.rxbus;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * The app's event bus: every posted object goes to the subscribers of its type that are
 * subscribed at that moment.
 */
public class RxBus {

    /**
     * volatile makes sure the double-checked get sees a fully built instance.
     */
    private static volatile RxBus instance;

    /**
     * toSerialized lets post be called from several threads at once.
     */
    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    public static RxBus get() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    public static RxBus getDefault() {
        return get();
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> type) {
        return bus.ofType(type);
    }

    public <T> Observable<T> observe(Class<T> type) {
        return toObservable(type);
    }

    public <T> Observable<T> register(Class<T> type) {
        return toObservable(type);
    }

    public <T> Observable<T> listen(Class<T> type) {
        return toObservable(type);
    }
}
