/*
 * Binds the gift panel layout's thirteen views to fields and keeps one click listener attached to
 * four of them: llRoot, tvRedDiamond, tvNum and tvDiamondLabel. The constructor resolves the views
 * through mapBindings and schedules a first pass. setClickListener records the listener, sets bit
 * 0x1 and requests a rebind. executeBindings clears the flags under the object lock and reapplies
 * the listener when either that bit or the full-invalidation bit 0x2 is set.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.gift.ArcRecyclerView;
import com.dratavan.cutesound.avroom.gift.CanvasView;

public class GiftPanelBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Covers slots 5 to 12. Slots 0 to 4 come from the layout's binding tags, which is why exactly
     * those five views have their tags cleared in the constructor.
     */
    @Nullable
    private static final SparseIntArray    viewIdMap      = new SparseIntArray();
    @NonNull
    public final CanvasView      canvas;
    @NonNull
    public final ImageView       giftCircle;
    @NonNull
    public final LinearLayout    llRoot;
    @NonNull
    public final RecyclerView    recyclerView;
    @NonNull
    public final RadioGroup      rgTab;
    @Nullable
    private      View.OnClickListener clickListener;
    @NonNull
    public final FrameLayout     flRoot;
    @NonNull
    public final ArcRecyclerView rvMember;
    @NonNull
    public final TextView        tvGoldNum;
    @NonNull
    public final TextView        tvDiamondLabel;
    @NonNull
    public final TextView        tvNum;
    @NonNull
    public final TextView        tvNumber;
    @NonNull
    public final TextView        tvRedNum;
    /**
     * Private, unlike the other view fields, so code outside this class cannot reach it; it is
     * used here only to receive the click listener.
     */
    @NonNull
    private final TextView       tvRedDiamond;

    private long dirtyFlags = -1L;

    static {
        viewIdMap.put(R.id.canvas, 5);
        viewIdMap.put(R.id.recycler_view, 6);
        viewIdMap.put(R.id.rv_merber, 7);
        viewIdMap.put(R.id.tv_num, 8);
        viewIdMap.put(R.id.tv_red_diamon, 9);
        viewIdMap.put(R.id.tv_gold_num, 10);
        viewIdMap.put(R.id.gift_circle, 11);
        viewIdMap.put(R.id.rg_tab, 12);
    }

    public GiftPanelBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        super(bindingComponent, root, 0);
        // Fills 13 slots, indices 0 to 12. The id map sends tv_num to slot 8, which becomes
        // tvNumber, while tvNum is the tagged view at slot 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 13, includedLayouts, viewIdMap);
        canvas = (CanvasView) bindings[5];
        giftCircle = (ImageView) bindings[11];
        llRoot = (LinearLayout) bindings[1];
        this.llRoot.setTag((Object) null);
        tvRedDiamond = (TextView) bindings[3];
        this.tvRedDiamond.setTag((Object) null);
        recyclerView = (RecyclerView) bindings[6];
        rgTab = (RadioGroup) bindings[12];
        flRoot = (FrameLayout) bindings[0];
        this.flRoot.setTag((Object) null);
        rvMember = (ArcRecyclerView) bindings[7];
        tvNum = (TextView) bindings[2];
        this.tvNum.setTag((Object) null);
        tvGoldNum = (TextView) bindings[10];
        tvDiamondLabel = (TextView) bindings[4];
        this.tvDiamondLabel.setTag((Object) null);
        tvNumber = (TextView) bindings[8];
        tvRedNum = (TextView) bindings[9];
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs any pending 0x1; that change is still applied because
            // executeBindings tests both bits together.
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

    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        boolean b = false;
        // Only id 10 is handled; other ids return false and store nothing.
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
        // Example: flags are 0x2 after construction, 0x1 after setClickListener, or 0x3 when both
        // are pending. Each value passes the 0x3 mask, and all four views receive the same
        // listener, which may be null.
        if ((dirtyFlags & 0x3L) != 0L) {
            this.llRoot.setOnClickListener(clickListener);
            this.tvRedDiamond.setOnClickListener(clickListener);
            this.tvNum.setOnClickListener(clickListener);
            this.tvDiamondLabel.setOnClickListener(clickListener);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so field changes never request a rebind.
        return false;
    }
}
