/*
 * Binds one gift bill record row. It reads a BillRecordItemInfo through its BillInfo into three
 * TextViews: the gift name, a hint made of two string resources around the gem count, and an
 * amount string. setItem and invalidateAll set bits in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits and rewrites all three texts. The item itself
 * is not observed, so a changed BillInfo shows only after setItem or invalidateAll runs again.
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

public class BillRecordGiftBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final RelativeLayout mboundView0;
    private final TextView tvGiftName;
    private final TextView tvHint;
    private final TextView tvAmount;
    private BillRecordItemInfo mItem;
    /**
     * Starts with all bits set, so hasPendingBindings is true before construction ends; 0x1 marks
     * a new item and 0x2 a full refresh.
     */
    private long mDirtyFlags = -1L;

    public BillRecordGiftBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 is the number of observable local fields, so no listeners exist and onFieldChange
        // has nothing to handle.
        super(bindingComponent, root, 0);
        // Four slots come back: 0 is the root and 1 to 3 are the TextViews, which are read below
        // by index and cast to these types.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvGiftName = (TextView) bindings[1];
        this.tvGiftName.setTag(null);
        this.tvHint = (TextView) bindings[2];
        this.tvHint.setTag(null);
        this.tvAmount = (TextView) bindings[3];
        this.tvAmount.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Overwriting drops any pending 0x1 bit, which does no harm because 0x2 alone
                // passes the 0x3 test in executeBindings.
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
        // Only id 5 is taken; other ids return false, and a value of another type fails the cast
        // with ClassCastException.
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
        // Copies and clears the flags under the lock, so a setItem during this pass sets a fresh
        // bit and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String javaLangStringTvAmountGetResourcesGetStringRString = null;
        java.lang.String javaLangStringTvHintGetResourcesGetStringRString = null;
        double gemNum = 0;
        BillRecordItemInfo item = mItem;
        BillInfo billInfo = null;
        java.lang.String giftName = null;
        java.lang.String javaLangStringGemNumJavaLangStringTvHintGe = null;

        // Either bit recomputes everything; right after construction the flags are 0x2, and 0x2 &
        // 0x3 = 0x2.
        if ((dirtyFlags & 0x3L) != 0) {


                if (item != null) {
                    // read item.billInfo
                    billInfo = item.getBillInfo();
                }


                // With a null item or billInfo, gemNum stays 0 and giftName stays null, so the
                // amount text ends in 0.0. A double always prints a decimal part, so 12 gives
                // 12.0.
                if (billInfo != null) {
                    // read billInfo.gemNum
                    gemNum = billInfo.getGemNum();
                    // read billInfo.giftName
                    giftName = billInfo.getGiftName();
                }
                // read tvAmount.getResources().getString(R.string.silver_amount_add) + gemNum
                javaLangStringTvAmountGetResourcesGetStringRString = tvAmount.getResources().getString(R.string.silver_amount_add) + gemNum;
                // read tvHint.getResources().getString(R.string.silver_gift_amount_hint_left) + gemNum
                javaLangStringTvHintGetResourcesGetStringRString = tvHint.getResources().getString(R.string.silver_gift_amount_hint_left) + gemNum;


                // read (tvHint.getResources().getString(R.string.silver_gift_amount_hint_left) + gemNum) + (tvHint.getResources().getString(R.string.silver_gift_amount_hint_right))
                javaLangStringGemNumJavaLangStringTvHintGe = javaLangStringTvHintGetResourcesGetStringRString + (tvHint.getResources().getString(R.string.silver_gift_amount_hint_right));
        }
        // This repeats the test above, so the views are written only when the texts were just
        // recomputed, never with their null defaults.
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.tvGiftName, giftName);
            TextViewBindingAdapter.setText(this.tvHint, javaLangStringGemNumJavaLangStringTvHintGe);
            TextViewBindingAdapter.setText(this.tvAmount, javaLangStringTvAmountGetResourcesGetStringRString);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
