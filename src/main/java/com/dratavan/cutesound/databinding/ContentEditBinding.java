/*
 * Gives typed access to the views of an edit screen layout and keeps one click listener attached
 * to the back image, both radio buttons and the done and cancel texts. The constructor fills
 * fifteen slots with mapBindings, casts each slot to its field, then calls invalidateAll so the
 * first pass applies the listener. setClickListener and setVariable set bits in mDirtyFlags and
 * request a rebind. executeBindings later takes and clears those bits under the object's lock and
 * applies the listener to the five views.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dratavan.cutesound.R;

public class ContentEditBinding extends ViewDataBinding {
    /**
     * No included sub-layouts are declared, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps layout ids to slot indexes in the array mapBindings returns. For example,
     * R.id.et_content goes to slot 9, which the constructor casts to EditText for contentInput.
     * Slots 0 to 5 have no entry here.
     */
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    @NonNull
    public final EditText contentInput;
    @NonNull
    public final ImageView backImage;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final LinearLayout tipLayout;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final RadioGroup radioGroup;
    @NonNull
    public final RadioButton radioOne;
    @NonNull
    public final RadioButton radioTwo;
    @NonNull
    public final TextView tv1Text;
    @NonNull
    public final TextView doneText;
    @NonNull
    public final TextView goldText;
    @NonNull
    public final TextView magicText;
    @NonNull
    public final TextView numText;
    @NonNull
    public final TextView cancelText;
    @NonNull
    public final TextView headerText;
    /**
     * Holds the last listener passed to setClickListener. Only executeBindings reads it, so a new
     * value reaches the views only after a rebind runs.
     */
    @Nullable
    private View.OnClickListener mClickListener;

    static {
        viewIdMap.put(R.id.tv_title, 6);
        viewIdMap.put(R.id.radioGroup, 7);
        viewIdMap.put(R.id.ll_content, 8);
        viewIdMap.put(R.id.et_content, 9);
        viewIdMap.put(R.id.tv_num, 10);
        viewIdMap.put(R.id.ll_tip, 11);
        viewIdMap.put(R.id.tv1, 12);
        viewIdMap.put(R.id.tv_gold, 13);
        viewIdMap.put(R.id.tv_magic, 14);
    }

    /**
     * The 0 passed to the super constructor registers no observable fields. Each index below must
     * match the view type at that slot, or the cast throws ClassCastException.
     */
    public ContentEditBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 15, includes, viewIdMap);
        this.contentInput = (EditText) bindings[9];
        this.backImage = (ImageView) bindings[1];
        // Slots 0 to 5, which are the root and the five click targets, have their tags cleared
        // after lookup.
        this.backImage.setTag(null);
        this.contentLayout = (LinearLayout) bindings[8];
        this.tipLayout = (LinearLayout) bindings[11];
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.radioGroup = (RadioGroup) bindings[7];
        this.radioOne = (RadioButton) bindings[3];
        this.radioOne.setTag(null);
        this.radioTwo = (RadioButton) bindings[2];
        this.radioTwo.setTag(null);
        this.tv1Text = (TextView) bindings[12];
        this.doneText = (TextView) bindings[5];
        this.doneText.setTag(null);
        this.goldText = (TextView) bindings[13];
        this.magicText = (TextView) bindings[14];
        this.numText = (TextView) bindings[10];
        this.cancelText = (TextView) bindings[4];
        this.cancelText.setTag(null);
        this.headerText = (TextView) bindings[6];
        setRootTag(root);
        // Runs after every field is assigned. It replaces the all-ones initial mDirtyFlags with
        // 0x2, so the first pass binds the listener even while it is still null.
        invalidateAll();
    }

    /**
     * Overwrites the flags rather than OR-ing them. 0x2 alone is enough because executeBindings
     * tests mask 0x3, and 0x2 & 0x3 = 2 is non-zero.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Any set bit means executeBindings has not yet consumed a change. After construction this
     * reports true until the first pass zeroes the flags.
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
     * Only variable id 10 is accepted, and it is routed to setClickListener. Any other id returns
     * false and changes nothing. An object that is not a View.OnClickListener passed with id 10
     * fails the cast.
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
     * Stores the listener before setting bit 0x1 under the lock, so any pass that later snapshots
     * the flags also sees the new value. requestRebind then schedules executeBindings.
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
     * Copies and zeroes mDirtyFlags in one locked step. A setter that runs afterwards sets its bit
     * again and causes a further pass instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnClickListener clickListener = mClickListener;

        // After setClickListener the flags hold at least 0x1, and 0x1 & 0x3 = 1, so all five views
        // get the current listener, including null.
        if ((dirtyFlags & 0x3L) != 0) {
            this.backImage.setOnClickListener(clickListener);
            this.radioOne.setOnClickListener(clickListener);
            this.radioTwo.setOnClickListener(clickListener);
            this.doneText.setOnClickListener(clickListener);
            this.cancelText.setOnClickListener(clickListener);
        }
    }

    /**
     * No observable fields are registered, so there is no change to handle and false is returned.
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
