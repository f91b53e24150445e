/*
 * Binds a layout with a close button, a MagicIndicator and a ViewPager, and forwards one click
 * listener to the close button. The constructor maps the views and calls invalidateAll.
 * setClickListener sets bit 0x1 and requests a rebind. executeBindings takes a snapshot of the
 * dirty flags, clears them, and sets the listener if either the listener bit or the full-rebind
 * bit 0x2 is present. The indicator and pager are only exposed as fields; nothing here configures
 * them.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.widget.magicindicator.MagicIndicator;

public class PkIndicatorBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * The indicator (slot 2) and the pager (slot 3) carry no binding tag, so they are found
     * through these ids.
     */
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    private final LinearLayout rootLayout;
    private long mDirtyFlags;
    @Nullable
    private View.OnClickListener mOnClickListener;
    @NonNull
    public final ImageView closeButton;
    @NonNull
    public final MagicIndicator indicator;
    @NonNull
    public final ViewPager viewPager;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        PkIndicatorBinding.sViewsWithIds.put(R.id.pk_indicator, 2);
        PkIndicatorBinding.sViewsWithIds.put(R.id.pk_viewpager, 3);
    }

    public PkIndicatorBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // 4 slots: slot 0 is the root layout and slot 1 the close button, both found by tag; slots
        // 2 and 3 come from the id table.
        final Object[] mapBindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, PkIndicatorBinding.sIncludes, PkIndicatorBinding.sViewsWithIds);
        this.closeButton = (ImageView) mapBindings[1];
        this.closeButton.setTag((Object) null);
        this.rootLayout = (LinearLayout) mapBindings[0];
        this.rootLayout.setTag((Object) null);
        this.indicator = (MagicIndicator) mapBindings[2];
        this.viewPager = (ViewPager) mapBindings[3];
        this.setRootTag(root);
        // Setting the flags to 0x2 makes the first executeBindings apply the listener even if none
        // was ever set, in which case it applies null.
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        boolean b = true;
        // Variable id 10 is the only one handled; returning false for others lets the caller
        // detect an unknown variable.
        if (10 == variableId) {
            this.setClickListener((View.OnClickListener) variable);
        } else {
            b = false;
        }
        return b;
    }

    public void setClickListener(@Nullable final View.OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }
        // Bindings observing this one are told first, and the views change only on the scheduled
        // rebind.
        this.notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int i, final Object o, final int i2) {
        return false;
    }

    @Override
    protected void executeBindings() {
        final long mDirtyFlags;
        synchronized (this) {
            // Bits set by another thread during binding land in the cleared field, so they trigger
            // a later pass.
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final View.OnClickListener mOnClickListener = this.mOnClickListener;
        // Both 0x1 (listener set) and 0x2 (invalidateAll) pass this mask, for example 0x2 & 0x3 =
        // 0x2.
        if ((mDirtyFlags & 0x3L) != 0x0L) {
            this.closeButton.setOnClickListener(mOnClickListener);
        }
    }
}
