/*
 * Looks up the seven views of a layout and exposes them as public fields without binding any data.
 * mapBindings finds six views by id through viewIdMap and the root frame by its tag.
 * invalidateAll, hasPendingBindings and executeBindings only manage the dirty flag, so callers set
 * all view content through the fields.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dratavan.cutesound.R;

public class FamilyCardBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        // Maps ids to slots 1 to 6. Slot 0 is the root, which is the only view found by tag.
        viewIdMap.put(R.id.tv_family_title, 1);
        viewIdMap.put(R.id.ll_my_family, 2);
        viewIdMap.put(R.id.iv_family_cover, 3);
        viewIdMap.put(R.id.tv_family_name, 4);
        viewIdMap.put(R.id.tv_family_id, 5);
        viewIdMap.put(R.id.tv_family_member_count, 6);
    }

    @NonNull
    public final RoundedImageView familyCover;
    @NonNull
    public final LinearLayout myFamilyLayout;
    @NonNull
    public final FrameLayout rootFrame;
    @NonNull
    public final TextView familyIdText;
    @NonNull
    public final TextView memberCountText;
    @NonNull
    public final TextView familyNameText;
    @NonNull
    public final TextView titleText;
    private long dirtyFlags = -1L;

    public FamilyCardBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Seven slots cover indices 0 to 6, the ones read below.
        Object[] bindings = mapBindings(bindingComponent, root, 7, includedLayouts, viewIdMap);
        this.familyCover = (RoundedImageView) bindings[3];
        this.myFamilyLayout = (LinearLayout) bindings[2];
        this.rootFrame = (FrameLayout) bindings[0];
        // Only the root's tag is cleared, because it is the only view that was found by tag.
        this.rootFrame.setTag(null);
        this.familyIdText = (TextView) bindings[5];
        this.memberCountText = (TextView) bindings[6];
        this.familyNameText = (TextView) bindings[4];
        this.titleText = (TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only flag. executeBindings clears it without applying anything to the
            // views.
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Clearing the flags is the whole pass, so hasPendingBindings returns false after a
            // single bind.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor passes 0 observable slots, so there is never a change to handle.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Reports every variable id as accepted and stores nothing, whatever the value.
        return true;
    }
}
