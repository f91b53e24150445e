/*
 * Holds the avatar and score views of one side of the compact two-team PK panel for the adapter to
 * set by hand. The constructor maps the root and two id-mapped views into three slots and
 * schedules a pass that only clears the dirty flag.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.cutesound.R;

/**
 * One side of the two-team mini PK panel (PkTwoSmallAdapter). Holds view references only.
 */
public class ItemPkUserTwoSmallBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        // Slots 1 and 2 follow the root at 0, and they must match the casts and the size 3 below.
        viewIdMap.put(R.id.iv_avatar, 1);
        viewIdMap.put(R.id.tv_score, 2);
    }

    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final ImageView avatar;
    @NonNull
    public final TextView scoreText;
    /**
     * Only bit 0x1 is used; invalidateAll replaces the -1 start during construction.
     */
    private long dirtyFlags = -1L;

    public ItemPkUserTwoSmallBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 3, includedLayouts, viewIdMap);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.avatar = (ImageView) bindings[1];
        this.scoreText = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock that executeBindings clears under, so the answer reflects a
        // finished pass.
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    /**
     * Returns false because the binding was created with 0 observed fields.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The adapters set the views themselves; the layout declares no variables.
        return false;
    }
}
