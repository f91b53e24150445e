/*
 * Binds one nameplate list item to a nullable MyPlateInfo. setPlateInfo stores the value, sets
 * dirty bit 0x1 and requests a rebind. executeBindings then takes and clears the flags under the
 * lock. It reads the picture, text description, expiry days and status, and sets branch bits in
 * its local copy of the flags. The textDesc branch decides whether the nameplate name is fetched
 * for the description line, and the status branch picks the status text and the visibility of the
 * expiry views.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.bindadapter.ViewAdapter;
import com.dratavan.xchat_android_core.decoration.plate.MyPlateInfo;

public class PlateItemBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // bit 0x1: plateInfo changed, bit 0x2: full rebind; higher bits track branch choices
    private long mDirtyFlags = -1;

    @Nullable
    private MyPlateInfo plateInfo;

    @NonNull
    public final ImageView ivPlate;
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
    public final TextView tvExpireDays;
    @NonNull
    public final TextView tvPlateDesc;
    @NonNull
    public final View viewBackground;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 6 to 9 hold views found only by id, and nothing is bound to them here.
        sViewsWithIds.put(R.id.ll_counters, 6);
        sViewsWithIds.put(R.id.ll_no_user, 7);
        sViewsWithIds.put(R.id.view, 8);
        sViewsWithIds.put(R.id.iv_select, 9);
    }


    public PlateItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Fills a ten-slot array. Slot 0 is the RelativeLayout root, and the casts below rely on
        // the layout order of the slots.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.ivPlate = ((ImageView) bindings[1]);
        this.ivPlate.setTag(null);
        this.ivSelect = ((ImageView) bindings[9]);
        this.llCounters = ((LinearLayout) bindings[6]);
        this.llNoUser = ((LinearLayout) bindings[7]);
        this.tvStatus = ((TextView) bindings[3]);
        this.tvStatus.setTag(null);
        this.tvStatusLabel = ((TextView) bindings[5]);
        this.tvStatusLabel.setTag(null);
        this.rootLayout = ((RelativeLayout) bindings[0]);
        this.rootLayout.setTag(null);
        this.tvExpireDays = ((TextView) bindings[4]);
        this.tvExpireDays.setTag(null);
        this.tvPlateDesc = ((TextView) bindings[2]);
        this.tvPlateDesc.setTag(null);
        this.viewBackground = ((View) bindings[8]);
        setRootTag(root);
        // Runs after every view is assigned, so the first pass writes all bound views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the flags, including the initial -1, with only the full-rebind bit. The
            // 0x3 test treats it like a plateInfo change.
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
        // Only variable id 37 is accepted. Other ids return false.
        if (37 == variableId) {
            setPlateInfo((MyPlateInfo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setPlateInfo(@Nullable MyPlateInfo plateInfo) {
        this.plateInfo = plateInfo;
        synchronized (this) {
            // Shares the lock with executeBindings, so a value set during a pass is kept flagged
            // for the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because super was told there are 0 observed fields.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot-and-clear under the lock, so that bits set later start a new pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MyPlateInfo plateInfo = this.plateInfo;
        String plateInfoPic = null;
        int expireVisibility = 0;
        String plateInfoTextDesc = null;
        String expireDaysText = null;
        String statusText = null;
        boolean boolPlateInfoTextDesc = false;

        if ((dirtyFlags & 0x3L) != 0) {
            int plateInfoExpireDays = 0;
            int plateInfoStatus = 0;
            // With a null plateInfo, textDesc and pic stay null and expireDays and status stay 0.
            // This gives the text "0" and the surplus status with visible expiry views.
            if (plateInfo != null) {
                plateInfoTextDesc = plateInfo.getTextDesc();
                plateInfoPic = plateInfo.getPic();
                plateInfoExpireDays = plateInfo.getExpireDays();
                plateInfoStatus = plateInfo.getStatus();
            }

            // TextUtils.isEmpty is true for both null and "". In either case the nameplate name is
            // used for the description line instead.
            boolPlateInfoTextDesc = TextUtils.isEmpty(plateInfoTextDesc);
            expireDaysText = String.valueOf(plateInfoExpireDays);
            boolean plateInfoStatus2 = plateInfoStatus == 2;
            if ((dirtyFlags & 0x3L) != 0) {
                if (boolPlateInfoTextDesc) {
                    // Bit 0x20 marks that textDesc is empty. The block after this one reads it to
                    // decide whether to fetch getNamePlateName, so that block must stay after this
                    // one.
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (plateInfoStatus2) {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x4L;
                    dirtyFlags |= 0x40L;
                }
            }
            // When status is 2, the status label and the expiry-days text are hidden with 8
            // (View.GONE). Otherwise they are shown with 0 (View.VISIBLE).
            if (plateInfoStatus2) {
                expireVisibility = 8;
            } else {
                expireVisibility = 0;
            }
            // Status 2 uses the guoqi string. Every other status uses surplus.
            if (plateInfoStatus2) {
                statusText = tvStatus.getResources().getString(R.string.guoqi);
            } else {
                statusText = tvStatus.getResources().getString(R.string.surplus);
            }
        }
        String plateInfoNamePlateName = null;
        // The nameplate name is only read when textDesc is empty. A null plateInfo still reaches
        // this point, and the name then stays null.
        if ((dirtyFlags & 0x20L) != 0) {
            if (plateInfo != null) {
                plateInfoNamePlateName = plateInfo.getNamePlateName();
            }
        }
        String tvPlateDescText = null;
        if ((dirtyFlags & 0x3L) != 0) {
            // For example, when textDesc is "" and the nameplate name is "Star", the line shows
            // "Star". When textDesc is "Gold", it shows "Gold".
            tvPlateDescText = boolPlateInfoTextDesc ? plateInfoNamePlateName : plateInfoTextDesc;

            ViewAdapter.setNomalUrl(this.ivPlate, plateInfoPic);
            TextViewBindingAdapter.setText(this.tvStatus, statusText);
            this.tvStatusLabel.setVisibility(expireVisibility);
            TextViewBindingAdapter.setText(this.tvExpireDays, expireDaysText);
            this.tvExpireDays.setVisibility(expireVisibility);
            TextViewBindingAdapter.setText(this.tvPlateDesc, tvPlateDescText);
        }
    }
}
