package com.dratavan.cutesound.base;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;

/**
 * A bottom sheet whose content is the data-binding layout of the class's @LayoutId. The binding
 * is made in onCreate, then init() runs.
 */
public abstract class BaseBindingBtsDialog<T extends ViewDataBinding> extends BottomSheetDialog {

    protected T mBinding;

    protected Context context;

    public BaseBindingBtsDialog(Context context) {
        this(context, 0);
    }

    public BaseBindingBtsDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(BaseBindingActivity.layoutOf(getClass()), null);
        setContentView(view);
        mBinding = DataBindingUtil.bind(view);
        init();
    }

    protected abstract void init();

    /** Shows the sheet; a failure to show is only logged. */
    public void openDialog() {
        try {
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void closeDialog() {
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
