/*
 * Holds the views of a card layout showing hint and content texts with two SuperTextView buttons,
 * and attaches one click listener to both buttons. mapBindings fills five slots, and the
 * constructor casts them before calling invalidateAll. setClickListener or setVariable with id 10
 * sets bit 0x1 and requests a rebind. executeBindings clears the flags under the lock and applies
 * the listener when bit 0x1 or 0x2 was set.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;
import com.dratavan.cutesound.R;

public class HintContentBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Only tv_hint (slot 3) and tv_content (slot 4) are listed. Slots 0 to 2 hold the card and the
     * two SuperTextViews.
     */
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    @NonNull
    public final SuperTextView primaryText;
    @NonNull
    public final SuperTextView secondaryText;
    @NonNull
    public final TextView contentText;
    @NonNull
    public final TextView hintText;
    @NonNull
    private final CardView cardView;
    @Nullable
    private View.OnClickListener mClickListener;

    static {
        viewIdMap.put(R.id.tv_hint, 3);
        viewIdMap.put(R.id.tv_content, 4);
    }

    /**
     * The card and both SuperTextViews have their tags cleared after lookup. The two TextViews
     * keep theirs.
     */
    public HintContentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, includes, viewIdMap);
        this.cardView = (CardView) bindings[0];
        this.cardView.setTag(null);
        this.primaryText = (SuperTextView) bindings[2];
        this.primaryText.setTag(null);
        this.secondaryText = (SuperTextView) bindings[1];
        this.secondaryText.setTag(null);
        this.contentText = (TextView) bindings[4];
        this.hintText = (TextView) bindings[3];
        setRootTag(root);
        // Replaces the all-ones starting flags with 0x2 so the first pass wires the listener to
        // both buttons.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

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
     * Accepts id 10 only, routing it to setClickListener. Any other id yields false.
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
     * The listener is stored before bit 0x1 is set under the lock, so a pass that sees the bit
     * also sees the listener.
     */
    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.mClickListener = clickListener;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnClickListener clickListener = mClickListener;

        // Either bit sets the mask, since 0x1 & 0x3 = 1 and 0x2 & 0x3 = 2. primaryText and
        // secondaryText then get the same listener.
        if ((dirtyFlags & 0x3L) != 0) {
            this.primaryText.setOnClickListener(clickListener);
            this.secondaryText.setOnClickListener(clickListener);
        }
    }

    /**
     * No observable fields exist here, so false is returned for every id.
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
