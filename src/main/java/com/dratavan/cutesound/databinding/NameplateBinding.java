/*
 * Shows one nameplate image from a NameplateBean. setNameplateBean, or setVariable with the
 * matching id, stores the bean, sets a dirty bit and asks for a rebind. executeBindings later
 * reads the bean's picture URL and passes it to ViewAdapter.setNomalUrl for the single ImageView.
 * The bits in mDirtyFlags link the setter, invalidateAll, hasPendingBindings and executeBindings,
 * and each reads or writes them under the instance lock.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import com.dratavan.cutesound.bindadapter.ViewAdapter;
import com.dratavan.xchat_android_core.room.bean.NameplateBean;

public class NameplateBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final ImageView nameplateView;
    @NonNull
    private final ConstraintLayout rootLayout;
    // 0x1: bound nameplate changed, 0x2: full rebind requested
    private long mDirtyFlags = -1L;
    @Nullable
    private NameplateBean nameplateBean;

    public NameplateBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // mapBindings fills a two-slot array from the inflated tree. Slot 0 is the root
        // ConstraintLayout and slot 1 is the nameplate ImageView.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.nameplateView = (ImageView) bindings[1];
        this.nameplateView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Setting bit 0x2 here makes the first executeBindings run even if no bean is ever set, so
        // the image is first bound with a null URL.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs. That is enough because either bit alone passes the 0x3
            // mask in executeBindings.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // mDirtyFlags starts at -1, which has every bit set, so this is true until the first
            // executeBindings clears it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 34 is handled. Any other id returns false and leaves the stored bean
        // unchanged.
        if (34 == variableId) {
            setNameplateBean((NameplateBean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setNameplateBean(@Nullable NameplateBean nameplateBean) {
        this.nameplateBean = nameplateBean;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reading and clearing in one locked block means a setter that runs during binding
            // sets a fresh bit for the next pass instead of having it wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String picNameplateBeanPic = null;
        NameplateBean nameplateBean = this.nameplateBean;

        if ((dirtyFlags & 0x3L) != 0) {
            // A null bean leaves the URL null, and that null is still handed to setNomalUrl below.
            if (nameplateBean != null) {
                // read nameplateBean.pic
                picNameplateBeanPic = nameplateBean.getPic();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            ViewAdapter.setNomalUrl(this.nameplateView, picNameplateBeanPic);
        }
    }

    /**
     * No observable fields are registered, so changes inside the bean never trigger a rebind. Only
     * calling setNameplateBean again does.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
