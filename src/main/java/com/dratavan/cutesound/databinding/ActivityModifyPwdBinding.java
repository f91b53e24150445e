/*
 * Wires the change-password layout to one click listener, shared by the forget and commit buttons,
 * and exposes the title bar and three password fields for the screen to read. The constructor maps
 * seven slots, clears the tags of the three tagged views and triggers a first pass. setClick
 * raises bit 0x1, and invalidateAll replaces the flags with 0x2. executeBindings resets both
 * listeners when either bit is set.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.TitleBar;
import com.dratavan.cutesound.ui.widget.SuperEditText;

/**
 * 修改密码. Variable 10 is the click listener, set on the forget (binding_1) and commit
 * (binding_2) buttons.
 */
public class ActivityModifyPwdBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        // Slots 3 to 6 are found by id; 0 to 2 are the root and the two buttons tagged in the
        // layout.
        viewIdMap.put(R.id.title_bar, 3);
        viewIdMap.put(R.id.et_old_pwd, 4);
        viewIdMap.put(R.id.et_new_pwd, 5);
        viewIdMap.put(R.id.et_confirm_pwd, 6);
    }

    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final TextView btnForget;
    @NonNull
    public final TextView btnCommit;
    @NonNull
    public final TitleBar titleBar;
    @NonNull
    public final SuperEditText etOldPwd;
    @NonNull
    public final SuperEditText etNewPwd;
    @NonNull
    public final SuperEditText etConfirmPwd;
    @Nullable
    private View.OnClickListener click;
    /** 0x1: the click listener changed; 0x2: full rebind. */
    private long dirtyFlags = -1L;

    public ActivityModifyPwdBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Seven slots, for indices 0 to 6 used below.
        Object[] bindings = mapBindings(bindingComponent, root, 7, includedLayouts, viewIdMap);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.btnForget = (TextView) bindings[1];
        this.btnForget.setTag(null);
        this.btnCommit = (TextView) bindings[2];
        this.btnCommit.setTag(null);
        this.titleBar = (TitleBar) bindings[3];
        this.etOldPwd = (SuperEditText) bindings[4];
        this.etNewPwd = (SuperEditText) bindings[5];
        this.etConfirmPwd = (SuperEditText) bindings[6];
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags rather than OR-ing them: 0x2 alone already sets both listeners,
            // so a pending 0x1 need not be kept.
            this.dirtyFlags = 0x2L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (10 == variableId) {
            setClick((View.OnClickListener) variable);
            return true;
        }
        return false;
    }

    public void setClick(@Nullable View.OnClickListener click) {
        // Stored before the flag, so the pass that sees 0x1 reads the new value.
        this.click = click;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taken and cleared under one lock, so a setClick made mid-pass raises a new bit
            // instead of being wiped.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        View.OnClickListener click = this.click;
        // For example, the flags are 0x2 after invalidateAll, and 0x2 & 0x3 = 2, so both buttons
        // get the listener even if it is still null.
        if ((dirtyFlags & 0x3L) != 0) {
            this.btnForget.setOnClickListener(click);
            this.btnCommit.setOnClickListener(click);
        }
    }
}
