/*
 * Gives the friend-row adapter typed access to the row and its user part, and holds the user set
 * on it. This binding keeps no dirty flags: the user is only stored, nothing is rebound, and
 * hasPendingBindings always reports false.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.dratavan.cutesound.R;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

/**
 * Binding of list_item_friend: the row, its user part (itemLayout) and its user (variable 56). The
 * row's views are filled by FriendListAdapter, so no expression is bound here.
 */
public class FriendListItemBinding extends ViewDataBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot 1 of the mapped array; slot 0 is the root, whose tag the constructor clears.
        sViewsWithIds.put(R.id.item_layout, 1);
    }

    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final LinearLayout itemLayout;
    @Nullable
    private UserInfo mUserInfo;

    public FriendListItemBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 2, null, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.itemLayout = (LinearLayout) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Schedules a pass that has nothing to do, since executeBindings is empty.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (56 == variableId) {
            setUserInfo((UserInfo) variable);
            return true;
        }
        return false;
    }

    /**
     * Only stores the value: no flag is set and no rebind is requested, and within this class only
     * getUserInfo reads it.
     */
    public void setUserInfo(@Nullable UserInfo userInfo) {
        this.mUserInfo = userInfo;
    }

    @Nullable
    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
