/*
 * Binds the box sheet: one click listener over eleven tagged views, and a box type that decides
 * whether the tvGetMagic button shows. setClick and setBoxType store their value, set bit 0x1 or
 * 0x2 and request a rebind; setVariable routes ids 10 and 3 to them. executeBindings takes and
 * clears the bits under the lock and reapplies each group when its own bit or the full-pass bit
 * 0x4 is set. The views found by id are only exposed for the sheet's code to drive, such as the
 * animations, counters, times input and prize cover.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.opensource.svgaplayer.SVGAImageView;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.goldbox.PrizeCover;

/**
 * The box sheet. The click listener goes on the eleven tagged views (slots 0 to 10); boxType shows
 * the headline button for the gold box only, since a headline buys gold keys.
 */
public class ActivityGoldBoxBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 11 to 17 are found by id and left untouched by the bindings. The root at slot 0
        // and slots 1 to 10 are the tagged click targets.
        sViewsWithIds.put(R.id.svga_pump, 11);
        sViewsWithIds.put(R.id.svga_bang, 12);
        sViewsWithIds.put(R.id.cb_hide_msg, 13);
        sViewsWithIds.put(R.id.tv_gold_num, 14);
        sViewsWithIds.put(R.id.et_times, 15);
        sViewsWithIds.put(R.id.tv_key_num, 16);
        sViewsWithIds.put(R.id.prize_cover, 17);
    }

    @NonNull
    private final FrameLayout flRoot;
    @NonNull
    public final FrameLayout box;
    @NonNull
    public final TextView tvOpenBox;
    @NonNull
    public final TextView ivSub;
    @NonNull
    public final TextView ivAdd;
    @NonNull
    public final TextView ibClose;
    @NonNull
    public final TextView tvGetMagic;
    @NonNull
    public final TextView stvHelp;
    @NonNull
    public final TextView stvRank;
    @NonNull
    public final TextView stvRecord;
    @NonNull
    public final TextView stvJackpot;
    @NonNull
    public final SVGAImageView svgaPump;
    @NonNull
    public final SVGAImageView svgaBang;
    @NonNull
    public final CheckBox cbHideMsg;
    @NonNull
    public final TextView tvGoldNum;
    @NonNull
    public final EditText etTimes;
    @NonNull
    public final TextView tvKeyNum;
    @NonNull
    public final PrizeCover prizeCover;
    // variables
    @Nullable
    private View.OnClickListener mClick;
    private int mBoxType;
    private long mDirtyFlags = -1L;

    public ActivityGoldBoxBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Eighteen slots are filled in the order of the tag and id numbers, which the casts below
        // rely on.
        final Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        this.flRoot = (FrameLayout) bindings[0];
        this.flRoot.setTag(null);
        this.box = (FrameLayout) bindings[1];
        this.box.setTag(null);
        this.tvOpenBox = (TextView) bindings[2];
        this.tvOpenBox.setTag(null);
        this.ivSub = (TextView) bindings[3];
        this.ivSub.setTag(null);
        this.ivAdd = (TextView) bindings[4];
        this.ivAdd.setTag(null);
        this.ibClose = (TextView) bindings[5];
        this.ibClose.setTag(null);
        this.tvGetMagic = (TextView) bindings[6];
        this.tvGetMagic.setTag(null);
        this.stvHelp = (TextView) bindings[7];
        this.stvHelp.setTag(null);
        this.stvRank = (TextView) bindings[8];
        this.stvRank.setTag(null);
        this.stvRecord = (TextView) bindings[9];
        this.stvRecord.setTag(null);
        this.stvJackpot = (TextView) bindings[10];
        this.stvJackpot.setTag(null);
        this.svgaPump = (SVGAImageView) bindings[11];
        this.svgaBang = (SVGAImageView) bindings[12];
        this.cbHideMsg = (CheckBox) bindings[13];
        this.tvGoldNum = (TextView) bindings[14];
        this.etTimes = (EditText) bindings[15];
        this.tvKeyNum = (TextView) bindings[16];
        this.prizeCover = (PrizeCover) bindings[17];
        setRootTag(root);
        // The first pass sets the listeners and the button's visibility from their start values: a
        // null listener and box type 0, which hides the button.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is the full pass; 0x1 is the listener, 0x2 the box type.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (10 == variableId) {
            setClick((View.OnClickListener) variable);
        } else if (3 == variableId) {
            // The value is unboxed here, so id 3 takes an Integer.
            setBoxType((Integer) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setClick(@Nullable View.OnClickListener click) {
        this.mClick = click;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    /**
     * Takes a primitive, so every int is stored, and only 1 shows the button.
     */
    public void setBoxType(int boxType) {
        this.mBoxType = boxType;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Cleared under the lock before the views are touched, so a setter called during the
            // pass keeps its bit for the next one.
            mDirtyFlags = 0;
        }
        View.OnClickListener click = mClick;
        // 0x5 is the listener bit plus the full bit, so a type change alone (0x2) skips these
        // eleven calls.
        if ((dirtyFlags & 0x5L) != 0) {
            this.flRoot.setOnClickListener(click);
            this.box.setOnClickListener(click);
            this.tvOpenBox.setOnClickListener(click);
            this.ivSub.setOnClickListener(click);
            this.ivAdd.setOnClickListener(click);
            this.ibClose.setOnClickListener(click);
            this.tvGetMagic.setOnClickListener(click);
            this.stvHelp.setOnClickListener(click);
            this.stvRank.setOnClickListener(click);
            this.stvRecord.setOnClickListener(click);
            this.stvJackpot.setOnClickListener(click);
        }
        // 0x6 is the type bit plus the full bit. After invalidateAll and then setClick the flags
        // are 0x5, and 0x5 & 0x6 is 0x4, so both groups run on that pass.
        if ((dirtyFlags & 0x6L) != 0) {
            // 1 is the gold box (BoxModel.BOX_TYPE_GOLD).
            this.tvGetMagic.setVisibility(mBoxType == 1 ? View.VISIBLE : View.GONE);
        }
    }
}
