/*
 * Binds one bill record to a row of three text views, taking a label, a timestamp and a gold
 * amount from the record's billInfo. setRecord and invalidateAll set bits in mDirtyFlags and
 * request a rebind. executeBindings then copies and clears those bits under the lock, reads
 * billInfo null-safely and pushes the values to the views. Bit 0x1 means the record changed and
 * bit 0x2 means a full refresh, and either one runs the same single update block.
 */
package com.dratavan.cutesound.databinding;

import android.support.annotation.Nullable;
import android.view.View;

import com.dratavan.cutesound.R;

public class BillRecordBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @android.support.annotation.NonNull
    private final android.widget.RelativeLayout rootLayout;
    @android.support.annotation.NonNull
    private final android.widget.TextView typeText;
    @android.support.annotation.NonNull
    private final android.widget.TextView timeText;
    @android.support.annotation.NonNull
    private final android.widget.TextView amountText;
    // variables
    @android.support.annotation.Nullable
    private com.dratavan.xchat_android_core.bills.bean.BillRecordItemInfo mRecord;

    /**
     * Starts as -1, with all bits set, so hasPendingBindings reports true until the constructor's
     * invalidateAll replaces it with 0x2.
     */
    private long mDirtyFlags = -1;

    public BillRecordBinding(@android.support.annotation.NonNull android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        super(bindingComponent, root, 0);
        // Four bound views sit at indices 0–3. There are no included layouts and no id-only views,
        // so both lookup tables are null.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.typeText = (android.widget.TextView) bindings[1];
        this.typeText.setTag(null);
        this.timeText = (android.widget.TextView) bindings[2];
        this.timeText.setTag(null);
        this.amountText = (android.widget.TextView) bindings[3];
        this.amountText.setTag(null);
        setRootTag(root);
        // runs a binding handler if there is a pending binding required
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Assigns rather than ORs, so an earlier 0x1 bit is dropped; 0x2 alone still
                // passes the 0x3 mask in executeBindings.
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
            // Only variable id 5 is accepted; any other id returns false so the caller knows this
            // layout has no such variable.
            if (5 == variableId) {
                setRecord((com.dratavan.xchat_android_core.bills.bean.BillRecordItemInfo) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setRecord(@Nullable com.dratavan.xchat_android_core.bills.bean.BillRecordItemInfo Record) {
        this.mRecord = Record;
        synchronized(this) {
            // ORed so a pending full refresh (0x2) is kept; for example, setRecord right after
            // construction leaves 0x3 and one pass handles both.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copy and clear under the lock, so a setRecord arriving while the views are being updated
        // sets a fresh bit and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        com.dratavan.xchat_android_core.bills.bean.BillInfo recordBillInfo = null;
        java.lang.String recordBillInfoShowStr = null;
        double recordBillInfoGoldNum = 0;
        long recordBillInfoRecordTime = 0;
        com.dratavan.xchat_android_core.bills.bean.BillRecordItemInfo record = mRecord;
        java.lang.String javaLangStringValueOf = null;

        // When record or billInfo is null the defaults above stand: type text null, time 0 and
        // amount 0.0.
        if ((dirtyFlags & 0x3L) != 0) {

            if (record != null) {
                // read record.billInfo
                recordBillInfo = record.getBillInfo();
            }

            if (recordBillInfo != null) {
                // read record.billInfo.goldNum
                recordBillInfoGoldNum = recordBillInfo.getGoldNum();
                // read record.billInfo.showStr
                recordBillInfoShowStr = recordBillInfo.getShowStr();
                // read record.billInfo.recordTime
                recordBillInfoRecordTime = recordBillInfo.getRecordTime();
            }

            // read (@string/silver_amount_add) + (record.billInfo.goldNum)
            javaLangStringValueOf = (amountText.getResources().getString(R.string.silver_amount_add)) + (recordBillInfoGoldNum);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.typeText, recordBillInfoShowStr);
            // bindTime formats the raw recordTime, which is 0 when billInfo is null.
            com.mellador.siyu.circle.binding.CircleBindingAdapters.bindTime(this.timeText, recordBillInfoRecordTime);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.amountText, javaLangStringValueOf);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor registers no observable fields (it passes 0 to super), so no field
        // change ever marks this binding dirty.
        return false;
    }
}
