/*
 * Exposes the gift list dialog's views as fields: a container, a close button and a RecyclerView
 * under a root LinearLayout, found once in the constructor through mapBindings. No variables are
 * bound here, so the rebind cycle only raises and clears one dirty bit: invalidateAll sets it,
 * hasPendingBindings reports it, and executeBindings clears it without writing to any view.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dratavan.cutesound.R;

public class GiftListDialogBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ConstraintLayout containerLayout;
    public final ImageView closeButton;
    @NonNull
    private final LinearLayout rootLayout;
    public final RecyclerView giftList;
    private long dirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.container, 1);
        sViewsWithIds.put(R.id.iv_close, 2);
        sViewsWithIds.put(R.id.rv_gift_list, 3);
    }

    public GiftListDialogBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The length 4 covers the root plus the three id-mapped views. A larger id slot here would
        // need a larger length.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, includedLayouts, sViewsWithIds);
        this.containerLayout = (ConstraintLayout) bindings[1];
        this.closeButton = (ImageView) bindings[2];
        this.rootLayout = (LinearLayout) bindings[0];
        // The root was found by its binding tag, and that tag is cleared once the view is held in
        // a field.
        this.rootLayout.setTag((Object) null);
        this.giftList = (RecyclerView) bindings[3];
        // Stores this binding on the root view so it can be looked up from the view later.
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0 (value 1) is the only flag this binding uses.
            this.dirtyFlags = 1;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reading and resetting under the same lock as invalidateAll means a flag raised
            // concurrently is either seen in this pass or left for the next one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Returns true for any id and keeps nothing, because this binding holds no variable.
        return true;
    }
}
