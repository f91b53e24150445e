/*
 * Holds the moments tab's views so fragment code can reach them without lookups, and binds nothing
 * from data. The constructor maps five views: slot 0 is the root RelativeLayout and slots 1 to 4
 * are the ids in the static table. It then clears the root's tag and schedules a first pass. That
 * pass only clears the single dirty bit, so hasPendingBindings turns false once it has run.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import android.widget.RelativeLayout;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.widget.magicindicator.MagicIndicator;

/**
 * The moments tab: its tab indicator, the pages, the publish button and the red dot of new followed moments.
 * No variables.
 */
public class FindBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Each id maps to its slot in the array that mapBindings returns. Slot 0 is kept for the
        // root, so these numbers must match the casts in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.magic_indicator, 1);
        sViewsWithIds.put(R.id.red_point_view, 2);
        sViewsWithIds.put(R.id.publish_view, 3);
        sViewsWithIds.put(R.id.viewpager, 4);
    }

    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final MagicIndicator magicIndicator;
    @NonNull
    public final View redPointView;
    @NonNull
    public final TextView publishView;
    @NonNull
    public final ViewPager viewPager;

    /**
     * Starts with every bit set, but the constructor's invalidateAll narrows it to 0x1 before
     * anything reads it.
     */
    private long mDirtyFlags = -1L;

    public FindBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Five slots: the root plus the four id-mapped views.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.magicIndicator = (MagicIndicator) bindings[1];
        this.redPointView = (View) bindings[2];
        this.publishView = (TextView) bindings[3];
        this.viewPager = (ViewPager) bindings[4];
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
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * The layout has no expressions, so a pass only resets the flags; setVariable and
     * onFieldChange return false for the same reason.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
