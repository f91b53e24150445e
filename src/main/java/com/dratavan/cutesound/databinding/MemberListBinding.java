/*
 * Holds the views of a member list screen and attaches one optional click listener to its confirm
 * button and confirm layout. The constructor finds eight views and calls invalidateAll.
 * setClickListener stores the listener and sets bit 0x1. Both paths call requestRebind, which
 * schedules executeBindings. That method takes and clears dirtyFlags under the object lock, then
 * applies the listener to both views if bit 0x1 or the full-invalidation bit 0x2 was set.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.TitleBar;

public class MemberListBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final Button confirmButton;
    @NonNull
    public final View divider;
    @NonNull
    public final LinearLayout confirmLayout;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final RecyclerView memberList;
    @NonNull
    public final SmartRefreshLayout memberRefreshLayout;
    @NonNull
    public final TitleBar titleBar;
    @NonNull
    public final TextView memberCountText;

    static {
        // Maps a layout view id to its slot in the array that mapBindings returns. Slots 0 to 2
        // have no entry here, and the constructor clears their tags after lookup.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 3);
        sViewsWithIds.put(R.id.tv_member_count, 4);
        sViewsWithIds.put(R.id.srl_member_list, 5);
        sViewsWithIds.put(R.id.rv_member, 6);
        sViewsWithIds.put(R.id.diver, 7);
    }

    /**
     * Bit 0x1 means the listener changed and 0x2 means rebind everything. The all-ones start value
     * is replaced with 0x2 by the invalidateAll call that ends the constructor.
     */
    private long dirtyFlags = -1L;

    public MemberListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The array has 8 slots, one for each index 0 to 7 read below, and slot 0 is the root
        // layout.
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.confirmButton = (Button) bindings[2];
        this.confirmButton.setTag(null);
        this.divider = (View) bindings[7];
        this.confirmLayout = (LinearLayout) bindings[1];
        this.confirmLayout.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.memberList = (RecyclerView) bindings[6];
        this.memberRefreshLayout = (SmartRefreshLayout) bindings[5];
        this.titleBar = (TitleBar) bindings[3];
        this.memberCountText = (TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 10 is accepted, which is the same id setClickListener announces. Any
        // other id changes nothing and returns false.
        if (10 == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Nullable
    private View.OnClickListener clickListener;

    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            // OR-ing keeps a pending full invalidation (0x2) instead of overwriting it.
            this.dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reading and zeroing in one locked step means a setter that runs after this point
            // sets a new bit and schedules another pass, so its change is not lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        View.OnClickListener clickListener = this.clickListener;

        // Mask 0x3 covers both the listener bit and the full-invalidation bit. A null listener is
        // applied too, which removes any earlier listener from both views.
        if ((dirtyFlags & 0x3L) != 0) {


            this.confirmButton.setOnClickListener(clickListener);
            this.confirmLayout.setOnClickListener(clickListener);
        }
    }
}
