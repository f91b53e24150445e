/*
 * Binds the close-list layout's four views to fields and applies one click listener to the close
 * button. setClickListener stores the listener, sets bit 0x1 and requests a rebind. invalidateAll
 * sets bit 0x2 for a full pass. executeBindings consumes both bits under the object lock.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.dratavan.cutesound.R;

public class CloseListBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray    viewIdMap      = new SparseIntArray();
    @NonNull
    public final ImageButton     btnClose;
    @NonNull
    public final FrameLayout     flContent;
    @NonNull
    public final RecyclerView    recyclerView;
    @NonNull
    public final RelativeLayout  rlClose;
    @Nullable
    private      View.OnClickListener clickListener;

    /**
     * Starts at -1, but the constructor's invalidateAll overwrites it with 0x2, so the first pass
     * runs on that bit alone.
     */
    private long dirtyFlags = -1L;

    static {
        viewIdMap.put(R.id.rl_close, 2);
        viewIdMap.put(R.id.recycler_view, 3);
    }

    public CloseListBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        super(bindingComponent, root, 0);
        // Slots 0 and 1 come from binding tags, and their tags are cleared below; slots 2 and 3
        // come from viewIdMap.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, includedLayouts, viewIdMap);
        btnClose = (ImageButton) bindings[1];
        this.btnClose.setTag((Object) null);
        flContent = (FrameLayout) bindings[0];
        this.flContent.setTag((Object) null);
        recyclerView = (RecyclerView) bindings[3];
        rlClose = (RelativeLayout) bindings[2];
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 10 is accepted; every other id returns false and changes nothing.
     */
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        boolean b = false;
        if (10 == variableId) {
            this.setClickListener((View.OnClickListener) variable);
            b = true;
        }
        return b;
    }

    public void setClickListener(@Nullable final View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final View.OnClickListener clickListener = this.clickListener;
        // 0x3 covers both bits. Flags of 0x2 after construction or 0x1 after setClickListener each
        // reach setOnClickListener, and a null listener removes any previous one.
        if ((dirtyFlags & 0x3L) != 0L) {
            this.btnClose.setOnClickListener(clickListener);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so this never schedules a rebind.
        return false;
    }
}
