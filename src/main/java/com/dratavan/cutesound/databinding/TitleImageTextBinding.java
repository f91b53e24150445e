/*
 * Holds the views of a screen made of a title bar, an image, a content text and an open text,
 * found through one mapBindings call and cast into fields. No binding values are ever computed:
 * invalidateAll marks bit 1 and executeBindings clears it, which only flips what
 * hasPendingBindings reports. Content reaches these views through the public fields, not through
 * binding variables.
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
import com.dratavan.cutesound.base.TitleBar;

public class TitleImageTextBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Id-to-slot table; slot 0, the root, is matched by tag, so only slots 1 to 4 appear.
     */
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    @NonNull
    public final ImageView image;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final TitleBar titleBar;
    @NonNull
    public final TextView openText;
    @NonNull
    public final TextView contentText;
    /**
     * All ones until the constructor's invalidateAll sets it to 1.
     */
    private long dirtyFlags = -1L;

    static {
        viewIdMap.put(R.id.title_bar, 1);
        viewIdMap.put(R.id.image, 2);
        viewIdMap.put(R.id.tv_text, 3);
        viewIdMap.put(R.id.tv_open, 4);
    }

    public TitleImageTextBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 5 is the array size: the root plus the four mapped views.
        Object[] bindings = mapBindings(bindingComponent, root, 5, includedLayouts, viewIdMap);
        this.image = (ImageView) bindings[2];
        this.rootLayout = (LinearLayout) bindings[0];
        // The root's binding tag is cleared once the root is in slot 0.
        this.rootLayout.setTag(null);
        this.titleBar = (TitleBar) bindings[1];
        this.openText = (TextView) bindings[4];
        this.contentText = (TextView) bindings[3];
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value makes hasPendingBindings true until the next executeBindings.
            this.dirtyFlags = 1L;
        }

        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }

        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // The snapshot is discarded because no view depends on it; zeroing is what ends the
            // pending state.
            this.dirtyFlags = 0L;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is registered (super got 0), so there is never a change to handle.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }
}
