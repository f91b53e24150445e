/*
 * Wires one click listener to the tappable parts of a profile edit form: the avatar, its badge,
 * the nick text, the two sex radio buttons and the save text. setClickListener stores the
 * listener, marks bit 0x1 and requests a rebind, and executeBindings then sets it on all six
 * views. Nothing else is bound, and the nick EditText, found by resource id, does not get the
 * listener.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class ProfileEditBinding extends ViewDataBinding {
    @SuppressWarnings("unused")
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @SuppressWarnings("unused")
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The EditText is found through the tv_nick id into slot 7. Slots 0 to 6 come from binding
        // tags, with 0 being the LinearLayout root.
        sViewsWithIds.put(com.dratavan.cutesound.R.id.tv_nick, 7);
    }

    // views
    @NonNull
    public final com.dratavan.cutesound.common.widget.CircleImageView avatarView;
    @NonNull
    public final android.widget.ImageView avatarBadgeView;
    @NonNull
    private final android.widget.LinearLayout headerLayout;
    @NonNull
    public final android.widget.TextView nickView;
    @NonNull
    public final android.widget.RadioButton maleRadio;
    @NonNull
    public final android.widget.RadioButton femaleRadio;
    @NonNull
    public final android.widget.TextView saveView;
    @NonNull
    public final android.widget.EditText nickEdit;
    // variables
    @Nullable
    private android.view.View.OnClickListener mClickListener;
    /**
     * Bit 0x1 is the click listener and 0x2 full invalidation; the constructor's invalidateAll
     * replaces the starting -1L with 0x2.
     */
    private long mDirtyFlags = -1L;

    public ProfileEditBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 8 slots, one per view index 0 to 7.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.avatarView = (com.dratavan.cutesound.common.widget.CircleImageView) bindings[2];
        this.avatarView.setTag(null);
        this.avatarBadgeView = (android.widget.ImageView) bindings[1];
        this.avatarBadgeView.setTag(null);
        this.headerLayout = (android.widget.LinearLayout) bindings[0];
        this.headerLayout.setTag(null);
        this.nickView = (android.widget.TextView) bindings[6];
        this.nickView.setTag(null);
        this.maleRadio = (android.widget.RadioButton) bindings[4];
        this.maleRadio.setTag(null);
        this.femaleRadio = (android.widget.RadioButton) bindings[5];
        this.femaleRadio.setTag(null);
        this.saveView = (android.widget.TextView) bindings[3];
        this.saveView.setTag(null);
        this.nickEdit = (android.widget.EditText) bindings[7];
        setRootTag(root);
        // The first pass runs with no listener yet, so all six views get null as their click
        // listener until setClickListener is called.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 10 is the id setClickListener reports through notifyPropertyChanged; other ids return
        // false.
        if (10 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observable slots (super gets 0), so this always reports no change.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = mClickListener;


        // Mask 0x3 matches either a new listener or invalidation. Clicks on the radio buttons and
        // the other five views all reach the one listener, which has to tell them apart by the
        // View passed in.
        if ((dirtyFlags & 0x3L) != 0) {

            this.avatarView.setOnClickListener(clickListener);
            this.avatarBadgeView.setOnClickListener(clickListener);
            this.nickView.setOnClickListener(clickListener);
            this.maleRadio.setOnClickListener(clickListener);
            this.femaleRadio.setOnClickListener(clickListener);
            this.saveView.setOnClickListener(clickListener);
        }
    }
}
