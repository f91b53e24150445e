/*
 * The app's main screen after launch: it hosts four tab fragments in one container and switches
 * between them by hiding and showing, so each fragment is created once and kept. It also sets up
 * the IM chat UI (toolbar actions, message view holders, click listeners) and keeps a floating,
 * rotating avatar of the current voice room in sync with room events. Room events arrive from the
 * IM manager's stream, red-packet and badge updates from RxBus, and login, logout and notice
 * events from EventBus. Login state decides follow-up work: sign-in and teenager dialogs, wallet
 * loading, and a one-shot jump to a link carried by the launch intent. The selected tab index is
 * the one piece of state kept across recreation.
 */
package com.dratavan.cutesound;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.microquation.linkedme.android.LinkedME;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.contact.ContactEventListener;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.actions.ImageAction;
import com.netease.nim.uikit.common.ui.drop.DropCover;
import com.netease.nim.uikit.common.ui.drop.DropManager;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.tencent.bugly.Bugly;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dratavan.cutesound.avroom.activity.AVRoomActivity;
import com.dratavan.cutesound.base.BaseMvpActivity;
import com.dratavan.cutesound.common.widget.CircleImageView;
import com.dratavan.cutesound.home.view.MainView;
import com.dratavan.cutesound.home.fragment.FindFragment;
import com.dratavan.cutesound.home.fragment.MeFragment;
import com.dratavan.cutesound.home.fragment.MsgFragment;
import com.dratavan.cutesound.home.presenter.MainPresenter;
import com.dratavan.cutesound.home.viewmodel.SignInViewModel;
import com.dratavan.cutesound.home.weight.SignInDialog;
import com.dratavan.cutesound.home.weight.TeenagerDialog;
import com.dratavan.cutesound.luckymoney.viewholder.LuckyMoneyMsgViewHolder;
import com.dratavan.cutesound.luckymoney.viewholder.LuckyMoneyTipsViewHolder;
import com.dratavan.cutesound.public_chat_hall.msg.viewholder.MsgViewHolderAitMe;
import com.dratavan.cutesound.room.view.RoomFragment;
import com.dratavan.cutesound.service.DaemonService;
import com.dratavan.cutesound.service.OpenBoxService;
import com.dratavan.cutesound.share.viewholder.InAppSharingMsgViewHolder;
import com.dratavan.cutesound.share.viewholder.InAppSharingMsgViewHolderVoice;
import com.dratavan.cutesound.ui.im.UnreadCountChangeEvent;
import com.dratavan.cutesound.ui.im.actions.GiftAction;
import com.dratavan.cutesound.ui.im.avtivity.NimP2PMessageActivity;
import com.dratavan.cutesound.ui.im.chat.MsgViewHolderCircle;
import com.dratavan.cutesound.ui.im.chat.MsgViewHolderContent;
import com.dratavan.cutesound.ui.im.chat.MsgViewHolderGift;
import com.dratavan.cutesound.ui.im.chat.MsgViewHolderGiftPackeg;
import com.dratavan.cutesound.ui.im.chat.MsgViewHolderLevel;
import com.dratavan.cutesound.ui.im.chat.MsgViewHolderLottery;
import com.dratavan.cutesound.ui.im.chat.MsgViewHolderNamePlate;
import com.dratavan.cutesound.ui.im.chat.MsgViewHolderOnline;
import com.dratavan.cutesound.ui.im.chat.MsgViewHolderRedPacket;
import com.dratavan.cutesound.ui.im.chat.MsgViewHolderShareRoom;
import com.dratavan.cutesound.ui.im.chat.MsgViewHolderText;
import com.dratavan.cutesound.ui.im.chat.SysMsgMengShengCommunityViewHolder;
import com.dratavan.cutesound.ui.im.chat.SysMsgMengShengH5ViewHolder;
import com.dratavan.cutesound.ui.im.chat.SysMsgMengShengTopicViewHolder;
import com.dratavan.cutesound.ui.im.chat.SysMsgViewHolder;
import com.dratavan.cutesound.ui.login.BinderPhoneActivity;
import com.dratavan.cutesound.ui.login.LoginActivity;
import com.dratavan.cutesound.ui.utils.ImageLoadUtils;
import com.dratavan.cutesound.ui.webview.CommonWebViewActivity;
import com.dratavan.cutesound.ui.widget.LotteryDialog;
import com.dratavan.cutesound.ui.widget.MainTabLayout;
import com.dratavan.cutesound.ui.widget.RoomNameplateDialog;
import com.dratavan.xchat_android_core.activity.bean.LotteryInfo;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.auth.event.KickOutEvent;
import com.dratavan.xchat_android_core.auth.event.LoginEvent;
import com.dratavan.xchat_android_core.auth.event.LogoutEvent;
import com.dratavan.xchat_android_core.circle.bean.RedPointInfo;
import com.dratavan.xchat_android_core.circle.bean.ShareCircleAttachment;
import com.dratavan.xchat_android_core.family.model.FamilyModel;
import com.dratavan.xchat_android_core.gift.GiftModel;
import com.dratavan.xchat_android_core.giftpackage.GiftPackageEvent;
import com.dratavan.xchat_android_core.home.NewUserJumpInfo;
import com.dratavan.xchat_android_core.im.custom.bean.CarAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.GiftAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.GiftPackageAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.InAppSharingFamilyAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.InAppSharingRoomAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.InAppSharingTeamAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.InAppSharingVoiceAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.LevelUpAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.LotteryAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.LuckyMoneyAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.LuckyMoneyTipsAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.MonsterAwardAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.NameplateAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.NoticeAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.OpenRoomNotiAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.RedPacket3Attachment;
import com.dratavan.xchat_android_core.im.custom.bean.RoomInfoAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.SysMsgAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.SysMsgMengShengCommunityAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.SysMsgMengShengH5Attachment;
import com.dratavan.xchat_android_core.im.custom.bean.SysMsgMengShengTopicAttachment;
import com.dratavan.xchat_android_core.level.event.CharmLevelUpEvent;
import com.dratavan.xchat_android_core.level.event.LevelUpEvent;
import com.dratavan.xchat_android_core.level.event.MedalEvent;
import com.dratavan.xchat_android_core.linked.LinkedModel;
import com.dratavan.xchat_android_core.linked.bean.LinkedInfo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMMessageManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.manager.RtcEngineManager;
import com.dratavan.xchat_android_core.nameplate.event.NameplateEvent;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.public_chat_hall.attachment.AitMeAttachment;
import com.dratavan.xchat_android_core.redPacket.bean.RedPacketInfoV3;
import com.dratavan.xchat_android_core.room.bean.NameplateBean;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.event.AllRedEvent;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.user.event.CommentCleanEvent;
import com.dratavan.xchat_android_core.user.event.CommentUnReadCountEvent;
import com.dratavan.xchat_android_core.user.event.NeedBindPhoneEvent;
import com.dratavan.xchat_android_core.user.event.NeedCompleteInfoEvent;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;
import com.dratavan.xchat_android_core.utils.net.NeedLoginExeption;
import com.dratavan.xchat_android_library.base.factory.RequiresPresenter;
import com.dratavan.xchat_android_library.rxbus.RxBus;
import com.dratavan.xchat_android_library.utils.AccountUtils;
import com.dratavan.xchat_android_library.utils.prefs.PreferencesHelper;
import com.mellador.bibi.redpachet.activity.AllRedPacketDialog;
import com.mellador.bibi.redpachet.activity.RedPacketDialog;
import com.mellador.siyu.circle.CircleRepository;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.HttpException;

/**
 * The presenter type is given by the annotation, and getMvpPresenter() returns it for room exits;
 * this class is both the presenter's view and the tab bar's click listener.
 */
@RequiresPresenter(MainPresenter.class)
public class MainActivity extends BaseMvpActivity<MainView, MainPresenter>
        implements MainView, MainTabLayout.OnTabClickListener {
    /**
     * Kept so onLogoutEvent can dismiss a sign-in dialog that is still showing; it stays null
     * until a login shows one.
     */
    private SignInDialog signInDialog;
    private View avatarImageLayout;
    private ConstraintLayout rotateLayout;
    /**
     * Holds the rotation started in refreshRoomAvatar so it can be cancelled before a new one
     * starts, when the room is left, and in onDestroy; null when no such animator is running.
     */
    private ObjectAnimator avatarRotateAnimator;
    private ImageView avatarCloseImage;
    private CircleImageView avatarImage;
    private ImageView voiceImage;
    /**
     * Besides showing tabs and the message badge, its handler is used to post the delayed dialogs
     * in the event handlers below.
     */
    private MainTabLayout tabLayout;
    // 跳转标志和时间
    private long jumpStartMillis;
    /**
     * Set once the intent's url/type jump has run and never cleared, so each activity instance
     * performs at most one such jump.
     */
    private boolean urlJumpDone;
    /**
     * -1 means no tab has been shown yet, so the first switchTab(0) is not skipped by its
     * same-position check.
     */
    private int tabPosition = -1;

    @Override
    protected boolean needSteepStateBar() {
        return false;
    }

    public static void start(Context context) {
        start(context, null);
    }

    /**
     * CLEAR_TOP together with SINGLE_TOP brings an existing MainActivity to the front, removing
     * activities above it, and delivers the intent to onNewIntent instead of creating a second
     * instance. Extras are copied only when given.
     */
    public static void start(Context context, Intent extras) {
        Intent main = new Intent();
        main.setClass(context, MainActivity.class);
        main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        main.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (extras != null) {
            main.putExtras(extras);
        }
        context.startActivity(main);
    }

    @Override
    protected void onSaveInstanceState(Bundle outstate) {
        super.onSaveInstanceState(outstate);
        // Saving the tab index lets switchTab's same-position check match the fragments that the
        // fragment manager restores by tag.
        outstate.putInt("key_main_position", tabPosition);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The same value is also read in onCreate, so it is already in place before selectFirstTab
        // runs there.
        if (savedInstanceState != null)
            tabPosition = savedInstanceState.getInt("key_main_position");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null)
            tabPosition = savedInstanceState.getInt("key_main_position");
        // Keeps the screen on while this activity's window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_main);
        setSwipeBackEnable(false);
        LogUtil.e("onCreate");
        // Starts automatic login at once; a NeedLoginExeption or any HttpException sends the user
        // to the login screen, and any other error is only shown as a toast.
        AuthModel.get().autoLogin()
                .doOnError(throwable -> {
                    if ((throwable instanceof NeedLoginExeption) || throwable instanceof HttpException) {
                        goToLogin();
                    } else {
                        toast(throwable.getMessage());
                    }

                }).subscribe();
        initTitleBar(getString(R.string.app_name));
        // initViews must run first, because the listener setup, tab selection, avatar refresh and
        // drop manager below all use the fields it fills.
        initViews();
        initClickListeners();
        requestPermissions();
        // Runs before selectFirstTab, so an APP_QUIT or chat-jump intent is acted on before the
        // first tab is shown.
        handleIntent();
        selectFirstTab();
        refreshRoomAvatar();
        initP2PSession();
        initTeamSession();
        initDropManager();

        // Maps room event codes: null or 0 is ignored, 1 refreshes from the current room, 2 leaves
        // the room only for the four kick-out reasons listed, 20 always leaves, 24 only refreshes
        // the avatar; other codes do nothing.
        Disposable disposable = IMNetEaseManager.get()
                .getChatRoomEventObservable()
                .subscribe((Consumer<RoomEvent>) roomEvent -> {
                    if (roomEvent == null || roomEvent.getEvent() == 0) {
                        return;
                    }
                    int event = roomEvent.getEvent();
                    if (event == 1) {
                        onRoomUpdate(AvRoomDataManager.get().mCurrentRoomInfo);
                    } else if (event == 2) {
                        ChatRoomKickOutEvent reason = roomEvent.getReason();
                        if (reason == null) {
                            return;
                        }
                        ChatRoomKickOutEvent.ChatRoomKickOutReason kickOutReason = reason.getReason();
                        if (kickOutReason == ChatRoomKickOutEvent.ChatRoomKickOutReason.BE_BLACKLISTED
                                || kickOutReason == ChatRoomKickOutEvent.ChatRoomKickOutReason.KICK_OUT_BY_MANAGER
                                || kickOutReason == ChatRoomKickOutEvent.ChatRoomKickOutReason.KICK_OUT_BY_CONFLICT_LOGIN
                                || kickOutReason == ChatRoomKickOutEvent.ChatRoomKickOutReason.CHAT_ROOM_INVALID) {
                            onLeaveRoom(roomEvent.getRoomInfo());
                        }
                    } else if (event == 20) {
                        onLeaveRoom(roomEvent.getRoomInfo());
                    } else if (event == 24) {
                        refreshRoomAvatar();
                    }
                });
        // Added to the base class's composite disposable rather than bound to a lifecycle event
        // like the RxBus streams below.
        mCompositeDisposable.add(disposable);

        // Registration enables the @Subscribe methods of this class; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // Has no observeOn, so the badge update runs on whichever thread posts the RedPointInfo.
        RxBus.get().toObservable(RedPointInfo.class).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(redPointInfo -> updateMsgBadge(redPointInfo));

        RxBus.get().toObservable(AllRedEvent.class)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AllRedEvent>() {
                    @Override
                    public void accept(AllRedEvent event) throws Exception {
                        // Shown only when a cached login user with a non-empty nickname exists.
                        if (UserModel.get().getCacheLoginUserInfo() != null && !TextUtils.isEmpty(UserModel.get().getCacheLoginUserInfo().getNick())) {
                            // The all-room red-packet dialog is shown only when the packet is for
                            // a different room than the one the user is in, server red-packet
                            // notices are not closed, and blind mode is off. Example: current room
                            // uid 100 and packet room uid 100 means no dialog; packet room uid 200
                            // shows it if both flags allow.
                            if (event.getRedPacketInfoV3().getRoomUid() != AvRoomDataManager.get().getRoomUid()
                                    && !AvRoomDataManager.get().isCloseServerRedPacketNotice()
                                    && !AvRoomDataManager.get().isOpenBlind()) {
                                AllRedPacketDialog.start(MainActivity.this, event.getRedPacketInfoV3());
                            }

                        }

                    }
                });

        // Every RedPacketInfoV3 posted on RxBus opens the dialog directly; the EventBus handler
        // onReceiveRedPacketV3 handles the same type but also sets a preference flag first.
        RxBus.get().toObservable(RedPacketInfoV3.class)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RedPacketInfoV3>() {
                    @Override
                    public void accept(RedPacketInfoV3 packetInfoV31) throws Exception {
                        RedPacketDialog.start(MainActivity.this, packetInfoV31);
                    }
                });
    }

    /**
     * Handles a badge dragged away in the drop cover view; only a completed, "explosive" drop
     * clears anything.
     */
    private void initDropManager() {
        DropManager.getInstance().init(this, (DropCover) findView(R.id.drop_cover_view), new DropCover.IDropCompletedListener() {
            @Override
            public void onCompleted(Object id, boolean explosive) {
                if (id == null || !explosive) {
                    return;
                }
                // A dragged recent-contact badge clears unread counts for that one session only.
                if (id instanceof RecentContact) {
                    RecentContact recentContact = (RecentContact) id;
                    NIMClient.getService(MsgService.class)
                            .clearUnreadCount(recentContact.getContactId(), recentContact.getSessionType());
                    LogUtil.i("HomeFragment", "clearUnreadCount, sessionId=" + recentContact.getContactId());
                } else if (id instanceof String) {
                    String tag = (String) id;
                    // String tags "0" and "1" clear all chat unread counts and the system-message
                    // unread count respectively; any other string clears nothing.
                    if (tag.contentEquals("0")) {
                        NIMClient.getService(MsgService.class).clearAllUnreadCount();
                        LogUtil.i("HomeFragment", "clearAllUnreadCount");
                    } else if (tag.contentEquals("1")) {
                        NIMClient.getService(SystemMessageService.class).resetSystemMessageUnreadCount();
                        LogUtil.i("HomeFragment", "clearAllSystemUnreadCount");
                    }
                    // Posted for every string tag, including unknown ones, but not for a
                    // recent-contact drop.
                    EventBus.getDefault().post(new CommentCleanEvent());
                }
            }
        });
    }

    /**
     * Stops both rotation kinds, the view animation from showAvatarRotation and the ObjectAnimator
     * from refreshRoomAvatar, because either one may be running.
     */
    private void hideAvatarAnimation() {
        rotateLayout.clearAnimation();
        cancelAvatarRotateAnimator();
        avatarImageLayout.setVisibility(View.INVISIBLE);
    }

    private void cancelAvatarRotateAnimator() {
        if (avatarRotateAnimator != null) {
            avatarRotateAnimator.cancel();
            // Cleared after cancelling so a later refresh starts a fresh animator and the null
            // check in refreshRoomAvatar stays accurate.
            avatarRotateAnimator = null;
        }
    }

    /**
     * Sets the toolbar for one-to-one chats (image and gift actions, stickers) and maps each
     * custom attachment class to the view holder that draws it in the message list.
     */
    private void initP2PSession() {
        SessionCustomization sessionCustomization = new SessionCustomization();
        ArrayList<BaseAction> actions = new ArrayList<>();
        actions.add(new ImageAction());
        actions.add(new GiftAction());
        sessionCustomization.actions = actions;
        sessionCustomization.withSticker = true;
        NimUIKit.setCommonP2PSessionCustomization(sessionCustomization);
        NimUIKit.registerMsgItemViewHolder(OpenRoomNotiAttachment.class, MsgViewHolderOnline.class);
        NimUIKit.registerMsgItemViewHolder(GiftAttachment.class, MsgViewHolderGift.class);
        NimUIKit.registerMsgItemViewHolder(NoticeAttachment.class, MsgViewHolderContent.class);
        NimUIKit.registerMsgItemViewHolder(RedPacket3Attachment.class, MsgViewHolderRedPacket.class);
        NimUIKit.registerMsgItemViewHolder(LotteryAttachment.class, MsgViewHolderLottery.class);
        // MsgViewHolderText is shared by car and monster-award attachments, so both render through
        // the same holder.
        NimUIKit.registerMsgItemViewHolder(CarAttachment.class, MsgViewHolderText.class);
        NimUIKit.registerMsgItemViewHolder(LevelUpAttachment.class, MsgViewHolderLevel.class);
        NimUIKit.registerMsgItemViewHolder(InAppSharingRoomAttachment.class, InAppSharingMsgViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(InAppSharingFamilyAttachment.class, InAppSharingMsgViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(InAppSharingVoiceAttachment.class, InAppSharingMsgViewHolderVoice.class);
        NimUIKit.registerMsgItemViewHolder(InAppSharingTeamAttachment.class, InAppSharingMsgViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(SysMsgAttachment.class, SysMsgViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(SysMsgMengShengCommunityAttachment.class, SysMsgMengShengCommunityViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(SysMsgMengShengTopicAttachment.class, SysMsgMengShengTopicViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(SysMsgMengShengH5Attachment.class, SysMsgMengShengH5ViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(AitMeAttachment.class, MsgViewHolderAitMe.class);
        NimUIKit.registerMsgItemViewHolder(MonsterAwardAttachment.class, MsgViewHolderText.class);
        NimUIKit.registerMsgItemViewHolder(ShareCircleAttachment.class, MsgViewHolderCircle.class);
        NimUIKit.registerMsgItemViewHolder(RoomInfoAttachment.class, MsgViewHolderShareRoom.class);
        NimUIKit.registerMsgItemViewHolder(NameplateAttachment.class, MsgViewHolderNamePlate.class);
        NimUIKit.registerMsgItemViewHolder(GiftPackageAttachment.class, MsgViewHolderGiftPackeg.class);
        // These are the same listener objects that initTeamSession installs again.
        NimUIKit.setSessionListener(sessionListener);
        NimUIKit.setContactEventListener(contactListener);
    }

    /**
     * Team chats get only the image action; it registers the lucky-money holders and the same four
     * in-app sharing mappings used for P2P chats.
     */
    private void initTeamSession() {
        SessionCustomization sessionCustomization = new SessionCustomization();
        ArrayList<BaseAction> actions = new ArrayList<>();
        actions.add(new ImageAction());
        sessionCustomization.actions = actions;
        sessionCustomization.withSticker = true;
        NimUIKit.setCommonTeamSessionCustomization(sessionCustomization);
        NimUIKit.registerMsgItemViewHolder(LuckyMoneyAttachment.class, LuckyMoneyMsgViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(LuckyMoneyTipsAttachment.class, LuckyMoneyTipsViewHolder.class);

        NimUIKit.registerMsgItemViewHolder(InAppSharingRoomAttachment.class, InAppSharingMsgViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(InAppSharingFamilyAttachment.class, InAppSharingMsgViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(InAppSharingVoiceAttachment.class, InAppSharingMsgViewHolderVoice.class);
        NimUIKit.registerMsgItemViewHolder(InAppSharingTeamAttachment.class, InAppSharingMsgViewHolder.class);
        NimUIKit.setSessionListener(sessionListener);
        NimUIKit.setContactEventListener(contactListener);
    }

    @Override
    protected void onResume() {
        super.onResume();

        LinkedME.getInstance().setImmediate(true);
        // Re-read on every resume because the remote-mute flag can change while this screen is in
        // the background.
        updateVoiceIcon();
    }

    private void initViews() {
        tabLayout = findViewById(R.id.main_tab_layout);
        avatarCloseImage = findViewById(R.id.avatar_close_image);
        avatarImageLayout = findViewById(R.id.avatar_image_layout);
        rotateLayout = findViewById(R.id.layout_rotate);
        avatarImage = findViewById(R.id.avatar_image);
        voiceImage = findViewById(R.id.ic_voice);
        // Routes tab taps to onTabClick, which delegates to switchTab.
        tabLayout.setOnTabClickListener(this);

    }

    private void selectFirstTab() {
        tabLayout.select(0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Without replacing the stored intent, handleIntent would read getIntent() and act on the
        // old intent again.
        setIntent(intent);
        handleIntent();
    }

    /**
     * The branches are exclusive and checked in order: APP_QUIT returns to login and stops;
     * otherwise one of chat jump, url jump or new-user room jump is taken.
     */
    private void handleIntent() {
        Intent intent = getIntent();
        if (intent.hasExtra("APP_QUIT")) {
            returnToLogin();
            return;
        }
        if (intent.hasExtra("EXTRA_JUMP_P2P")) {
            // The chat target account is read from an Intent nested under "data", not from the
            // outer intent; an empty account opens nothing.
            Intent data = intent.getParcelableExtra("data");
            String sessionId = data.getStringExtra("account");
            if (!TextUtils.isEmpty(sessionId)) {
                NimP2PMessageActivity.start(this, sessionId);
            }
        } else if (intent.hasExtra("url") && intent.hasExtra("type")) {
            // Only the time is recorded here; the actual url jump happens in onUserIdReady, and
            // only within 2000 ms of this moment.
            jumpStartMillis = System.currentTimeMillis();
        } else if (intent.hasExtra("jumpInfo")) {
            NewUserJumpInfo jumpInfo = (NewUserJumpInfo) intent.getSerializableExtra("jumpInfo");
            if (jumpInfo != null) {
                AVRoomActivity.start6(this, jumpInfo.getUid());
            }
        }
    }


    private void initClickListeners() {
        avatarImageLayout.setVisibility(View.INVISIBLE);
        // Starts hidden; refreshRoomAvatar makes it visible once room and owner info are
        // available. A tap reopens the current room, if there is one.
        avatarImageLayout.setOnClickListener(view -> {
            RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            if (roomInfo != null) {
                AVRoomActivity.start6(this, roomInfo.getUid());
            }
        });
        voiceImage.setOnClickListener(v -> {
            // Toggles the global remote-audio mute, then redraws the icon from the new flag.
            boolean isMute = !RtcEngineManager.get().isRemoteMute;
            RtcEngineManager.get().setRemoteMute(isMute);
            updateVoiceIcon();
        });
        avatarCloseImage.setOnClickListener(v -> {
            // Animation is stopped before the presenter leaves the room, so the floating avatar
            // disappears immediately.
            hideAvatarAnimation();
            (getMvpPresenter()).exitRoom();
        });
    }

    private void requestPermissions() {
        // Asks for external storage read and write; the callback run on grant is empty, and
        // R.string.ask_again is passed as the prompt text.
        String[] permissions = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        checkPermission(() -> {
        }, R.string.ask_again, permissions);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
        // The fields are nulled and UIKit is given null listeners so the UIKit no longer holds the
        // anonymous listeners, which reference this activity.
        sessionListener = null;
        contactListener = null;
        DropManager.getInstance().destroy();
        cancelAvatarRotateAnimator();
        NimUIKit.setSessionListener(null);
        NimUIKit.setContactEventListener(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!hasWindowFocus()) {
            super.onKeyDown(keyCode, event);
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 返回键不关闭页面，而是退到后台
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // 没有窗口焦点时不处理返回键
        if (!hasWindowFocus()) {
            return;
        }
        // Backing out never finishes this activity; the app task moves behind other apps instead.
        moveTaskToBack(true);
    }

    /**
     * Opens the room only for stored link info with a non-empty room uid and type "2", then clears
     * it; link info of any other type stays stored.
     */
    private void jumpToLinkedRoom() {
        LinkedInfo linkedInfo = LinkedModel.get().getLinkedInfo();

        if (linkedInfo != null) {
            if (!StringUtil.isEmpty(linkedInfo.getRoomUid())) {
                if (linkedInfo.getType().equals("2")) {
                    AVRoomActivity.start6(MainActivity.this, Long.valueOf(linkedInfo.getRoomUid()));
                    LinkedModel.get().setLinkedInfo(null);
                }
            }
        }
    }


    /**
     * Runs on each login: shows the first tab, starts user-specific loading, and may show the
     * sign-in and teenager dialogs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        selectFirstTab();
        onUserIdReady(AuthModel.get().getCurrentUid());
        Disposable disposable = new SignInViewModel()
                .fetchSignInInfo()
                .subscribe(signInGetBean -> {
                    if (signInGetBean != null) {
                        // The sign-in dialog appears only when receivedDay is at most 7 and
                        // curLoginCount is at most 1. Example: receivedDay 8 or curLoginCount 2
                        // means no dialog.
                        if (signInGetBean.getReceivedDay() > 7) {
                            return;
                        }
                        if (signInGetBean.getCurLoginCount() > 1) {
                            return;
                        }
                        signInDialog = new SignInDialog(this, signInGetBean);
                        signInDialog.showDialog();
                    }
                });
        mCompositeDisposable.add(disposable);

        // 防沉迷
        Boolean teenagerShowDialog = (Boolean) SharedPreferenceUtils.get("first_show_teenager_dialog", true);
        if (teenagerShowDialog != null && !teenagerShowDialog) {
            return;
        }
        // Written false before the dialog is posted, so the teenager dialog is shown once per
        // install even if this login repeats.
        SharedPreferenceUtils.put("first_show_teenager_dialog", false);
        // Delayed one second on the tab layout's handler instead of shown at once.
        tabLayout.postDelayed(() -> new TeenagerDialog(MainActivity.this).showDialog(), 1000);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        // Dismisses a sign-in dialog still on screen before leaving for login.
        if (signInDialog != null && signInDialog.isShowing()) {
            signInDialog.dismisDialog();
        }
        returnToLogin();
    }

    /**
     * 获取到自己的id
     */
    public void onUserIdReady(long uid) {
        // Tags crash reports with the logged-in uid.
        Bugly.setUserId(this, String.valueOf(uid));
        // The gift list, my family and my wallet, which the gift panel, lucky money and box read.
        GiftModel.get();
        FamilyModel.Instance();
        // The wallet result is discarded here; errors are only printed.
        PayModel.get().getMyRemoteWalletInfo().subscribe(walletInfo -> { }, Throwable::printStackTrace);
        jumpToLinkedRoom();
        CircleRepository
                .getInstance()
                .getRedPointInfo()
                .subscribe(redPointInfo -> updateMsgBadge(redPointInfo));
        // The url jump runs only once, within 2000 ms of handleIntent recording the time, and only
        // while the intent still has both extras. Example: recorded at t=0, a callback at t=1500
        // jumps, one at t=2500 does not; if no time was recorded, jumpStartMillis is 0 and the
        // difference is far above 2000.
        if (!urlJumpDone
                && System.currentTimeMillis() - jumpStartMillis <= 2000
                && getIntent().hasExtra("url")
                && getIntent().hasExtra("type")) {
            urlJumpDone = true;
            int type = getIntent().getIntExtra("type", 0);
            String url = getIntent().getStringExtra("url");
            // Type 3 opens the url in a web view; type 2 treats the url as a room uid and parses
            // it to a long; any other type does nothing.
            if (type == 3) {
                Intent intent = new Intent(this, CommonWebViewActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            } else if (type == 2) {
                AVRoomActivity.start6(this, Long.valueOf(url));
            }
        }
    }

    /**
     * Leaves the current room before opening login; goToLogin below opens login without leaving
     * the room.
     */
    public void returnToLogin() {
        getMvpPresenter().exitRoom();
        LoginActivity.start(this);
    }

    public void goToLogin() {
        LogUtil.e("onNeedLogin");
        LoginActivity.start(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKickedOutEvent(KickOutEvent event) {
        // Opens login and shows a toast telling the user they were kicked offline and should
        // change their password if this was unexpected.
        LoginActivity.start(this);
        toast("您已被踢下线，若非正常行为，请及时修改密码");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnreadCountChange(UnreadCountChangeEvent event) {
        CircleRepository
                .getInstance()
                .getRedPointInfo()
                .subscribe(redPointInfo -> {
                    int commentATCount = redPointInfo.getCommentATCount();
                    int thumbsCount = redPointInfo.getThumbsCount();
                    int unreadCount = event.getUnreadCount();
                    tabLayout.setMsgNum(commentATCount + thumbsCount + unreadCount);
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNeedBindPhoneEvent(NeedBindPhoneEvent event) {
        // Any open dialog is closed before the phone-binding screen opens.
        getDialogManager().dismissDialog();
        BinderPhoneActivity.start(this, 1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNeedCompleteInfo(NeedCompleteInfoEvent event) {
        // Any open dialog is closed before the profile-completion screen opens.
        getDialogManager().dismissDialog();
        UserProfileNavigator.openCompleteInfo(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentUserInfoUpdate(UserInfo userInfo) {
        CircleRepository.getInstance().getRedPointInfo().subscribe(redPointInfo -> updateMsgBadge(redPointInfo));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveNameplate(NameplateEvent event) {
        // The list is captured now and used 20 seconds later. A list of exactly one item selects
        // TYPE_SINGLE; any other size, including zero, selects TYPE_MULTIPLE.
        ArrayList<NameplateBean> list = event.getAttachment().nameplate;
        tabLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                RoomNameplateDialog.start(MainActivity.this, list.size() == 1 ? RoomNameplateDialog.TYPE_SINGLE : RoomNameplateDialog.TYPE_MULTIPLE, list);
            }
        }, 20 * 1000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveGiftPackage(GiftPackageEvent event) {
        event.getAttachment().prizes.size();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveRedPacketV3(RedPacketInfoV3 packetInfoV3) {
        // The "redPacketPoint" preference is set to true before the dialog opens, unlike the RxBus
        // path in onCreate.
        PreferencesHelper.get(this).putBoolean("redPacketPoint", true);
        RedPacketDialog.start(this, packetInfoV3);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveLotteryActivity(LotteryInfo lotteryInfo) {
        // Each LotteryInfo posted on EventBus opens a lottery dialog immediately.
        LotteryDialog.start(this, lotteryInfo);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveLevelUpActivity(LevelUpEvent levelUpEvent) {
        tabLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 20 * 1000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveCharmLevelUpActivity(CharmLevelUpEvent levelUpEvent) {
        tabLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 20 * 1000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMedalActivity(MedalEvent levelUpEvent) {
        tabLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 20 * 1000);
    }

    /**
     * The avatar image is always loaded for a current room. If the app's cache has the owner, an
     * ObjectAnimator spins the layout; otherwise the IM user cache is used, locally or remotely,
     * and the XML rotation runs. With no current room nothing changes, and the layout is not
     * hidden.
     */
    private void refreshRoomAvatar() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            ImageLoadUtils.loadAvatar(this, roomInfo.getAvatar(), avatarImage);
            UserInfo userInfo = UserModel.get().getCacheUserInfoByUid(roomInfo.getUid());
            if (userInfo != null) {
                avatarImageLayout.setVisibility(View.VISIBLE);
                updateVoiceIcon();

                // Cancelling first keeps two animators from driving the same rotation property
                // after repeated refreshes.
                cancelAvatarRotateAnimator();
                // One full turn every 10 seconds, restarting forever at constant speed.
                ObjectAnimator rotateAnimation = ObjectAnimator.ofFloat(rotateLayout, View.ROTATION, 0, 360);
                rotateAnimation.setDuration(10 * 1000);
                rotateAnimation.setRepeatMode(ObjectAnimator.RESTART);
                rotateAnimation.setRepeatCount(ObjectAnimator.INFINITE);
                rotateAnimation.setInterpolator(new LinearInterpolator());
                rotateAnimation.start();
                avatarRotateAnimator = rotateAnimation;
                return;
            }

            NimUserInfo nimUser = NimUserInfoCache.getInstance().getUserInfo("" + roomInfo.getUid());
            if (nimUser == null) {
                // Not in the local IM cache, so it is fetched; a null result leaves the layout in
                // its current state.
                NimUserInfoCache.getInstance().getUserInfoFromRemote("" + roomInfo.getUid(), new RequestCallbackWrapper<NimUserInfo>() {
                    @Override
                    public void onResult(int resultCode, NimUserInfo result, Throwable exception) {
                        if (result != null) {
                            showAvatarRotation(result);
                        }
                    }
                });
            } else {
                showAvatarRotation(nimUser);
            }
        }
    }

    private void updateVoiceIcon() {
        // The icon shows remote-audio state: the open-voice image when not muted, the closed image
        // when muted.
        if (!RtcEngineManager.get().isRemoteMute) {
            voiceImage.setImageResource(R.drawable.home_ic_voice);
        } else {
            voiceImage.setImageResource(R.drawable.home_ic_voice_close);
        }
    }

    private void showAvatarRotation(NimUserInfo nimUserInfo) {
        // Uses a view animation on rotateLayout, which hideAvatarAnimation stops with
        // clearAnimation rather than by cancelling the animator.
        avatarImageLayout.setVisibility(View.VISIBLE);
        Animation rotateAnim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.rotate_anim);
        rotateAnim.setInterpolator(new LinearInterpolator());
        rotateLayout.startAnimation(rotateAnim);
    }

    public void onRoomUpdate(RoomInfo roomInfo) {
        // The avatar is refreshed even when isValid() is false; only starting DaemonService
        // depends on it.
        refreshRoomAvatar();
        if (!isValid()) {
            return;
        } else {
            DaemonService.start(this, roomInfo);
        }

    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onTabClick(int position) {
        // Tab taps simply delegate to switchTab.
        switchTab(position);
    }

    @SuppressLint("CheckResult")
    private void switchTab(int position) {
        if (tabPosition == position) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        Fragment roomFragment = fm.findFragmentByTag("RoomFragment");
        Fragment findFragment = fm.findFragmentByTag("CircleFindFragment");
        Fragment msgFragment = fm.findFragmentByTag("MsgFragment");
        Fragment meFragment = fm.findFragmentByTag("MeFragment");

        if (roomFragment != null && roomFragment.isVisible()) {
            transaction.hide(roomFragment);
        }
        if (findFragment != null && findFragment.isVisible()) {
            transaction.hide(findFragment);
        }
        // MsgFragment is created on the first switch whatever tab is chosen, and added hidden.
        if (msgFragment == null) {
            msgFragment = new MsgFragment();
            transaction.add(R.id.main_fragment, msgFragment, "MsgFragment");
            transaction.hide(msgFragment);
        }
        if (msgFragment.isVisible()) {
            transaction.hide(msgFragment);
        }
        if (meFragment != null && meFragment.isVisible()) {
            transaction.hide(meFragment);
        }
        if (position == 0) {
            if (roomFragment == null) {
                roomFragment = new RoomFragment();
                transaction.add(R.id.main_fragment, roomFragment, "RoomFragment");
            }
            transaction.show(roomFragment);
        } else if (position == 1) {
            if (findFragment == null) {
                findFragment = new FindFragment();
                transaction.add(R.id.main_fragment, findFragment, "CircleFindFragment");
            }
            transaction.show(findFragment);
        } else if (position == 2) {
            transaction.show(msgFragment);
        } else if (position == 3) {
            if (meFragment == null) {
                meFragment = new MeFragment();
                transaction.add(R.id.main_fragment, meFragment, "MeFragment");
            }
            transaction.show(meFragment);
            ((MeFragment) meFragment).loadMinePage();
            StatisticManager.Instance().onEvent("Page_Mine", "我的页面");
        }
        // Each switch is pushed on the back stack; commitAllowingStateLoss lets a switch after
        // state saving commit instead of throwing.
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
        // Updated even for a position outside 0 to 3, which hides every tab and shows none.
        tabPosition = position;
    }

    @Override
    public void onLeaveRoom(RoomInfo roomInfo) {
        // These cleanup steps run whether or not isValid() holds; only stopping DaemonService
        // depends on it.
        hideAvatarAnimation();
        if (AvRoomDataManager.get().isStartCountdown()) {
            AvRoomModel.get().stopCountdown().subscribe();
        }
        if (OpenBoxService.running) {
            OpenBoxService.stopOpening(this);
        }

        if (!isValid()) {
            return;
        }
        DaemonService.stop(this);
    }

    private void updateMsgBadge(RedPointInfo redPointInfo) {
        // Badge total is server comments/@ plus thumbs-up plus the IM unread count queried here.
        // Example: 1 + 2 + 4 shows 7.
        int commentATCount = redPointInfo.getCommentATCount();
        int thumbsCount = redPointInfo.getThumbsCount();
        int unreadCount = IMMessageManager.get().queryUnreadMsg();
        tabLayout.setMsgNum(commentATCount + thumbsCount + unreadCount);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentUnReadCountEvent(CommentUnReadCountEvent event) {
        // Type 1 shows comments/@ plus IM unread and leaves out thumbs-up; any other type shows
        // thumbs-up plus IM unread and leaves out comments. Example: comments 2, thumbs 3, unread
        // 4 gives 6 for type 1, otherwise 7.
        int unReadType = event.getUnReadType();
        CircleRepository.getInstance()
                .getRedPointInfo()
                .subscribe(redPointInfo -> {
                    int commentATCount = redPointInfo.getCommentATCount();
                    int thumbsCount = redPointInfo.getThumbsCount();
                    int unreadCount = IMMessageManager.get().queryUnreadMsg();
                    tabLayout.setMsgNum(
                            unReadType == 1 ? commentATCount + unreadCount : thumbsCount + unreadCount);
                });
    }

    /**
     * A tap on a contact opens a one-to-one chat; a tap on its avatar opens the profile with the
     * account parsed as a long uid.
     */
    private ContactEventListener contactListener = new ContactEventListener() {
        @Override
        public void onItemClick(Context context, String account) {
            NimP2PMessageActivity.start(context, account);
        }

        @Override
        public void onItemLongClick(Context context, String account) {

        }

        @Override
        public void onAvatarClick(Context context, String account) {
            UserProfileNavigator.openUserInfo(MainActivity.this, AccountUtils.parseLong(account));
        }
    };

    /**
     * Installed into UIKit by both session setups; a tap on a message avatar opens the sender's
     * profile.
     */
    private SessionEventListener sessionListener = new SessionEventListener() {
        @Override
        public void onAvatarClicked(Context context, IMMessage message) {
            // 该特殊账号的头像点击不打开资料页
            if ("90000000".equals(message.getFromAccount())) {
                return;
            }
            // The sender account string is parsed to a long uid for the profile screen.
            UserProfileNavigator.openUserInfo(MainActivity.this, AccountUtils.parseLong(message.getFromAccount()));
        }

        @Override
        public void onAvatarLongClicked(Context context, IMMessage message) {

        }
    };

}
