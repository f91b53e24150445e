/*
 * Gives typed access to the views of a list screen layout, including a height-capped recycler, a
 * seek bar and an SVGA player view. It binds one click listener to the back image, the root layout
 * and the submit text. mapBindings fills sixteen slots, and the constructor casts each one to its
 * field before calling invalidateAll. setClickListener sets bit 0x1 of mDirtyFlags and requests a
 * rebind. executeBindings snapshots and clears the flags under the lock and reapplies the listener
 * when bit 0x1 or 0x2 is set.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.opensource.svgaplayer.SVGAImageView;
import com.dratavan.cutesound.R;
import com.mellador.siyu.circle.widget.MaxHeightRecyclerView;

public class ContentListBinding extends ViewDataBinding {
    /**
     * No included sub-layouts exist, so mapBindings is given null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Links layout ids to slots 3 through 15 of the bindings array. For example, R.id.sb_two goes
     * to slot 10, which becomes the SeekBar progressBar. Slots 0 to 2 are not listed.
     */
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    @NonNull
    public final FrameLayout progressFrame;
    @NonNull
    public final CardView recyclerCard;
    @NonNull
    public final ImageView animImage;
    @NonNull
    public final ImageView backImage;
    @NonNull
    public final View divider;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final LinearLayout emptyLayout;
    @NonNull
    public final LinearLayout gapLayout;
    @NonNull
    public final MaxHeightRecyclerView recyclerView;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final SeekBar progressBar;
    @NonNull
    public final SVGAImageView svgaView;
    @NonNull
    public final TextView submitText;
    @NonNull
    public final TextView gapText;
    @NonNull
    public final TextView timeText;
    @NonNull
    public final TextView titleText;
    /**
     * Holds the listener most recently set. It is copied into the three views only inside
     * executeBindings.
     */
    @Nullable
    private View.OnClickListener mClickListener;

    static {
        viewIdMap.put(R.id.ll_content, 3);
        viewIdMap.put(R.id.tv_title, 4);
        viewIdMap.put(R.id.tv_time, 5);
        viewIdMap.put(R.id.fl_rv, 6);
        viewIdMap.put(R.id.recycler_view, 7);
        viewIdMap.put(R.id.ll_empty, 8);
        viewIdMap.put(R.id.fl_pro, 9);
        viewIdMap.put(R.id.sb_two, 10);
        viewIdMap.put(R.id.iv_anim, 11);
        viewIdMap.put(R.id.ll_gap, 12);
        viewIdMap.put(R.id.tv_gap, 13);
        viewIdMap.put(R.id.line, 14);
        viewIdMap.put(R.id.svga_imageview, 15);
    }

    /**
     * The 0 in the super call means no observable fields are tracked. The array is sized 16 so
     * that the highest mapped slot, 15 for svgaView, fits.
     */
    public ContentListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 16, includes, viewIdMap);
        this.progressFrame = (FrameLayout) bindings[9];
        this.recyclerCard = (CardView) bindings[6];
        this.animImage = (ImageView) bindings[11];
        this.backImage = (ImageView) bindings[2];
        // Only slots 0, 1 and 2, which are the root, submit text and back image, have their tags
        // cleared. These are the same views that receive the listener.
        this.backImage.setTag(null);
        this.divider = (View) bindings[14];
        this.contentLayout = (LinearLayout) bindings[3];
        this.emptyLayout = (LinearLayout) bindings[8];
        this.gapLayout = (LinearLayout) bindings[12];
        this.recyclerView = (MaxHeightRecyclerView) bindings[7];
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.progressBar = (SeekBar) bindings[10];
        this.svgaView = (SVGAImageView) bindings[15];
        this.submitText = (TextView) bindings[1];
        this.submitText.setTag(null);
        this.gapText = (TextView) bindings[13];
        this.timeText = (TextView) bindings[5];
        this.titleText = (TextView) bindings[4];
        setRootTag(root);
        // Called last, after every view field is set. It resets the all-ones starting flags to 0x2
        // so the first pass attaches the listener.
        invalidateAll();
    }

    /**
     * Replaces every flag with 0x2, which falls inside the 0x3 mask, so the next pass rebinds the
     * three click targets.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Reads the flags under the same lock the setters use. Any non-zero value means a pass is
     * still owed.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Variable id 10 is the only one handled, and it goes to setClickListener. Other ids are
     * rejected with false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (10 == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Sets the field first, then marks bit 0x1 while holding the lock. notifyPropertyChanged(10)
     * informs registered callbacks, and requestRebind schedules executeBindings.
     */
    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.mClickListener = clickListener;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    /**
     * Takes a snapshot of the flags and clears them atomically, so changes made during the pass
     * are kept for the next one.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnClickListener clickListener = mClickListener;

        // With flags 0x2 from invalidateAll, 0x2 & 0x3 = 2, so the back image, root layout and
        // submit text all receive the listener. A null listener is set as well.
        if ((dirtyFlags & 0x3L) != 0) {
            this.backImage.setOnClickListener(clickListener);
            this.rootLayout.setOnClickListener(clickListener);
            this.submitText.setOnClickListener(clickListener);
        }
    }

    /**
     * No observable field is registered by the constructor, so this always reports false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): clickListener
        flag 1 (0x2L): null
    flag mapping end*/
}
