/*
 * Gives the party tab typed handles on its SlidingTabLayout and ViewPager, both found by id under
 * a LinearLayout root. Nothing is bound, so pairing the tabs with the pager and filling the pager
 * are up to the code that holds the binding; each pass only clears the dirty flag.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.widget.LinearLayout;
import android.view.View;

import com.dratavan.cutesound.R;
import com.flyco.tablayout.SlidingTabLayout;

/**
 * The party tab (fragment_entertain): the tag indicator above the pager of room lists. Holds no
 * variables.
 */
public class EntertainBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tab_indicator, 1);
        sViewsWithIds.put(R.id.view_pager, 2);
    }

    /**
     * -1 marks everything dirty until the constructor's invalidateAll sets the single 0x1 bit.
     */
    private long mDirtyFlags = -1;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final SlidingTabLayout tabIndicator;
    @NonNull
    public final ViewPager viewPager;

    public EntertainBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Three slots: the root at 0, the tab indicator at 1 and the pager at 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tabIndicator = (SlidingTabLayout) bindings[1];
        this.viewPager = (ViewPager) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only makes hasPendingBindings report true until executeBindings resets the flag.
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
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super call registers no observable fields, so no change can arrive and false is
        // returned.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
