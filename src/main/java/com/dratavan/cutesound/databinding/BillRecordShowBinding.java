/*
 * Binds a two-text bill record row. The item's BillInfo supplies showStr for the first TextView
 * and a gem count that is appended to the silver_amount_add string for the second. setItem and
 * invalidateAll set bits in mDirtyFlags and request a rebind. executeBindings consumes those bits
 * and rewrites both texts whenever either bit is set.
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
import com.dratavan.xchat_android_core.bills.bean.BillInfo;
import com.dratavan.xchat_android_core.bills.bean.BillRecordItemInfo;

public class BillRecordShowBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final RelativeLayout mboundView0;
    private final TextView mboundView1;
    private final TextView mboundView2;
    private BillRecordItemInfo mItem;
    /**
     * -1L marks everything pending until the constructor calls invalidateAll, which sets 0x2.
     */
    private long mDirtyFlags = -1L;

    public BillRecordShowBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // There are three slots here: the root at 0 and the two TextViews at 1 and 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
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
        // Id 5 is the only variable this binding accepts.
        if (5 == variableId) {
            setItem((BillRecordItemInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(BillRecordItemInfo Item) {
        // The item reference is stored before the lock is taken; only the flag update is
        // synchronized.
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
            // Clearing while copying means a setItem made during this pass is not lost, because
            // its bit survives for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String javaLangStringTvAmountGetResourcesGetStringRString = null;
        double gemNum = 0;
        BillRecordItemInfo item = mItem;
        BillInfo billInfo = null;
        java.lang.String showStr = null;

        if ((dirtyFlags & 0x3L) != 0) {


                if (item != null) {
                    // read item.billInfo
                    billInfo = item.getBillInfo();
                }


                // If item or billInfo is null, showStr stays null and the amount reads the
                // silver_amount_add string followed by 0.0.
                if (billInfo != null) {
                    // read billInfo.gemNum
                    gemNum = billInfo.getGemNum();
                    // read billInfo.showStr
                    showStr = billInfo.getShowStr();
                }
                // read mboundView2.getResources().getString(R.string.silver_amount_add) + gemNum
                javaLangStringTvAmountGetResourcesGetStringRString = mboundView2.getResources().getString(R.string.silver_amount_add) + gemNum;
        }
        // Views are written only under the same 0x3 test; a setItem on a fresh binding that has
        // not yet run a pass leaves the flags at 0x2 | 0x1 = 0x3.
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView1, showStr);
            TextViewBindingAdapter.setText(this.mboundView2, javaLangStringTvAmountGetResourcesGetStringRString);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so field changes never trigger a rebind.
        return false;
    }
}
