/*
 * Holds the eight views of one side of a two-team PK panel, giving the adapter direct access to
 * the avatar frame, result marks, nick, score and call button. The constructor maps them into an
 * eight-slot array, with slot 0 the root and slots 1 to 7 from the id table, then schedules a
 * pass. Nothing is bound from data, so the pass only clears the one dirty bit.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.cutesound.R;

/**
 * One side of the two-team PK panel (PkTwoAdapter). Holds view references only.
 */
public class ItemPkUserTwoBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        // fl_avatar and iv_avatar take separate slots, so the frame around the avatar and the
        // avatar image can each be reached on its own.
        viewIdMap.put(R.id.fl_avatar, 1);
        viewIdMap.put(R.id.iv_avatar, 2);
        viewIdMap.put(R.id.iv_winner_mark, 3);
        viewIdMap.put(R.id.iv_result, 4);
        viewIdMap.put(R.id.tv_nick, 5);
        viewIdMap.put(R.id.tv_score, 6);
        viewIdMap.put(R.id.tv_call, 7);
    }

    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final FrameLayout avatarFrame;
    @NonNull
    public final ImageView avatar;
    @NonNull
    public final ImageView winnerMark;
    @NonNull
    public final ImageView resultIcon;
    @NonNull
    public final TextView nickText;
    @NonNull
    public final TextView scoreText;
    @NonNull
    public final TextView callButton;
    /**
     * Only bit 0x1 is used; the constructor's invalidateAll replaces the -1 start.
     */
    private long dirtyFlags = -1L;

    public ItemPkUserTwoBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The size 8 must equal the highest slot plus one, or the cast of slot 7 below would read
        // past the array.
        Object[] bindings = mapBindings(bindingComponent, root, 8, includedLayouts, viewIdMap);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.avatarFrame = (FrameLayout) bindings[1];
        this.avatar = (ImageView) bindings[2];
        this.winnerMark = (ImageView) bindings[3];
        this.resultIcon = (ImageView) bindings[4];
        this.nickText = (TextView) bindings[5];
        this.scoreText = (TextView) bindings[6];
        this.callButton = (TextView) bindings[7];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    /**
     * No observed fields were declared (0 in the super call), so there is nothing to react to.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The adapters set the views themselves; the layout declares no variables.
        return false;
    }
}
