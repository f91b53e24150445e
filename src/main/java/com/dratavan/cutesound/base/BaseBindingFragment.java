package com.dratavan.cutesound.base;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment whose view is a data-binding layout: getRootLayoutId() (by default the class's
 * @LayoutId) inflated through DataBindingUtil. The fragment is bound as the layout's click listener
 * (variable 10).
 */
public abstract class BaseBindingFragment<T extends ViewDataBinding> extends BaseFragment {

    protected T mBinding;

    @Override
    public int getRootLayoutId() {
        return BaseBindingActivity.layoutOf(getClass());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, getRootLayoutId(), container, false);
        mBinding.setVariable(BaseBindingActivity.VAR_CLICK_LISTENER, this);
        onBindingCreated();
        mView = mBinding.getRoot();
        return mView;
    }

    /** Runs right after the binding is made. */
    void onBindingCreated() {
    }

    public T getBinding() {
        return mBinding;
    }
}
