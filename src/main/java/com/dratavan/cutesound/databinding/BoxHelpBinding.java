/*
 * Wraps an inflated box-rule layout so its rule image and close text can be reached as fields.
 * Nothing is bound, so the dirty flag only marks one empty pass that executeBindings clears.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratavan.cutesound.R;

/**
 * The box rule dialog: the rule picture and a close button, found by id. No variables.
 */
public class BoxHelpBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Each view id maps to its slot in the bindings array. Slot 0 is the root, which needs no
        // id entry.
        sViewsWithIds.put(R.id.iv_rule, 1);
        sViewsWithIds.put(R.id.iv_close, 2);
    }

    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    public final ImageView ivRule;
    @NonNull
    public final TextView ivClose;
    private long mDirtyFlags = -1L;

    public BoxHelpBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Three slots: the root at 0 and the two id-mapped views at 1 and 2. Adding an id to the
        // table means raising this count.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the layout tag the root carries, before setRootTag links the root back to this
        // binding.
        this.mboundView0.setTag(null);
        this.ivRule = (ImageView) bindings[1];
        this.ivClose = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only flag. It keeps hasPendingBindings true until the empty pass runs.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // There are no variables, so every id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound; the pass only clears the flags.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
