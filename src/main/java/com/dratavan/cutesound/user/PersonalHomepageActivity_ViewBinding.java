/*
 * Binds the personal homepage activity's views and later releases them. The constructor looks up
 * each view by its layout id inside the given source view and stores it in the matching field of
 * the target activity. unbind() then nulls those same fields. The two must run in that order, once
 * each. The only state kept between them is the target reference, which also marks whether the
 * bindings are still live.
 */
package com.dratavan.cutesound.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.opensource.svgaplayer.SVGAImageView;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.common.widget.CircleImageView;
import com.zhpan.bannerview.BannerViewPager;

/**
 * Implements the library's Unbinder contract, so the activity can hold this object and release all
 * its view references through one call.
 */
public class PersonalHomepageActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled; it is kept only so unbind() can reach it, and unbind()
     * sets it to null to mark the bindings as cleared.
     */
    private PersonalHomepageActivity target;

    /**
     * Must run on the main thread after the activity's layout has been inflated into source. Any
     * id not found under source makes its lookup throw with a message naming the field, so a
     * layout missing one of these ids fails here rather than later with a null.
     */
    @UiThread
    public PersonalHomepageActivity_ViewBinding(PersonalHomepageActivity target, View source) {
        this.target = target;

        // The AsType lookups also cast the found view to the given class, so a layout that has a
        // view of another type under that id fails here as well.
        target.mBottomViewLayout = Utils.findRequiredViewAsType(source, R.id.bottom_view_layout, "field 'mBottomViewLayout'", LinearLayout.class);
        // The send and attention layouts use the untyped lookup and are stored as plain View, so
        // any view type under those two ids is accepted.
        target.mSendMsgButtonLayout = Utils.findRequiredView(source, R.id.send_msg_layout, "field 'mSendMsgButtonLayout'");
        target.mAttentionButtonLayout = Utils.findRequiredView(source, R.id.attention_layout, "field 'mAttentionButtonLayout'");
        target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
        target.mAvatarLayout = Utils.findRequiredViewAsType(source, R.id.rl_avatar, "field 'mAvatarLayout'", RelativeLayout.class);
        // The avatar field is the app's own circle image widget, so the layout must declare that
        // class under this id rather than a plain ImageView.
        target.mAvatarImage = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mAvatarImage'", CircleImageView.class);
        target.mAvatarHeadWear = Utils.findRequiredViewAsType(source, R.id.iv_avatar_head_wear, "field 'mAvatarHeadWear'", ImageView.class);
        target.mUserTagLayout = Utils.findRequiredViewAsType(source, R.id.ll_user_tag, "field 'mUserTagLayout'", LinearLayout.class);
        target.mUserTagOfficial = Utils.findRequiredViewAsType(source, R.id.tv_user_tag_official, "field 'mUserTagOfficial'", TextView.class);
        target.mUserTagNew = Utils.findRequiredViewAsType(source, R.id.iv_user_tag_new, "field 'mUserTagNew'", ImageView.class);
        target.mUserNickTV = Utils.findRequiredViewAsType(source, R.id.tv_user_nick, "field 'mUserNickTV'", TextView.class);
        target.mUserSignature = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'mUserSignature'", TextView.class);
        target.mUerIDTV = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'mUerIDTV'", TextView.class);
        target.mSexView = Utils.findRequiredViewAsType(source, R.id.iv_personal_sex, "field 'mSexView'", ImageView.class);
        target.mUserInfoLayout = Utils.findRequiredViewAsType(source, R.id.ll_user_info, "field 'mUserInfoLayout'", LinearLayout.class);
        target.mUserInfoFansLayout = Utils.findRequiredViewAsType(source, R.id.ll_fans, "field 'mUserInfoFansLayout'", LinearLayout.class);
        target.mUserInfoFansText = Utils.findRequiredViewAsType(source, R.id.tv_fans_count, "field 'mUserInfoFansText'", TextView.class);
        target.mVoiceLayout = Utils.findRequiredViewAsType(source, R.id.rl_voice, "field 'mVoiceLayout'", RelativeLayout.class);
        target.mVoiceDurationTV = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'mVoiceDurationTV'", TextView.class);
        target.mVoicePlayIV = Utils.findRequiredViewAsType(source, R.id.iv_play_audio, "field 'mVoicePlayIV'", ImageView.class);
        target.mVoicePlayTV = Utils.findRequiredViewAsType(source, R.id.tv_play_voice, "field 'mVoicePlayTV'", TextView.class);
        target.mViewCountLayout = Utils.findRequiredViewAsType(source, R.id.ll_view_count, "field 'mViewCountLayout'", LinearLayout.class);
        target.mViewCountToday = Utils.findRequiredViewAsType(source, R.id.tv_today_add, "field 'mViewCountToday'", TextView.class);
        target.mViewCountAll = Utils.findRequiredViewAsType(source, R.id.tv_all_view, "field 'mViewCountAll'", TextView.class);
        target.mTabGroup = Utils.findRequiredViewAsType(source, R.id.rg_tab, "field 'mTabGroup'", RadioGroup.class);
        target.mTabUserInfo = Utils.findRequiredViewAsType(source, R.id.rb_tab_user_info, "field 'mTabUserInfo'", RadioButton.class);
        target.mTabVoiceWorks = Utils.findRequiredViewAsType(source, R.id.rb_tab_voice_works, "field 'mTabVoiceWorks'", RadioButton.class);
        target.mTabVoiceLikes = Utils.findRequiredViewAsType(source, R.id.rb_tab_voice_likes, "field 'mTabVoiceLikes'", RadioButton.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_personal_homepage, "field 'mViewPager'", ViewPager.class);
        target.mToolBarLayout = Utils.findRequiredViewAsType(source, R.id.rl_nav, "field 'mToolBarLayout'", RelativeLayout.class);
        target.mBackImage = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mBackImage'", ImageView.class);
        target.mTitleText = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleText'", TextView.class);
        target.mEditText = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'mEditText'", TextView.class);
        target.mMoreText = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'mMoreText'", TextView.class);
        target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.ctl_personal_toolbar, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
        // The banner and the animation view come from outside libraries, and each must be declared
        // under its id with exactly these classes or the cast fails.
        target.bannerViewPager = Utils.findRequiredViewAsType(source, R.id.bvp_header_pics, "field 'bannerViewPager'", BannerViewPager.class);
        target.mSVGAImageView = Utils.findRequiredViewAsType(source, R.id.user_info_svga_car, "field 'mSVGAImageView'", SVGAImageView.class);
    }

    /**
     * Releases every view reference the constructor set, so the activity keeps no views after its
     * layout is gone; overrides should call super, as the annotation requires.
     */
    @CallSuper
    @Override
    public void unbind() {
        PersonalHomepageActivity target = this.target;
        // A second call finds target already null and throws, rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The field is cleared before the views are nulled, so the binding counts as released even
        // though the local copy is still used below.
        this.target = null;

        // Nulls each field assigned in the constructor, one for one; a field added to the
        // constructor needs a matching line here, or its view stays referenced.
        target.mBottomViewLayout = null;
        target.mSendMsgButtonLayout = null;
        target.mAttentionButtonLayout = null;
        target.mAppBarLayout = null;
        target.mAvatarLayout = null;
        target.mAvatarImage = null;
        target.mAvatarHeadWear = null;
        target.mUserTagLayout = null;
        target.mUserTagOfficial = null;
        target.mUserTagNew = null;
        target.mUserNickTV = null;
        target.mUserSignature = null;
        target.mUerIDTV = null;
        target.mSexView = null;
        target.mUserInfoLayout = null;
        target.mUserInfoFansLayout = null;
        target.mUserInfoFansText = null;
        target.mVoiceLayout = null;
        target.mVoiceDurationTV = null;
        target.mVoicePlayIV = null;
        target.mVoicePlayTV = null;
        target.mViewCountLayout = null;
        target.mViewCountToday = null;
        target.mViewCountAll = null;
        target.mTabGroup = null;
        target.mTabUserInfo = null;
        target.mTabVoiceWorks = null;
        target.mTabVoiceLikes = null;
        target.mViewPager = null;
        target.mToolBarLayout = null;
        target.mBackImage = null;
        target.mTitleText = null;
        target.mEditText = null;
        target.mMoreText = null;
        target.mCollapsingToolbarLayout = null;
        target.bannerViewPager = null;
        target.mSVGAImageView = null;
    }
}
