package com.dratavan.cutesound.bindadapter;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * A list holder whose item view is a data-binding layout; the binding is made with the holder.
 */
public class BindingViewHolder extends BaseViewHolder {

    private final ViewDataBinding binding;

    public BindingViewHolder(View view) {
        super(view);
        binding = DataBindingUtil.bind(view);
    }

    public ViewDataBinding getBinding() {
        return binding;
    }
}
