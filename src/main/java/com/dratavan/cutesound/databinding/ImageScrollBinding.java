/*
 * Binds a layout whose root ScrollView holds an ImageView to two fields; it declares no variables,
 * so a binding pass only clears the dirty flag.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.dratavan.cutesound.R;

public class ImageScrollBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Only iv_content is found by id (slot 1); the root ScrollView at slot 0 is located by its
     * binding tag, which the constructor then clears.
     */
    @Nullable
    private static final SparseIntArray    viewIdMap      = new SparseIntArray();
    @NonNull
    public final ImageView ivContent;
    @NonNull
    public final ScrollView svScroll;

    private long dirtyFlags = -1L;

    static {
        viewIdMap.put(R.id.iv_content, 1);
    }

    public ImageScrollBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, includedLayouts, viewIdMap);
        ivContent = (ImageView) bindings[1];
        svScroll = (ScrollView) bindings[0];
        this.svScroll.setTag((Object) null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // The single bit 0x1 marks invalidation; no other method in this class sets a bit.
            this.dirtyFlags = 1L;
        }
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true for any id without storing the value.
     */
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flag makes hasPendingBindings return false after the first pass; no
            // view is touched.
            final long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
