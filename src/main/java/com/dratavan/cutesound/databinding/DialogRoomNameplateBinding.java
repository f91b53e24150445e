/*
 * Gives the nameplate dialog typed handles on its close button, tip, single-plate and multi-plate
 * containers, plate image, list and make button. Every view except the root is found by id; there
 * are no variables and no observed fields, so after construction the binding only clears its dirty
 * flag. Which of layoutSingle and layoutMultiple is shown, and what fills the list, is left to the
 * code that holds the binding.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratavan.cutesound.R;

/**
 * The "you got nameplates" dialog: one plate, or a grid of them, the tip, close and make buttons,
 * found by id. No variables.
 */
public class DialogRoomNameplateBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 1 to 7 come from this map; slot 0, the root, is not in it.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.iv_close, 1);
        sViewsWithIds.put(R.id.tv_tip, 2);
        sViewsWithIds.put(R.id.layout_single, 3);
        sViewsWithIds.put(R.id.iv_nameplate, 4);
        sViewsWithIds.put(R.id.layout_multiple, 5);
        sViewsWithIds.put(R.id.recycler_view, 6);
        sViewsWithIds.put(R.id.btn_make, 7);
    }

    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    public final ImageView ivClose;
    @NonNull
    public final TextView tvTip;
    /**
     * Typed as plain View, so callers can change visibility directly but need a cast for anything
     * more specific.
     */
    @NonNull
    public final View layoutSingle;
    @NonNull
    public final ImageView ivNameplate;
    @NonNull
    public final View layoutMultiple;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView btnMake;
    private long mDirtyFlags = -1L;

    public DialogRoomNameplateBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Eight slots: the root plus the seven id-mapped views.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Only the root's tag is cleared; the id-mapped views keep theirs.
        this.mboundView0.setTag(null);
        this.ivClose = (ImageView) bindings[1];
        this.tvTip = (TextView) bindings[2];
        this.layoutSingle = (View) bindings[3];
        this.ivNameplate = (ImageView) bindings[4];
        this.layoutMultiple = (View) bindings[5];
        this.recyclerView = (RecyclerView) bindings[6];
        this.btnMake = (TextView) bindings[7];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only bit; it keeps hasPendingBindings true until the next pass.
            mDirtyFlags = 0x1L;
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
        // No variable can be bound by id here; false tells the caller the id is unknown.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound; the pass only clears the flags.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
