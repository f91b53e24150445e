package com.dratavan.cutesound.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dratavan.xchat_android_library.base.BaseMvpPresenter;
import com.dratavan.xchat_android_library.base.BaseMvpView;

/**
 * A fragment with a presenter, named by the subclass's @CreatePresenter or @RequiresPresenter.
 * It is created in onCreate (or on the first getMvpPresenter call), gets the fragment as its view,
 * and is destroyed with the fragment.
 */
public abstract class BaseMvpFragment<V extends BaseMvpView, P extends BaseMvpPresenter<V>> extends BaseFragment {

    private P mMvpPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getMvpPresenter();
    }

    @SuppressWarnings("unchecked")
    public P getMvpPresenter() {
        if (mMvpPresenter == null) {
            mMvpPresenter = BaseMvpActivity.createPresenter(getClass());
            if (mMvpPresenter != null) {
                mMvpPresenter.attachMvpView((V) this);
            }
        }
        return mMvpPresenter;
    }

    @Override
    public void onDestroy() {
        if (mMvpPresenter != null) {
            mMvpPresenter.onDestroyPresenter();
        }
        super.onDestroy();
    }
}
