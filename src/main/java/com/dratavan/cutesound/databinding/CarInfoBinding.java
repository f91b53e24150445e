/*
 * Binds one CarInfo object onto a nine-view card. The constructor finds the views once, and
 * setCarInfo or setVariable stores the object and raises a dirty bit. executeBindings later copies
 * the object's picture, tag image, name and price onto the views. The dirtyFlags field is guarded
 * by synchronizing on this binding, and each pass takes a snapshot of it and clears it under that
 * lock. Fields are read from the stored CarInfo only while a pass runs, so a change inside an
 * already stored object appears only after setCarInfo or invalidateAll is called again.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.bindadapter.ViewAdapter;
import com.dratavan.cutesound.common.widget.CircleImageView;
import com.dratavan.cutesound.ui.widget.DMTextView;
import com.dratavan.xchat_android_core.decoration.car.bean.CarInfo;

public class CarInfoBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();
    @NonNull
    public final ImageView image;
    @NonNull
    public final ImageView background;
    @NonNull
    public final CircleImageView avatar;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final CardView cardView;
    @NonNull
    public final TextView name;
    @NonNull
    public final DMTextView price;
    @NonNull
    public final ImageView tryDriveImage;
    @NonNull
    public final View view;
    /**
     * Starts with every bit set, so a pass is already pending when the binding is built; after
     * that, 0x1 means a new car and 0x2 means a full rebind was asked for.
     */
    private long dirtyFlags = -1L;

    @Nullable
    private CarInfo carInfo;

    static {
        viewIds.put(R.id.rl_root, 5);
        viewIds.put(R.id.tv_try_drive, 6);
        viewIds.put(R.id.image, 7);
        viewIds.put(R.id.view, 8);
    }

    public CarInfoBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Nine slots: 0 is the root layout, 1 to 4 are the views that take car data, and 5 to 8
        // are the id-mapped views listed above.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, includes, viewIds);
        this.image = (ImageView) bindings[7];
        this.background = (ImageView) bindings[1];
        this.background.setTag(null);
        this.avatar = (CircleImageView) bindings[4];
        this.avatar.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.cardView = (CardView) bindings[5];
        this.name = (TextView) bindings[2];
        this.name.setTag(null);
        this.price = (DMTextView) bindings[3];
        this.price.setTag(null);
        this.tryDriveImage = (ImageView) bindings[6];
        this.view = (View) bindings[8];
        setRootTag(root);
        // rebind dynamics
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning instead of OR-ing is enough here, because 0x2 on its own passes the 0x3
            // test in executeBindings and refreshes every bound view.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (7 == variableId) {
            // 7 is the only id this binding answers to; any other id changes nothing and returns
            // false.
            setCarInfo((CarInfo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setCarInfo(@Nullable CarInfo carInfo) {
        this.carInfo = carInfo;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Listeners hear about property 7 at once, but the views change only when the scheduled
        // executeBindings pass runs.
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so field callbacks never mark anything dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Clearing under the lock means a setCarInfo call made during this pass sets a fresh
            // bit and schedules another pass instead of being lost.
            this.dirtyFlags = 0;
        }
        java.lang.String carInfoName = null;
        java.lang.String carInfoPic = null;
        long carInfoPrice = 0;
        java.lang.String carInfoPriceJavaLangString = null;
        java.lang.String carInfoTagUrl = null;
        com.dratavan.xchat_android_core.decoration.car.bean.CarInfo carInfo = this.carInfo;

        if ((dirtyFlags & 0x3L) != 0) {
            // With no car, each string stays null and the price stays 0, so a null CarInfo shows
            // the price text "0" and passes null URLs to the image adapters.
            if (carInfo != null) {
                // read carInfo.name
                carInfoName = carInfo.getName();
                // read carInfo.pic
                carInfoPic = carInfo.getPic();
                // read carInfo.price
                carInfoPrice = carInfo.getPrice();
                // read carInfo.tagUrl
                carInfoTagUrl = carInfo.getTagUrl();
            }


            // read String.valueOf(carInfo.price)
            carInfoPriceJavaLangString = java.lang.String.valueOf(carInfoPrice);
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // Example: a car priced 1200 shows "1200" in price. The picture URL goes to
            // background, and the tag URL goes to the circular avatar.
            ViewAdapter.setNomalUrl(this.background, carInfoPic);
            ViewAdapter.setAvatarUrl(this.avatar, carInfoTagUrl);
            TextViewBindingAdapter.setText(this.name, carInfoName);
            TextViewBindingAdapter.setText(this.price, carInfoPriceJavaLangString);
        }
    }
    /* flag mapping
        flag 0 (0x1L): carInfo
        flag 1 (0x2L): null
    flag mapping end*/
}
