/*
 * Binds one user's avatar into a layout whose root is a RelativeLayout holding a CircleImageView.
 * Setting the send user, directly or through setVariable with id 48, ORs bit 0x1 into mDirtyFlags
 * and requests a rebind, while invalidateAll replaces the flags with 0x2. executeBindings later
 * takes and clears the bits under the object lock. When either bit is pending, it passes the
 * user's avatar string to ViewAdapter.setAvatarUrl, or null when no user is set.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.dratavan.cutesound.common.widget.CircleImageView;
import com.dratavan.xchat_android_core.circle.bean.RecordBean;

public class AvatarItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    private long mDirtyFlags = -1L;
    @Nullable
    private RecordBean.SendUserBean sendUser;
    @NonNull
    public final CircleImageView avatar;
    @NonNull
    private final RelativeLayout rootLayout;

    public AvatarItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Slot 0 is the root layout and slot 1 the avatar. With no id table, both are located by
        // their binding tags, which are then cleared.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.avatar = (CircleImageView) bindings[1];
        this.avatar.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 replaces the flags rather than being ORed in. Because it falls inside the
            // 0x3 mask, the next pass redraws the avatar even when no user was ever set.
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
        // Any other id returns false, so the caller can tell the variable does not belong to this
        // layout.
        if (48 == variableId) {
            setSendUser((RecordBean.SendUserBean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setSendUser(@Nullable RecordBean.SendUserBean SendUser) {
        this.sendUser = SendUser;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(48);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and zeroing the flags inside one lock means a setter that runs during this
            // pass leaves its bit for the next pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String sendUserAvatar = null;
        com.dratavan.xchat_android_core.circle.bean.RecordBean.SendUserBean sendUser = this.sendUser;

        // Example: after only setSendUser the flags are 0x1, and 0x1 & 0x3 is nonzero, so the
        // avatar string is read.
        if ((dirtyFlags & 0x3L) != 0) {


            if (sendUser != null) {
                // read sendUser.avatar
                sendUserAvatar = sendUser.getAvatar();
            }
        }
        // The same mask guards the write, so a null user sends a null URL to the adapter rather
        // than skipping the call.
        if ((dirtyFlags & 0x3L) != 0) {

            com.dratavan.cutesound.bindadapter.ViewAdapter.setAvatarUrl(this.avatar, sendUserAvatar);
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
