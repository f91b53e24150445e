/*
 * Shows a user's avatar and headwear in one AvatarView. setUserInfo or setVariable stores the
 * UserInfo, sets a dirty bit and requests a rebind. executeBindings reads the avatar URL and
 * HeadWearInfo and hands both to ViewAdapter, avatar first, then headwear. Both views are private,
 * so the avatar can only be driven through the bound UserInfo, and the dirty flags are shared
 * under the instance lock.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;

import com.dratavan.cutesound.bindadapter.ViewAdapter;
import com.dratavan.cutesound.ui.widget.AvatarView;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

public class UserAvatarBinding2 extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final ConstraintLayout constraintLayout;
    @NonNull
    private final AvatarView avatarView;
    // 0x1: bound user changed, 0x2: full rebind requested
    private long mDirtyFlags = -1L;
    @Nullable
    private UserInfo userInfo;

    public UserAvatarBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The array has two slots: 0 is the root ConstraintLayout and 1 is the AvatarView. Both
        // are tagged, so both have their tags cleared.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.constraintLayout = (ConstraintLayout) bindings[0];
        this.constraintLayout.setTag(null);
        this.avatarView = (AvatarView) bindings[1];
        this.avatarView.setTag(null);
        setRootTag(root);
        // Marks the view dirty so the avatar binds once, with null values, even if no user is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2;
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
        // Only variable id 56 is accepted, the same id UserAvatarNickBinding uses for its
        // UserInfo. Any other id returns false.
        if (56 == variableId) {
            setUserInfo((UserInfo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setUserInfo(@Nullable UserInfo UserInfo) {
        this.userInfo = UserInfo;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reading and clearing in one locked block keeps a setter that runs during binding for
            // the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        HeadWearInfo userInfoUserHeadwear = null;
        String avatarStringUserInfoAvatar = null;
        UserInfo userInfo = this.userInfo;

        if ((dirtyFlags & 0x3L) != 0) {
            // A null user leaves both the headwear and the URL null, and both adapters below are
            // still called with null.
            if (userInfo != null) {
                // read userInfo.userHeadwear
                userInfoUserHeadwear = userInfo.getUserHeadwear();
                // read userInfo.avatar
                avatarStringUserInfoAvatar = userInfo.getAvatar();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The avatar URL is set before the headwear on the same view, every time either dirty
            // bit is set.
            ViewAdapter.setAvatarUrl(this.avatarView, avatarStringUserInfoAvatar);
            ViewAdapter.headWearUrl(this.avatarView, userInfoUserHeadwear);
        }
    }

    /**
     * No observable fields are tracked, so changes inside the UserInfo show only after setUserInfo
     * is called again.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
