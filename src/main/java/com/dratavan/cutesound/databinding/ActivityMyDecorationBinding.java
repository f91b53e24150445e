/*
 * Holds the views of the dress-up screen: the tab indicator, the pager, the buy bar with its
 * price, unit and buy button, and a stub for a preview. The constructor maps nine slots; all but
 * the tagged root are found by the ids in sViewsWithIds. It wraps the ViewStub in a ViewStubProxy
 * so the stub can be inflated later. Nothing is bound from data, so each pass only clears
 * mDirtyFlags.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.widget.magicindicator.MagicIndicator;

/**
 * My dress-up screen: the tabs, the pager, the buy bar and the stub of the car preview, found by
 * id. No variables.
 */
public class ActivityMyDecorationBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.magic_indicator, 2);
        sViewsWithIds.put(R.id.view_pager, 3);
        sViewsWithIds.put(R.id.ll_buy, 4);
        sViewsWithIds.put(R.id.tv_price, 5);
        sViewsWithIds.put(R.id.tv_unit, 6);
        sViewsWithIds.put(R.id.tv_buy, 7);
        // The stub takes the last slot, 8, so the array from mapBindings needs nine entries.
        sViewsWithIds.put(R.id.view_stub, 8);
    }

    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    public final MagicIndicator magicIndicator;
    @NonNull
    public final ViewPager viewPager;
    @NonNull
    public final LinearLayout llBuy;
    @NonNull
    public final TextView tvPrice;
    @NonNull
    public final TextView tvUnit;
    @NonNull
    public final TextView tvBuy;
    @NonNull
    public final ViewStubProxy viewStub;
    /**
     * Starts with all bits set; invalidateAll narrows it to 0x1, and executeBindings zeroes it.
     */
    private long mDirtyFlags = -1L;

    public ActivityMyDecorationBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.magicIndicator = (MagicIndicator) bindings[2];
        this.viewPager = (ViewPager) bindings[3];
        this.llBuy = (LinearLayout) bindings[4];
        this.tvPrice = (TextView) bindings[5];
        this.tvUnit = (TextView) bindings[6];
        this.tvBuy = (TextView) bindings[7];
        // The raw ViewStub is wrapped rather than stored, because it leaves the hierarchy once
        // inflated; the proxy keeps the inflated view.
        this.viewStub = new ViewStubProxy((ViewStub) bindings[8]);
        // Links the proxy to this binding, which the proxy needs when the stub inflates and
        // creates its own binding.
        this.viewStub.setContainingBinding(this);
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
        // No variables: any id is refused with false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound; the pass only clears the flags.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
