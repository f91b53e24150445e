/*
 * Shows one gift's image, name and price by binding a GiftInfo into a four-view layout using the
 * Android data binding library. setGiftInfo stores the gift, sets bit 0x1 and requests a rebind.
 * executeBindings copies and clears the flags, reads the gift's URL, name, gold price and
 * currency, and passes them to the image, text and price helpers. Every view is found by its
 * binding tag, because no view is registered by id.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.cutesound.avroom.binding.RoomTextBindings;
import com.dratavan.cutesound.bindadapter.ViewAdapter;
import com.dratavan.cutesound.common.widget.CircleImageView;
import com.dratavan.xchat_android_core.gift.bean.GiftInfo;

public class GiftItemBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Null means no view is looked up by resource id, so all four come from binding tags.
     */
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final TextView giftNameView;
    @NonNull
    public final TextView priceView;

    @NonNull
    private final LinearLayout containerLayout;
    @NonNull
    private final CircleImageView giftImageView;
    @Nullable
    private GiftInfo giftInfo;
    // runtime
    private long mDirtyFlags = -1L;

    public GiftItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The array has four slots: 0 is the container, 1 the image, 2 the name and 3 the price.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.containerLayout = (LinearLayout) bindings[0];
        this.containerLayout.setTag(null);
        this.giftImageView = (CircleImageView) bindings[1];
        this.giftImageView.setTag(null);
        this.giftNameView = (TextView) bindings[2];
        this.giftNameView.setTag(null);
        this.priceView = (TextView) bindings[3];
        this.priceView.setTag(null);
        setRootTag(root);
        // The full rebind pushes the null and zero defaults to the views even before a gift is
        // supplied.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the full-rebind bit. Either it or the 0x1 set by setGiftInfo passes the 0x3
            // mask in executeBindings.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only this variable id is accepted. Other ids return false, and a value of the wrong type
        // fails the cast.
        if (15 == variableId) {
            setGiftInfo((GiftInfo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setGiftInfo(@Nullable GiftInfo giftInfo) {
        this.giftInfo = giftInfo;
        synchronized (this) {
            // Marks the gift as changed under the lock that executeBindings uses when it copies
            // and clears the flags.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field edits inside GiftInfo are not observed, so setGiftInfo must be called again to
        // refresh the views.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Clearing the flags inside the lock keeps a concurrent setGiftInfo from being lost;
            // its bit survives for the next pass.
            mDirtyFlags = 0;
        }
        // Field Definitions.
        String currency = null;
        com.dratavan.xchat_android_core.gift.bean.GiftInfo giftInfo = this.giftInfo;
        String androidStringGiftInfoG = null;
        int giftInfoGoldPrice = 0;
        String giftInfoGiftName = null;

        // bit 0: giftInfo changed, bit 1: full rebind
        if ((0x3L & dirtyFlags) != 0) {
            // With a null gift, the URL, currency and name stay null and the price stays 0, and
            // these are still pushed. For example, bindGiftPrice receives 0 and null.
            if (giftInfo != null) {
                androidStringGiftInfoG = giftInfo.getGiftUrl();
                currency = giftInfo.getCurrency();
            }
            if (giftInfo != null) {
                giftInfoGiftName = giftInfo.getGiftName();
            }
            if (giftInfo != null) {
                giftInfoGoldPrice = giftInfo.getGoldPrice();
            }
            // Process view bindings for giftImageView.
            ViewAdapter.setAvatarUrl(this.giftImageView, androidStringGiftInfoG);
            // Process view bindings for giftNameView.
            TextViewBindingAdapter.setText(this.giftNameView, giftInfoGiftName);
            // Process BindingAdapters for priceView.
            RoomTextBindings.bindGiftPrice(this.priceView, giftInfoGoldPrice, currency);
        }
    }
}
