/*
 * Binds a silver bill record row from the item's BillInfo. The gem count goes to
 * ViewAdapter.setSilverContent, the record time to CircleBindingAdapters.bindTime, and the gem
 * count as text to a third TextView. setItem and invalidateAll mark dirty bits and request a
 * rebind, and executeBindings clears them and applies all three values together. The item's own
 * fields are not observed.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratavan.cutesound.bindadapter.ViewAdapter;
import com.dratavan.xchat_android_core.bills.bean.BillInfo;
import com.dratavan.xchat_android_core.bills.bean.BillRecordItemInfo;
import com.mellador.siyu.circle.binding.CircleBindingAdapters;

public class BillRecordSilverBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final RelativeLayout mboundView0;
    private final TextView mboundView1;
    private final TextView mboundView3;
    private final TextView mboundView4;
    private BillRecordItemInfo mItem;
    /**
     * Starts fully set, then holds only 0x1 for a new item and 0x2 for a full refresh.
     */
    private long mDirtyFlags = -1L;

    public BillRecordSilverBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        // mboundView3 is read from slot 2 and mboundView4 from slot 3, so the names do not follow
        // the slot numbers.
        this.mboundView3 = (TextView) bindings[2];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[3];
        this.mboundView4.setTag(null);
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Any id other than 5 returns false without touching the item.
        if (5 == variableId) {
            setItem((BillRecordItemInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(BillRecordItemInfo Item) {
        this.mItem = Item;
        synchronized(this) {
            // Set under the lock shared with executeBindings, so the bit cannot be cleared by a
            // pass that never read it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        double gemNum = 0;
        long recordTime = 0;
        BillRecordItemInfo item = mItem;
        BillInfo billInfo = null;
        String javaLangStringGemNum = null;

        if ((dirtyFlags & 0x3L) != 0) {


                if (item != null) {
                    // read item.billInfo
                    billInfo = item.getBillInfo();
                }


                // A null item or billInfo leaves gemNum and recordTime at 0, and those zeros are
                // still passed on.
                if (billInfo != null) {
                    // read billInfo.gemNum
                    gemNum = billInfo.getGemNum();
                    // read billInfo.recordTime
                    recordTime = billInfo.getRecordTime();
                }


                // read String.valueOf(gemNum)
                javaLangStringGemNum = String.valueOf(gemNum);
        }
        // Runs only when a dirty bit was taken; mboundView4 then shows String.valueOf(gemNum), so
        // 7.5 gives 7.5 and 7 gives 7.0.
        if ((dirtyFlags & 0x3L) != 0) {

            ViewAdapter.setSilverContent(this.mboundView1, gemNum);
            CircleBindingAdapters.bindTime(this.mboundView3, recordTime);
            TextViewBindingAdapter.setText(this.mboundView4, javaLangStringGemNum);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so this never asks for a rebind.
        return false;
    }
}
