/*
 * Binds a plate picture and a click listener to an edit layout with a button, an image, a label
 * and a text input. setPlate sets bit 0x1, setClickListener sets bit 0x2, and invalidateAll sets
 * 0x4. Each setter requests a rebind. executeBindings snapshots the bits and uses mask 0x5 to
 * decide whether to push plate.getPic() into the image through ViewAdapter.setNomalUrl. It uses
 * mask 0x6 to decide whether to reattach the listener to the button and label. As a result, each
 * change touches only its own views.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.bindadapter.ViewAdapter;
import com.dratavan.xchat_android_core.decoration.plate.MyPlateInfo;

public class PlateEditBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Only R.id.et_plate is mapped, to slot 4. Slots 0 to 3 hold the root, button, image and
     * label.
     */
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    @NonNull
    public final ImageButton button;
    @NonNull
    public final EditText plateInput;
    @NonNull
    public final ImageView plateImage;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final TextView plateLabel;
    /**
     * Holds the last plate passed in. It may be null, and executeBindings then passes a null
     * picture on.
     */
    @Nullable
    private MyPlateInfo mPlate;
    @Nullable
    private View.OnClickListener mClickListener;

    static {
        viewIdMap.put(R.id.et_plate, 4);
    }

    /**
     * The root, button, image and label have their tags cleared. The text input in slot 4 keeps
     * its tag.
     */
    public PlateEditBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, includes, viewIdMap);
        this.button = (ImageButton) bindings[1];
        this.button.setTag(null);
        this.plateInput = (EditText) bindings[4];
        this.plateImage = (ImageView) bindings[2];
        this.plateImage.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.plateLabel = (TextView) bindings[3];
        this.plateLabel.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * 0x4 lies in both masks (0x4 & 0x5 = 4 and 0x4 & 0x6 = 4), so a full invalidate refreshes the
     * image and the listener together.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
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

    /**
     * Id 32 goes to setPlate and id 10 goes to setClickListener. Any other id returns false. A
     * mismatched object type fails the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (32 == variableId) {
            setPlate((MyPlateInfo) variable);
        } else
        if (10 == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Setting bit 0x1 affects only the image: 0x1 & 0x5 = 1, but 0x1 & 0x6 = 0, so the listener is
     * not reapplied.
     */
    public void setPlate(@Nullable MyPlateInfo plate) {
        this.mPlate = plate;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    /**
     * Bit 0x2 passes only the 0x6 mask (0x2 & 0x5 = 0), so a new listener leaves the plate image
     * untouched.
     */
    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.mClickListener = clickListener;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    /**
     * Clears the flags under the lock before reading either variable, so a setter that runs during
     * the pass is caught on the next pass.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MyPlateInfo plate = mPlate;
        View.OnClickListener clickListener = mClickListener;
        String platePlatePic = null;

        // getPic is read only when the plate changed or everything was invalidated. With a null
        // plate, platePlatePic stays null.
        if ((dirtyFlags & 0x5L) != 0) {
                if (plate != null) {
                    // read plate.pic
                    platePlatePic = plate.getPic();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.button.setOnClickListener(clickListener);
            this.plateLabel.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // Runs after the listener step and uses the same 0x5 test that produced platePlatePic,
            // so it never receives an unread value.
            ViewAdapter.setNomalUrl(this.plateImage, platePlatePic);
        }
    }

    /**
     * No observable fields are registered, so false is returned.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): plate
        flag 1 (0x2L): clickListener
        flag 2 (0x4L): null
    flag mapping end*/
}
