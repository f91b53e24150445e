/*
 * Binds one UserInfo into a row with an avatar, a nickname, a gender icon and two level badges.
 * setUserInfo stores the user, sets bit 0x1 and requests a rebind, while invalidateAll sets 0x2.
 * executeBindings takes and clears the bits under the lock, reads avatar, nick, gender and the
 * level's experience and charm URLs, picks a gender drawable, and writes all five views together.
 * The remove-operation text is only looked up by id and is left for callers to use.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.bindadapter.ViewAdapter;
import com.dratavan.cutesound.common.widget.CircleImageView;
import com.dratavan.xchat_android_core.level.UserLevelVo;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

public class UserAvatarBinding3 extends ViewDataBinding {
    private static final IncludedLayouts includedLayouts = null;

    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        // The one view without a binding tag gets slot 6; slots 0 to 5 come from binding tags.
        viewIdMap.put(R.id.remove_operation, 6);
    }

    @NonNull
    public final CircleImageView avatar;
    @NonNull
    public final ImageView charmImage;
    @NonNull
    public final ImageView expIcon;

    @NonNull
    public final ImageView genderIcon;
    @NonNull
    private final LinearLayout container;

    @NonNull
    public final TextView nickName;

    @NonNull
    public final TextView removeOperation;

    @Nullable
    private UserInfo userInfo;

    /**
     * 0x1 means the user changed and 0x2 means a full rebind. It stays -1 until the constructor's
     * invalidateAll sets 0x2.
     */
    private long dirtyFlags = -1;

    public UserAvatarBinding3(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Seven slots, indices 0 to 6.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, includedLayouts, viewIdMap);
        this.avatar = (CircleImageView) bindings[1];
        this.avatar.setTag(null);
        this.charmImage = (ImageView) bindings[5];
        this.charmImage.setTag(null);
        this.genderIcon = (ImageView) bindings[3];
        this.genderIcon.setTag(null);
        this.expIcon = (ImageView) bindings[4];
        this.expIcon.setTag(null);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.nickName = (TextView) bindings[2];
        this.nickName.setTag(null);
        this.removeOperation = (TextView) bindings[6];
        setRootTag(root);
        // Marks everything dirty so the first pass fills every view even with no user set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2l;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 56 routes to setUserInfo; any other id returns false.
        if (56 == variableId) {
            setUserInfo((UserInfo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setUserInfo(@Nullable UserInfo userInfo) {
        this.userInfo = userInfo;
        synchronized (this) {
            dirtyFlags |= 0x1l;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (0 was passed to super), so this never requests a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock keeps a setUserInfo call made during binding for the
        // next pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String charmUrlValue = null;
        boolean isMale = false;
        String expUrlValue = null;
        int genderInt = 0;
        java.lang.String userInfoAvatar = null;
        java.lang.String userInfoNick = null;
        Drawable genderDrawable = null;
        UserLevelVo userInfoUserLevelVo = null;

        UserInfo userInfo = this.userInfo;

        // With a null user, gender stays 0 and avatar, nick and both URLs stay null, so the row is
        // cleared and shows the female icon.
        if ((dirtyFlags & 0x3l) != 0) {



            if (userInfo != null) {
                // read userInfo.gender
                genderInt = userInfo.getGender();
                // read userInfo.userLevelVo
                userInfoUserLevelVo = userInfo.getUserLevelVo();
                // read userInfo.avatar
                userInfoAvatar = userInfo.getAvatar();
                // read userInfo.nick
                userInfoNick = userInfo.getNick();
            }


            // read userInfo.gender == 1
            isMale = (genderInt) == (1);
            if ((dirtyFlags & 0x3l) != 0) {
                if (isMale) {
                    dirtyFlags |= 0x8l;
                } else {
                    dirtyFlags |= 0x4l;
                }
            }


            // A missing level object leaves both badge URLs null, and those nulls are still passed
            // to setNomalUrl below.
            if (userInfoUserLevelVo != null) {
                // read userInfo.userLevelVo.experUrl
                expUrlValue = userInfoUserLevelVo.getExperUrl();
                // read userInfo.userLevelVo.charmUrl
                charmUrlValue = userInfoUserLevelVo.getCharmUrl();
            }
        }
        // The drawable is resolved through genderIcon and set later as that ImageView's image, not
        // as a drawable on the nickname text.
        if ((dirtyFlags & 0x3l) != 0) {

            // gender 1 shows the male icon, anything else the female icon
            genderDrawable = isMale
                    ? getDrawableFromResource(genderIcon, R.drawable.icon_man)
                    : getDrawableFromResource(genderIcon, R.drawable.icon_women);
        }
        // All five views are written in one group, so any change to the user refreshes the avatar,
        // badges, gender and nick together.
        if ((dirtyFlags & 0x3l) != 0) {

            ViewAdapter.setAvatarUrl(this.avatar, userInfoAvatar);
            ViewAdapter.setNomalUrl(this.charmImage, charmUrlValue);
            ImageViewBindingAdapter.setImageDrawable(this.genderIcon, genderDrawable);
            ViewAdapter.setNomalUrl(this.expIcon, expUrlValue);
            TextViewBindingAdapter.setText(this.nickName, userInfoNick);
        }
    }

}
