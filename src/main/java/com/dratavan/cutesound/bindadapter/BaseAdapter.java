package com.dratavan.cutesound.bindadapter;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * A list adapter over a data-binding item layout: each item is set on its row's binding as the
 * variable with the given id, and bound at once. Taps on the given child views reach the
 * adapter's OnItemChildClickListener.
 */
public class BaseAdapter<T> extends BaseQuickAdapter<T, BindingViewHolder> {

    private final int brId;
    private final int[] childClickViewIds;

    public BaseAdapter(int layoutResId, int brId, int... childClickViewIds) {
        super(layoutResId);
        this.brId = brId;
        this.childClickViewIds = childClickViewIds;
    }

    @Override
    protected void convert(BindingViewHolder helper, T item) {
        if (childClickViewIds.length > 0) {
            helper.addOnClickListener(childClickViewIds);
        }
        helper.getBinding().setVariable(brId, item);
        helper.getBinding().executePendingBindings();
    }
}
