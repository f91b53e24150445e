/*
 * Binds a layout holding a title bar, a MagicIndicator and a ViewPager, and exposes them as fields
 * found by their view IDs. It declares no variables and no observables, so a binding pass only
 * clears the pending flag and changes no view.
 */
package com.dratavan.cutesound.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.dratavan.cutesound.R;

public class IndicatorPagerBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each view ID is mapped to its slot in the array that mapBindings fills; slot 0 is the
        // root, so slots 1 to 3 make an array of 4.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.view_indicator, 2);
        sViewsWithIds.put(R.id.viewpager, 3);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    @NonNull
    public final com.dratavan.cutesound.base.TitleBar titleBar;
    @NonNull
    public final com.dratavan.cutesound.ui.widget.magicindicator.MagicIndicator viewIndicator;
    @NonNull
    public final android.support.v4.view.ViewPager viewPager;

    /**
     * Bit 0x1 means a full rebind is pending; invalidateAll overwrites the all-ones start value
     * before the constructor returns.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public IndicatorPagerBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Clears the binding tag from the root once mapping is done.
        this.rootLayout.setTag(null);
        this.titleBar = (com.dratavan.cutesound.base.TitleBar) bindings[1];
        this.viewIndicator = (com.dratavan.cutesound.ui.widget.magicindicator.MagicIndicator) bindings[2];
        this.viewPager = (android.support.v4.view.ViewPager) bindings[3];
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Leaves mDirtyFlags at 0x1 and schedules a pass, so hasPendingBindings returns true until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts any variable ID and ignores the value, because the layout has nothing to bind.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
            return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and cleared under the same lock hasPendingBindings uses, so it
            // reports false once this swap is done.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
