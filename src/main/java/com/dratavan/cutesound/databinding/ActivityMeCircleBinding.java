/*
 * Gives its screen the title bar above a container and binds no data. The constructor maps two
 * slots, the root found by tag and the title bar found by id, then requests a first pass. That
 * pass only clears mDirtyFlags.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.TitleBar;

/**
 * A title bar over a container that the screen fills with a fragment: someone's moment list, a moment's detail.
 * No variables.
 */
public class ActivityMeCircleBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
    }

    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final TitleBar titleBar;

    /**
     * Starts at -1, all bits set, so hasPendingBindings is true until the first pass; 0x1 is the
     * only bit invalidateAll uses.
     */
    private long mDirtyFlags = -1L;

    public ActivityMeCircleBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Two slots: the root at 0 and the title bar at 1, from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleBar = (TitleBar) bindings[1];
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
        // No variable ids exist here, so every call is refused with false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No view depends on any value, so clearing the flag is all a pass does.
            mDirtyFlags = 0;
        }
    }
}
