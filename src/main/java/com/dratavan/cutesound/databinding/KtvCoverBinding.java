/*
 * Binds one cover URL string to an image inside a card view. setCover and invalidateAll set bits
 * in mDirtyFlags and request a rebind. executeBindings copies and clears the flags under the lock,
 * then hands the current cover to setKtvRoundCover.
 */
package com.dratavan.cutesound.databinding;

import android.support.annotation.Nullable;
import android.view.View;

public class KtvCoverBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @android.support.annotation.NonNull
    public final android.widget.ImageView coverImage;
    @android.support.annotation.NonNull
    private final android.support.v7.widget.CardView cardRoot;
    // variables
    @android.support.annotation.Nullable
    private java.lang.String mCover;

    /**
     * Bit 0x1 means a new cover and 0x2 a full refresh; -1 makes hasPendingBindings true before
     * the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1;

    public KtvCoverBinding(@android.support.annotation.NonNull android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.coverImage = (android.widget.ImageView) bindings[1];
        this.coverImage.setTag(null);
        this.cardRoot = (android.support.v7.widget.CardView) bindings[0];
        this.cardRoot.setTag(null);
        setRootTag(root);
        // runs a binding handler if there is a pending binding required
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Only variable id 55 is handled; other ids return false.
            if (55 == variableId) {
                setCover((java.lang.String) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setCover(@Nullable java.lang.String Cover) {
        this.mCover = Cover;
        synchronized(this) {
            // ORed, so a pending full refresh is kept and one pass covers both.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(55);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String cover = mCover;

        // Either bit sends the cover, null included, to setKtvRoundCover; it is not compared with
        // the previous value.
        if ((dirtyFlags & 0x3L) != 0) {

            com.dratavan.cutesound.bindadapter.ViewAdapter.setKtvRoundCover(this.coverImage, cover);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observable fields, so nothing here causes a rebind.
        return false;
    }
}
