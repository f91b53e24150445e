/*
 * Looks up the views of one PK team row once, so the adapter can fill the row's rank, avatar,
 * score and winner views directly. The constructor maps slot 0 to the root and slots 1 to 9
 * through the id table, then schedules one pass. The layout has no expressions, so that pass only
 * clears the dirty flag.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dratavan.cutesound.R;

/**
 * One team row of the multi-team PK panel (PkAdapter). Holds view references only.
 */
public class ItemPkUserBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        // These slot numbers must match the indexes cast in the constructor. Adding a view means a
        // new id, a new slot, and raising the array size of 10 to match.
        viewIdMap.put(R.id.tv_rank, 1);
        viewIdMap.put(R.id.iv_crown, 2);
        viewIdMap.put(R.id.iv_avatar, 3);
        viewIdMap.put(R.id.tv_nick, 4);
        viewIdMap.put(R.id.iv_winner, 5);
        viewIdMap.put(R.id.pb_score, 6);
        viewIdMap.put(R.id.tv_score, 7);
        viewIdMap.put(R.id.tv_call, 8);
        viewIdMap.put(R.id.iv_winner_mark, 9);
    }

    @NonNull
    public final LinearLayout itemLayout;
    @NonNull
    public final TextView rankText;
    @NonNull
    public final ImageView crown;
    @NonNull
    public final ImageView avatar;
    @NonNull
    public final TextView nickText;
    @NonNull
    public final ImageView winnerIcon;
    @NonNull
    public final ProgressBar scoreProgress;
    @NonNull
    public final TextView scoreText;
    @NonNull
    public final TextView callButton;
    @NonNull
    public final ImageView winnerMark;
    /**
     * Only bit 0x1 is used; the -1 start is overwritten by invalidateAll in the constructor.
     */
    private long dirtyFlags = -1L;

    public ItemPkUserBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 0 observed fields means onFieldChange never gets a local id to handle.
        super(bindingComponent, root, 0);
        // Returns ten views: index 0 is the root, found by its tag, and the rest are looked up by
        // id.
        Object[] bindings = mapBindings(bindingComponent, root, 10, includedLayouts, viewIdMap);
        this.itemLayout = (LinearLayout) bindings[0];
        // The root's tag served only to find it during mapping, so it is cleared.
        this.itemLayout.setTag(null);
        this.rankText = (TextView) bindings[1];
        this.crown = (ImageView) bindings[2];
        this.avatar = (ImageView) bindings[3];
        this.nickText = (TextView) bindings[4];
        this.winnerIcon = (ImageView) bindings[5];
        this.scoreProgress = (ProgressBar) bindings[6];
        this.scoreText = (TextView) bindings[7];
        this.callButton = (TextView) bindings[8];
        this.winnerMark = (ImageView) bindings[9];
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
