/*
 * Holds references to the views of one room user row and binds no data into them. The constructor
 * finds the twelve views through mapBindings and calls invalidateAll. The rebind pass it schedules
 * only clears the dirty flag. Every view except the root is public, so callers fill the row
 * themselves.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.dratavan.cutesound.R;

public class RoomUserItemBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1;

    @NonNull
    public final View diver;
    @NonNull
    public final HeadImageView ivAvatar;
    @NonNull
    public final AppCompatImageView ivNobleLevel;
    @NonNull
    public final AppCompatImageView ivUserBadge;
    @NonNull
    public final AppCompatImageView ivUserOfficePosition;

    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final AppCompatImageView nobleHeadWear;
    @NonNull
    public final TextView tvCoinName;
    @NonNull
    public final TextView tvLuckiest;
    @NonNull
    public final TextView tvMemberAmount;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvTimestamp;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // All eleven child views are found by id in slots 1 to 11. Slot 0 is the root layout, and
        // none of the children has a binding expression.
        sViewsWithIds.put(R.id.iv_avatar, 1);
        sViewsWithIds.put(R.id.noble_head_wear, 2);
        sViewsWithIds.put(R.id.iv_user_office_position, 3);
        sViewsWithIds.put(R.id.tv_name, 4);
        sViewsWithIds.put(R.id.iv_user_badge, 5);
        sViewsWithIds.put(R.id.iv_noble_level, 6);
        sViewsWithIds.put(R.id.tv_timestamp, 7);
        sViewsWithIds.put(R.id.tv_luckiest, 8);
        sViewsWithIds.put(R.id.tv_member_amount, 9);
        sViewsWithIds.put(R.id.tv_coin_name, 10);
        sViewsWithIds.put(R.id.diver, 11);
    }


    public RoomUserItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Fills a twelve-slot array. The casts below rely on each slot holding the view type that
        // the layout places there.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.diver = ((View) bindings[11]);
        this.ivAvatar = ((HeadImageView) bindings[1]);
        this.ivNobleLevel = ((AppCompatImageView) bindings[6]);
        this.ivUserBadge = ((AppCompatImageView) bindings[5]);
        this.ivUserOfficePosition = ((AppCompatImageView) bindings[3]);
        this.rootLayout = ((LinearLayout) bindings[0]);
        // Only the root's tag is cleared. The child views were found by id, so their tags are left
        // unchanged.
        this.rootLayout.setTag(null);
        this.nobleHeadWear = ((AppCompatImageView) bindings[2]);
        this.tvCoinName = ((TextView) bindings[10]);
        this.tvLuckiest = ((TextView) bindings[8]);
        this.tvMemberAmount = ((TextView) bindings[9]);
        this.tvName = ((TextView) bindings[4]);
        this.tvTimestamp = ((TextView) bindings[7]);
        setRootTag(root);
        // Marks the binding dirty, so a single pass runs after construction even though it writes
        // nothing.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // In this class the single bit 0x1 is the full-rebind flag, and it replaces the
            // initial -1.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reports true from construction until the first executeBindings pass clears the flag.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, because super received a field count of 0.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are only cleared. No view is written, so the views keep whatever callers
            // set on them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
