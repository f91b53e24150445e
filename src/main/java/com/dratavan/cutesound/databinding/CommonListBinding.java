/*
 * Binds a layout whose root is a SwipeRefreshLayout wrapping a RecyclerView, and exposes both
 * views as final fields for the caller to set up. No variables are bound. The constructor finds
 * the views once through mapBindings and then marks the binding dirty so one pass runs.
 * executeBindings only clears that dirty state, because nothing is pushed into the views.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;

import com.dratavan.cutesound.R;

public class CommonListBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        // The RecyclerView is found by its resource id and placed in slot 1 of the array
        // mapBindings returns. The root fills slot 0 and needs no entry here.
        viewIdMap.put(R.id.rv_common_list, 1);
    }

    /**
     * Starts with every bit set, so hasPendingBindings reports true until the constructor's
     * invalidateAll narrows the flags to 0x1.
     */
    private long dirtyFlags = -1;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    public CommonListBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        super(bindingComponent, root, 0);
        // 2 is the size of the view array: slot 0 is the root and slot 1 is the list.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, includedLayouts, viewIdMap);
        this.recyclerView = (RecyclerView) bindings[1];
        this.refreshLayout = (SwipeRefreshLayout) bindings[0];
        // Clears the binding tag on the root now that mapBindings has read it.
        this.refreshLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
          // Ignores both arguments and returns true for every id.
          boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags under the lock means an invalidate that arrives during
        // this pass sets fresh bits and leads to another pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
