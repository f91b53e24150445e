/*
 * Binds a settlement bill record row from a BillRecordItemInfo. The gem count goes to
 * ViewAdapter.setSilverSettle, the record time goes to ViewAdapter.setTime together with the
 * bill_time_type string, and the gem count as plain text goes to a third TextView. setItem and
 * invalidateAll set dirty bits and request a rebind, and executeBindings clears them and pushes
 * all three values at once.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.bindadapter.ViewAdapter;
import com.dratavan.xchat_android_core.bills.bean.BillInfo;
import com.dratavan.xchat_android_core.bills.bean.BillRecordItemInfo;

public class BillRecordSettleBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final RelativeLayout mboundView0;
    private final TextView mboundView1;
    private final TextView mboundView3;
    private final TextView mboundView4;
    private BillRecordItemInfo mItem;
    /**
     * All bits stay set until the constructor's invalidateAll replaces them with 0x2; setItem adds
     * 0x1.
     */
    private long mDirtyFlags = -1L;

    public BillRecordSettleBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        // The field names do not match the slots: mboundView3 comes from slot 2 and mboundView4
        // from slot 3.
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
        // Returns true only for id 5; any other id is ignored and reported as not set.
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
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing under the lock lets a concurrent setItem leave its bit for a
            // following pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        double gemNum = 0;
        long recordTime = 0;
        BillRecordItemInfo item = mItem;
        BillInfo billInfo = null;
        java.lang.String javaLangStringGemNum = null;

        if ((dirtyFlags & 0x3L) != 0) {


                if (item != null) {
                    // read item.billInfo
                    billInfo = item.getBillInfo();
                }


                // Without a billInfo, both gemNum and recordTime stay 0, and those zeros are still
                // passed to the adapters.
                if (billInfo != null) {
                    // read billInfo.gemNum
                    gemNum = billInfo.getGemNum();
                    // read billInfo.recordTime
                    recordTime = billInfo.getRecordTime();
                }


                // read String.valueOf(gemNum)
                javaLangStringGemNum = String.valueOf(gemNum);
        }
        // Runs whenever either dirty bit was set; mboundView4 then shows String.valueOf(gemNum),
        // so 250 appears as 250.0.
        if ((dirtyFlags & 0x3L) != 0) {

            ViewAdapter.setSilverSettle(this.mboundView1, gemNum);
            // The format string is read from the view's resources on every pass and handed to
            // setTime along with the raw recordTime.
            ViewAdapter.setTime(this.mboundView3, recordTime, this.mboundView3.getResources().getString(R.string.bill_time_type));
            TextViewBindingAdapter.setText(this.mboundView4, javaLangStringGemNum);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
