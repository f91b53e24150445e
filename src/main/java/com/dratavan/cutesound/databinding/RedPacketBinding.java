/*
 * Binds a red-packet layout to two variables, a click listener and a UserInfo, and pushes their
 * values into its views. The setters store a value, set a dirty bit (0x1 for the listener, 0x2 for
 * the user) and request a rebind, while invalidateAll sets 0x4, which falls inside both masks used
 * below. executeBindings later takes and clears the bits under the lock. It reads the user's
 * avatar, nick, gender, name plate picture and level URLs, and applies only the groups whose bits
 * are set: listener bits rewire four click targets, and user bits refresh the avatar, the icons
 * and the nickname.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.bindadapter.ViewAdapter;
import com.dratavan.cutesound.common.widget.CircleImageView;
import com.dratavan.xchat_android_core.level.UserLevelVo;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.user.bean.UserNamePlateInfo;

/**
 * Views in slots 10 to 16 are only looked up by id; executeBindings never writes to them.
 */
public class RedPacketBinding extends ViewDataBinding {
    /**
     * With no included layouts, mapBindings resolves only the tagged views and the ids listed in
     * viewIdMap.
     */
    private static final IncludedLayouts includedLayouts = null;

    /**
     * Gives the views without binding tags slots 10 to 16 of the bindings array; slots 0 to 9 come
     * from the layout's binding tags.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.container, 10);
        viewIdMap.put(R.id.check_red_packet, 11);
        viewIdMap.put(R.id.recycler_view, 12);
        viewIdMap.put(R.id.open_red_packet, 13);
        viewIdMap.put(R.id.ll_tag, 14);
        viewIdMap.put(R.id.text, 15);
        viewIdMap.put(R.id.tv_no_packet, 16);
    }

    @NonNull
    public final RelativeLayout checkRedPacket;
    @NonNull
    public final CircleImageView senderAvatar;
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final TextView nickName;
    @NonNull
    public final TextView sendButton;
    @NonNull
    private final ImageView charmIcon;

    @NonNull
    private final ImageView namePlateIcon;

    @NonNull
    private final ImageView wealthIcon;

    @Nullable
    private View.OnClickListener clickListener;

    /**
     * Bit set of pending work: 0x1 listener changed, 0x2 user changed, 0x4 full rebind. It starts
     * at -1 (all bits), the constructor's invalidateAll replaces that with 0x4, and every access
     * is under synchronized (this).
     */
    private long dirtyFlags = -1;
    @NonNull
    public final ImageView closeIcon;

    @NonNull
    public final RelativeLayout container;

    @NonNull
    public final ImageView helpIcon;

    @NonNull
    public final RelativeLayout openRedPacket;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView titleText;

    @Nullable
    private UserInfo userInfo;

    @NonNull
    public final ImageView shareIcon;
    @NonNull
    public final LinearLayout tagLayout;
    @NonNull
    public final TextView noPacketText;

    public RedPacketBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 17 is the slot count, one more than the highest index 16 read below.
        final Object[] bindings = mapBindings(bindingComponent, root, 17, includedLayouts, viewIdMap);
        this.checkRedPacket = (RelativeLayout) bindings[11];
        this.container = (RelativeLayout) bindings[10];
        this.closeIcon = (ImageView) bindings[9];
        // Each view that came from a binding tag has its tag cleared once it is held in a field.
        this.closeIcon.setTag(null);
        this.helpIcon = (ImageView) bindings[2];
        this.helpIcon.setTag(null);
        this.shareIcon = (ImageView) bindings[8];
        this.shareIcon.setTag(null);
        this.senderAvatar = (CircleImageView) bindings[3];
        this.senderAvatar.setTag(null);
        this.tagLayout = (LinearLayout) bindings[14];
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.namePlateIcon = (ImageView) bindings[5];
        this.namePlateIcon.setTag(null);
        this.wealthIcon = (ImageView) bindings[6];
        this.wealthIcon.setTag(null);
        this.charmIcon = (ImageView) bindings[7];
        this.charmIcon.setTag(null);
        this.openRedPacket = (RelativeLayout) bindings[13];
        this.recyclerView = (RecyclerView) bindings[12];
        this.titleText = (TextView) bindings[15];
        this.nickName = (TextView) bindings[4];
        this.nickName.setTag(null);
        this.noPacketText = (TextView) bindings[16];
        this.sendButton = (TextView) bindings[1];
        this.sendButton.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings fills every view even if no setter
        // is ever called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing; 0x4 alone already falls inside both the 0x6 and 0x5 masks,
            // so every binding group runs.
            dirtyFlags = 0x4l;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, including the 0x4 left by the constructor.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Ids other than 10 (listener) and 56 (user) return false so the caller knows nothing was
        // set; a value of the wrong type fails the cast.
        if (10 == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else if (56 == variableId) {
            setUserInfo((UserInfo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            dirtyFlags |= 0x1l;
        }
        // Uses the same id that setVariable routes to this setter.
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    public void setUserInfo(@Nullable UserInfo userInfo) {
        this.userInfo = userInfo;
        synchronized (this) {
            dirtyFlags |= 0x2l;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a setter called during this pass sets fresh
        // bits and causes another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String charmUrlValue = null;
        java.lang.String wealthUrlValue = null;
        java.lang.String userNamePlatePic = null;
        boolean namePlateVisible = false;
        java.lang.String userInfoAvatar = null;
        UserNamePlateInfo userInfoUserNamePlate = null;
        Drawable genderDrawable = null;
        View.OnClickListener clickListener = this.clickListener;
        UserInfo userInfo = this.userInfo;
        int userInfoGenderInt1 = 0;
        UserLevelVo userInfoUserLevelVo = null;
        java.lang.String userInfoNick = null;

        boolean isMale = false;

        // 0x6 covers a user change (0x2) or a full rebind (0x4). With a null user every read keeps
        // its default, so the views get null avatar, nick and URLs and gender 0.
        if ((dirtyFlags & 0x6l) != 0) {



            if (userInfo != null) {
                // read userInfo.userNamePlate
                userInfoUserNamePlate = userInfo.getUserNamePlate();
                // read userInfo.gender
                userInfoGenderInt1 = userInfo.getGender();
                // read userInfo.userLevelVo
                userInfoUserLevelVo = userInfo.getUserLevelVo();
                // read userInfo.avatar
                userInfoAvatar = userInfo.getAvatar();
                // read userInfo.nick
                userInfoNick = userInfo.getNick();
            }


            if (userInfoUserNamePlate != null) {
                // read userInfo.userNamePlate.pic
                userNamePlatePic = userInfoUserNamePlate.getPic();
            }
            // read userInfo.gender == 1
            isMale = (userInfoGenderInt1) == (1);
            if ((dirtyFlags & 0x6l) != 0) {
                if (isMale) {
                    dirtyFlags |= 0x10l;
                } else {
                    dirtyFlags |= 0x8l;
                }
            }


            if (userInfoUserLevelVo != null) {
                // read userInfo.userLevelVo.charmUrl
                charmUrlValue = userInfoUserLevelVo.getCharmUrl();
                // read userInfo.userLevelVo.wealthUrl
                wealthUrlValue = userInfoUserLevelVo.getWealthUrl();
            }

            // read TextUtils.isEmpty(userInfo.userNamePlate.pic)
            namePlateVisible = TextUtils.isEmpty(userNamePlatePic);

        }
        // namePlateVisible first holds isEmpty(pic) and is negated here, so it ends true only for
        // a non-empty picture: pic "" or null gives isEmpty true and therefore false. Gender 2, or
        // 0 from a null user, picks the female drawable.
        if ((dirtyFlags & 0x6l) != 0) {

            // gender 1 shows the male icon, anything else the female icon
            genderDrawable = isMale
                    ? getDrawableFromResource(nickName, R.drawable.ic_male)
                    : getDrawableFromResource(nickName, R.drawable.ic_female);

            // read !(TextUtils.isEmpty(userInfo.userNamePlate.pic))
            namePlateVisible = !(namePlateVisible);
        }
        // 0x5 means the listener changed (0x1) or a full rebind (0x4); a user change alone leaves
        // the click handlers as they are. A null listener is passed through unchanged.
        if ((dirtyFlags & 0x5l) != 0) {

            this.closeIcon.setOnClickListener(clickListener);
            this.helpIcon.setOnClickListener(clickListener);
            this.shareIcon.setOnClickListener(clickListener);
            this.sendButton.setOnClickListener(clickListener);
        }
        // The name plate icon receives both the picture URL and the boolean computed above,
        // through two separate ViewAdapter calls, and the gender drawable is placed to the right
        // of the nickname text.
        if ((dirtyFlags & 0x6l) != 0) {

            ViewAdapter.setAvatarUrl(this.senderAvatar, userInfoAvatar);
            ViewAdapter.setNomalUrl(this.namePlateIcon, userNamePlatePic);
            ViewAdapter.setAvatarUrl(this.namePlateIcon, namePlateVisible);
            ViewAdapter.setNomalUrl(this.wealthIcon, wealthUrlValue);
            ViewAdapter.setNomalUrl(this.charmIcon, charmUrlValue);
            TextViewBindingAdapter.setDrawableRight(this.nickName, genderDrawable);
            TextViewBindingAdapter.setText(this.nickName, userInfoNick);
        }
    }

}
