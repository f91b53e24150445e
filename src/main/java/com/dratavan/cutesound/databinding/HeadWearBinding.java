/*
 * Binds one head-wear item to a card showing a preview image, a tag icon, a name, a price and a
 * days label built from string resources. setHeadWear sets bit 0x1 and invalidateAll sets 0x2 in
 * mDirtyFlags, and both request a rebind. executeBindings copies and clears the bits under the
 * lock, reads the item null-safely, builds the strings and pushes all five values in one block.
 * Public fields give callers the root, the price layout, the divider and both images, while the
 * text views stay private and change only through the binding.
 */
package com.dratavan.cutesound.databinding;

import android.support.annotation.Nullable;
import android.view.View;

import com.dratavan.cutesound.R;

public class HeadWearBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.ll_root, 6);
        sViewsWithIds.put(R.id.ll_price, 7);
        sViewsWithIds.put(R.id.view, 8);
    }
    // views
    @android.support.annotation.NonNull
    public final android.widget.ImageView previewImage;
    @android.support.annotation.NonNull
    public final com.dratavan.cutesound.common.widget.CircleImageView iconImage;
    @android.support.annotation.NonNull
    public final android.widget.LinearLayout priceLayout;
    @android.support.annotation.NonNull
    public final android.widget.RelativeLayout rootLayout;
    @android.support.annotation.NonNull
    private final android.widget.FrameLayout frameRoot;
    @android.support.annotation.NonNull
    private final android.widget.TextView nameText;
    @android.support.annotation.NonNull
    private final com.dratavan.cutesound.ui.widget.DMTextView priceText;
    @android.support.annotation.NonNull
    private final android.widget.TextView daysText;
    @android.support.annotation.NonNull
    public final android.view.View dividerView;
    // variables
    @android.support.annotation.Nullable
    private com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo mHeadWear;

    /**
     * Starts at -1 so hasPendingBindings is true until the constructor's invalidateAll sets it to
     * 0x2.
     */
    private long mDirtyFlags = -1;

    public HeadWearBinding(@android.support.annotation.NonNull android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        super(bindingComponent, root, 0);
        // Nine slots: indices 0–5 hold views with bound expressions and 6–8 come from
        // sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.previewImage = (android.widget.ImageView) bindings[1];
        this.previewImage.setTag(null);
        this.iconImage = (com.dratavan.cutesound.common.widget.CircleImageView) bindings[5];
        this.iconImage.setTag(null);
        // priceLayout, rootLayout and dividerView get no setTag(null), unlike the bound views,
        // because they are located by id.
        this.priceLayout = (android.widget.LinearLayout) bindings[7];
        this.rootLayout = (android.widget.RelativeLayout) bindings[6];
        this.frameRoot = (android.widget.FrameLayout) bindings[0];
        this.frameRoot.setTag(null);
        this.nameText = (android.widget.TextView) bindings[2];
        this.nameText.setTag(null);
        this.priceText = (com.dratavan.cutesound.ui.widget.DMTextView) bindings[3];
        this.priceText.setTag(null);
        this.daysText = (android.widget.TextView) bindings[4];
        this.daysText.setTag(null);
        this.dividerView = (android.view.View) bindings[8];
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
            // Only variable id 19 is handled; other ids return false.
            if (19 == variableId) {
                setHeadWear((com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setHeadWear(@Nullable com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo HeadWear) {
        this.mHeadWear = HeadWear;
        synchronized(this) {
            // ORed so a pending 0x2 survives; the next executeBindings then sees 0x3 and updates
            // everything once.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a setHeadWear during the view updates
            // schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String headWearTagUrl = null;
        int headWearDays = 0;
        java.lang.String headWearName = null;
        int headWearPrice = 0;
        com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo headWear = mHeadWear;
        java.lang.String javaLangStringValueOf = null;
        java.lang.String javaLangStringValueOf1 = null;
        java.lang.String javaLangStringValueOf2 = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null headWear the defaults stay in place: tag url and name null, price
                // and days 0.
                if (headWear != null) {
                    // read headWear.tagUrl
                    headWearTagUrl = headWear.getTagUrl();
                    // read headWear.days
                    headWearDays = headWear.getDays();
                    // read headWear.name
                    headWearName = headWear.getName();
                    // read headWear.price
                    headWearPrice = headWear.getPrice();
                }

                // read (@string/gang) + (headWear.days)
                javaLangStringValueOf = (daysText.getResources().getString(R.string.gang)) + (headWearDays);

                // read String.valueOf(headWear.price)
                javaLangStringValueOf1 = java.lang.String.valueOf(headWearPrice);

                // read ((@string/gang) + (headWear.days)) + (@string/day)
                javaLangStringValueOf2 = (javaLangStringValueOf) + (daysText.getResources().getString(R.string.day));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The whole item, possibly null, goes to loadPreviewHeadWear, which decides what to
            // draw from it.
            com.dratavan.cutesound.bindadapter.ViewAdapter.loadPreviewHeadWear(this.previewImage, headWear);
            // The icon gets the tag URL through setAvatarUrl, or null when no item is set.
            com.dratavan.cutesound.bindadapter.ViewAdapter.setAvatarUrl(this.iconImage, headWearTagUrl);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, headWearName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.priceText, javaLangStringValueOf1);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.daysText, javaLangStringValueOf2);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so field changes never mark anything dirty.
        return false;
    }
}
