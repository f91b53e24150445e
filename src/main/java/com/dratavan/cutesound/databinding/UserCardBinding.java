/*
 * Binds the user card layout to typed view fields and fills its tag views, avatar and text from a
 * UserInfo, while five views share one click listener. setClickListener and setUserInfo each store
 * their value, OR their own dirty bit and request a rebind, and invalidateAll sets a third bit
 * that covers both. executeBindings takes and clears the flags under the lock and pulls every
 * displayed value from the user info and its level object, using defaults when either is null. It
 * passes those values to the ViewAdapter binding methods and to TextViewBindingAdapter for the
 * plain text views.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.opensource.svgaplayer.SVGAImageView;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.bindadapter.ViewAdapter;
import com.dratavan.cutesound.ui.widget.AvatarView;
import com.dratavan.cutesound.ui.widget.TagsView;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.dratavan.xchat_android_core.level.UserLevelVo;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

public class UserCardBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Holds slots 12 to 23. Slots 0 to 11 come from binding tags, and those twelve views are the
     * ones whose tags the constructor clears.
     */
    @Nullable
    private static final SparseIntArray    viewIdMap      = new SparseIntArray();
    @NonNull
    public final AvatarView      avatar;
    @NonNull
    public final ImageButton     btnClose;
    @NonNull
    public final LinearLayout    llCharm;
    @NonNull
    public final LinearLayout    llWealth;
    @NonNull
    public final View            lineDivider;
    @NonNull
    public final RecyclerView    recyclerView;
    @NonNull
    public final RelativeLayout  rlBg;
    @NonNull
    public final RelativeLayout  rlContent;
    @NonNull
    public final RelativeLayout  rlRoot;
    @NonNull
    public final TagsView        tagsCharm;
    @NonNull
    public final TagsView        tagsErbanNo;
    @Nullable
    private      View.OnClickListener clickListener;
    @NonNull
    public final FrameLayout     flItem;
    @NonNull
    public final FlexboxLayout   flMic;
    @NonNull
    public final FlexboxLayout   flOther;
    @NonNull
    public final TagsView        tagsNick;
    @NonNull
    public final TagsView        tagsWealth;
    @NonNull
    public final TextView        tvCharm;
    @NonNull
    public final TextView        tvFanNum;
    @NonNull
    public final TextView        tvLevel;
    @NonNull
    public final TextView        tvUserTag;
    @Nullable
    private      UserInfo        userInfo;
    @NonNull
    public final TextView        tvDesc;
    @NonNull
    public final TextView        tvWealth;
    @NonNull
    public final TextView        tvErbanNo;
    @NonNull
    public final SVGAImageView   svgaGuest;

    /**
     * The initial -1 is replaced by 0x4 when the constructor calls invalidateAll.
     */
    private long dirtyFlags = -1L;

    static {
        viewIdMap.put(R.id.rl_content, 12);
        viewIdMap.put(R.id.rl_bg, 13);
        viewIdMap.put(R.id.ll_wealth, 14);
        viewIdMap.put(R.id.tv_wealth, 15);
        viewIdMap.put(R.id.ll_charm, 16);
        viewIdMap.put(R.id.tv_charm, 17);
        viewIdMap.put(R.id.fl_item, 18);
        viewIdMap.put(R.id.fl_other, 19);
        viewIdMap.put(R.id.recyclerView, 20);
        viewIdMap.put(R.id.line, 21);
        viewIdMap.put(R.id.fl_mic, 22);
        viewIdMap.put(R.id.svg_guest, 23);
    }

    public UserCardBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        super(bindingComponent, root, 0);
        // Fills 24 slots, indices 0 to 23, so the largest index read below is in range.
        final Object[] bindings = mapBindings(bindingComponent, root, 24, includedLayouts, viewIdMap);
        tvLevel = (TextView) bindings[8];
        this.tvLevel.setTag((Object) null);
        avatar = (AvatarView) bindings[1];
        this.avatar.setTag((Object) null);
        btnClose = (ImageButton) bindings[10];
        this.btnClose.setTag((Object) null);
        rlRoot = (RelativeLayout) bindings[0];
        this.rlRoot.setTag((Object) null);
        flItem = (FrameLayout) bindings[18];
        flMic = (FlexboxLayout) bindings[22];
        flOther = (FlexboxLayout) bindings[19];
        lineDivider = (View) bindings[21];
        llCharm = (LinearLayout) bindings[16];
        llWealth = (LinearLayout) bindings[14];
        recyclerView = (RecyclerView) bindings[20];
        rlBg = (RelativeLayout) bindings[13];
        rlContent = (RelativeLayout) bindings[12];
        svgaGuest = (SVGAImageView) bindings[23];
        tagsCharm = (TagsView) bindings[7];
        this.tagsCharm.setTag((Object) null);
        tagsErbanNo = (TagsView) bindings[3];
        this.tagsErbanNo.setTag((Object) null);
        tagsNick = (TagsView) bindings[2];
        this.tagsNick.setTag((Object) null);
        tagsWealth = (TagsView) bindings[6];
        this.tagsWealth.setTag((Object) null);
        tvCharm = (TextView) bindings[17];
        tvFanNum = (TextView) bindings[4];
        this.tvFanNum.setTag((Object) null);
        tvUserTag = (TextView) bindings[11];
        this.tvUserTag.setTag((Object) null);
        tvDesc = (TextView) bindings[5];
        this.tvDesc.setTag((Object) null);
        tvWealth = (TextView) bindings[15];
        tvErbanNo = (TextView) bindings[9];
        this.tvErbanNo.setTag((Object) null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 4L;
        }
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    /**
     * Id 10 sets the listener and id 56 the user info; any other id returns false and leaves state
     * unchanged.
     */
    public boolean setVariable(final int variableId, @Nullable final Object variable) {

        if (10 == variableId) {
            this.setClickListener((View.OnClickListener) variable);
        } else {
            if (56 != variableId) {
                return false;
            }
            this.setUserInfo((UserInfo) variable);
        }
        return true;
    }

    public void setClickListener(@Nullable final View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(10);
        super.requestRebind();
    }

    public void setUserInfo(@Nullable final UserInfo userInfo) {
        this.userInfo = userInfo;
        synchronized (this) {
            // Bit 0x2 passes only the 0x6 mask in executeBindings, so a new user info refreshes
            // the displayed fields without reapplying the listener.
            this.dirtyFlags |= 0x2L;
        }
        this.notifyPropertyChanged(56);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final View.OnClickListener clickListener = this.clickListener;
        // Copies both fields into locals so the whole pass uses one value of each, matching the
        // flags just taken.
        final UserInfo userInfo = this.userInfo;
        // bit 0: click listener, bit 1: user info, bit 2: full invalidation
        final long listenerChanged = dirtyFlags & 0x5L;
        final long userInfoChanged = dirtyFlags & 0x6L;
        // Defaults for a null userInfo or level object: null strings, erbanNo 0 and gender 0. The
        // adapters below are still called with these values rather than skipped.
        String avatar = null;
        HeadWearInfo headWear = null;
        long erbanNo = 0L;
        String charmLarge = null;
        String experUrl = null;
        int gender = 0;
        String nick = null;
        String wealthLarge = null;
        String fanNumText = null;
        String userDesc = null;
        // Skipped when only the listener changed; for example, flags 0x1 give 0x1 & 0x6 = 0.
        if (userInfoChanged != 0L) {
            long fansNum = 0L;
            UserLevelVo userLevelVo = null;
            if (userInfo != null) {
                fansNum = userInfo.getFansNum();
                erbanNo = userInfo.getErbanNo();
                gender = userInfo.getGender();
                userLevelVo = userInfo.getUserLevelVo();
                headWear = userInfo.getUserHeadwear();
                avatar = userInfo.getAvatar();
                nick = userInfo.getNick();
                userDesc = userInfo.getUserDesc();
            }
            // Built even when userInfo is null: the fan_num string followed by the count. For
            // example, fansNum 12 appends "12", and with no user 0 is appended.
            fanNumText = this.tvFanNum.getResources().getString(R.string.fan_num) + fansNum;
            // The level-derived values stay null when userInfo or its level object is null.
            if (userLevelVo != null) {
                wealthLarge = userLevelVo.getWeathLarge();
                experUrl = userLevelVo.getExperUrl();
                charmLarge = userLevelVo.getCharmLarge();
            }
        }
        // Example: flags 0x4 after construction pass both masks, so the first pass sets the
        // listeners and the user fields even if neither setter has been called.
        if (listenerChanged != 0L) {
            this.tvLevel.setOnClickListener(clickListener);
            this.btnClose.setOnClickListener(clickListener);
            this.rlRoot.setOnClickListener(clickListener);
            this.tvUserTag.setOnClickListener(clickListener);
            this.tvErbanNo.setOnClickListener(clickListener);
        }
        if (userInfoChanged != 0L) {
            // The URL and the headwear are both applied to the same AvatarView, the URL first.
            ViewAdapter.setAvatarUrl(this.avatar, avatar);
            ViewAdapter.headWearUrl(this.avatar, headWear);
            ViewAdapter.setCharmLarge(this.tagsCharm, charmLarge);
            // The colour is resolved from the target view's resources on each pass in which the
            // user info bits are set.
            ViewAdapter.setUserId(this.tagsErbanNo, erbanNo, this.getColorFromResource(this.tagsErbanNo, R.color.login_hint_color));
            ViewAdapter.setExpert(this.tagsNick, experUrl);
            ViewAdapter.setGender(this.tagsNick, gender);
            ViewAdapter.setUserName(this.tagsNick, nick, this.getColorFromResource(this.tagsNick, R.color.white));
            ViewAdapter.setWealthLarge(this.tagsWealth, wealthLarge);
            TextViewBindingAdapter.setText(this.tvFanNum, fanNumText);
            TextViewBindingAdapter.setText(this.tvDesc, userDesc);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so changes inside a UserInfo appear only on a pass
        // triggered by a setter or invalidateAll.
        return false;
    }
}
