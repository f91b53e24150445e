package com.dratavan.cutesound.bindadapter;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * A list holder whose item view is a data-binding layout; the binding is made with the holder.
 * The adapter's own rows (load-more footer, header, empty view) are no binding layouts and get none.
 */
public class BindingViewHolder extends BaseViewHolder {

    private final ViewDataBinding binding;

    public BindingViewHolder(View view) {
        super(view);
        // A freshly inflated binding layout's root carries its "layout/<name>_0" tag.
        binding = view.getTag() instanceof String ? DataBindingUtil.bind(view) : null;
    }

    public ViewDataBinding getBinding() {
        return binding;
    }
}
