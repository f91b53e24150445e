package com.dratavan.cutesound.base;

import android.databinding.ViewDataBinding;

/**
 * A binding fragment with a view model. creatModel() makes the model on first use, at the latest
 * when the view is created, before initiate(); its onCreat runs then, it is bound to the layout as
 * variable 58 (viewModel), and it is destroyed with the fragment.
 */
public abstract class BaseVmFragment<T extends ViewDataBinding, V extends BaseViewModel> extends BaseBindingFragment<T> {

    private BaseViewModel mViewModel;

    protected abstract BaseViewModel creatModel();

    @Override
    void onBindingCreated() {
        mBinding.setVariable(BaseVmActivity.VAR_VIEW_MODEL, getViewModel());
    }

    /** The model, made on first use (at the latest when the view is created). */
    @SuppressWarnings("unchecked")
    public V getViewModel() {
        if (mViewModel == null) {
            mViewModel = creatModel();
            if (mViewModel != null) {
                mViewModel.onCreat();
            }
        }
        return (V) mViewModel;
    }

    @Override
    public void onDestroy() {
        if (mViewModel != null) {
            mViewModel.onDestroy();
        }
        super.onDestroy();
    }
}
