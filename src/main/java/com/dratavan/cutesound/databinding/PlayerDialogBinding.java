/*
 * Holds references to a dialog layout's cancel label, delete image and ExoPlayer PlayerView; the
 * layout has no bound variables or expressions. executeBindings only clears the dirty flag, so a
 * rebind changes no view, and callers work through the public fields directly.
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

import com.google.android.exoplayer2.ui.PlayerView;
import com.dratavan.cutesound.R;

public class PlayerDialogBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    private final LinearLayout container;
    private long mDirtyFlags;
    @NonNull
    public final TextView cancelText;
    @NonNull
    public final ImageView deleteButton;
    @NonNull
    public final PlayerView playerView;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // All three child views are found by id into slots 1 to 3; only the root in slot 0 comes
        // from a binding tag.
        PlayerDialogBinding.sViewsWithIds.put(R.id.tv_cancel, 1);
        PlayerDialogBinding.sViewsWithIds.put(R.id.tv_delete, 2);
        PlayerDialogBinding.sViewsWithIds.put(R.id.player_view, 3);
    }

    public PlayerDialogBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // 4 slots: the root plus the three id-mapped children.
        final Object[] mapBindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, PlayerDialogBinding.sIncludes, PlayerDialogBinding.sViewsWithIds);
        this.container = (LinearLayout) mapBindings[0];
        this.container.setTag((Object) null);
        this.playerView = (PlayerView) mapBindings[3];
        this.cancelText = (TextView) mapBindings[1];
        this.deleteButton = (ImageView) mapBindings[2];
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x1 is the only flag; it keeps hasPendingBindings true until the next
            // executeBindings runs.
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        // Every variable id is reported as handled without anything being stored, because the
        // binding keeps no variables.
        return true;
    }

    @Override
    protected boolean onFieldChange(final int i, final Object o, final int i2) {
        // The constructor passes 0 observer slots, so no observable is ever registered and no
        // change can arrive here.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The only effect of a rebind is clearing the flag, which makes hasPendingBindings
            // return false afterwards.
            final long mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }
}
