/*
 * Runs the voice chat room screen: the static start overloads put the room uid, fromType, source
 * and red packet detail into an intent, and onCreate and onNewIntent read them back into fields.
 * On a first entry or a change of room it asks the presenter for room info; otherwise it loads the
 * room fragment at once. Presenter callbacks (onRoomUpdated, showLoading, hideLoading, error and
 * result calls) and chat room events from IMNetEaseManager then show the password dialog, the
 * content fragment, toasts or the owner panel, or finish. Room state is read from
 * AvRoomDataManager's mCurrentRoomInfo, and most exit paths release that manager. The enterReady
 * flag blocks the back button until the content shows or a 4-second timer passes.
 */
package com.dratavan.cutesound.avroom.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.UserProfileNavigator;
import com.dratavan.cutesound.avroom.callback.AvRoomView;
import com.dratavan.cutesound.avroom.fragment.ChatRoomGameFragment;
import com.dratavan.cutesound.avroom.fragment.RoomContentFragment;
import com.dratavan.cutesound.avroom.fragment.RoomPasswordDialog;
import com.dratavan.cutesound.avroom.presenter.AvRoomPresenter;
import com.dratavan.cutesound.base.BaseMvpActivity;
import com.dratavan.cutesound.common.widget.dialog.ConfirmDialog;
import com.dratavan.cutesound.databinding.ActivityChatRoomBinding;
import com.dratavan.cutesound.public_chat_hall.activity.PublicChatHallHomeActivity;
import com.dratavan.cutesound.service.OpenBoxService;
import com.dratavan.cutesound.ui.pay.activity.ChargeActivity;
import com.dratavan.cutesound.ui.utils.ImageLoadUtils;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.auth.event.LogoutEvent;
import com.dratavan.xchat_android_core.gift.GiftModel;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.manager.RtcEngineManager;
import com.dratavan.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;
import com.dratavan.xchat_android_core.redPacket.bean.ActionDialogInfo;
import com.dratavan.xchat_android_core.redPacket.bean.RedPacketDetail;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.event.UpdateFunEvent;
import com.dratavan.xchat_android_core.room.giftvalue.helper.GiftValueMrg;
import com.dratavan.xchat_android_core.statistic.StatUtil;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.StringUtils;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;
import com.dratavan.xchat_android_library.rxbus.RxBus;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p> 语音聊天室页面 </p>
 */
@CreatePresenter(AvRoomPresenter.class)
public class AVRoomActivity extends BaseMvpActivity<AvRoomView, AvRoomPresenter>
        implements View.OnClickListener, AvRoomView {
    /**
     * Uid of the room on screen; onNewIntent compares it with the incoming uid to choose between a
     * refresh and a room switch.
     */
    private long roomUid;
    private int fromType = 0;

    private final String[] micPermissions = {
            Manifest.permission.RECORD_AUDIO
    };

    private ActivityChatRoomBinding binding;
    private RoomInfo roomInfo;

    private RelativeLayout avatarPanel;
    private ImageView avatarBgView;
    private ImageView avatarView;
    private TextView nickView;
    private RoomContentFragment roomContentFragment;
    private Disposable chatRoomSubscription;
    /**
     * Tracks onResume/onPause and is passed to the password dialog when it is created.
     */
    private boolean resumed;
    private RoomPasswordDialog passwordDialog;
    /**
     * Gate for onBackPressed; set by showRoomContent, by the 4-second timer, or at once when
     * re-entering the same room.
     */
    private boolean enterReady;
    private int source;
    private RedPacketDetail redPacketDetail;
    private SVGAParser svgaParser;
    /**
     * Last background URL loaded, whether a picture or an SVGA effect, so the same URL is not
     * loaded twice; both kinds share this one field.
     */
    private String currentBgUrl;


    /**
     * Holds the binding only weakly, so a parse that finishes after the activity is gone does
     * nothing instead of touching its views.
     */
    static class BackgroundSvgaCallback implements SVGAParser.ParseCompletion {

        WeakReference<ActivityChatRoomBinding> bindingRef;

        public BackgroundSvgaCallback(ActivityChatRoomBinding binding) {
            bindingRef = new WeakReference<>(binding);
        }

        @Override
        public void onComplete(SVGAVideoEntity videoItem) {
            ActivityChatRoomBinding binding = bindingRef.get();
            if (binding == null) {
                return;
            }
            binding.backgroundView.setVisibility(View.VISIBLE);
            SVGADrawable drawable = new SVGADrawable(videoItem);
            binding.backgroundView.setImageDrawable(drawable);
            binding.backgroundView.startAnimation();
        }

        @Override
        public void onError() {

        }
    }

    public static void start(Context context, long uid) {
        start(context, uid, 0);
    }

    public static void start(Context context, long uid, RedPacketDetail redPacketDetail) {
        start(context, uid, 0, 0, redPacketDetail);
    }

    public static void start(Context context, long uid, int fromType) {
        start(context, uid, fromType, 0);
    }

    public static void start(Context context, long uid, int fromType, int source) {
        start(context, uid, fromType, source, null);
    }

    // The named forms the callers use; each opens the room as start does.
    public static void start3(Context context, long uid, int fromType, int source) {
        start(context, uid, fromType, source);
    }

    public static void start4(Context context, long uid, int fromType) {
        start(context, uid, fromType);
    }

    public static void start6(Context context, long uid) {
        start(context, uid);
    }

    /** type is the list the room was found in (AvRoomModel.HOT ... VISITOR), sent as the source. */
    public static void startWithType(Context context, long uid, int type) {
        start(context, uid, 1, type);
    }

    public static void startWithSource(Context context, long uid, int fromType, int source) {
        start(context, uid, fromType, source);
    }

    /**
     * Every other start overload ends here.
     */
    public static void start(Context context, long uid, int fromType, int source, RedPacketDetail redPacketDetail) {
        // Compares the uid's decimal text with the public chat hall uid, e.g. uid 123 becomes
        // "123"; a match opens the hall screen instead of this one.
        if (("" + uid).equals(PublicChatHallDataManager.get().getPublicChatHallUid())) {
            PublicChatHallHomeActivity.start(context);
            return;
        }
        Intent intent = new Intent(context, AVRoomActivity.class);
        intent.putExtra("ROOM_UID", uid);
        // Opening your own room always sends fromType 0, whatever the caller passed.
        if (AuthModel.get().getCurrentUid() == uid) {
            intent.putExtra("fromType", 0);
        } else {
            intent.putExtra("fromType", fromType);
        }
        intent.putExtra("source", source);
        intent.putExtra("red_detail", redPacketDetail);
        // NEW_TASK lets a non-activity context such as a service start this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (null == intent) {
            return;
        }
        long uid = intent.getLongExtra("ROOM_UID", 0);
        fromType = intent.getIntExtra("fromType", 0);
        source = intent.getIntExtra("source", 0);
        redPacketDetail = (RedPacketDetail) intent.getSerializableExtra("red_detail");
        // The same nonzero uid only refreshes room info; uid 0 or a different uid takes the switch
        // path below.
        if (0 != uid && uid == roomUid) {
            requestRoomInfo();
        } else {
            // Switching rooms closes KTV mode and drops the old fragment before a new one is
            // built.
            RtcEngineManager.get().closeKtvModel();
            roomUid = uid;
            if (roomContentFragment != null) {
                getSupportFragmentManager().beginTransaction().remove(roomContentFragment).commitAllowingStateLoss();
            }
            roomContentFragment = null;
            // Room info is requested only when the data manager reports a first entry or a
            // different room; otherwise the screen keeps its current state.
            if (AvRoomDataManager.get().isFirstEnterRoomOrChangeOtherRoom(roomUid)) {
                binding.contentLayout.setVisibility(View.GONE);
                requestRoomInfo();
            }
        }
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        // Keeps the screen on while the user stays in the room.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_chat_room);

        roomUid = getIntent().getLongExtra("ROOM_UID", 0);
        fromType = getIntent().getIntExtra("fromType", 0);
        source = getIntent().getIntExtra("source", 0);
        redPacketDetail = (RedPacketDetail) getIntent().getSerializableExtra("red_detail");

        setSwipeBackEnable(false);
        // Set to true here and cleared in onDestroy.
        RtcEngineManager.get().setOpenAVRoomActivity(true);

        // The loading view is shown at start only on Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            binding.loadingView.setVisibility(View.VISIBLE);
        }

        svgaParser = new SVGAParser(this);

        //拉取礼物信息
        GiftModel.get().getGiftInfosByType();


        //监听聊天室事件
        IMNetEaseManager.get().getChatRoomEventObservable()
                .compose(this.<RoomEvent>bindToLifecycle())
                .subscribe(roomEvent -> handleRoomEvent(roomEvent));
        // After 4000 ms the back button works even if the room content never appeared.
        binding.loadingView.postDelayed(() -> {
            enterReady = true;
        }, 4000);


        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.rootLayout.getLayoutParams();
        // Root height is display height minus navigation bar height, e.g. 1920 − 96 = 1824 px.
        layoutParams.height = ScreenUtil.getDisplayHeight() - ScreenUtil.getNavBarHeight(this);
        binding.rootLayout.setLayoutParams(layoutParams);
        if (AvRoomDataManager.get().isFirstEnterRoomOrChangeOtherRoom(roomUid)) {
            binding.contentLayout.setVisibility(View.GONE);

            StatUtil.onEvent("room_into", "语音房_进入房间次数");
            requestRoomInfo();
        } else {
            // Re-entering the room already held by the data manager skips the server request,
            // loads the fragment with isEnter true and starts the online count.
            enterReady = true;
            loadRoomFragment(true);
            getMvpPresenter().startOnlineCount();
            StatisticManager.Instance().onEvent("Page_Room", "直播间-房间");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    private void handleRoomEvent(RoomEvent roomEvent) {
        // A null event or code 0 is ignored; codes without a case below also do nothing.
        if (null == roomEvent || roomEvent.getEvent() == 0) {
            return;
        }

        switch (roomEvent.getEvent()) {
            case 2:
                handleKickOut(roomEvent.getReason());
                break;
            case 1:
                showRoomContent();
                break;
            case 11:
                // The toast shows only when the event's account passes isOwner in the data
                // manager.
                if (AvRoomDataManager.get().isOwner(roomEvent.getAccount())) {
                    toast(R.string.set_room_manager);
                }
                break;
            case 12:
                if (AvRoomDataManager.get().isOwner(roomEvent.getAccount())) {
                    toast(R.string.remove_room_manager);
                }
                break;
            case 16:
                showRechargeDialog();
                break;
            case 36:
                showGiftExpired();
                break;
            case 10:
                // Reloads the background from the data manager's current room; loadBackground
                // skips the reload if the URL has not changed.
                if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
                    loadBackground(AvRoomDataManager.get().mCurrentRoomInfo);
                }
                break;
            case 26:
                toast("当前网络不稳定，请检查网络");
                break;
            case 27:
                toast("当前网络异常，与服务器断开连接，请检查网络");
                break;
            case 9:
                upgradeToSpeaker();
                break;
        }
    }


    public void upgradeToSpeaker() {
        // Does nothing unless the data manager reports isOwnerOnMic; the RTC role becomes 1 only
        // after RECORD_AUDIO is granted.
        if (AvRoomDataManager.get().isOwnerOnMic()) {
            checkPermission(() -> RtcEngineManager.get().setRole(1),
                    R.string.ask_again, micPermissions);
        }
    }

    private void handleKickOut(ChatRoomKickOutEvent reason) {
        if (reason == null) return;

        ChatRoomKickOutEvent.ChatRoomKickOutReason kickReason = reason.getReason();
        // Any open dialog is dismissed before the kick-out is handled.
        getDialogManager().dismissDialog();
        if (kickReason == ChatRoomKickOutEvent.ChatRoomKickOutReason.BE_BLACKLISTED) {
            toast(getString(R.string.add_black_list));
            finish();
        } else if (kickReason == ChatRoomKickOutEvent.ChatRoomKickOutReason.CHAT_ROOM_INVALID) {
            // An invalid room shows the owner panel and keeps the screen open; every other
            // kick-out reason finishes.
            showRoomOwnerPanel();
        } else if (kickReason == ChatRoomKickOutEvent.ChatRoomKickOutReason.KICK_OUT_BY_MANAGER) {
            toast(getString(R.string.kick_member_by_manager));
            finish();
        } else {
            finish();
        }
    }

    private void showRoomContent() {
        // Cached here for the owner panel and the home page button.
        roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;

        binding.contentLayout.setVisibility(View.VISIBLE);
        binding.loadingView.setVisibility(View.GONE);
        // Content fades from alpha 0.1 to 1 over 800 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(binding.contentLayout, "alpha", 0.1f, 1f);
        animator.setDuration(800);
        animator.start();

        enterReady = true;

        dismissDialogs();
    }


    private void loadRoomFragment(boolean isEnter) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // checkRoomValid may finish the activity but does not stop this method, so the check
        // below still guards the rest.
        checkRoomValid(roomInfo);
        if (roomInfo != null && roomInfo.isValid()) {
            loadBackground(roomInfo);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // isEnter is passed through: true when re-entering an existing room from onCreate,
            // false from showLoading.
            roomContentFragment = ChatRoomGameFragment.newInstance(roomUid, isEnter, source, redPacketDetail);
            if (null != roomContentFragment) {
                ft.replace(R.id.main_container, roomContentFragment).commitAllowingStateLoss();
            }

            if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
                binding.loadingView.setVisibility(View.GONE);
            }

            // Results come back through onActionDialogs.
            getMvpPresenter().getActionDialog(2);
        }
    }

    private void loadBackground(RoomInfo roomInfo) {
        if (roomInfo != null && roomInfo.getBackground() != null) {
            // A blank effect means a static picture, loaded center-cropped; otherwise the effect
            // URL is parsed as SVGA.
            if (StringUtils.isBlank(roomInfo.getBackground().getEffect())) {
                binding.backgroundView.setVisibility(View.VISIBLE);
                binding.backgroundView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Skips reloading an unchanged picture; switching from an effect to a picture
                // reloads because currentBgUrl held the effect URL.
                if (!(roomInfo.getBackground().getPic()).equals(currentBgUrl)) {
                    currentBgUrl = roomInfo.getBackground().getPic();
                    ImageLoadUtils.loadRoomBgBackground(this, roomInfo.getBackground().getPic(), binding.backgroundView);
                }
            } else {
                binding.backgroundView.clearAnimation();
                binding.backgroundView.setVisibility(View.VISIBLE);
                if (!roomInfo.getBackground().getEffect().equals(currentBgUrl)) {
                    // currentBgUrl is updated before parsing, so a malformed URL is not tried
                    // again until the URL changes.
                    currentBgUrl = roomInfo.getBackground().getEffect();
                    try {
                        svgaParser.parse(new URL(roomInfo.getBackground().getEffect()), new BackgroundSvgaCallback(binding));
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // With no background data the view is hidden.
            binding.backgroundView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTextResult(String input) {
    }

    @Override
    public boolean blackStatusBar() {
        return false;
    }

    /**
     * Delivered on the main thread by EventBus; refreshes the background and the owner panel when
     * user info arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestUserInfo(UserInfo userInfo) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            loadBackground(roomInfo);
        }
        showOwnerInfo(userInfo);
    }

    private void showRoomOwnerPanel() {
        if (roomInfo != null) {
            if (avatarPanel == null) {
                // The view stub is inflated only on the first call; later calls reuse the same
                // views.
                avatarPanel = (RelativeLayout) binding.ownerInfoStub.getViewStub().inflate();
                avatarView = avatarPanel.findViewById(R.id.avatar);
                avatarBgView = avatarPanel.findViewById(R.id.avatar_bg);
                nickView = avatarPanel.findViewById(R.id.nick);
            }

            avatarPanel.setVisibility(View.VISIBLE);
            avatarPanel.findViewById(R.id.home_page_btn).setOnClickListener(this);
            avatarPanel.findViewById(R.id.back_btn).setOnClickListener(this);

            UserInfo userInfo = UserModel.get().getCacheUserInfoByUid(roomInfo.getUid());
            showOwnerInfo(userInfo);
        }

        // The data manager is released even when roomInfo is null and no panel is shown.
        AvRoomDataManager.get().release();
    }

    private void showOwnerInfo(UserInfo userInfo) {
        // Returns until showRoomOwnerPanel has inflated the panel, so user info arriving earlier
        // is dropped.
        if (avatarBgView == null || avatarView == null || nickView == null) return;

        if (userInfo != null) {
            ImageLoadUtils.loadImageWithBlurTransformation(this,
                    userInfo.getAvatar(), avatarBgView);
            ImageLoadUtils.loadAvatar(AVRoomActivity.this,
                    userInfo.getAvatar(), avatarView);
            nickView.setText(userInfo.getNick());
        } else {
            // With no user info only the avatar is reset; the nickname keeps its previous text.
            avatarView.setImageResource(R.drawable.default_user_head);
        }
    }

    /***************************************************
     ********************** 房间信息 **********************
     **************************************************/

    // 请求服务器房间信息
    private void requestRoomInfo() {
        getMvpPresenter().requestRoomInfo(String.valueOf(roomUid));
    }


    /***************************************************
     ********************** 管理员相关 **********************
     **************************************************/

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateMyRoomRoleFail() {
        toast("操作太频繁，请30秒后再试");
    }

    /***************************************************
     ********************** 密码房间相关 **********************
     **************************************************/
    private void showPasswordDialog(final RoomInfo info) {
        // The dialog is replaced on each call, and the field keeps only the newest one for
        // dismissDialogs and onDestroy.
        passwordDialog = RoomPasswordDialog.newInstance(
                getString(R.string.input_pwd), getString(R.string.ok), getString(R.string.cancel),
                info.getUid(), resumed);
        passwordDialog.show(getSupportFragmentManager(), "pwdDialog");

        passwordDialog.setListener(new RoomPasswordDialog.PasswordDialogListener() {
            @Override
            public void onConfirm(View view) {
                AVRoomActivity.hideKeyboard(view);
                // Entry is retried through the presenter with the entered room and the current
                // fromType.
                getMvpPresenter().enterRoom(info, fromType);
            }

            @Override
            public void onCancel() {
                passwordDialog.dismiss();
                // Cancelling the password leaves the room screen altogether.
                finish();
            }
        });
    }

    public static void hideKeyboard(View v) {
        // Any exception from the input method service is swallowed, so hiding the keyboard never
        // interrupts the caller.
        try {
            InputMethodManager manager = (InputMethodManager) v.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (null != manager) {
                manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onActionDialogs(List<ActionDialogInfo> actionDialogInfos) {
        // Dialogs that arrive while the fragment is missing or hidden are dropped.
        if (roomContentFragment != null && roomContentFragment.isVisible()) {
            roomContentFragment.showActionDialogs(actionDialogInfos);
        }
    }

    @Override
    public void onRoomInfo(RoomInfo roomInfo) {
        // A running box-opening service is stopped whenever room info arrives, even if the uid
        // does not match.
        if (OpenBoxService.running) {
            OpenBoxService.stopOpening(this);
        }
        // Finishes only when the info belongs to this room's uid; other info is ignored.
        if (null == roomInfo || !(roomInfo.getUid() == roomUid)) {
            return;
        }
        finish();
    }

    @Override
    public void onResultCode(int code) {
        if (roomContentFragment != null) {
            roomContentFragment.onResultCode(code);
        }
    }

    /***************************************************
     ********************** 房间进出 **********************
     **************************************************/

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGiftPastDue() {
        toast("该礼物已过期");
    }

    /**
     * EventBus path for low balance; the callback object receives this activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecieveNeedRecharge() {
        getDialogManager().showOkCancelDialog("余额不足，是否充值", true,
                new AvRoomDialogCallback(this));
    }

    final void openCharge() {
        ChargeActivity.start(this);
    }

    public void exitRoom() {
        // The presenter leaves the room before the screen closes.
        getMvpPresenter().exitRoom();
        finish();
    }

    /***************************************************
     ********************** 其他回调 **********************
     **************************************************/

    @Override
    protected boolean needSteepStateBar() {
        return false;
    }

    @Override
    protected int setBgColor() {
        return R.color.black;
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration and flag made in onCreate.
        EventBus.getDefault().unregister(this);
        RtcEngineManager.get().setOpenAVRoomActivity(false);
        if (chatRoomSubscription != null) {
            chatRoomSubscription.dispose();
            chatRoomSubscription = null;
        }
        // Dismisses the password dialog only while it is still attached to the fragment manager.
        if (passwordDialog != null && passwordDialog.isAdded()) {
            passwordDialog.dismiss();
            passwordDialog = null;
        }
        GiftValueMrg.get().clearObsever();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.home_page_btn:
                // Without cached room info the button does nothing; otherwise it opens the owner's
                // profile and closes the room.
                if (roomInfo == null) return;
                UserProfileNavigator.openUserProfile(this, roomInfo.getUid());
                finish();
                break;
        }
    }

    @Override
    public void onRoomUpdated(RoomInfo roomInfo) {
        this.roomInfo = roomInfo;
        // checkRoomValid may finish the activity, but the method goes on; isFinishing below keeps
        // the password dialog from opening then.
        checkRoomValid(roomInfo);

        // A password is asked only on first entry or a room change, when the room has a non-empty
        // password and the user is not its owner.
        if (AvRoomDataManager.get().isFirstEnterRoomOrChangeOtherRoom(roomInfo.getUid()) &&
                !TextUtils.isEmpty(roomInfo.getRoomPwd()) && roomInfo.getUid() != AuthModel.get().getCurrentUid()) {
            if (isFinishing()) {
                return;
            }
            showPasswordDialog(roomInfo);
        } else {
            getMvpPresenter().enterRoom(roomInfo, fromType);
        }
    }

    private void checkRoomValid(RoomInfo roomInfo) {
        // Null or invalid info shows a toast, releases the data manager and finishes.
        if (roomInfo == null || !roomInfo.isValid()) {
            toast("房间已关闭或网络异常");
            AvRoomDataManager.get().release();
            finish();
        }
    }

    @Override
    public void onErrorMessage(String messageCode) {
        getDialogManager().dismissDialog();
        toast(messageCode);
        finish();
    }

    @Override
    public void showLoading() {
        // Loads the fragment as a non-re-entry, then tells the presenter the room is loaded.
        loadRoomFragment(false);
        getMvpPresenter().onRoomLoaded();
    }

    @Override
    public void onResultMessage(int code, String msg) {
        dismissDialogs();
        AvRoomDataManager.get().release();
        toast(msg);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back presses are ignored until enterReady is set.
        if (!enterReady) return;
        // fromType 2 posts UpdateFunEvent before the screen closes.
        if (fromType == 2) {
            RxBus.get().post(new UpdateFunEvent());
        }

        super.onBackPressed();
    }

    @Override
    public void hideLoading() {
        dismissDialogs();
        // Shows the owner panel, which also releases the data manager.
        showRoomOwnerPanel();
    }

    @Override
    public void onFinished() {
        dismissDialogs();

        AvRoomDataManager.get().release();
        // Uses the blacklist message before finishing.
        toast(getString(R.string.add_black_list));
        finish();
    }

    private void dismissDialogs() {
        // Closes both the dialog manager's dialog and the password dialog.
        getDialogManager().dismissDialog();
        if (passwordDialog != null) {
            passwordDialog.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent logoutEvent) {
        // On logout the room data is released and the screen closes.
        AvRoomDataManager.get().release();
        finish();
    }


    /***************************************************
     ********************** 补充方法 **********************
     **************************************************/
    private void showGiftExpired() {
        toast("该礼物已过期");
    }

    public void showRechargeDialog() {
        // Only OK opens the charge screen; cancel just closes the dialog.
        getDialogManager().showOkCancelDialog("余额不足，是否充值", true,
                new ConfirmDialog.OnOkListener() {
                    @Override
                    public void onOk() {
                        ChargeActivity.start(AVRoomActivity.this);
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Posts UpdateFunEvent on key down for fromType 2, before the base class handles the key
        // and whether or not enterReady is set.
        if (keyCode == KeyEvent.KEYCODE_BACK && fromType == 2) {
            RxBus.get().post(new UpdateFunEvent());
        }
        return super.onKeyDown(keyCode, event);
    }
}
