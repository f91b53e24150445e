/*
 * Binds a red-packet header: the user's avatar, headwear and nickname go into the avatar view and
 * title text, and a click listener goes onto the action image. Two variables feed it, the click
 * listener (bit 0x1) and a UserInfo (bit 0x2), with bit 0x4 set by invalidateAll. executeBindings
 * takes a snapshot of those bits and rebinds only the views whose input changed. The app bar,
 * tabs, pager and the amount and count texts are only looked up, with no data bound to them here.
 */
package com.dratavan.cutesound.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavan.cutesound.R;

public class RedPacketHeaderBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // These twelve views are found by resource id at indices 4 to 15; indices 1 to 3 come from
        // binding tags and 0 is the root.
        sViewsWithIds.put(R.id.rl_header, 4);
        sViewsWithIds.put(R.id.tab_layout, 5);
        sViewsWithIds.put(R.id.cl_content, 6);
        sViewsWithIds.put(R.id.app_bar_layout, 7);
        sViewsWithIds.put(R.id.tv_red_type, 8);
        sViewsWithIds.put(R.id.tv_red_amount, 9);
        sViewsWithIds.put(R.id.tv_amount_type, 10);
        sViewsWithIds.put(R.id.tv_red_count, 11);
        sViewsWithIds.put(R.id.ll_red_count, 12);
        sViewsWithIds.put(R.id.tv_receive_count, 13);
        sViewsWithIds.put(R.id.tv_luck_count, 14);
        sViewsWithIds.put(R.id.vp_content, 15);
    }
    // views
    @NonNull
    public final android.support.design.widget.AppBarLayout appBarLayout;
    @NonNull
    public final com.dratavan.cutesound.ui.widget.AvatarView avatarView;
    @NonNull
    public final android.support.design.widget.CoordinatorLayout coordinatorLayout;
    @NonNull
    public final ImageView actionImage;
    @NonNull
    public final android.widget.LinearLayout redCountLayout;
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    public final android.widget.RelativeLayout headerLayout;
    @NonNull
    public final com.flyco.tablayout.SlidingTabLayout tabLayout;
    @NonNull
    public final android.widget.TextView amountTypeText;
    @NonNull
    public final android.widget.TextView luckCountText;
    @NonNull
    public final android.widget.TextView receiveCountText;
    @NonNull
    public final android.widget.TextView redAmountText;
    @NonNull
    public final android.widget.TextView redCountText;
    @NonNull
    public final android.widget.TextView redTypeText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final android.support.v4.view.ViewPager contentPager;
    // variables
    @Nullable
    private android.view.View.OnClickListener mClickListener;
    @Nullable
    private com.dratavan.xchat_android_core.user.bean.UserInfo mUserInfo;
    // dirty flags
    private long mDirtyFlags = -1L;

    public RedPacketHeaderBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // No observable slots are reserved, so changes inside a UserInfo are not observed; the
        // header updates only when setUserInfo is called again.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.appBarLayout = (android.support.design.widget.AppBarLayout) bindings[7];
        this.avatarView = (com.dratavan.cutesound.ui.widget.AvatarView) bindings[2];
        // Tagged views (avatar, action image, title text and root) have the tag cleared after
        // lookup; views found by id keep theirs.
        this.avatarView.setTag(null);
        this.coordinatorLayout = (android.support.design.widget.CoordinatorLayout) bindings[6];
        this.actionImage = (ImageView) bindings[1];
        this.actionImage.setTag(null);
        this.redCountLayout = (android.widget.LinearLayout) bindings[12];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.headerLayout = (android.widget.RelativeLayout) bindings[4];
        this.tabLayout = (com.flyco.tablayout.SlidingTabLayout) bindings[5];
        this.amountTypeText = (android.widget.TextView) bindings[10];
        this.luckCountText = (android.widget.TextView) bindings[14];
        this.receiveCountText = (android.widget.TextView) bindings[13];
        this.redAmountText = (android.widget.TextView) bindings[9];
        this.redCountText = (android.widget.TextView) bindings[11];
        this.redTypeText = (android.widget.TextView) bindings[8];
        this.titleText = (TextView) bindings[3];
        this.titleText.setTag(null);
        this.contentPager = (android.support.v4.view.ViewPager) bindings[15];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 lies in both masks, 0x6 and 0x5, so an invalidate rebinds the user fields
                // and the listener.
                mDirtyFlags = 0x4L;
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
        // Variable ID 10 goes to the click listener and 56 to the user; any other ID returns
        // false.
        if (10 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else if (56 == variableId) {
            setUserInfo((com.dratavan.xchat_android_core.user.bean.UserInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    public void setUserInfo(@Nullable com.dratavan.xchat_android_core.user.bean.UserInfo UserInfo) {
        // A new UserInfo raises only 0x2, so the next pass leaves the action image's listener
        // alone.
        this.mUserInfo = UserInfo;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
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
        // Flags are copied and cleared under the lock so changes made during the pass are kept for
        // the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // clickListener
        android.view.View.OnClickListener clickListener = mClickListener;
        // userInfo
        com.dratavan.xchat_android_core.user.bean.UserInfo userInfo = mUserInfo;
        // userInfo.getAvatar()
        String userInfoAvatar = null;
        // userInfo.userHeadwear
        com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo userInfoUserHeadwear = null;
        // userInfo.getNick()
        String userInfoNick = null;

        // Example: after setUserInfo alone dirtyFlags is 0x2, which matches 0x6 but not 0x5, so
        // the user fields are read and bound while setOnClickListener is skipped.
        if ((dirtyFlags & 0x6L) != 0) {

                // With a null user the avatar URL, headwear and nickname stay null and are still
                // passed on, so the avatar and title receive null rather than keeping old values.
                if (userInfo != null) {
                    // read userInfo.getAvatar()
                    userInfoAvatar = userInfo.getAvatar();
                    // read userInfo.userHeadwear
                    userInfoUserHeadwear = userInfo.getUserHeadwear();
                    // read userInfo.getNick()
                    userInfoNick = userInfo.getNick();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // Avatar URL and headwear are both applied to the same avatarView through the app's
            // ViewAdapter helpers.
            com.dratavan.cutesound.bindadapter.ViewAdapter.setAvatarUrl(this.avatarView, userInfoAvatar);
            com.dratavan.cutesound.bindadapter.ViewAdapter.headWearUrl(this.avatarView, userInfoUserHeadwear);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, userInfoNick);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // A null listener replaces any earlier one on the action image.
            this.actionImage.setOnClickListener(clickListener);
        }
    }
}
