/*
 * Holds references to a refresh screen's views (a StatusLayout root, a SmartRefreshLayout and a
 * RecyclerView) and binds no variables and no observables. Its dirty-flag cycle still runs:
 * invalidateAll sets a bit and requests a rebind, and executeBindings only clears it, since
 * nothing is written into the views.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class ListRefreshBinding extends ViewDataBinding {
    @SuppressWarnings("unused")
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @SuppressWarnings("unused")
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // The refresh layout and the RecyclerView are located by resource id into slots 1 and 2 of
        // the bindings array. Unlike the root, they do not have their tags cleared in the
        // constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.dratavan.cutesound.R.id.refresh_layout, 1);
        sViewsWithIds.put(com.dratavan.cutesound.R.id.recycler_view, 2);
    }

    // views
    @NonNull
    private final com.dratavan.cutesound.common.widget.StatusLayout statusLayout;
    @NonNull
    public final android.support.v7.widget.RecyclerView recyclerView;
    @NonNull
    public final com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout;

    private long mDirtyFlags = -1L;

    public ListRefreshBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // There are 0 observable slots, and onFieldChange accordingly always returns false.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.statusLayout = (com.dratavan.cutesound.common.widget.StatusLayout) bindings[0];
        this.statusLayout.setTag(null);
        this.recyclerView = (android.support.v7.widget.RecyclerView) bindings[2];
        this.refreshLayout = (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Reports every variable id as set and stores nothing.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // The pass only consumes the flags, so hasPendingBindings turns false; no view is
            // written.
            mDirtyFlags = 0;
        }
    }
}
