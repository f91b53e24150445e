/*
 * Binds a UserInfo to an avatar cell, giving the AvatarView both the avatar URL and the headwear.
 * setUserInfo or invalidateAll sets dirty bits under the object's lock and requests a rebind.
 * executeBindings then reads the two fields and hands them to the adapters, passing null for both
 * when no user is set. The roomTag label is only looked up and is never bound here.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.widget.AvatarView;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

public class UserAvatarBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Puts roomTag in slot 2 by id because it has no binding tag.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.room_tag, 2);
    }
    // views
    @NonNull
    public final AvatarView avatar;
    @NonNull
    public final TextView roomTag;
    @NonNull
    private final ConstraintLayout rootLayout;
    // variables
    @Nullable
    private UserInfo mUserInfo;

    /**
     * Bit 0x1 marks a new user and 0x2 a full refresh. The constructor's invalidateAll swaps the
     * all-ones start for 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public UserAvatarBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Three slots are filled. The root and the avatar are found by binding tag and
        // tag-cleared, and roomTag is found by id and keeps its tag.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.avatar = (AvatarView) bindings[1];
        this.avatar.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.roomTag = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assignment collapses pending bits into the full-refresh bit, and the 0x3 mask in
            // executeBindings treats that bit like a changed user.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 56 is accepted, and any other id returns false. A value that is not a UserInfo
        // fails the cast.
        if (56 == variableId) {
            setUserInfo((UserInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setUserInfo(@Nullable UserInfo UserInfo) {
        this.mUserInfo = UserInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // The bit is set before the rebind request, so several sets before the pass bind only the
        // last user.
        notifyPropertyChanged(56);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Bits are read and cleared together under the lock, so a change made mid-bind triggers
        // its own later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo userInfoUserHeadwear = null;
        final com.dratavan.xchat_android_core.user.bean.UserInfo userInfo = mUserInfo;
        java.lang.String userInfoAvatar = null;


        if ((dirtyFlags & 0x3L) != 0) {

                // A null user leaves both values null, and the adapters receive null for the
                // avatar and the headwear.
                if (userInfo != null) {
                    // read userInfo.userHeadwear
                    userInfoUserHeadwear = userInfo.getUserHeadwear();
                    // read userInfo.avatar
                    userInfoAvatar = userInfo.getAvatar();
                }
        }
        // The avatar URL is applied before the headwear on the same view.
        if ((dirtyFlags & 0x3L) != 0) {
            com.dratavan.cutesound.bindadapter.ViewAdapter.setAvatarUrl(this.avatar, userInfoAvatar);
            com.dratavan.cutesound.bindadapter.ViewAdapter.headWearUrl(this.avatar, userInfoUserHeadwear);
        }
    }
    /* flag mapping
        flag 0 (0x1L): userInfo
        flag 1 (0x2L): null
    flag mapping end*/
}
