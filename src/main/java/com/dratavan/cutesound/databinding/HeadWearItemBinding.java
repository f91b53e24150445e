/*
 * Binds one headwear list item to a nullable HeadWearInfo. setHeadWearInfo stores the value, sets
 * dirty bit 0x1 and requests a rebind. executeBindings then takes and clears the flags under the
 * lock, and reads name, comeFrom, status and expireDays. From comeFrom it picks a left drawable
 * for the name, and from status it picks the status text and the visibility of the expiry views.
 * The constructor locates the views through mapBindings and calls invalidateAll, so the first pass
 * writes every bound view.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.bindadapter.ViewAdapter;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;

public class HeadWearItemBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // bit 0x1: headWearInfo changed, bit 0x2: full rebind; higher bits track branch choices
    private long mDirtyFlags = -1;

    @Nullable
    private HeadWearInfo headWearInfo;

    @NonNull
    public final ImageView ivHeadWear;
    @NonNull
    public final ImageView ivSelect;
    @NonNull
    public final LinearLayout llCounters;
    @NonNull
    public final LinearLayout llNoUser;
    @NonNull
    private final TextView tvStatus;

    @NonNull
    private final TextView tvStatusLabel;
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final TextView tvHeadwearName;
    @NonNull
    public final TextView tvExpireDays;
    @NonNull
    public final View viewBackground;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 6 to 9 hold views that are found only by id and receive no values here. Slots 0 to
        // 5 are the root and the bound views.
        sViewsWithIds.put(R.id.ll_counters, 6);
        sViewsWithIds.put(R.id.ll_no_user, 7);
        sViewsWithIds.put(R.id.view, 8);
        sViewsWithIds.put(R.id.iv_select, 9);
    }


    public HeadWearItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Fills a ten-slot array. Slot 0 is the RelativeLayout root, and each cast below must
        // match the view that the layout places in that slot.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.ivHeadWear = ((ImageView) bindings[1]);
        this.ivHeadWear.setTag(null);
        this.ivSelect = ((ImageView) bindings[9]);
        this.llCounters = ((LinearLayout) bindings[6]);
        this.llNoUser = ((LinearLayout) bindings[7]);
        this.tvStatus = ((TextView) bindings[3]);
        this.tvStatus.setTag(null);
        this.tvStatusLabel = ((TextView) bindings[5]);
        this.tvStatusLabel.setTag(null);
        this.rootLayout = ((RelativeLayout) bindings[0]);
        this.rootLayout.setTag(null);
        this.tvHeadwearName = ((TextView) bindings[2]);
        this.tvHeadwearName.setTag(null);
        this.tvExpireDays = ((TextView) bindings[4]);
        this.tvExpireDays.setTag(null);
        this.viewBackground = ((View) bindings[8]);
        setRootTag(root);
        // Called after all view fields are set, because the rebind it schedules writes to them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces all bits, including the initial -1, with the full-rebind bit. The 0x3 test
            // in executeBindings treats it like a headWearInfo change.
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
        // Only variable id 19 is handled. Other ids return false.
        if (19 == variableId) {
            setHeadWearInfo((HeadWearInfo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setHeadWearInfo(@Nullable HeadWearInfo headWearInfo) {
        this.headWearInfo = headWearInfo;
        synchronized (this) {
            // Shares the lock with executeBindings, so a change made during a pass is still
            // flagged for the following pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, because super was given 0 local fields, so this returns false.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot-and-clear under the lock, so that bits set later are not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        HeadWearInfo headWearInfo = this.headWearInfo;
        int expireVisibility = 0;
        String statusText = null;
        Drawable headwearNameDrawableLeft = null;
        String headWearInfoHeadwearName = null;
        String expireDaysText = null;

        if ((dirtyFlags & 0x3L) != 0) {
            int headWearInfoExpireDays = 0;
            int headWearInfoComeFrom = 0;
            int headWearInfoStatus = 0;
            // With a null headWearInfo the name stays null and expireDays, comeFrom and status
            // stay 0. This gives the text "0", the send-tag drawable and the surplus status.
            if (headWearInfo != null) {
                headWearInfoHeadwearName = headWearInfo.getHeadwearName();
                headWearInfoComeFrom = headWearInfo.getComeFrom();
                headWearInfoStatus = headWearInfo.getStatus();
                headWearInfoExpireDays = headWearInfo.getExpireDays();
            }

            boolean headWearInfoComeFrom1 = headWearInfoComeFrom == 1;
            boolean headWearInfoStatus2 = headWearInfoStatus == 2;
            // expireDays is shown as a plain number. For example, 7 becomes "7".
            expireDaysText = String.valueOf(headWearInfoExpireDays);
            if ((dirtyFlags & 0x3L) != 0) {
                if (headWearInfoComeFrom1) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (headWearInfoStatus2) {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x4L;
                    dirtyFlags |= 0x40L;
                }
            }
            // When comeFrom is 1 there is no left drawable. Any other value shows ic_send_tag
            // beside the name.
            if (headWearInfoComeFrom1) {
                headwearNameDrawableLeft = null;
            } else {
                headwearNameDrawableLeft = getDrawableFromResource(tvHeadwearName, R.drawable.ic_send_tag);
            }
            // When status is 2, both the status label and the expiry-days text are set to 8
            // (View.GONE). Otherwise the value stays 0 (View.VISIBLE).
            if (headWearInfoStatus2) {
                expireVisibility = 8;
            }
            // Status 2 uses the guoqi string. Every other status uses surplus.
            if (headWearInfoStatus2) {
                statusText = tvStatus.getResources().getString(R.string.guoqi);
            } else {
                statusText = tvStatus.getResources().getString(R.string.surplus);
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Passes the whole headWearInfo, including null, and leaves it to the adapter to pick
            // the image.
            ViewAdapter.headWearUrl(this.ivHeadWear, headWearInfo);
            TextViewBindingAdapter.setText(this.tvStatus, statusText);
            this.tvStatusLabel.setVisibility(expireVisibility);
            TextViewBindingAdapter.setDrawableLeft(this.tvHeadwearName, headwearNameDrawableLeft);
            TextViewBindingAdapter.setText(this.tvHeadwearName, headWearInfoHeadwearName);
            TextViewBindingAdapter.setText(this.tvExpireDays, expireDaysText);
            this.tvExpireDays.setVisibility(expireVisibility);
        }
    }
}
