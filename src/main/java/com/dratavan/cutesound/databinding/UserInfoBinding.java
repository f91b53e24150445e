/*
 * Binds a nickname string, a subtitle string and a UserInfo onto a profile header. Each setter has
 * its own dirty bit, so executeBindings refreshes only the views fed by the variables that
 * changed. The nickName variable feeds tvTagLabel and the subtitle feeds tvSign. The UserInfo
 * supplies the avatar, the nick shown in tvNick, the name-plate image and the wealth and charm
 * level images, reading its nested name-plate and level objects only when they are non-null.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.bindadapter.ViewAdapter;
import com.dratavan.cutesound.common.widget.CircleImageView;
import com.dratavan.cutesound.ui.widget.TagsView;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

public class UserInfoBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // tagsView and llTag are found by id in slots 8 and 9; slots 0 to 7 come from binding
        // tags.
        sViewsWithIds.put(R.id.tags_view, 8);
        sViewsWithIds.put(R.id.ll_tag, 9);
    }
    // views
    @NonNull
    public final CircleImageView civAvatar;
    @NonNull
    public final LinearLayout llTag;
    @NonNull
    private final ImageView ivCharm;
    @NonNull
    private final ImageView ivPlate;
    @NonNull
    private final ImageView ivWealth;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final TagsView tagsView;
    @NonNull
    public final TextView tvNick;
    @NonNull
    public final TextView tvSign;
    @NonNull
    public final TextView tvTagLabel;
    // variables
    @Nullable
    private String nickName;
    @Nullable
    private String subtitle;
    @Nullable
    private UserInfo userInfo;
    // value flag
    private long pendingFlags = -1l;

    public UserInfoBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.civAvatar = (com.dratavan.cutesound.common.widget.CircleImageView)bindings[1];
        this.civAvatar.setTag(null);
        this.ivCharm = (android.widget.ImageView)bindings[5];
        this.ivCharm.setTag(null);
        this.ivPlate = (android.widget.ImageView)bindings[3];
        this.ivPlate.setTag(null);
        this.ivWealth = (android.widget.ImageView)bindings[4];
        this.ivWealth.setTag(null);
        this.llTag = (android.widget.LinearLayout)bindings[9];
        this.rootLayout = (android.support.constraint.ConstraintLayout)bindings[0];
        this.rootLayout.setTag(null);
        this.tagsView = (com.dratavan.cutesound.ui.widget.TagsView)bindings[8];
        this.tvNick = (android.widget.TextView)bindings[2];
        this.tvNick.setTag(null);
        this.tvSign = (android.widget.TextView)bindings[6];
        this.tvSign.setTag(null);
        this.tvTagLabel = (android.widget.TextView)bindings[7];
        this.tvTagLabel.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 falls inside all three masks used in executeBindings (0xc, 0x9, 0xa), so a
                // full rebind refreshes every group.
                pendingFlags = 0x8l;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (pendingFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 2, 50 and 56 match the ids the three setters report; any other id returns false.
        if (2 == variableId) {
            setNickName((String) variable);
        }
        else if (50 == variableId) {
            setSubtitle((String) variable);
        }
        else if (56 == variableId) {
            setUserInfo((UserInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setNickName(@Nullable String nickName) {
        // Each setter writes its field before setting its bit, so the pass that sees the bit reads
        // the new value.
        this.nickName = nickName;
        synchronized(this) {
            pendingFlags |= 0x1l;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public void setSubtitle(@Nullable String subtitle) {
        this.subtitle = subtitle;
        synchronized(this) {
            pendingFlags |= 0x2l;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }
    public void setUserInfo(@Nullable UserInfo userInfo) {
        this.userInfo = userInfo;
        synchronized(this) {
            pendingFlags |= 0x4l;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = pendingFlags;
            // Snapshot and clear under the lock, so a setter that runs during the pass schedules
            // another pass.
            pendingFlags = 0;
        }
        String nickNameVal = nickName;
        String subtitleVal = subtitle;
        UserInfo userInfoVal = userInfo;
        String avatarVal = null;
        com.dratavan.xchat_android_core.level.UserLevelVo userInfoUserLevelVo = null;
        String userLevelVoWealthUrl = null;
        String platePicVal = null;
        String userLevelVoCharmUrl = null;
        boolean userInfoUserNamePlatePicStringIsNotEmpty = false;
        com.dratavan.xchat_android_core.user.bean.UserNamePlateInfo userInfoUserNamePlate = null;
        String userInfoNick = null;

        // Example: after setUserInfo alone dirtyFlags is 0x4, and 0x4 & 0xc is non-zero, so this
        // block runs, while 0x4 & 0x9 and 0x4 & 0xa are 0, so tvTagLabel and tvSign keep their
        // text.
        if ((dirtyFlags & 0xcl) != 0) {

                if (userInfoVal != null) {
                    // read userInfo.userNamePlate
                    userInfoUserNamePlate = userInfoVal.getUserNamePlate();
                    // read userInfo.userLevelVo
                    userInfoUserLevelVo = userInfoVal.getUserLevelVo();
                    // read userInfo.avatar
                    avatarVal = userInfoVal.getAvatar();
                    // read userInfo.nick
                    userInfoNick = userInfoVal.getNick();
                }
                // A missing name plate leaves the pic null, and TextUtils.isEmpty then makes the
                // flag false.
                if (userInfoUserNamePlate != null) {
                    // read userInfo.userNamePlate.pic
                    platePicVal = userInfoUserNamePlate.getPic();
                }
                // A missing level object leaves both level URLs null, and those nulls are still
                // passed to the image views below.
                if (userInfoUserLevelVo != null) {
                    // read userInfo.userLevelVo.charmUrl
                    userLevelVoCharmUrl = userInfoUserLevelVo.getCharmUrl();
                    // read userInfo.userLevelVo.wealthUrl
                    userLevelVoWealthUrl = userInfoUserLevelVo.getWealthUrl();
                }


                // read !TextUtils.isEmpty(userInfo.userNamePlate.pic)
                userInfoUserNamePlatePicStringIsNotEmpty = !android.text.TextUtils.isEmpty(platePicVal);
        }
        // batch finished
        if ((dirtyFlags & 0xcl) != 0) {
            // With a null userInfo every value here is null or false, and the views are still
            // updated with those values.
            ViewAdapter.setAvatarUrl(this.civAvatar, avatarVal);
            ViewAdapter.setNomalUrl(this.ivPlate, platePicVal);
            // ivPlate receives the plate URL through setNomalUrl and then the non-empty flag
            // through the boolean setAvatarUrl overload, in that order.
            ViewAdapter.setAvatarUrl(this.ivPlate, userInfoUserNamePlatePicStringIsNotEmpty);
            ViewAdapter.setNomalUrl(this.ivWealth, userLevelVoWealthUrl);
            ViewAdapter.setNomalUrl(this.ivCharm, userLevelVoCharmUrl);
            TextViewBindingAdapter.setText(this.tvNick, userInfoNick);
        }
        // Mask 0x9 is the nickName bit or the full-rebind bit; the nickName variable goes to
        // tvTagLabel, while the user's own nick is bound to tvNick above.
        if ((dirtyFlags & 0x9l) != 0) {
            TextViewBindingAdapter.setText(this.tvTagLabel, nickNameVal);
        }
        // Mask 0xa is the subtitle bit or the full-rebind bit, so only a new subtitle or a full
        // rebind changes tvSign.
        if ((dirtyFlags & 0xal) != 0) {
            TextViewBindingAdapter.setText(this.tvSign, subtitleVal);
        }
    }
}
