/*
 * Loads the picked photo's path into the cell's image view through ViewAdapter.setKtvRoundCover.
 * setPath stores the path, sets bit 0x1 and requests a pass, while invalidateAll sets bit 0x2.
 * executeBindings copies and clears the flags, then loads the image when either bit is set and the
 * path is non-empty. The delete icon is only referenced, not bound.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.bindadapter.ViewAdapter;

/**
 * A cell of the publish photo grid: the picked photo (variable 55, its path) and its delete icon. The empty
 * path of the add cell loads nothing.
 */
public class ItemPublishImageBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only the delete icon is found by id (slot 2); the image view at slot 1 is found by its
        // layout tag, which the constructor clears.
        sViewsWithIds.put(R.id.xx, 2);
    }

    @NonNull
    private final FrameLayout rootLayout;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final ImageView deleteIcon;
    @Nullable
    private String path;
    /**
     * Bits: 0x1 means the path changed and 0x2 means a full rebind. The constructor replaces the
     * -1 start with 0x2.
     */
    private long mDirtyFlags = -1L;

    public ItemPublishImageBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.imageView = (ImageView) bindings[1];
        this.imageView.setTag(null);
        this.deleteIcon = (ImageView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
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
        if (55 == variableId) {
            setPath((String) variable);
            return true;
        }
        return false;
    }

    /**
     * The path is stored before the flag is set, so the pass triggered here reads it.
     */
    public void setPath(@Nullable String path) {
        this.path = path;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(55);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String path = this.path;
        // 0x3 tests both bits. A null or empty path skips the call entirely, so the image view is
        // left as it was.
        if ((dirtyFlags & 0x3L) != 0 && path != null && !path.isEmpty()) {
            ViewAdapter.setKtvRoundCover(this.imageView, path);
        }
    }
}
