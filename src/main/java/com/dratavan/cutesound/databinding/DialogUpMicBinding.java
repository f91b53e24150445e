/*
 * Gives the seat-choosing dialog typed handles on the nick text, the blind tip and the seat list,
 * all found by id. It takes no variables and observes no fields, so each binding pass only resets
 * the dirty flag and filling the views is up to the holder.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.cutesound.R;

/**
 * 抱上麦: the user's nick and the seats to choose from. No variables: every view is found by its id.
 */
public class DialogUpMicBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Maps the three views to slots 1 to 3; the root is slot 0 and is not listed.
     */
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.tv_nick, 1);
        viewIdMap.put(R.id.blind_tip, 2);
        viewIdMap.put(R.id.recycler_view, 3);
    }

    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final TextView tvNick;
    @NonNull
    public final TextView blindTip;
    @NonNull
    public final RecyclerView recyclerView;
    /** 0x1: full rebind. */
    private long dirtyFlags = -1L;

    public DialogUpMicBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Four slots: the LinearLayout root and the three id-mapped views.
        Object[] bindings = mapBindings(bindingComponent, root, 4, includedLayouts, viewIdMap);
        this.rootLayout = (LinearLayout) bindings[0];
        // The root's tag is cleared after lookup; the id-mapped views keep theirs.
        this.rootLayout.setTag(null);
        this.tvNick = (TextView) bindings[1];
        this.blindTip = (TextView) bindings[2];
        this.recyclerView = (RecyclerView) bindings[3];
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the initial -1 with the single 0x1 bit, so hasPendingBindings stays true
            // only until executeBindings clears it.
            this.dirtyFlags = 0x1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable id is known here, so every call returns false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }
}
