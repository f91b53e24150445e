/*
 * Binds a CarInfo and three display settings onto a car item: a picture, a status text, and an
 * action area whose label, visibility, enabled state and click handler depend on buy-now and mode
 * values. Each of the four setters ORs its own bit into mDirtyFlags and requests a rebind: 0x1 for
 * the car, 0x2 for buy-now, 0x4 for the listener and 0x8 for mode. invalidateAll sets 0x10.
 * executeBindings snapshots and clears those bits, computes only the values whose group is dirty,
 * then writes each view group under a mask that combines its input bit with 0x10.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.xchat_android_core.decoration.car.bean.CarInfo;

public class CarItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only ll_group is found by id, in slot 6. Slots 0 to 5 are located by binding tags in the
        // layout.
        sViewsWithIds.put(R.id.ll_group, 6);
    }

    private long mDirtyFlags = -1L;
    @Nullable
    private CarInfo carInfo;
    @Nullable
    private Boolean buyNow;
    @Nullable
    private View.OnClickListener clickListener;
    @Nullable
    private int mode;
    @NonNull
    public final ImageView picture;
    @NonNull
    public final ImageView actionImage;
    @NonNull
    public final FrameLayout group;
    @NonNull
    private final FrameLayout sendFrame;
    @NonNull
    private final FrameLayout buyFrame;
    @NonNull
    public final TextView statusText;
    @NonNull
    public final TextView actionText;

    public CarItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.picture = (ImageView) bindings[2];
        this.picture.setTag(null);
        this.actionImage = (ImageView) bindings[5];
        this.actionImage.setTag(null);
        // Unlike the other views, group comes from the id table, and its tag is left as is.
        this.group = (FrameLayout) bindings[6];
        this.sendFrame = (FrameLayout) bindings[0];
        this.sendFrame.setTag(null);
        this.buyFrame = (FrameLayout) bindings[1];
        this.buyFrame.setTag(null);
        this.statusText = (TextView) bindings[3];
        this.statusText.setTag(null);
        this.actionText = (TextView) bindings[4];
        this.actionText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 alone is enough to redraw every view, because every output mask (0x11, 0x12,
            // 0x14, 0x18) includes it.
            mDirtyFlags = 0x10L;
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
        // Ids 7, 23, 10 and 38 map to the four setters; any other id returns false and changes
        // nothing.
        if (7 == variableId) {
            setCarInfo((CarInfo) variable);
        }
        else if (23 == variableId) {
            setBuyNow((Boolean) variable);
        }
        else if (10 == variableId) {
            setClickListener((View.OnClickListener) variable);
        }
        else if (38 == variableId) {
            // The cast unboxes an Integer, so a null or non-Integer value for id 38 throws at
            // runtime instead of returning false.
            setMode((int) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCarInfo(@Nullable CarInfo CarInfo) {
        this.carInfo = CarInfo;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    public void setBuyNow(@Nullable Boolean BuyNow) {
        this.buyNow = BuyNow;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }
    public void setClickListener(@Nullable View.OnClickListener ClickListener) {
        this.clickListener = ClickListener;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    public void setMode(int Mode) {
        this.mode = Mode;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(38);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock keeps bits that setters add during this pass for the next
            // pass.
            mDirtyFlags = 0;
        }
        com.dratavan.xchat_android_core.decoration.car.bean.CarInfo carInfo = this.carInfo;
        int carInfoStatus = 0;
        android.view.View.OnClickListener clickListener = this.clickListener;
        java.lang.Boolean buyNow = this.buyNow;
        int mode = this.mode;
        java.lang.String carInfoPic = null;
        java.lang.String actionTextString = null;
        int carInfoStatusInt3Int8Int0 = 0;
        java.lang.String statusTextAndroidStringXiajiaStatusTextAndroidStringGuoqi = null;
        boolean carInfoStatusInt1 = false;
        boolean androidDatabindingViewDataBindingSafeUnboxBuyNow = false;
        boolean carInfoStatusInt3 = false;
        boolean modeInt0 = false;
        int buyFrameVisibility = 0;
        int actionTextVisibility = 0;

        // Car values are computed only when the car changed or a full refresh is pending. With a
        // null car, status stays 0 and the picture URL stays null.
        if ((dirtyFlags & 0x11L) != 0) {


            if (carInfo != null) {
                // read carInfo.status
                carInfoStatus = carInfo.getStatus();
                // read carInfo.pic
                carInfoPic = carInfo.getPic();
            }


            // read carInfo.status == 3
            carInfoStatusInt3 = (carInfoStatus) == (3);
            // read carInfo.status == 1
            carInfoStatusInt1 = (carInfoStatus) == (1);
        // The bits ORed here go into the local copy only and mark which branch was chosen; they
        // never reach mDirtyFlags.
        if((dirtyFlags & 0x11L) != 0) {
            if(carInfoStatusInt3) {
                    dirtyFlags |= 0x1000L;
            }
            else {
                    dirtyFlags |= 0x800L;
            }
        }
            if((dirtyFlags & 0x11L) != 0) {
                if(carInfoStatusInt1) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }

        // read (carInfo.status) == (3) ? View.GONE : View.VISIBLE
        carInfoStatusInt3Int8Int0 = ((carInfoStatusInt3) ? (8)
            : (0));
        // read (carInfo.status) == (1) ? R.string.xiajia : R.string.guoqi
        statusTextAndroidStringXiajiaStatusTextAndroidStringGuoqi = ((carInfoStatusInt1) ? (statusText.getResources().getString(R.string.xiajia))
            : (statusText.getResources().getString(R.string.guoqi)));
            }
            // A null buyNow unboxes to false through safeUnbox, so the label falls back to
            // send_him. Only true selects buy_now.
            if ((dirtyFlags & 0x12L) != 0) {

                    // read safeUnbox(buyNow)
                    androidDatabindingViewDataBindingSafeUnboxBuyNow = ViewDataBinding.safeUnbox(buyNow);
                if((dirtyFlags & 0x12L) != 0) {
                    if(androidDatabindingViewDataBindingSafeUnboxBuyNow) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }

                // read safeUnbox(buyNow) ? R.string.buy_now : R.string.send_him
                actionTextString = ((androidDatabindingViewDataBindingSafeUnboxBuyNow) ? (actionText.getResources().getString(R.string.buy_now))
            : (actionText.getResources().getString(R.string.send_him)));
            }
            // Mode 0 hides the buy frame (8) and shows the action text (0), enabled. Any other
            // mode shows the buy frame and hides and disables the action text.
            if ((dirtyFlags & 0x18L) != 0) {

                    // read (mode) == (0)
                    modeInt0 = (mode) == (0);
                if((dirtyFlags & 0x18L) != 0) {
                    if(modeInt0) {
                            dirtyFlags |= 0x400L | 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x200L | 0x2000L;
                    }
                }

                // read (mode) == (0) ? View.GONE : View.VISIBLE
                buyFrameVisibility = ((modeInt0) ? (8)
            : (0));
                // read (mode) == (0) ? View.VISIBLE : View.GONE
                actionTextVisibility = ((modeInt0) ? (0)
            : (8));
            }
        // Example: status 3 gives visibility 8 and, since 3 is not 1, the guoqi string. Status 1
        // gives visibility 0 and the xiajia string. Any other status shows the guoqi string,
        // including the 0 that a null car leaves.
        if ((dirtyFlags & 0x11L) != 0) {

            com.dratavan.cutesound.bindadapter.ViewAdapter.setNomalUrl(this.picture, carInfoPic);
            TextViewBindingAdapter.setText(this.statusText, statusTextAndroidStringXiajiaStatusTextAndroidStringGuoqi);
            this.statusText.setVisibility(carInfoStatusInt3Int8Int0);
        }
        // The same listener, possibly null, goes to both the action image and the action text, so
        // changing it needs only bit 0x4.
        if ((dirtyFlags & 0x14L) != 0) {

            this.actionImage.setOnClickListener(clickListener);
            this.actionText.setOnClickListener(clickListener);
        }
        // modeInt0 serves both for the enabled state and, through the computed visibilities, for
        // which of buy frame and action text is shown.
        if ((dirtyFlags & 0x18L) != 0) {

            this.buyFrame.setVisibility(buyFrameVisibility);
            this.actionText.setEnabled(modeInt0);
            this.actionText.setVisibility(actionTextVisibility);
        }
        // The label depends only on bit 0x2 or 0x10, so a mode change alone keeps the current
        // label text.
        if ((dirtyFlags & 0x12L) != 0) {

            TextViewBindingAdapter.setText(this.actionText, actionTextString);
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
