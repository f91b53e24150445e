/*
 * Binds one label row to a nullable LabelBean by writing the label's name into tvName.
 * setLabelBean stores the bean, sets dirty bit 0x1 and requests a rebind. executeBindings then
 * takes and clears the flags under the lock and sets the text. The LabelsView and the root are
 * only located here. The LabelsView is public and receives no values from this class.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.donkingliang.labels.LabelsView;
import com.dratavan.cutesound.R;
import com.dratavan.xchat_android_core.user.bean.LabelBean;

public class LabelItemBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // bit 0x1: labelBean changed, bit 0x2: full rebind
    private long mDirtyFlags = -1;

    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final LabelsView labelsView;


    @Nullable
    private LabelBean labelBean;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the LabelsView is found by id, in slot 2. Slot 1 is the bound name text and slot 0
        // is the root.
        sViewsWithIds.put(R.id.labels_view, 2);
    }


    public LabelItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Fills a three-slot array from the root view. The casts below depend on the layout order
        // of those slots.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.tvName = ((TextView) bindings[1]);
        this.tvName.setTag(null);
        this.labelsView = ((LabelsView) bindings[2]);
        this.rootLayout = ((LinearLayout) bindings[0]);
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Runs after the views are assigned, so the first pass can set the name.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags, including the initial -1, with the full-rebind bit, which the
            // 0x3 test treats as a change.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 25 is stored. Other ids return false.
        if (25 == variableId) {
            setLabelBean((LabelBean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setLabelBean(@Nullable LabelBean labelBean) {
        this.labelBean = labelBean;
        synchronized (this) {
            // Uses the same lock as executeBindings, so a value set while a pass runs is flagged
            // for the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, because super received a field count of 0.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Takes the flags and zeroes them in one locked step.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String labelBeanName = null;
        LabelBean labelBean = this.labelBean;

        if ((dirtyFlags & 0x3L) != 0) {
            // A null labelBean leaves the name null, so the text is set to null.
            if (labelBean != null) {
                labelBeanName = labelBean.getName();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.tvName, labelBeanName);
        }
    }
}
