/*
 * Exposes the gift tip layout's views as fields: a background image, an avatar and a content text
 * under a root FrameLayout, all found once in the constructor. No variable is bound, so the only
 * state is one dirty bit: invalidateAll raises it and queues a pass, hasPendingBindings reports
 * it, and executeBindings clears it without writing to any view.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.common.widget.CircleImageView;

public class GiftTipBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * The three ids map to slots 1 to 3 of the mapBindings array, and slot 0 is the root. The
     * constructor reads each slot back by index.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final CircleImageView avatarImage;
    public final ImageView backgroundImage;
    @NonNull
    private final FrameLayout rootLayout;
    public final TextView contentText;
    private long dirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.iv_bg, 1);
        sViewsWithIds.put(R.id.iv_avatar, 2);
        sViewsWithIds.put(R.id.tv_content, 3);
    }

    public GiftTipBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The length 4 is the root plus the three id-mapped views.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, includedLayouts, sViewsWithIds);
        this.avatarImage = (CircleImageView) bindings[2];
        this.backgroundImage = (ImageView) bindings[1];
        this.rootLayout = (FrameLayout) bindings[0];
        // Only the root was found by binding tag, so only its tag is cleared.
        this.rootLayout.setTag((Object) null);
        this.contentText = (TextView) bindings[3];
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0 (value 1) is the sole flag here. It marks that a pass is due.
            this.dirtyFlags = 1;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reading and resetting under the same lock as invalidateAll keeps a concurrent
            // invalidation from slipping between the two steps.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Accepts any id and returns true without storing the value, because this binding keeps no
        // variable.
        return true;
    }
}
