/*
 * Binds a profile page to a click listener and a MinePageInfo. setClickListener and setPageInfo
 * each store their value, set a dirty bit and request a rebind. executeBindings then attaches the
 * one listener to 19 views and/or fills the avatar, headwear, nick, counts and the three level
 * icons from the page info. Nothing is registered for change notifications (super gets 0 slots and
 * onFieldChange returns false), so an edit inside the same MinePageInfo object shows only after
 * the next setter call or invalidateAll. Views found by resource id (slots 27 to 40) are exposed
 * as fields but never written here.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class MinePageBinding extends ViewDataBinding {
    @SuppressWarnings("unused")
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @SuppressWarnings("unused")
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Fourteen views are looked up by resource id into slots 27 to 40 of the bindings array.
        // Slots 0 to 26 hold the views with binding tags, with 0 being the NestedScrollView root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.dratavan.cutesound.R.id.bg, 27);
        sViewsWithIds.put(com.dratavan.cutesound.R.id.iv_sex, 28);
        sViewsWithIds.put(com.dratavan.cutesound.R.id.ll_level, 29);
        sViewsWithIds.put(com.dratavan.cutesound.R.id.iv_name_plate, 30);
        sViewsWithIds.put(com.dratavan.cutesound.R.id.tv_constellation, 31);
        sViewsWithIds.put(com.dratavan.cutesound.R.id.tv_user_id, 32);
        sViewsWithIds.put(com.dratavan.cutesound.R.id.tv_user_dynamics_count, 33);
        sViewsWithIds.put(com.dratavan.cutesound.R.id.imageView4, 34);
        sViewsWithIds.put(com.dratavan.cutesound.R.id.textView3, 35);
        sViewsWithIds.put(com.dratavan.cutesound.R.id.tv_user_jindou_count, 36);
        sViewsWithIds.put(com.dratavan.cutesound.R.id.imageView8, 37);
        sViewsWithIds.put(com.dratavan.cutesound.R.id.textView4, 38);
        sViewsWithIds.put(com.dratavan.cutesound.R.id.tv_user_diamond_count, 39);
        sViewsWithIds.put(com.dratavan.cutesound.R.id.banner_view, 40);
    }

    // views
    @NonNull
    public final com.zhpan.bannerview.BannerViewPager bannerView;
    @NonNull
    public final android.view.View background;
    @NonNull
    public final android.support.constraint.ConstraintLayout rootLayout;
    // variables
    @Nullable
    private android.view.View.OnClickListener mClickListener;
    @Nullable
    private com.dratavan.xchat_android_core.user.bean.MinePageInfo mPageInfo;
    /**
     * Bit layout: 0x1 click listener, 0x2 page info, 0x4 full invalidation. Bits 0x8 to 0x100 are
     * set only on the local copy inside executeBindings.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final android.support.v4.widget.NestedScrollView mboundView0;
    @NonNull
    public final android.widget.TextView titleView;

    public MinePageBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 41 is the size of the bindings array: one slot per view index, 0 to 40.
        final Object[] bindings = mapBindings(bindingComponent, root, 41, sIncludes, sViewsWithIds);
        this.bannerView = (com.zhpan.bannerview.BannerViewPager) bindings[40];
        this.background = (android.view.View) bindings[27];
        // Views assigned from slots 0 to 26 have their tag cleared; views from the id slots 27 to
        // 40 do not.
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[1];
        this.rootLayout.setTag(null);
        this.topImageView = (android.widget.ImageView) bindings[34];
        this.coverImageView = (android.widget.ImageView) bindings[37];
        this.charmIcon = (android.widget.ImageView) bindings[6];
        this.charmIcon.setTag(null);
        this.experIcon = (android.widget.ImageView) bindings[4];
        this.experIcon.setTag(null);
        this.wealthIcon = (android.widget.ImageView) bindings[5];
        this.wealthIcon.setTag(null);
        this.namePlateIcon = (android.widget.ImageView) bindings[30];
        this.sexIcon = (android.widget.ImageView) bindings[28];
        this.avatarView = (com.dratavan.cutesound.ui.widget.AvatarView) bindings[2];
        this.avatarView.setTag(null);
        this.levelLayout = (android.widget.LinearLayout) bindings[29];
        this.dynamicsLayout = (android.widget.LinearLayout) bindings[9];
        this.dynamicsLayout.setTag(null);
        this.fansLayout = (android.widget.LinearLayout) bindings[16];
        this.fansLayout.setTag(null);
        this.followLayout = (android.widget.LinearLayout) bindings[17];
        this.followLayout.setTag(null);
        this.visitorLayout = (android.widget.LinearLayout) bindings[8];
        this.visitorLayout.setTag(null);
        this.jindouLayout = (android.widget.LinearLayout) bindings[11];
        this.jindouLayout.setTag(null);
        this.diamondLayout = (android.widget.LinearLayout) bindings[15];
        this.diamondLayout.setTag(null);
        this.headerLayout = (android.support.constraint.ConstraintLayout) bindings[14];
        this.headerLayout.setTag(null);
        this.mboundView0 = (android.support.v4.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.followNumView = (android.widget.TextView) bindings[10];
        this.followNumView.setTag(null);
        this.fansNumView = (android.widget.TextView) bindings[12];
        this.fansNumView.setTag(null);
        this.erbanNoView = (android.widget.TextView) bindings[7];
        this.erbanNoView.setTag(null);
        this.titleView = (android.widget.TextView) bindings[26];
        this.titleView.setTag(null);
        this.wealthLayout = (android.widget.LinearLayout) bindings[18];
        this.wealthLayout.setTag(null);
        this.levelNameView = (android.widget.TextView) bindings[23];
        this.levelNameView.setTag(null);
        this.levelValueView = (android.widget.TextView) bindings[24];
        this.levelValueView.setTag(null);
        this.settingsLayout = (android.widget.LinearLayout) bindings[21];
        this.settingsLayout.setTag(null);
        this.walletLayout = (android.widget.LinearLayout) bindings[22];
        this.walletLayout.setTag(null);
        this.shopLayout = (android.widget.LinearLayout) bindings[19];
        this.shopLayout.setTag(null);
        this.signView = (android.widget.TextView) bindings[25];
        this.signView.setTag(null);
        this.profileCardLayout = (android.support.constraint.ConstraintLayout) bindings[13];
        this.profileCardLayout.setTag(null);
        this.guardLayout = (android.widget.LinearLayout) bindings[20];
        this.guardLayout.setTag(null);
        this.dynamicsCountView = (android.widget.TextView) bindings[35];
        this.jindouCountView = (android.widget.TextView) bindings[38];
        this.constellationView = (android.widget.TextView) bindings[31];
        this.diamondCountView = (android.widget.TextView) bindings[39];
        this.userDynamicsView = (android.widget.TextView) bindings[33];
        this.userIdView = (android.widget.TextView) bindings[32];
        this.jindouView = (android.support.v7.widget.AppCompatTextView) bindings[36];
        this.nickView = (android.widget.TextView) bindings[3];
        this.nickView.setTag(null);
        setRootTag(root);
        // Sets 0x4 so the first pass writes both groups. With nothing set yet, the click listeners
        // become null, the three counts read "0", the nick text is null and the level icons are
        // hidden.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns 0x4 outright, because both masks used in executeBindings (0x5 and 0x6)
            // include it.
            mDirtyFlags = 0x4L;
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
        // 10 and 31 are the ids the two setters report through notifyPropertyChanged; any other id
        // returns false.
        if (10 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        } else if (31 == variableId) {
            setPageInfo((com.dratavan.xchat_android_core.user.bean.MinePageInfo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized (this) {
            // 0x1 alone reaches only the 0x5 branch, so a new listener rebinds the 19 click
            // targets without touching page data.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    public void setPageInfo(@Nullable com.dratavan.xchat_android_core.user.bean.MinePageInfo PageInfo) {
        this.mPageInfo = PageInfo;
        synchronized (this) {
            // 0x2 reaches only the 0x6 branch, which rewrites every text and icon from the page
            // info, including fields that did not change.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so there is never a field change to act on here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and clear under the lock, so a setter running mid-pass sets new bits for a
            // later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String pageInfoUserLevelVoCharmUrl = null;
        long pageInfoFollowNum = 0;
        long pageInfoErbanNo = 0;
        long pageInfoFansNum = 0;
        com.dratavan.xchat_android_core.level.UserLevelVo pageInfoUserLevelVo = null;
        com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo pageInfoUserHeadwear = null;
        java.lang.String pageInfoAvatar = null;
        java.lang.String pageInfoNick = null;
        android.view.View.OnClickListener clickListener = mClickListener;
        boolean pageInfoUserLevelVoCharmUrlJavaLangObjectNull = false;
        java.lang.String pageInfoFollowNumJavaLangObjectNullPageInfoFollowNumLongToStringPageInfoFollowNum = null;
        java.lang.String pageInfoErbanNoJavaLangObjectNullPageInfoErbanNoLongToStringPageInfoErbanNo = null;
        java.lang.String pageInfoUserLevelVoWealthUrl = null;
        java.lang.String pageInfoFansNumJavaLangObjectNullPageInfoFansNumLongToStringPageInfoFansNum = null;
        com.dratavan.xchat_android_core.user.bean.MinePageInfo pageInfo = mPageInfo;
        int pageInfoUserLevelVoCharmUrlJavaLangObjectNullViewGONEViewVISIBLE = 0;
        java.lang.String pageInfoUserLevelVoExperUrl = null;
        int pageInfoUserLevelVoWealthUrlJavaLangObjectNullViewGONEViewVISIBLE = 0;
        int pageInfoUserLevelVoExperUrlJavaLangObjectNullViewGONEViewVISIBLE = 0;


        if ((dirtyFlags & 0x6L) != 0) {



                // With a null page info, every local keeps its default: null strings and 0 for the
                // three long counts.
                if (pageInfo != null) {
                    // read pageInfo.nick
                    pageInfoNick = pageInfo.getNick();
                    // read pageInfo.userLevelVo
                    pageInfoUserLevelVo = pageInfo.getUserLevelVo();
                    // read pageInfo.followNum
                    pageInfoFollowNum = pageInfo.getFollowNum();
                    // read pageInfo.userHeadwear
                    pageInfoUserHeadwear = pageInfo.getUserHeadwear();
                    // read pageInfo.erbanNo
                    pageInfoErbanNo = pageInfo.getErbanNo();
                    // read pageInfo.avatar
                    pageInfoAvatar = pageInfo.getAvatar();
                    // read pageInfo.fansNum
                    pageInfoFansNum = pageInfo.getFansNum();
                }


                // A missing userLevelVo leaves all three icon URLs null, which hides all three
                // icons. The counts are then turned into text with String.valueOf: for example, a
                // fansNum of 1200 becomes "1200", and a missing page info gives "0".
                if (pageInfoUserLevelVo != null) {
                    // read pageInfo.userLevelVo.charmUrl
                    pageInfoUserLevelVoCharmUrl = pageInfoUserLevelVo.getCharmUrl();
                    // read pageInfo.userLevelVo.wealthUrl
                    pageInfoUserLevelVoWealthUrl = pageInfoUserLevelVo.getWealthUrl();
                    // read pageInfo.userLevelVo.experUrl
                    pageInfoUserLevelVoExperUrl = pageInfoUserLevelVo.getExperUrl();
                }
                // read pageInfo.followNum.toString()
                pageInfoFollowNumJavaLangObjectNullPageInfoFollowNumLongToStringPageInfoFollowNum = java.lang.String.valueOf(pageInfoFollowNum);
                // read pageInfo.erbanNo.toString()
                pageInfoErbanNoJavaLangObjectNullPageInfoErbanNoLongToStringPageInfoErbanNo = java.lang.String.valueOf(pageInfoErbanNo);
                // read pageInfo.fansNum.toString()
                pageInfoFansNumJavaLangObjectNullPageInfoFansNumLongToStringPageInfoFansNum = java.lang.String.valueOf(pageInfoFansNum);


                // read TextUtils.isEmpty(pageInfo.userLevelVo.charmUrl)
                pageInfoUserLevelVoCharmUrlJavaLangObjectNull = android.text.TextUtils.isEmpty(pageInfoUserLevelVoCharmUrl);
                // read TextUtils.isEmpty(pageInfo.userLevelVo.wealthUrl)
                boolean pageInfoUserLevelVoWealthUrlJavaLangObjectNull = android.text.TextUtils.isEmpty(pageInfoUserLevelVoWealthUrl);
                // read TextUtils.isEmpty(pageInfo.userLevelVo.experUrl)
                boolean pageInfoUserLevelVoExperUrlJavaLangObjectNull = android.text.TextUtils.isEmpty(pageInfoUserLevelVoExperUrl);
            // Each empty test records its outcome as one bit of a pair in the local dirtyFlags:
            // charm 0x10 when empty and 0x8 when not, wealth 0x40 and 0x20, exper 0x100 and 0x80.
            if((dirtyFlags & 0x6L) != 0) {
                if(pageInfoUserLevelVoCharmUrlJavaLangObjectNull) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(pageInfoUserLevelVoWealthUrlJavaLangObjectNull) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(pageInfoUserLevelVoExperUrlJavaLangObjectNull) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }


                // read TextUtils.isEmpty(pageInfo.userLevelVo.charmUrl) ? View.GONE : View.VISIBLE
                pageInfoUserLevelVoCharmUrlJavaLangObjectNullViewGONEViewVISIBLE = pageInfoUserLevelVoCharmUrlJavaLangObjectNull ? android.view.View.GONE : android.view.View.VISIBLE;
                // read TextUtils.isEmpty(pageInfo.userLevelVo.wealthUrl) ? View.GONE : View.VISIBLE
                pageInfoUserLevelVoWealthUrlJavaLangObjectNullViewGONEViewVISIBLE = pageInfoUserLevelVoWealthUrlJavaLangObjectNull ? android.view.View.GONE : android.view.View.VISIBLE;
                // read TextUtils.isEmpty(pageInfo.userLevelVo.experUrl) ? View.GONE : View.VISIBLE
                pageInfoUserLevelVoExperUrlJavaLangObjectNullViewGONEViewVISIBLE = pageInfoUserLevelVoExperUrlJavaLangObjectNull ? android.view.View.GONE : android.view.View.VISIBLE;
        }
        // batch finished

        if ((dirtyFlags & 0x5L) != 0) {

            // Runs for mask 0x5 (new listener or invalidation). All 19 views share one listener,
            // so any distinction between them has to come from the View passed to onClick.
            this.rootLayout.setOnClickListener(clickListener);
            this.avatarView.setOnClickListener(clickListener);
            this.dynamicsLayout.setOnClickListener(clickListener);
            this.fansLayout.setOnClickListener(clickListener);
            this.followLayout.setOnClickListener(clickListener);
            this.visitorLayout.setOnClickListener(clickListener);
            this.jindouLayout.setOnClickListener(clickListener);
            this.diamondLayout.setOnClickListener(clickListener);
            this.headerLayout.setOnClickListener(clickListener);
            this.titleView.setOnClickListener(clickListener);
            this.wealthLayout.setOnClickListener(clickListener);
            this.levelNameView.setOnClickListener(clickListener);
            this.levelValueView.setOnClickListener(clickListener);
            this.settingsLayout.setOnClickListener(clickListener);
            this.walletLayout.setOnClickListener(clickListener);
            this.shopLayout.setOnClickListener(clickListener);
            this.signView.setOnClickListener(clickListener);
            this.profileCardLayout.setOnClickListener(clickListener);
            this.guardLayout.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Runs for mask 0x6 (new page info or invalidation).
            com.dratavan.cutesound.bindadapter.ViewAdapter.setNomalUrl(this.charmIcon, pageInfoUserLevelVoCharmUrl);
            // TextUtils.isEmpty treats null and "" alike. For example, a charmUrl of "" or null
            // gives GONE and any non-empty URL gives VISIBLE. The URL is handed to setNomalUrl
            // first either way.
            this.charmIcon.setVisibility(pageInfoUserLevelVoCharmUrlJavaLangObjectNullViewGONEViewVISIBLE);
            com.dratavan.cutesound.bindadapter.ViewAdapter.setNomalUrl(this.experIcon, pageInfoUserLevelVoExperUrl);
            this.experIcon.setVisibility(pageInfoUserLevelVoExperUrlJavaLangObjectNullViewGONEViewVISIBLE);
            com.dratavan.cutesound.bindadapter.ViewAdapter.setNomalUrl(this.wealthIcon, pageInfoUserLevelVoWealthUrl);
            this.wealthIcon.setVisibility(pageInfoUserLevelVoWealthUrlJavaLangObjectNullViewGONEViewVISIBLE);
            // The avatar URL and the headwear info both go to the same AvatarView, avatar first; a
            // missing page info passes null to both.
            com.dratavan.cutesound.bindadapter.ViewAdapter.setAvatarUrl(this.avatarView, pageInfoAvatar);
            com.dratavan.cutesound.bindadapter.ViewAdapter.headWearUrl(this.avatarView, pageInfoUserHeadwear);
            // followNum, fansNum and erbanNo arrive as strings built by String.valueOf, so they
            // never show empty text.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.followNumView, pageInfoFollowNumJavaLangObjectNullPageInfoFollowNumLongToStringPageInfoFollowNum);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.fansNumView, pageInfoFansNumJavaLangObjectNullPageInfoFansNumLongToStringPageInfoFansNum);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.erbanNoView, pageInfoErbanNoJavaLangObjectNullPageInfoErbanNoLongToStringPageInfoErbanNo);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nickView, pageInfoNick);
        }
    }
    /**
     * Found by the imageView4 id (slot 34); not written by this class.
     */
    @NonNull
    public final android.widget.ImageView topImageView;
    @NonNull
    public final android.widget.ImageView coverImageView;
    /**
     * Slot 6; loaded from userLevelVo.charmUrl and visible only when that URL is non-empty.
     */
    @NonNull
    public final android.widget.ImageView charmIcon;
    /**
     * Slot 4; loaded from userLevelVo.experUrl and visible only when that URL is non-empty.
     */
    @NonNull
    public final android.widget.ImageView experIcon;
    /**
     * Slot 5; loaded from userLevelVo.wealthUrl and visible only when that URL is non-empty.
     */
    @NonNull
    public final android.widget.ImageView wealthIcon;
    /**
     * Found by the iv_name_plate id (slot 30); not written by this class.
     */
    @NonNull
    public final android.widget.ImageView namePlateIcon;
    @NonNull
    public final android.widget.ImageView sexIcon;
    /**
     * Slot 2; receives the avatar URL, the headwear and the shared click listener.
     */
    @NonNull
    public final com.dratavan.cutesound.ui.widget.AvatarView avatarView;
    @NonNull
    public final android.widget.LinearLayout levelLayout;
    @NonNull
    public final android.widget.LinearLayout dynamicsLayout;
    @NonNull
    public final android.widget.LinearLayout fansLayout;
    @NonNull
    public final android.widget.LinearLayout followLayout;
    @NonNull
    public final android.widget.LinearLayout visitorLayout;
    @NonNull
    public final android.widget.LinearLayout jindouLayout;
    @NonNull
    public final android.widget.LinearLayout diamondLayout;
    @NonNull
    public final android.support.constraint.ConstraintLayout headerLayout;
    /**
     * Private, slot 10; shows followNum as text.
     */
    @NonNull
    private final android.widget.TextView followNumView;
    /**
     * Private, slot 12; shows fansNum as text.
     */
    @NonNull
    private final android.widget.TextView fansNumView;
    /**
     * Private, slot 7; shows erbanNo as text.
     */
    @NonNull
    private final android.widget.TextView erbanNoView;
    @NonNull
    public final android.widget.LinearLayout wealthLayout;
    @NonNull
    public final android.widget.TextView levelNameView;
    @NonNull
    public final android.widget.TextView levelValueView;
    @NonNull
    public final android.widget.LinearLayout settingsLayout;
    @NonNull
    public final android.widget.LinearLayout walletLayout;
    @NonNull
    public final android.widget.LinearLayout shopLayout;
    @NonNull
    public final android.widget.TextView signView;
    @NonNull
    public final android.support.constraint.ConstraintLayout profileCardLayout;
    @NonNull
    public final android.widget.LinearLayout guardLayout;
    /**
     * Found by the textView3 id (slot 35); like the other id-found views, it is not written in
     * executeBindings.
     */
    @NonNull
    public final android.widget.TextView dynamicsCountView;
    @NonNull
    public final android.widget.TextView jindouCountView;
    @NonNull
    public final android.widget.TextView constellationView;
    @NonNull
    public final android.widget.TextView diamondCountView;
    @NonNull
    public final android.widget.TextView userDynamicsView;
    @NonNull
    public final android.widget.TextView userIdView;
    @NonNull
    public final android.support.v7.widget.AppCompatTextView jindouView;
    /**
     * Slot 3; shows the page info's nick, or null text when there is no page info.
     */
    @NonNull
    public final android.widget.TextView nickView;
}
