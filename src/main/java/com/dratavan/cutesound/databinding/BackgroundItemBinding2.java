/*
 * Binds one background item card to a nullable BgInfo. setBgInfo stores the value, marks it dirty
 * and requests a rebind. executeBindings then takes and clears the dirty bits under the object's
 * lock and reads the picture, name, label type, status and comeFrom fields. It picks a status text
 * through branch bits it sets on its local copy of the flags, and writes the views. The
 * constructor finds the views with mapBindings and ends with invalidateAll, so the first pass
 * draws the whole card.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.bindadapter.ViewAdapter;
import com.dratavan.xchat_android_core.decoration.backgroud.bean.BgInfo;

public class BackgroundItemBinding2 extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // bit 0x1: bgInfo changed, bit 0x2: full rebind; higher bits track branch choices
    private long mDirtyFlags = -1;

    @Nullable
    private BgInfo bgInfo;

    @NonNull
    public final ImageView ivDynamic;
    @NonNull
    public final ImageView ivStatus;
    @NonNull
    public final ImageView ivLimitType;

    @NonNull
    private final ImageView ivPic;
    @NonNull
    private final TextView tvName;
    @NonNull
    private final TextView tvStatus;

    @NonNull
    public final CardView cardRoot;
    @NonNull
    public final ImageView ivTryDriveIcon;
    @NonNull
    public final View viewSelect;

    static {
        sIncludes = null;
        // Views with no binding expression are found by id and put in slots 6 to 8. Slots 0 to 5
        // are the root card and the five bound views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_dynaic, 6);
        sViewsWithIds.put(R.id.tv_try_drive, 7);
        sViewsWithIds.put(R.id.view_select, 8);
    }


    public BackgroundItemBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Fills a nine-slot array from the root view. Slot 0 is the root CardView, and each cast
        // below must match the view type that the layout puts in that slot.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.ivDynamic = ((ImageView) bindings[6]);
        this.ivStatus = ((ImageView) bindings[3]);
        // Clears the tag that was used to find this bound view, so the view's tag is left free.
        this.ivStatus.setTag(null);
        this.ivLimitType = ((ImageView) bindings[2]);
        this.ivLimitType.setTag(null);
        this.ivPic = ((ImageView) bindings[1]);
        this.ivPic.setTag(null);
        this.tvName = ((TextView) bindings[4]);
        this.tvName.setTag(null);
        this.tvStatus = ((TextView) bindings[5]);
        this.tvStatus.setTag(null);

        this.cardRoot = ((CardView) bindings[0]);
        this.cardRoot.setTag(null);
        this.ivTryDriveIcon = ((ImageView) bindings[7]);
        this.viewSelect = ((View) bindings[8]);
        setRootTag(root);
        // Runs last, after every view field is assigned, because the pass it schedules writes to
        // those fields.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so the initial -1 is replaced by the single full-rebind
            // bit. executeBindings tests 0x3, so this bit and the bgInfo bit both trigger a full
            // write.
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
        // Only variable id 4 is accepted. Any other id returns false and leaves this binding
        // unchanged.
        if (4 == variableId) {
            setBgInfo((BgInfo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setBgInfo(@Nullable BgInfo bgInfo) {
        this.bgInfo = bgInfo;
        synchronized (this) {
            // Uses the same lock as the snapshot in executeBindings, so a value set during a
            // running pass keeps its bit for the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The 0 passed to super means no observable fields are registered, so no field change is
        // ever handled here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Takes the flags and zeroes them in one locked step. Bits set after this point start
            // a new pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BgInfo bgInfo = this.bgInfo;
        String bgInfoPic = null;
        String bgInfoName = null;
        int bgInfoLabelType = 0;
        int bgInfoStatus = 0;
        int bgInfoComeFrom = 0;
        boolean bgInfoStatus1 = false;
        int ivStatusVisibility = 0;
        String expireDaysText = null;
        String unavailableText = null;

        // A null bgInfo keeps every default: pic and name are null, labelType is 0 and status is
        // 0, so the card takes the not-status-1 path.
        if ((dirtyFlags & 0x3L) != 0) {
            if (bgInfo != null) {
                bgInfoPic = bgInfo.getPic();
                bgInfoStatus = bgInfo.getStatus();
                bgInfoComeFrom = bgInfo.getComeFrom();
                bgInfoName = bgInfo.getName();
                bgInfoLabelType = bgInfo.getLabelType();
            }

            bgInfoStatus1 = bgInfoStatus == 1;
            boolean bgInfoComeFrom1 = bgInfoComeFrom == 1;
            if ((dirtyFlags & 0x3L) != 0) {
                // The 0x80 or 0x40 bit chosen here decides which of the two text blocks below
                // runs. Those blocks must stay after this one.
                if (bgInfoStatus1) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (bgInfoComeFrom1) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }
            // When comeFrom is 1, the value is 8 (View.GONE) and the status icon is hidden.
            // Otherwise it is 0 (View.VISIBLE).
            ivStatusVisibility = bgInfoComeFrom1 ? 8 : 0;
        }
        if ((dirtyFlags & 0x80L) != 0) {
            int bgInfoExpireDays = bgInfo != null ? bgInfo.getExpireDays() : 0;
            // The expiry text is built from the surplus string, then the day count, then the day
            // string. A null bgInfo gives a count of 0.
            String surplusDays = tvStatus.getResources().getString(R.string.surplus) + bgInfoExpireDays;
            expireDaysText = surplusDays + tvStatus.getResources().getString(R.string.day);
        }
        if ((dirtyFlags & 0x40L) != 0) {
            int bgInfoEnable = bgInfo != null ? bgInfo.isEnable() : 0;
            boolean bgInfoEnable1 = bgInfoEnable == 1;
            if ((dirtyFlags & 0x40L) != 0) {
                if (bgInfoEnable1) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            // When isEnable returns 1, the guoqi string is used, otherwise the xiajia string. A
            // null bgInfo gives 0, so it takes xiajia.
            unavailableText = bgInfoEnable1
                    ? tvStatus.getResources().getString(R.string.guoqi)
                    : tvStatus.getResources().getString(R.string.xiajia);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Status 1 shows the expiry-days text. Any other status shows the text for when the
            // item is not in use. Only one of the two was computed, so the other is null here.
            String statusText = bgInfoStatus1 ? expireDaysText : unavailableText;

            this.ivStatus.setVisibility(ivStatusVisibility);
            ViewAdapter.setLimiteType(this.ivLimitType, bgInfoLabelType);
            ViewAdapter.setNomalUrl(this.ivPic, bgInfoPic);
            TextViewBindingAdapter.setText(this.tvName, bgInfoName);
            TextViewBindingAdapter.setText(this.tvStatus, statusText);
        }
    }
}
