/*
 * Gives callers a row's avatar, name and remove views through public fields and stores a user-info
 * variable set by setVariable or setUserInfo. The three views are found by id through
 * sViewsWithIds. executeBindings only clears the pending flags and writes to no view.
 */
package com.dratavan.cutesound.databinding;

import android.support.annotation.Nullable;
import android.view.View;

import com.dratavan.cutesound.R;

public class UserInfoItemBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.iv_avatar, 1);
        sViewsWithIds.put(R.id.tv_name, 2);
        sViewsWithIds.put(R.id.tv_remove, 3);
    }
    // views
    @android.support.annotation.NonNull
    public final android.widget.ImageView avatarView;
    @android.support.annotation.NonNull
    private final android.support.constraint.ConstraintLayout rootLayout;
    @android.support.annotation.NonNull
    public final android.widget.TextView nameText;
    @android.support.annotation.NonNull
    public final android.widget.TextView removeText;
    // variables
    @android.support.annotation.Nullable
    private com.netease.nimlib.sdk.uinfo.model.NimUserInfo mUserInfo;

    /**
     * -1 keeps hasPendingBindings true until the constructor's invalidateAll sets 0x2.
     */
    private long mDirtyFlags = -1;

    public UserInfoItemBinding(@android.support.annotation.NonNull android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        super(bindingComponent, root, 0);
        // Four slots: the root at 0 and the three id-only views at 1–3; only the root has its tag
        // cleared.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.avatarView = (android.widget.ImageView) bindings[1];
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameText = (android.widget.TextView) bindings[2];
        this.removeText = (android.widget.TextView) bindings[3];
        setRootTag(root);
        // runs a binding handler if there is a pending binding required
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Only variable id 35 is handled; other ids return false.
            if (35 == variableId) {
                setUserInfo((com.netease.nimlib.sdk.uinfo.model.NimUserInfo) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setUserInfo(@Nullable com.netease.nimlib.sdk.uinfo.model.NimUserInfo exChange) {
        this.mUserInfo = exChange;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags is the whole pass, so hasPendingBindings turns false
        // without any view being touched.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
