/*
 * Binds a user's avatar, headwear and nickname from a UserInfo. setUserInfo or setVariable stores
 * the user, sets a dirty bit and requests a rebind. executeBindings reads the headwear, avatar URL
 * and nick, applies the first two to the AvatarView through ViewAdapter and sets the nick text.
 * The avatar container and delete icon are located by id and exposed as fields, but no binding
 * writes to them. mDirtyFlags is shared between the setter, invalidateAll, hasPendingBindings and
 * executeBindings under the instance lock.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.bindadapter.ViewAdapter;
import com.dratavan.cutesound.ui.widget.AvatarView;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

public class UserAvatarNickBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // These views are found by id and take slots 3 and 4, after the tagged root, avatar and
        // nick in slots 0 to 2.
        sViewsWithIds.put(R.id.rl_avatar, 3);
        sViewsWithIds.put(R.id.iv_delete, 4);
    }

    @NonNull
    public final AvatarView avatarView;
    @NonNull
    public final ImageView deleteView;
    @NonNull
    public final RelativeLayout avatarLayout;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final TextView nickView;
    // 0x1: bound user changed, 0x2: full rebind requested
    private long mDirtyFlags = -1L;
    @Nullable
    private UserInfo userInfo;

    public UserAvatarNickBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The array has five slots. Only the tagged views in slots 0 to 2 have their tags cleared.
        // The id-located container and delete icon keep theirs.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.avatarView = (AvatarView) bindings[1];
        this.avatarView.setTag(null);
        this.deleteView = (ImageView) bindings[4];
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nickView = (TextView) bindings[2];
        this.nickView.setTag(null);
        this.avatarLayout = (RelativeLayout) bindings[3];
        setRootTag(root);
        // Marks the view dirty so it binds once, with null avatar, headwear and nick, before any
        // user is set.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 56 is accepted. Any other id returns false and the stored user is
        // unchanged.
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

    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Swapping the flags to 0 under the lock means a setter during binding leaves a new
            // bit for the next pass.
            mDirtyFlags = 0;
        }
        String nickUserInfoNick = null;
        UserInfo userInfo = this.userInfo;
        HeadWearInfo userInfoUserHeadwear = null;
        String avatarUserInfoAvatar = null;

        if ((dirtyFlags & 0x3L) != 0) {
            // A null user leaves headwear, avatar and nick null, and the adapter calls below still
            // run with those nulls.
            if (userInfo != null) {
                // read userInfo.userHeadwear
                userInfoUserHeadwear = userInfo.getUserHeadwear();
                // read userInfo.avatar
                avatarUserInfoAvatar = userInfo.getAvatar();
                // read userInfo.nick
                nickUserInfoNick = userInfo.getNick();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The avatar URL is applied before the headwear on the same view, then the nick text
            // is set. All three run together whenever either dirty bit is set.
            ViewAdapter.setAvatarUrl(this.avatarView, avatarUserInfoAvatar);
            ViewAdapter.headWearUrl(this.avatarView, userInfoUserHeadwear);
            TextViewBindingAdapter.setText(this.nickView, nickUserInfoNick);
        }
    }

    /**
     * No observable fields are tracked, so edits inside the UserInfo show only after setUserInfo
     * is called again.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
