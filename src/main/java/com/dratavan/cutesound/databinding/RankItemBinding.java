/*
 * Holds typed references to the six views of a rank row without binding any data. The views are
 * found through sViewsWithIds, setVariable accepts any id without storing anything, and
 * executeBindings only takes and clears the pending bits, so the caller fills the views directly.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.cutesound.R;

public class RankItemBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 5 hold the views found by id; slot 0 is the tagged root.
        sViewsWithIds.put(R.id.tv_rank, 1);
        sViewsWithIds.put(R.id.iv_portrait_background, 2);
        sViewsWithIds.put(R.id.iv_portrait, 3);
        sViewsWithIds.put(R.id.tv_name, 4);
        sViewsWithIds.put(R.id.ll_content, 5);
    }
    // views
    @NonNull
    public final ImageView ivPortrait;
    @NonNull
    public final ImageView ivPortraitBackground;
    @NonNull
    public final LinearLayout llContent;
    @NonNull
    public final LinearLayout llRoot;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvRank;
    // value flag
    private long pendingFlags = -1l;

    public RankItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.ivPortrait = (android.widget.ImageView)bindings[3];
        this.ivPortraitBackground = (android.widget.ImageView)bindings[2];
        this.llContent = (android.widget.LinearLayout)bindings[5];
        this.llRoot = (android.widget.LinearLayout)bindings[0];
        // Only the root carries a binding tag, so it is the only view whose tag is cleared.
        this.llRoot.setTag(null);
        this.tvName = (android.widget.TextView)bindings[4];
        this.tvRank = (android.widget.TextView)bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The full-rebind bit, which hasPendingBindings reports until executeBindings
                // clears it.
                pendingFlags = 0x1l;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (pendingFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every id and ignores the value, since this layout declares no
        // variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Clearing is the pass's only effect: afterwards hasPendingBindings returns false and
            // no view is changed.
            dirtyFlags = pendingFlags;
            pendingFlags = 0;
        }
    }
}
