/*
 * Binds one bill record row: a title, a time, and a colored amount taken from the BillInfo nested
 * in a BillRecordItemInfo. setRecordInfo marks bit 0x1 and requests a rebind. executeBindings then
 * decides from the sign of goldNum which amount text and which color resource to use, records that
 * choice as local flag bits, and writes all four values to the views in one step.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.xchat_android_core.bills.bean.BillInfo;
import com.dratavan.xchat_android_core.bills.bean.BillRecordItemInfo;
import com.mellador.siyu.circle.binding.CircleBindingAdapters;

public class BillRecordItemBinding extends ViewDataBinding {
    
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewIds;
    @NonNull
    private final TextView amountText;
    @NonNull
    private final TextView timeText;
    @NonNull
    private final RelativeLayout container;
    @NonNull
    private final TextView titleText;
    @Nullable
    private BillRecordItemInfo recordInfo;
    private long pendingFlags;
    
    public BillRecordItemBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        super(bindingComponent, root, 0);
        this.pendingFlags = -1L;
        // viewIds is null, so all four views come from their binding tags, which are cleared as
        // each view is assigned.
        final Object[] mapBindings = mapBindings(bindingComponent, root, 4, BillRecordItemBinding.includes, BillRecordItemBinding.viewIds);
        this.container = (RelativeLayout)mapBindings[0];
        this.container.setTag((Object)null);
        this.titleText = (TextView)mapBindings[1];
        this.titleText.setTag((Object)null);
        this.timeText = (TextView)mapBindings[2];
        this.timeText.setTag((Object)null);
        this.amountText = (TextView)mapBindings[3];
        this.amountText.setTag((Object)null);
        this.setRootTag(root);
        this.invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.pendingFlags = 2L;
        }
        this.requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.pendingFlags != 0L;
        }
    }
    
    @Override
    public boolean setVariable(final int variableId, @Nullable final Object userData) {
        boolean handled = true;
        if (5 == variableId) {
            this.setRecordInfo((BillRecordItemInfo)userData);
        }
        else {
            handled = false;
        }
        return handled;
    }
    
    public void setRecordInfo(@Nullable final BillRecordItemInfo recordInfo) {
        this.recordInfo = recordInfo;
        synchronized (this) {
            this.pendingFlags |= 0x1L;
        }
        this.notifyPropertyChanged(5);
        super.requestRebind();
    }
    
    @Override
    protected void executeBindings() {
        long pendingFlags;
        synchronized (this) {
            pendingFlags = this.pendingFlags;
            this.pendingFlags = 0L;
        }
        final BillRecordItemInfo recordInfo = this.recordInfo;
        // True for a new recordInfo (0x1) or for a full rebind (0x2).
        final long changed = pendingFlags & 0x3L;
        int positive = 0;
        long recordTime = 0L;
        double goldNum = 0.0;
        String showStr = null;
        int colorFromResource = 0;
        if (changed != 0L) {
            BillInfo billInfo = null;
            if (recordInfo != null) {
                billInfo = recordInfo.getBillInfo();
            }
            // A null recordInfo or a null billInfo leaves goldNum 0.0, showStr null and recordTime
            // 0.
            if (billInfo != null) {
                goldNum = billInfo.getGoldNum();
                showStr = billInfo.getShowStr();
                recordTime = billInfo.getRecordTime();
            }
            // The test is strictly greater than zero, so 0.0 and negative amounts both take the
            // non-positive branch.
            positive = ((goldNum > 0.0) ? 1 : 0);
            if (changed != 0L) {
                if (positive != 0) {
                    pendingFlags |= 0x8L;
                    pendingFlags |= 0x20L;
                }
                else {
                    pendingFlags |= 0x4L;
                    pendingFlags |= 0x10L;
                }
            }
            if (positive != 0) {
                // The color is resolved now, while the positive test is at hand, and applied
                // together with the text at the end.
                colorFromResource = this.getColorFromResource(this.amountText, R.color.color_FFA900);
            }
            else {
                colorFromResource = this.getColorFromResource(this.amountText, R.color.color_262626);
            }
        }
        String value;
        // Bit 0x10 means non-positive, and String.valueOf(double) keeps the sign and the decimal:
        // -3.5 becomes "-3.5" and 0.0 becomes "0.0".
        if ((pendingFlags & 0x10L) != 0x0L) {
            value = String.valueOf(goldNum);
        }
        else {
            value = null;
        }
        String addedValue;
        if ((pendingFlags & 0x20L) != 0x0L) {
            // Bit 0x20 means positive: goldNum 12.5 gives the resource string followed by 12.5.
            addedValue = this.amountText.getResources().getString(R.string.silver_amount_add) + goldNum;
        }
        else {
            addedValue = null;
        }
        String text = null;
        if (changed != 0L) {
            if (positive != 0) {
                text = addedValue;
            }
            else {
                text = value;
            }
        }
        if (changed != 0L) {
            TextViewBindingAdapter.setText(this.titleText, (CharSequence)showStr);
            // recordTime is passed as a raw long, and CircleBindingAdapters.bindTime decides how
            // it appears.
            CircleBindingAdapters.bindTime(this.timeText, recordTime);
            TextViewBindingAdapter.setText(this.amountText, (CharSequence)text);
            // The color is set on every bind, so a reused row never keeps the color of its
            // previous record.
            this.amountText.setTextColor(colorFromResource);
        }
    }
    
    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }
    
    static {
        includes = null;
        // No layout ids need mapping, because every bound view carries a binding tag.
        viewIds = null;
    }
}
