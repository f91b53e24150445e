/*
 * Exposes typed references to the six views of a level tip layout: the root, a container, an
 * image, a tip text, a level text and a close view. mapBindings fills six slots, and the
 * constructor casts each slot to its field. There are no variables and no bound expressions.
 * invalidateAll sets one flag, and executeBindings only clears it, so hasPendingBindings turns
 * false after the first pass.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratavan.cutesound.R;

public class LevelTipBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps five layout ids to slots 1 through 5. Slot 0 is the RelativeLayout root.
     */
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    @NonNull
    public final LinearLayout container;
    @NonNull
    public final ImageView image;
    /**
     * Although named closeImage, this field is a TextView cast from slot 5 (R.id.img_close).
     */
    @NonNull
    public final TextView closeImage;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final TextView levelText;
    @NonNull
    public final TextView tipText;

    static {
        viewIdMap.put(R.id.container, 1);
        viewIdMap.put(R.id.image, 2);
        viewIdMap.put(R.id.tv_tip, 3);
        viewIdMap.put(R.id.tv_level, 4);
        viewIdMap.put(R.id.img_close, 5);
    }

    /**
     * Only the root has its tag cleared. The five mapped views keep theirs.
     */
    public LevelTipBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, includes, viewIdMap);
        this.container = (LinearLayout) bindings[1];
        this.image = (ImageView) bindings[2];
        this.closeImage = (TextView) bindings[5];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.levelText = (TextView) bindings[4];
        this.tipText = (TextView) bindings[3];
        setRootTag(root);
        // Swaps the all-ones initial flags for 0x1, which still marks a pending pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * Zeroes the flags under the lock and applies nothing to any view.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
