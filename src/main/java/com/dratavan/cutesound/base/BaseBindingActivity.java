package com.dratavan.cutesound.base;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;

import com.dratavan.xchat_android_library.annotation.ActLayoutRes;
import com.dratavan.xchat_android_library.annotation.LayoutId;

/**
 * An activity whose content is a data-binding layout, named by the class's @LayoutId or
 * @ActLayoutRes. The binding is made through DataBindingUtil, gets the activity as its click
 * listener (variable 10), and then init() runs.
 */
public abstract class BaseBindingActivity<T extends ViewDataBinding> extends BaseActivity {

    /** The bindings' variable id of the click listener. */
    static final int VAR_CLICK_LISTENER = 10;

    protected T mBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, layoutOf(getClass()));
        mBinding.setVariable(VAR_CLICK_LISTENER, this);
        beforeInit();
        init();
    }

    /** Runs between the binding and init(). */
    void beforeInit() {
    }

    protected abstract void init();

    public T getBinding() {
        return mBinding;
    }

    /** The layout of @LayoutId (whichever element is set), else of @ActLayoutRes; 0 without either. */
    static int layoutOf(Class<?> type) {
        LayoutId layoutId = type.getAnnotation(LayoutId.class);
        if (layoutId != null) {
            return layoutId.value() != 0 ? layoutId.value() : layoutId.layout() != 0 ? layoutId.layout() : layoutId.layoutId();
        }
        ActLayoutRes actLayoutRes = type.getAnnotation(ActLayoutRes.class);
        return actLayoutRes == null ? 0 : actLayoutRes.value();
    }
}
