/*
 * Holds references to the views of one layout and switches their visibility from a single nullable
 * Boolean. The constructor looks up each view with mapBindings, clears the tags of the views found
 * by tag, and marks everything dirty so that the first executeBindings pass runs. setShowFlag,
 * called directly or through setVariable, stores the flag, sets bit 1 in dirtyFlags and requests a
 * rebind. executeBindings then takes and clears the flags under the lock and applies one of two
 * opposite visibility states to nine views.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratavan.cutesound.R;

public class CircleNoticeBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        // Each entry maps a view id to its slot in the 17-element bindings array, which fills
        // slots 10 to 16. Slots 0 to 9 are the views found by tag, and the constructor clears
        // their tags.
        viewIdMap.put(R.id.tv_notice_title, 10);
        viewIdMap.put(R.id.iv_circle_cover_1, 11);
        viewIdMap.put(R.id.iv4, 12);
        viewIdMap.put(R.id.iv_circle_cover_2, 13);
        viewIdMap.put(R.id.iv5, 14);
        viewIdMap.put(R.id.iv_circle_cover_3, 15);
        viewIdMap.put(R.id.iv6, 16);
    }

    @NonNull
    public final FrameLayout topFrame;
    @NonNull
    public final FrameLayout bottomFrame;
    @NonNull
    public final ImageView firstCover;
    @NonNull
    public final ImageView secondCover;
    @NonNull
    public final ImageView thirdCover;
    @NonNull
    public final ImageView fourthCover;
    @NonNull
    public final ImageView fifthCover;
    @NonNull
    public final ImageView sixthCover;
    @NonNull
    public final ImageView seventhCover;
    @NonNull
    public final ImageView eighthCover;
    @NonNull
    public final ImageView ninthCover;
    @NonNull
    public final ImageView tenthCover;
    @NonNull
    public final ImageView eleventhCover;
    @NonNull
    public final ImageView twelfthCover;
    @NonNull
    public final TextView titleText;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final FrameLayout emptyFrame;
    @Nullable
    private Boolean showFlag;
    /**
     * Starts at -1 with all bits set, so hasPendingBindings already reports work before
     * invalidateAll narrows the value to 2.
     */
    private long dirtyFlags = -1L;

    public CircleNoticeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 17 is the slot count. It must exceed 16, the highest index read below, or these array
        // reads would go out of range.
        Object[] bindings = mapBindings(bindingComponent, root, 17, includedLayouts, viewIdMap);
        this.topFrame = (FrameLayout) bindings[8];
        this.topFrame.setTag(null);
        this.bottomFrame = (FrameLayout) bindings[9];
        this.bottomFrame.setTag(null);
        this.firstCover = (ImageView) bindings[2];
        this.firstCover.setTag(null);
        this.secondCover = (ImageView) bindings[4];
        this.secondCover.setTag(null);
        this.thirdCover = (ImageView) bindings[6];
        this.thirdCover.setTag(null);
        // Slots 11 to 16 come from viewIdMap, so their tags are left alone, and executeBindings
        // never changes these views.
        this.fourthCover = (ImageView) bindings[12];
        this.fifthCover = (ImageView) bindings[14];
        this.sixthCover = (ImageView) bindings[16];
        this.seventhCover = (ImageView) bindings[11];
        this.eighthCover = (ImageView) bindings[13];
        this.ninthCover = (ImageView) bindings[15];
        this.tenthCover = (ImageView) bindings[1];
        this.tenthCover.setTag(null);
        this.eleventhCover = (ImageView) bindings[3];
        this.eleventhCover.setTag(null);
        this.twelfthCover = (ImageView) bindings[5];
        this.twelfthCover.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.emptyFrame = (FrameLayout) bindings[7];
        this.emptyFrame.setTag(null);
        // titleText is found by id and is exposed only for callers; no binding writes to it.
        this.titleText = (TextView) bindings[10];
        setRootTag(root);
        // Queues the first bind. The flag is still null at that point, so the first pass applies
        // the false state.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Value 2 is the full-rebind bit. executeBindings tests mask 3, which covers this bit
            // and the showFlag bit 1.
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, including the -1 left before invalidateAll runs.
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Only this id is recognised. Any other id returns false, and a value that is not a
            // Boolean throws ClassCastException at the cast.
            case 60:
                setShowFlag((Boolean) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setShowFlag(@Nullable Boolean showFlag) {
        // The field is written outside the lock. The dirty bit is set afterwards, so the next
        // executeBindings pass reads the new value.
        this.showFlag = showFlag;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        notifyPropertyChanged(60);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags in one locked step. A setter that runs during binding then
        // sets fresh bits and causes another pass, and its change is not lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Boolean showFlag = this.showFlag;
        boolean showFlagValue = false;
        int frameVisibility = 0;
        int coverVisibility = 0;
        if ((dirtyFlags & 3) != 0) {
            // safeUnbox turns null into false, so an unset flag shows the covers and hides the
            // frames.
            showFlagValue = ViewDataBinding.safeUnbox(showFlag);
            if ((dirtyFlags & 3) != 0) {
                if (showFlagValue) {
                    dirtyFlags |= 8;
                    dirtyFlags |= 32;
                } else {
                    dirtyFlags |= 4;
                    dirtyFlags |= 16;
                }
            }
            // The two values are always opposite. With true, the three frames become VISIBLE and
            // the six tag-found covers become GONE; with false, the frames become GONE and the
            // covers VISIBLE.
            frameVisibility = showFlagValue ? View.VISIBLE : View.GONE;
            coverVisibility = showFlagValue ? View.GONE : View.VISIBLE;
        }
        // Only the nine views whose tags were cleared are touched here. The id-found views keep
        // whatever visibility callers give them.
        if ((dirtyFlags & 3) != 0) {
            this.topFrame.setVisibility(frameVisibility);
            this.bottomFrame.setVisibility(frameVisibility);
            this.firstCover.setVisibility(coverVisibility);
            this.secondCover.setVisibility(coverVisibility);
            this.thirdCover.setVisibility(coverVisibility);
            this.tenthCover.setVisibility(coverVisibility);
            this.eleventhCover.setVisibility(coverVisibility);
            this.twelfthCover.setVisibility(coverVisibility);
            this.emptyFrame.setVisibility(frameVisibility);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor passes 0 observable slots, so no field ever reports a change here.
        return false;
    }
}
