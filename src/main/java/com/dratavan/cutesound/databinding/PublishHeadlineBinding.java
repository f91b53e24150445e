/*
 * Binds the headline-publishing layout to a single click listener. The constructor captures ten
 * views from the root. executeBindings then gives the listener to the five tagged views when a
 * dirty bit asks for it. setClickListener, or setVariable with id 10, stores the listener, sets
 * bit 0x1 and requests a rebind. invalidateAll sets 0x2, so the first pass after construction
 * installs whatever listener is present, null included. The flags are read and cleared under the
 * object's lock, so a setter that runs during a pass is picked up by the next pass.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dratavan.cutesound.R;

/**
 * The headline dialog. The click listener goes on the five tagged views (slots 1 to 5); the text
 * views are found by id.
 */
public class PublishHeadlineBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives the four id-only views fixed slots 6 to 9 in the mapBindings array; the listener is
     * never set on them.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.et_content, 6);
        sViewsWithIds.put(R.id.tv_count, 7);
        sViewsWithIds.put(R.id.tv_price, 8);
        sViewsWithIds.put(R.id.tv_tips, 9);
    }

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView ivClose;
    @NonNull
    public final RadioButton rbNomarl;
    @NonNull
    public final RadioButton rbExalted;
    @NonNull
    public final TextView tvCharge;
    @NonNull
    public final TextView tvPublish;
    @NonNull
    public final EditText etContent;
    @NonNull
    public final TextView tvCount;
    @NonNull
    public final TextView tvPrice;
    @NonNull
    public final TextView tvTips;
    @Nullable
    private View.OnClickListener mClickListener;
    /**
     * Bit 0x1 means the listener changed and 0x2 means a full rebind. The -1 starting value is
     * replaced by 0x2 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public PublishHeadlineBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Ten slots: slot 0 is the root, slots 1 to 5 are the tagged views, and slots 6 to 9 come
        // from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.ivClose = (TextView) bindings[1];
        this.ivClose.setTag(null);
        this.rbNomarl = (RadioButton) bindings[2];
        this.rbNomarl.setTag(null);
        this.rbExalted = (RadioButton) bindings[3];
        this.rbExalted.setTag(null);
        this.tvCharge = (TextView) bindings[4];
        this.tvCharge.setTag(null);
        this.tvPublish = (TextView) bindings[5];
        this.tvPublish.setTag(null);
        this.etContent = (EditText) bindings[6];
        this.tvCount = (TextView) bindings[7];
        this.tvPrice = (TextView) bindings[8];
        this.tvTips = (TextView) bindings[9];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, so a pending 0x1 is dropped. The listener is still
            // applied, because executeBindings tests the mask 0x3.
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
        boolean variableSet = true;
        // 10 is the only id this binding accepts; any other id leaves the listener unchanged and
        // returns false.
        if (10 == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.mClickListener = clickListener;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers hear of variable 10 at once, but the views only change when executeBindings
        // runs.
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound here, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags in one locked step means a concurrent setter's bit either
        // lands in this snapshot or stays set for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnClickListener clickListener = mClickListener;
        // For example, after setClickListener the flags are 0x1, and 0x1 & 0x3 is nonzero, so all
        // five views get the listener. A null listener is passed on too, which removes the
        // handlers.
        if ((dirtyFlags & 0x3L) != 0) {
            this.ivClose.setOnClickListener(clickListener);
            this.rbNomarl.setOnClickListener(clickListener);
            this.rbExalted.setOnClickListener(clickListener);
            this.tvCharge.setOnClickListener(clickListener);
            this.tvPublish.setOnClickListener(clickListener);
        }
    }
}
