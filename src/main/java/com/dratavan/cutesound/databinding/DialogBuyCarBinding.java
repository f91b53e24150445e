/*
 * Binds the buy-or-renew car dialog: it locates seven views once at construction, then copies the
 * current CarInfo's picture and name into the image and name views whenever executeBindings runs.
 * Setting carInfo, directly or through setVariable, marks bit 0x1 and schedules a rebind, while
 * invalidateAll marks bit 0x2 for a full pass. mDirtyFlags is shared between the setters and
 * executeBindings under the binding's own lock. The price, validity, confirm and close views are
 * only located, left for the caller to fill and wire.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.bindadapter.ViewAdapter;
import com.dratavan.xchat_android_core.decoration.car.bean.CarInfo;

/**
 * The buy-or-renew car dialog. carInfo (variable 7) shows the car's picture and name; the price,
 * validity and buttons are found by id.
 */
public class DialogBuyCarBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tv_price, 3);
        sViewsWithIds.put(R.id.tv_validity, 4);
        sViewsWithIds.put(R.id.tv_confirm, 5);
        sViewsWithIds.put(R.id.iv_close, 6);
    }

    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    public final ImageView carImage;
    @NonNull
    public final TextView carName;
    @NonNull
    public final TextView priceText;
    @NonNull
    public final TextView validityText;
    @NonNull
    public final TextView confirmButton;
    @NonNull
    public final ImageView closeButton;
    @Nullable
    private CarInfo mCarInfo;
    /**
     * Starts at -1 so every bit reads as dirty until the constructor's invalidateAll narrows it to
     * 0x2.
     */
    private long mDirtyFlags = -1L;

    public DialogBuyCarBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Seven slots: root, image and name at 0 to 2, then the four id-mapped views at 3 to 6.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.carImage = (ImageView) bindings[1];
        this.carImage.setTag(null);
        this.carName = (TextView) bindings[2];
        this.carName.setTag(null);
        this.priceText = (TextView) bindings[3];
        this.validityText = (TextView) bindings[4];
        this.confirmButton = (TextView) bindings[5];
        this.closeButton = (ImageView) bindings[6];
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
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (7 == variableId) {
            setCarInfo((CarInfo) variable);
            return true;
        }
        return false;
    }

    public void setCarInfo(@Nullable CarInfo carInfo) {
        this.mCarInfo = carInfo;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that property 7 changed; requestRebind then schedules
        // executeBindings rather than running it at once.
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super call registers no observable fields, so no change can arrive and false is
        // returned.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reading and clearing under the lock means a setter running meanwhile leaves its bit
            // for the next pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CarInfo carInfo = mCarInfo;
        // 0x3 covers a new carInfo (0x1) and a full rebind (0x2); right after construction the
        // flags are 0x2, so both views are filled even while carInfo is still null.
        if ((dirtyFlags & 0x3L) != 0) {
            // A null carInfo passes null for both picture and name rather than skipping, so
            // clearing the car also clears these views.
            ViewAdapter.setNomalUrl(this.carImage, carInfo != null ? carInfo.getPic() : null);
            TextViewBindingAdapter.setText(this.carName, carInfo != null ? carInfo.getName() : null);
        }
    }
}
