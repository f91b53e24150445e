/*
 * Holds the gift wheel's views for the dialog code and binds one value, the click listener, onto
 * the count button. setClick stores the listener, sets bit 0x1 and requests a pass, while
 * invalidateAll sets bit 0x2. executeBindings copies and clears the flags and attaches the current
 * listener when either bit is set. The root and the id-mapped views, including the arc canvas and
 * the two wheels, are only referenced.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.gift.ArcRecyclerView;
import com.dratavan.cutesound.avroom.gift.CanvasView;

/**
 * The gift wheel of the room's gift dialog (included in dialog_bottom_gift): the gift and member
 * arcs, the balance and the count. The click listener (variable 10) goes to the count button.
 */
public class LayoutGiftWheelBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 2 to 9 come from ids. Slot 1 is left out because that view carries a binding and
        // is found by its layout tag instead.
        sViewsWithIds.put(R.id.arc_layout, 2);
        sViewsWithIds.put(R.id.gift_wheel, 3);
        sViewsWithIds.put(R.id.member_wheel, 4);
        sViewsWithIds.put(R.id.gift_count_text, 5);
        sViewsWithIds.put(R.id.gold_text, 6);
        sViewsWithIds.put(R.id.diamond_text, 7);
        sViewsWithIds.put(R.id.backpack_button, 8);
        sViewsWithIds.put(R.id.charge_button, 9);
    }

    @NonNull
    public final FrameLayout wheelContainer;
    @NonNull
    public final View numberAnchor;
    @NonNull
    public final CanvasView arcLayout;
    @NonNull
    public final RecyclerView giftWheel;
    @NonNull
    public final ArcRecyclerView memberWheel;
    @NonNull
    public final TextView giftCountText;
    @NonNull
    public final TextView goldText;
    @NonNull
    public final TextView diamondText;
    @NonNull
    public final View backpackButton;
    @NonNull
    public final View chargeButton;
    @Nullable
    private View.OnClickListener click;
    /**
     * Bits: 0x1 means the listener changed and 0x2 means a full rebind. The constructor's
     * invalidateAll replaces the -1 start with 0x2.
     */
    private long mDirtyFlags = -1L;

    public LayoutGiftWheelBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Ten slots: the root at 0, the count button at 1, and the ids at 2 to 9.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.wheelContainer = (FrameLayout) bindings[0];
        this.wheelContainer.setTag(null);
        // ll_num: the count button, bound to the click listener.
        this.numberAnchor = (View) bindings[1];
        this.numberAnchor.setTag(null);
        this.arcLayout = (CanvasView) bindings[2];
        this.giftWheel = (RecyclerView) bindings[3];
        this.memberWheel = (ArcRecyclerView) bindings[4];
        this.giftCountText = (TextView) bindings[5];
        this.goldText = (TextView) bindings[6];
        this.diamondText = (TextView) bindings[7];
        this.backpackButton = (View) bindings[8];
        this.chargeButton = (View) bindings[9];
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
        if (10 == variableId) {
            setClick((View.OnClickListener) variable);
            return true;
        }
        return false;
    }

    /**
     * Storing the field before setting the flag lets the requested pass attach this listener. A
     * null listener replaces the earlier one with none when the pass runs.
     */
    public void setClick(@Nullable View.OnClickListener click) {
        this.click = click;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Field id 10 matches the variable id that setVariable accepts.
        notifyPropertyChanged(10);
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
        // 0x3 tests both bits. For example, a fresh binding with flags 0x2 still attaches the
        // listener, which is null if setClick was never called.
        if ((dirtyFlags & 0x3L) != 0) {
            this.numberAnchor.setOnClickListener(click);
        }
    }
}
