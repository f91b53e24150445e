/*
 * Binds a pager layout's previous and next image buttons to one click listener, and exposes them
 * with a position label and a ViewPager. The constructor maps the inflated views into an indexed
 * array and then calls invalidateAll, which marks everything dirty and schedules a rebind.
 * setClickListener stores the listener and sets a dirty bit. executeBindings later takes and
 * clears the flags under the lock and applies the listener only when one of its bits is set.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavan.cutesound.R;

public class PhotoPagerBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to array slots for the views found by id rather than by binding tag: the pager
     * goes in slot 3 and the position label in slot 4.
     */
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    private final FrameLayout container;
    /**
     * Bit 0x1 means the click listener changed; bit 0x2, set by invalidateAll, means everything
     * must be rebound.
     */
    private long mDirtyFlags;
    @Nullable
    private View.OnClickListener mOnClickListener;
    @NonNull
    public final ImageView nextButton;
    @NonNull
    public final TextView positionText;
    @NonNull
    public final ImageView prevButton;
    @NonNull
    public final ViewPager photoPager;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        PhotoPagerBinding.sViewsWithIds.put(R.id.vp_photo, 3);
        PhotoPagerBinding.sViewsWithIds.put(R.id.tv_position, 4);
    }

    public PhotoPagerBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // Fills 5 slots: slots 0 to 2 (root, previous and next buttons) come from binding tags,
        // and slots 3 and 4 come from the id table above.
        final Object[] mapBindings = ViewDataBinding.mapBindings(bindingComponent, root, 5, PhotoPagerBinding.sIncludes, PhotoPagerBinding.sViewsWithIds);
        this.nextButton = (ImageView) mapBindings[2];
        // The binding tag has served its purpose once mapping is done, so it is cleared from the
        // view.
        this.nextButton.setTag((Object) null);
        this.prevButton = (ImageView) mapBindings[1];
        this.prevButton.setTag((Object) null);
        this.container = (FrameLayout) mapBindings[0];
        this.container.setTag((Object) null);
        this.positionText = (TextView) mapBindings[4];
        this.photoPager = (ViewPager) mapBindings[3];
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        boolean b = true;
        // Only variable id 10 is accepted; any other id returns false, so the caller learns the
        // value was not applied.
        if (10 == variableId) {
            this.setClickListener((View.OnClickListener) variable);
        } else {
            b = false;
        }
        return b;
    }

    public void setClickListener(@Nullable final View.OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }
        // Observers of this binding hear of the change first; the view update itself waits for the
        // scheduled rebind.
        this.notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int i, final Object o, final int i2) {
        return false;
    }

    @Override
    protected void executeBindings() {
        final long mDirtyFlags;
        synchronized (this) {
            // Reading and clearing under the lock means bits set during this pass cause another
            // pass instead of being lost.
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final View.OnClickListener mOnClickListener = this.mOnClickListener;
        // 0x3 covers both bits, so the listener is applied after setClickListener (0x1) or after
        // invalidateAll (0x2); a null listener replaces any earlier one on both buttons.
        if ((mDirtyFlags & 0x3L) != 0x0L) {
            this.nextButton.setOnClickListener(mOnClickListener);
            this.prevButton.setOnClickListener(mOnClickListener);
        }
    }
}
