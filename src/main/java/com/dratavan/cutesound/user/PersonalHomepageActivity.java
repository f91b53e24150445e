/*
 * Shows one user's profile page: a collapsing header with avatar, headwear, ID, signature, photo
 * banner, tags and fan count, over a three-page pager (info, voice works, liked voices) that stays
 * in step with a radio-button tab group. onCreate reads the target uid from the intent, subscribes
 * to EventBus and either records a visit or, on one's own page, logs a statistic event. It then
 * builds the pager, player and listeners, and asks the presenter for the user's data and follow
 * state, which come back through the ProfileEditView callbacks. Voice playback flips the shared
 * playState flag, and the player listener resets it. The nested launcher builds the start intent.
 */
package com.dratavan.cutesound.user;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.media.player.AudioPlayer;
import com.netease.nimlib.sdk.media.player.OnPlayListener;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.UserCardButtons;
import com.dratavan.cutesound.base.BaseMvpActivity;
import com.dratavan.cutesound.common.widget.CircleImageView;
import com.dratavan.cutesound.common.widget.dialog.ActionListDialog;
import com.dratavan.cutesound.common.widget.dialog.ConfirmDialog;
import com.dratavan.cutesound.family.view.activity.FamilyHomeActivity;
import com.dratavan.cutesound.family.view.activity.FamilyMemberListActivity;
import com.dratavan.cutesound.family.view.activity.FamilyMemberSearchActivity;
import com.dratavan.cutesound.ui.im.avtivity.NimP2PMessageActivity;
import com.dratavan.cutesound.ui.utils.ImageLoadUtils;
import com.dratavan.cutesound.ui.widget.ButtonItem;
import com.dratavan.cutesound.user.presenter.PersonalHomepagePresenter;
import com.dratavan.cutesound.user.view.PhotoBannerViewHolder;
import com.dratavan.cutesound.user.view.ProfileEditView;
import com.dratavan.xchat_android_core.audio.AudioPlayAndRecordManager;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.dratavan.xchat_android_core.im.friend.IMFriendModel;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.base.factory.RequiresPresenter;
import com.dratavan.xchat_android_library.utils.DensityUtils;
import com.zhpan.bannerview.BannerViewPager;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人主页
 */
@RequiresPresenter(PersonalHomepagePresenter.class)
public class PersonalHomepageActivity extends BaseMvpActivity<ProfileEditView, PersonalHomepagePresenter>
        implements View.OnClickListener, UserInfoMarker, ProfileEditView {

    /**
     * All of these views are bound by ButterKnife.bind in onCreate, so none of them may be touched
     * before that call.
     */
    @BindView(R.id.view_count_layout)
    LinearLayout mViewCountLayout;
    @BindView(R.id.iv_play_audio)
    ImageView mVoicePlayIV;
    @BindView(R.id.tv_time)
    TextView mVoiceDurationTV;
    @BindView(R.id.voice_layout)
    RelativeLayout mVoiceLayout;
    @BindView(R.id.app_bar_layout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.collapsing_tool_bar)
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    @BindView(R.id.tv_play_audio)
    TextView mVoicePlayTV;
    @BindView(R.id.tv_title)
    TextView mTitleText;
    @BindView(R.id.bottom_view_layout)
    LinearLayout mBottomViewLayout;
    @BindView(R.id.tv_view_count_today)
    TextView mViewCountToday;
    @BindView(R.id.tv_view_count_all)
    TextView mViewCountAll;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.tab_group)
    RadioGroup mTabGroup;
    @BindView(R.id.rb_tab_user_info)
    RadioButton mTabUserInfo;
    @BindView(R.id.rb_tab_voice_works)
    RadioButton mTabVoiceWorks;
    @BindView(R.id.tv_nick)
    TextView mUserNickTV;
    @BindView(R.id.tv_id)
    TextView mUerIDTV;
    @BindView(R.id.tv_user_sign)
    TextView mUserSignature;
    @BindView(R.id.bannerView)
    BannerViewPager bannerViewPager;
    @BindView(R.id.iv_sex)
    ImageView mSexView;
    @BindView(R.id.avatar_layout)
    RelativeLayout mAvatarLayout;
    @BindView(R.id.iv_avatar)
    CircleImageView mAvatarImage;
    @BindView(R.id.iv_back)
    ImageView mBackImage;
    @BindView(R.id.tv_more)
    TextView mMoreText;
    @BindView(R.id.tv_edit)
    TextView mEditText;
    @BindView(R.id.iv_avatar_headwear)
    ImageView mAvatarHeadWear;
    @BindView(R.id.tb_layout)
    RelativeLayout mToolBarLayout;
    @BindView(R.id.user_info_layout)
    LinearLayout mUserInfoLayout;
    @BindView(R.id.user_tag_new)
    ImageView mUserTagNew;
    @BindView(R.id.tv_tag_official)
    TextView mUserTagOfficial;
    @BindView(R.id.user_tag_layout)
    LinearLayout mUserTagLayout;
    @BindView(R.id.send_msg_layout)
    View mSendMsgButtonLayout;
    @BindView(R.id.attention_layout)
    View mAttentionButtonLayout;
    @BindView(R.id.user_info_fans_layout)
    LinearLayout mUserInfoFansLayout;
    @BindView(R.id.user_info_fans_tv)
    TextView mUserInfoFansText;
    @BindView(R.id.rb_tab_voice_likes)
    RadioButton mTabVoiceLikes;

    /**
     * Hidden in initSvgaPlayer, and no code here makes it visible again.
     */
    @BindView(R.id.iv_anchor_svga)
    SVGAImageView mSVGAImageView;

    /**
     * The manager is a shared singleton and audioPlayer comes from it; onDestroy clears the
     * player's listener, which points back at this activity.
     */
    private AudioPlayAndRecordManager audioManager;
    private AudioPlayer audioPlayer;

    private SVGAParser svgaParser;

    /**
     * Uid of the profile being shown, read from the "userId" extra (0 when the extra is absent);
     * comparing it with the logged-in uid decides own-page versus other-user behaviour.
     */
    private long userId;

    /**
     * setCompoundDrawables draws nothing for a drawable without bounds, so initViewPager sizes
     * each of these to its minimum width and height.
     */
    private Drawable attentionDrawable;
    private Drawable newAttentionDrawable;
    private Drawable beautifulNumberDrawable;
    private Drawable maleDrawable;
    private Drawable femaleDrawable;

    /**
     * Toggled by showError and reset to 0 by onVoiceStopped when the player finishes, is
     * interrupted or fails.
     */
    private int playState = 0; //0 默认 1播放中

    /**
     * The order matters: views are bound first, and userId is read before initViewPager and
     * initListeners because both use it. The view is attached before any presenter call, and
     * loading comes last so its callbacks find the pager and listeners ready.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_homepage_container);
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy; without it, onCurrentUserInfoUpdate would keep
        // being delivered to a destroyed activity.
        EventBus.getDefault().register(this);

        userId = getIntent().getLongExtra("userId", 0L);

        getMvpPresenter().attachMvpView(this);

        // A visit is recorded only for someone else's page; viewing your own page logs a statistic
        // event instead.
        if (AuthModel.get().getCurrentUid() != userId) {
            getMvpPresenter().recordVisit(userId);
        } else {
            StatisticManager.Instance().onEvent("Page_Mine_Home", "我的-查看自己个人主页");
        }
        initViewPager();
        initSvgaPlayer();
        initListeners();
        loadUserData(userId);//查询服务器,获取用户信息!
    }

    /**
     * Clearing the play listener stops late completion or error callbacks from calling
     * onVoiceStopped, which would set an image on a view of the destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (audioPlayer != null) {
            audioPlayer.setOnPlayListener(null);
        }
    }

    /**
     * Issues two independent presenter requests, whose results return through the view callbacks.
     * It runs at creation and again whenever an EventBus update arrives for this same uid.
     */
    private void loadUserData(long userId) {
        getMvpPresenter().loadUserInfo(userId);
        getMvpPresenter().checkPraised(userId);
    }

    /**
     * Besides the pager, this prepares the drawables used elsewhere. The order of the fragment
     * list fixes the page indices: 0 info, 1 voice works, 2 liked voices, matching the tab mapping
     * below.
     */
    private void initViewPager() {
        attentionDrawable = ContextCompat.getDrawable(context, R.drawable.icon_already_attention);
        if (attentionDrawable != null) {
            attentionDrawable.setBounds(0, 0, attentionDrawable.getMinimumWidth(), attentionDrawable.getMinimumHeight());
        }
        newAttentionDrawable = ContextCompat.getDrawable(context, R.drawable.icon_new_attention);
        if (newAttentionDrawable != null) {
            newAttentionDrawable.setBounds(0, 0, newAttentionDrawable.getMinimumWidth(), newAttentionDrawable.getMinimumHeight());
        }
        beautifulNumberDrawable = ContextCompat.getDrawable(context, R.drawable.ic_beautiful_number);
        if (beautifulNumberDrawable != null) {
            beautifulNumberDrawable.setBounds(0, 0, beautifulNumberDrawable.getMinimumWidth(), beautifulNumberDrawable.getMinimumHeight());
        }
        maleDrawable = ContextCompat.getDrawable(context, R.drawable.ic_male);
        if (maleDrawable != null) {
            maleDrawable.setBounds(0, 0, maleDrawable.getMinimumWidth(), maleDrawable.getMinimumHeight());
        }
        femaleDrawable = ContextCompat.getDrawable(context, R.drawable.ic_female);
        if (femaleDrawable != null) {
            femaleDrawable.setBounds(0, 0, femaleDrawable.getMinimumWidth(), femaleDrawable.getMinimumHeight());
        }
        final List<Fragment> fragments = new ArrayList<>();
        PersonalHomepageUserInfoFragment fU = PersonalHomepageUserInfoFragment.newInstance(userId);
        // Hands this activity, which implements UserInfoMarker, to the info fragment.
        fU.onAnchorUpdate(this);
        fragments.add(fU);
        fragments.add(PersonalHomepageVoiceListFragment.newInstance(userId, false));
        PersonalHomepageVoiceListFragment likes = PersonalHomepageVoiceListFragment.newInstance(userId, true);
        fragments.add(likes);
        // Each time the liked-voices fragment reports a new item count, the likes tab label is
        // rewritten from that count.
        likes.setCountListener(new PersonalHomepageVoiceListFragment.ItemCountListener() {
            @Override
            public void onCountChanged(int count) {
                mTabVoiceLikes.setText(String.format(Locale.CHINA, "", count));
            }
        });
        // The adapter returns the same three instances from the list rather than creating new
        // fragments per position.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        // A limit equal to the page count (3) keeps every page created while swiping, so none is
        // torn down and rebuilt.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mViewPager.setCurrentItem(0);
        // This page listener and the tab listener below drive each other, but the cycle stops:
        // checking the already-checked button and selecting the current page both return without
        // firing again.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {//切换页面!
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                if (i == 0) {
                    mTabGroup.check(R.id.rb_tab_user_info);
                } else if (i == 1) {
                    mTabGroup.check(R.id.rb_tab_voice_works);
                } else if (i == 2) {
                    mTabGroup.check(R.id.rb_tab_voice_likes);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        mTabGroup.setOnCheckedChangeListener((radioGroup, i) -> {
            // Reads the group's checked id, which is the same value as the lambda's i, and maps it
            // back to page 0, 1 or 2.
            int id = radioGroup.getCheckedRadioButtonId();
            if (id == R.id.rb_tab_user_info) {
                mViewPager.setCurrentItem(0);
            } else if (id == R.id.rb_tab_voice_works) {
                mViewPager.setCurrentItem(1);
            } else if (id == R.id.rb_tab_voice_likes) {
                mViewPager.setCurrentItem(2);
            }
        });
        // The title starts hidden; the app bar offset listener shows it once the header has
        // scrolled far enough.
        mTitleText.setVisibility(View.GONE);

    }

    /**
     * Completion, interruption and error all go through onVoiceStopped, so the play button returns
     * to idle however playback ends.
     */
    private void initSvgaPlayer() {

        svgaParser = new SVGAParser(context);
        mSVGAImageView.setVisibility(View.GONE);
        audioManager = AudioPlayAndRecordManager.getInstance();
        audioPlayer = audioManager.getAudioPlayer(context, null, new OnPlayListener() {
            @Override
            public void onPrepared() {
            }

            @Override
            public void onCompletion() {
                onVoiceStopped();
            }

            @Override
            public void onInterrupt() {
                onVoiceStopped();
            }

            @Override
            public void onError(String error) {
                onVoiceStopped();
            }

            @Override
            public void onPlaying(long curPosition) {
            }
        });
    }

    /**
     * Resetting to 0 means the next tap starts playback in showError instead of trying to stop it.
     */
    private void onVoiceStopped() {
        playState = 0;
        mVoicePlayIV.setImageResource(R.drawable.icon_user_voice_pause);

    }

    /**
     * The fans layout and the avatar get click handling only on one's own page; on other users'
     * pages, taps on them do nothing.
     */
    private void initListeners() {
        mVoicePlayIV.setOnClickListener(this);
        if (AuthModel.get().getCurrentUid() == userId) {
            mUserInfoFansLayout.setOnClickListener(this);
            mAvatarImage.setOnClickListener(this);
        }
        mEditText.setOnClickListener(this);
        mMoreText.setOnClickListener(this);
        mBackImage.setOnClickListener(this);
        mSendMsgButtonLayout.setOnClickListener(this);
        mAttentionButtonLayout.setOnClickListener(this);
        mUerIDTV.setOnClickListener(this);
        // The offset is negative as the header collapses. Past 300 px (for example -350, abs 350 >
        // 300) the title shows and the bar turns white with dark text and a dark arrow. At -300 or
        // less collapse it stays transparent with white text and the white return icon.
        mAppBarLayout.addOnOffsetChangedListener((appBarLayout, i) -> {
            boolean hideTitle = Math.abs(i) > 300;
            if (hideTitle) {
                mTitleText.setVisibility(View.VISIBLE);
                mTitleText.setTextColor(Color.BLACK);
                mToolBarLayout.setBackgroundResource(R.color.white);
                mBackImage.setImageResource(R.drawable.arrow_left);
                mMoreText.setTextColor(Color.BLACK);
                mEditText.setTextColor(Color.BLACK);
            } else {
                mTitleText.setVisibility(View.GONE);
                mToolBarLayout.setBackgroundResource(R.color.transparent);
                mBackImage.setImageResource(R.drawable.common_ic_return_w);
                mMoreText.setTextColor(0xFFFFFFFF);
                mEditText.setTextColor(0xFFFFFFFF);
            }
        });
    }

    /**
     * Every clickable view registered in initListeners lands here and is told apart by its view
     * id.
     */
    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.iv_play_audio) {//播放语音!
            // Only asks the presenter; the actual start and stop toggling happens in showError.
            getMvpPresenter().playVoice();
        } else if (i == R.id.tv_edit) {
            UserInfoModifyActivity.start(this);
        } else if (i == R.id.tv_more) {
            // Only the report action is offered for another user's page.
            ArrayList<ButtonItem> buttons = new ArrayList<>(2);
            buttons.add(UserCardButtons.reportButton(context, "", userId));
            ActionListDialog actionListDialog = new ActionListDialog(this, "", buttons, "", false);
            actionListDialog.show();
            actionListDialog.setCanceledOnTouchOutside(true);
        } else if (i == R.id.iv_back) {
            finish();
        } else if (i == R.id.send_msg_layout) {//发送私信
            // A chat is opened directly when the NIM cache already holds this account (the uid as
            // a string). Otherwise the user is fetched remotely first, and the chat opens only on
            // RES_SUCCESS; any other code shows a toast.
            if (NimUserInfoCache.getInstance().getUserInfo("" + userId) != null) {
                NimP2PMessageActivity.start(this, "" + userId);
            } else {
                NimUserInfoCache.getInstance().getUserInfoFromRemote("" + userId, new RequestCallbackWrapper<NimUserInfo>() {
                    @Override
                    public void onResult(int code, NimUserInfo result, Throwable exception) {
                        if (code == ResponseCode.RES_SUCCESS) {
                            NimP2PMessageActivity.start(context, "" + userId);
                        } else {
                            toast("");
                        }
                    }
                });
            }
        } else if (i == R.id.attention_layout) { //关注/取消关注
            // Already following leads to a confirmation before unfollowing, while following starts
            // at once. In both paths the progress dialog is later dismissed by setBusy or
            // finishAction.
            if (getMvpPresenter().isPraised2()) {
                showUnfollowConfirm();
            } else {
                getDialogManager().showProgressDialog(context, "");
                getMvpPresenter().setAttention(userId, true);
            }
        } else if (i == R.id.iv_avatar) {
            UserInfoModifyActivity.start(this);
        } else if (i == R.id.tv_id) {
            // Copies the cached user's getErbanNo value, the number shown in the ID field, rather
            // than the raw uid.
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setPrimaryClip(ClipData.newPlainText("userId", String.valueOf(UserModel.get().getCacheUserInfoByUid(userId).getErbanNo())));
            toast("用户ID复制成功");
        }
    }

    private void showUnfollowConfirm() {
        // The warning that friendship will end is used only when the two users are currently
        // friends.
        String msg = IMFriendModel.get().isMyFriend("" + userId) ? "取消关注将不再是好友关系，确定取消关注？" : "";
        getDialogManager().showOkCancelDialog(msg, true, new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onCancel() {
                getDialogManager().dismissDialog();
            }

            @Override
            public void onOk() {
                // The confirm dialog is dismissed before the progress dialog is shown, because
                // both go through the same dialog manager.
                getDialogManager().dismissDialog();
                getDialogManager().showProgressDialog(context, "");
                getMvpPresenter().setAttention(userId, false);
            }
        });
    }

    /**
     * Delivered on the main thread, so loadUserData can touch views. Updates for any other uid are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentUserInfoUpdate(UserInfo userInfo) {
        if (userInfo.getUid() == userId) loadUserData(userId);
    }

    /**
     * A null user changes nothing. The same avatar URL fills both the round avatar and the large
     * header background, which falls back to default_cover while loading or on error.
     */
    @Override
    public void showUserInfo(UserInfo userInfo) {
        if (userInfo != null) {
            mTitleText.setText(userInfo.getNick());
            ImageLoadUtils.loadAvatar(context, userInfo.getAvatar(), mAvatarImage, true);
            ImageView personalHeader = (ImageView) findViewById(R.id.iv_personal_header);
            GlideApp.with(context).load(userInfo.getAvatar()).dontAnimate()
                    .placeholder(R.drawable.default_cover)
                    .error(R.drawable.default_cover)
                    .into(personalHeader);

            // Headwear is loaded only when its effect string is non-empty; otherwise the image is
            // cleared so a reload does not leave the previous headwear showing.
            HeadWearInfo headWearInfo = userInfo.getUserHeadwear();
            if (headWearInfo != null && !TextUtils.isEmpty(headWearInfo.getEffect())) {
                NobleUtil.loadHeadWear(R.id.head_tag_id,
                        headWearInfo.getEffect(),
                        headWearInfo.getTimeInterval(),
                        mAvatarHeadWear);
            } else {
                mAvatarHeadWear.setImageDrawable(null);
            }
            mUserTagOfficial.setVisibility(userInfo.getDefUser() == UserInfo.USER_TYPE_OFFICIAL ? View.VISIBLE : View.GONE);
            mUserNickTV.setText(userInfo.getNick());
            // The pretty-number icon sits left of the ID only for users who have one; otherwise
            // all compound drawables are removed.
            if (userInfo.isHasPrettyErbanNo()) {
                mUerIDTV.setCompoundDrawables(beautifulNumberDrawable, null, null, null);
            } else {
                mUerIDTV.setCompoundDrawables(null, null, null, null);
            }
            mUerIDTV.setText(String.format("", String.valueOf(userInfo.getErbanNo())));
            if (TextUtils.isEmpty(userInfo.getUserDesc())) {
                mUserSignature.setVisibility(View.GONE);
            } else {
                mUserSignature.setVisibility(View.VISIBLE);
                mUserSignature.setText(userInfo.getUserDesc());
            }
            // The photo banner is shown only when there is at least one private photo, and it is
            // fed the whole list.
            if (userInfo.getPrivatePhoto() != null && userInfo.getPrivatePhoto().size() > 0) {
                bannerViewPager.setVisibility(View.VISIBLE);
                bannerViewPager.a(false)
                        .setIndicatorVisibility(View.GONE)
                        .setRoundCorner(0)
                        .b(4)
                        .setHolderCreator(PhotoBannerViewHolder::new)
                        .create(userInfo.getPrivatePhoto());
            } else {
                bannerViewPager.setVisibility(View.GONE);
            }
            // Gender 1 shows the male icon; any other value, including 0, shows the female icon.
            if (userInfo.getGender() == 1) {
                mSexView.setImageResource(R.drawable.ic_male);
            } else {
                mSexView.setImageResource(R.drawable.ic_female);
            }

            mUserInfoFansText.setText(String.valueOf(userInfo.getFansNum()));

            // The new-user mark and the tag images are updated only for non-official accounts.
            if (userInfo.getDefUser() != UserInfo.USER_TYPE_OFFICIAL) {//非官方账号
                RealmList<String> userTags = userInfo.getUserTagList();
                mUserTagNew.setVisibility(userInfo.isNewUser() ? View.VISIBLE : View.GONE);
                // The first three children are kept, and every later child (tags added by an
                // earlier call) is removed from index 3 until none remain. With 5 children, index
                // 3 is removed twice, leaving 3, so reloading does not duplicate tags.
                View userTag = mUserTagLayout.getChildAt(3);
                while (userTag != null) {
                    mUserTagLayout.removeView(userTag);
                    userTag = mUserTagLayout.getChildAt(3);
                }
                if (userTags != null && userTags.size() > 0) {
                    for (String tagUrl : userTags) {
                        ImageView tagImage = new ImageView(context);
                        tagImage.setTag("userTag");
                        // Each tag image is 16dp high with its width following the image's aspect
                        // ratio (adjustViewBounds), with 3dp margins on both sides.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtil.dip2px(16));
                        layoutParams.setMarginStart(DensityUtils.dip2px(context, 3));
                        layoutParams.setMarginEnd(ScreenUtil.dip2px(3));
                        tagImage.setLayoutParams(layoutParams);
                        tagImage.setAdjustViewBounds(true);
                        mUserTagLayout.addView(tagImage);
                        ImageLoadUtils.loadImage(context, tagUrl, tagImage);
                    }
                }
            }
        }
    }

    @Override
    public void showMessage(String msg) {

    }

    /**
     * Own-profile layout: the follow and message bar is hidden, Edit is shown and More is hidden.
     */
    @Override
    public void refreshProfile() {
        mBottomViewLayout.setVisibility(View.GONE);
        mEditText.setVisibility(View.VISIBLE);
        mMoreText.setVisibility(View.GONE);
    }

    @Override
    public void onFollowClick() {
    }

    @Override
    public void onShareClick() {
    }

    /**
     * Other-user layout: the reverse of refreshProfile, with the follow button's background
     * reflecting the current follow state.
     */
    @Override
    public void showFollowState(Boolean isAttention) {
        mBottomViewLayout.setVisibility(View.VISIBLE);
        mEditText.setVisibility(View.GONE);
        mMoreText.setVisibility(View.VISIBLE);
        if (isAttention) {
            mAttentionButtonLayout.setBackgroundResource(R.drawable.bg_already_attention);
        } else {
            mAttentionButtonLayout.setBackgroundResource(R.drawable.bg_new_attention);
        }
    }

    @Override
    public void finishAction() {
        getDialogManager().dismissDialog();
    }

    @Override
    public void onLoginSuccess() {
        getDialogManager().dismissDialog();
    }

    /**
     * Toggles playback of the voice at url. The flag and icon change before play or stop is
     * called, so a quick second tap goes to the stop branch; the url is ignored when stopping.
     */
    @Override
    public void showError(String url) {
        //播放语音
        if (playState == 0) {
            playState = 1;
            mVoicePlayIV.setImageResource(R.drawable.icon_user_voice_play);
            audioPlayer.setDataSource(url);
            audioManager.play();
        } else if (playState == 1) {
            playState = 0;
            mVoicePlayIV.setImageResource(R.drawable.icon_user_voice_pause);
            audioManager.stopPlay();
        }
    }

    /**
     * Runs after a follow or unfollow completes: it closes the progress dialog, redraws the bottom
     * bar through showFollowState and shows a toast matching the new state.
     */
    @Override
    public void setBusy(boolean isAttention) {
        getDialogManager().dismissDialog();
        showFollowState(isAttention);
        if (isAttention) {
            toast("关注成功，相互关注可成为好友哦！");
        } else {
            toast("取消关注成功");
        }
    }

    /**
     * Other screens start the profile page through this launcher rather than building the intent
     * themselves.
     */
    public static final class PersonalHomepageLauncher {

        public static final String TAG = PersonalHomepageActivity.class.getSimpleName();

        public static void start(Context context, long userId) {
            Intent intent = new Intent(context, PersonalHomepageActivity.class);
            intent.putExtra("userId", userId);
            // "from" is 2 when the caller is one of the three family screens and 1 for any other
            // context.
            intent.putExtra("from", (context instanceof FamilyHomeActivity)
                    || (context instanceof FamilyMemberListActivity)
                    || (context instanceof FamilyMemberSearchActivity) ? 2 : 1);
            context.startActivity(intent);
        }
    }
}
