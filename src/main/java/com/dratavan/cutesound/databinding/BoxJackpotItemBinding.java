/*
 * Binds one PrizeInfo to a prize cell. setPrizeInfo stores it and sets bit 0x1. executeBindings
 * then hands the image URL to ViewAdapter.setNomalUrl and sets the name and rate texts. The prize
 * is read once per pass and not observed, so changes inside the same PrizeInfo show only after
 * setPrizeInfo or invalidateAll.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.cutesound.bindadapter.ViewAdapter;
import com.dratavan.xchat_android_core.room.bean.PrizeInfo;

/**
 * One jackpot cell (variable 6): the prize picture, its name and its shown rate. Bit 0x1 marks a
 * new prize and 0x2 a full rebind.
 */
public class BoxJackpotItemBinding extends ViewDataBinding {
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final ImageView ivPrize;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvRate;
    @Nullable
    private PrizeInfo prizeInfo;
    private long mDirtyFlags = -1L;

    public BoxJackpotItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // There are no observable slots, so onFieldChange has nothing to receive.
        super(bindingComponent, root, 0);
        // Four slots and no include or id table: the root and all three children are found through
        // their binding tags.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, null, null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.ivPrize = (ImageView) bindings[1];
        this.ivPrize.setTag(null);
        this.tvName = (TextView) bindings[2];
        this.tvName.setTag(null);
        this.tvRate = (TextView) bindings[3];
        this.tvRate.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces all bits with 0x2 rather than adding to them.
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
        boolean variableSet = true;
        // Only variable id 6 is accepted. Other ids return false.
        if (6 == variableId) {
            setPrizeInfo((PrizeInfo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setPrizeInfo(@Nullable PrizeInfo prizeInfo) {
        // The prize is stored before its bit is set, so the scheduled pass reads the new one.
        this.prizeInfo = prizeInfo;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // A local copy keeps one prize for the whole pass even if setPrizeInfo runs meanwhile.
        PrizeInfo prizeInfoVal = prizeInfo;
        String url = null;
        String name = null;
        String rate = null;
        // Example: setPrizeInfo leaves 0x1, and 0x1 & 0x3 is nonzero, so all three views refresh.
        // With no bit set, nothing is touched.
        if ((dirtyFlags & 0x3L) != 0) {
            if (prizeInfoVal != null) {
                url = prizeInfoVal.getPrizeImgUrl();
                name = prizeInfoVal.getPrizeName();
                rate = prizeInfoVal.getShowRate();
            }
            // With a null prize, a null URL goes to setNomalUrl and both texts are set to null.
            ViewAdapter.setNomalUrl(this.ivPrize, url);
            TextViewBindingAdapter.setText(this.tvName, name);
            TextViewBindingAdapter.setText(this.tvRate, rate);
        }
    }
}
