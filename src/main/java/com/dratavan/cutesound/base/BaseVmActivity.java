package com.dratavan.cutesound.base;

import android.content.Intent;
import android.databinding.ViewDataBinding;

/**
 * A binding activity with a view model. creatModel() makes the model before init(); it is bound
 * to the layout as variable 58 (viewModel), its onCreat runs, and it is destroyed with the
 * activity.
 */
public abstract class BaseVmActivity<T extends ViewDataBinding, V extends BaseViewModel> extends BaseBindingActivity<T> {

    /** The bindings' variable id of the view model. */
    static final int VAR_VIEW_MODEL = 58;

    private BaseViewModel mViewModel;

    protected abstract BaseViewModel creatModel();

    @Override
    void beforeInit() {
        mViewModel = creatModel();
        mBinding.setVariable(VAR_VIEW_MODEL, mViewModel);
        if (mViewModel != null) {
            mViewModel.onCreat();
        }
    }

    @SuppressWarnings("unchecked")
    public V getViewModel() {
        return (V) mViewModel;
    }

    /** Opens another screen of the app. */
    protected void start(Class<?> activity) {
        startActivity(new Intent(this, activity));
    }

    @Override
    protected void onDestroy() {
        if (mViewModel != null) {
            mViewModel.onDestroy();
        }
        super.onDestroy();
    }
}
