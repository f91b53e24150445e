package com.dratavan.cutesound.base;

import android.os.Bundle;

import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_library.base.BaseMvpPresenter;
import com.dratavan.xchat_android_library.base.BaseMvpView;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;
import com.dratavan.xchat_android_library.base.factory.RequiresPresenter;

/**
 * An activity with a presenter. The presenter class comes from the subclass's @CreatePresenter or
 * @RequiresPresenter; it is created in onCreate (or on the first getMvpPresenter call, if earlier),
 * gets the activity as its view, and is destroyed with the activity. While the activity lives, the
 * chat room's events reach onReceiveChatRoomEvent.
 */
public abstract class BaseMvpActivity<V extends BaseMvpView, P extends BaseMvpPresenter<V>> extends BaseActivity {

    private P mMvpPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getMvpPresenter();
        IMNetEaseManager.get().getChatRoomEventObservable()
                .compose(bindToLifecycle())
                .subscribe(this::onReceiveChatRoomEvent);
    }

    /** An event of the current chat room. */
    protected void onReceiveChatRoomEvent(RoomEvent roomEvent) {
    }

    @SuppressWarnings("unchecked")
    public P getMvpPresenter() {
        if (mMvpPresenter == null) {
            mMvpPresenter = createPresenter(getClass());
            if (mMvpPresenter != null) {
                mMvpPresenter.attachMvpView((V) this);
            }
        }
        return mMvpPresenter;
    }

    @Override
    protected void onDestroy() {
        if (mMvpPresenter != null) {
            mMvpPresenter.onDestroyPresenter();
        }
        super.onDestroy();
    }

    /**
     * Builds the presenter that the screen class names in @CreatePresenter or @RequiresPresenter,
     * through its no-argument constructor; null when the class names none.
     */
    @SuppressWarnings("unchecked")
    static <P> P createPresenter(Class<?> screenClass) {
        Class<?> presenterClass = null;
        CreatePresenter create = screenClass.getAnnotation(CreatePresenter.class);
        if (create != null) {
            presenterClass = create.value();
        } else {
            RequiresPresenter requires = screenClass.getAnnotation(RequiresPresenter.class);
            if (requires != null) {
                presenterClass = requires.value();
            }
        }
        if (presenterClass == null) {
            return null;
        }
        try {
            return (P) presenterClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException("Cannot create presenter " + presenterClass.getName(), e);
        }
    }
}
