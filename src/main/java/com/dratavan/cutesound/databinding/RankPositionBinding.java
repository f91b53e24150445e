/*
 * Holds references to the views of a ranking-position layout (avatar, ring and two text views) for
 * other code to fill in. It binds no variables. Only the root is found by binding tag; the other
 * four views are found through the resource ids registered in the static block. A rebind here does
 * nothing but clear the dirty flag.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.common.widget.CircleImageView;

public class RankPositionBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    // views
    @NonNull
    public final CircleImageView avatarView;
    @NonNull
    public final View ringView;
    @NonNull
    public final android.widget.FrameLayout rootLayout;
    @NonNull
    public final TextView allTextView;
    @NonNull
    public final TextView positionTextView;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_avatar, 1);
        sViewsWithIds.put(R.id.tv_all, 2);
        sViewsWithIds.put(R.id.ring, 3);
        // These ids map to slots 1 to 4. Slot 0 is the tagged root.
        sViewsWithIds.put(R.id.tv_position, 4);
    }

    // runtime
    private long mDirtyFlags = -1L;

    public RankPositionBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The array has five slots: the root plus the four views located by id.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.avatarView = (CircleImageView) bindings[1];
        this.ringView = (View) bindings[3];
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.allTextView = (TextView) bindings[2];
        this.positionTextView = (TextView) bindings[4];
        setRootTag(root);
        // This only schedules a pass that clears the 0x1 flag, because executeBindings updates no
        // view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only flag bit in this binding. It keeps hasPendingBindings true until the
            // next pass runs.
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
        // The value is ignored and true is returned for any id, because there is no variable to
        // store.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields, so nothing here ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // this layout has no variables, so only the pending flags are cleared
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
