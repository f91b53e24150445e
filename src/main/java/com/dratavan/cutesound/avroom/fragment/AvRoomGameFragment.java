/*
 * Runs the content area of a voice room: it binds the layout and wires the mic-seat grid, message
 * list, bottom bar, text input and the PK, blind-date and music-player views. Chat room events
 * arrive from IMNetEaseManager as an RxJava stream bound to the fragment lifecycle.
 * handleRoomEvent dispatches them by integer code to refresh seats, mic buttons, heart values, PK
 * scores and overlays. Shared room state lives in the AvRoomDataManager singleton, and almost
 * every method reads it. The fragment keeps its own copies of the audio quality, public-screen and
 * heart-value flags so it can detect changes. binding is assigned in onFindViews, so that must run
 * before initiate and onSetListener, which both use it.
 */
package com.dratavan.cutesound.avroom.fragment;

import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.gyf.immersionbar.ImmersionBar;
import com.netease.nim.uikit.AndroidBug5497Workaround;
import com.netease.nim.uikit.common.antispam.AntiSpamEvent;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.audio.widget.MusicPlayerView;
import com.dratavan.cutesound.avroom.BottomBarListener;
import com.dratavan.cutesound.avroom.SoftKeyboardWatcher;
import com.dratavan.cutesound.avroom.UserCardButtons;
import com.dratavan.cutesound.avroom.activity.RoomFeedBackActivity;
import com.dratavan.cutesound.avroom.activity.RoomInviteActivity;
import com.dratavan.cutesound.avroom.activity.RoomMsgActivity;
import com.dratavan.cutesound.avroom.activity.RoomSettingActivity;
import com.dratavan.cutesound.avroom.adapter.RoomMicCallback;
import com.dratavan.cutesound.avroom.blind_date.BlindDateEvent;
import com.dratavan.cutesound.avroom.blind_date.BlindDateView;
import com.dratavan.cutesound.avroom.callback.RoomMicView;
import com.dratavan.cutesound.avroom.callback.RoomSettingView;
import com.dratavan.cutesound.avroom.gift.GiftDialog;
import com.dratavan.cutesound.avroom.goldbox.BoxAvailability;
import com.dratavan.cutesound.avroom.goldbox.GoldBoxActivity;
import com.dratavan.cutesound.avroom.pk.PkDialog;
import com.dratavan.cutesound.avroom.pk.PkDialog2;
import com.dratavan.cutesound.avroom.pk.PkSmallView;
import com.dratavan.cutesound.avroom.prompt.TipDialogManager;
import com.dratavan.cutesound.avroom.presenter.HomePartyPresenter;
import com.dratavan.cutesound.avroom.presenter.RoomSettingPresenter;
import com.dratavan.cutesound.avroom.roompassword.RoomPasswordDialog;
import com.dratavan.cutesound.avroom.widget.GuestCardDialog;
import com.dratavan.cutesound.avroom.widget.MessageView;
import com.dratavan.cutesound.avroom.widget.RoomMoreDialog;
import com.dratavan.cutesound.avroom.widget.RoomOptionsDialog;
import com.dratavan.cutesound.databinding.AvRoomBinding;
import com.dratavan.cutesound.base.BaseMvpActivity;
import com.dratavan.cutesound.base.BaseMvpFragment;
import com.dratavan.cutesound.base.TitleBar;
import com.dratavan.cutesound.common.widget.dialog.ConfirmDialog;
import com.dratavan.cutesound.common.widget.dialog.DialogHelper;
import com.dratavan.cutesound.ui.widget.ButtonItem;
import com.dratavan.cutesound.ui.widget.ListDataDialog;
import com.dratavan.cutesound.ui.widget.UserInfoDialog;
import com.dratavan.cutesound.ui.widget.dynamicface.DynamicFaceDialog;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.UIUtil;
import com.dratavan.cutesound.ui.widget.marqueeview.AvRoomNobleWelcomeView;
import com.dratavan.cutesound.utils.KeyboardUtils;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.RoomMicInfo;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.gift.GiftModel;
import com.dratavan.xchat_android_core.gift.bean.GiftInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.dratavan.xchat_android_core.im.custom.bean.BlindDateAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.GuestCardAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.PkAttachment;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.manager.RtcEngineManager;
import com.dratavan.xchat_android_core.redPacket.bean.ActionDialogInfo;
import com.dratavan.xchat_android_core.room.RoomPkInfo;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.bean.RoomSettingTabInfo;
import com.dratavan.xchat_android_core.room.bean.ShowUserInfoDialog;
import com.dratavan.xchat_android_core.room.box.BoxModel;
import com.dratavan.xchat_android_core.room.giftvalue.GiftValueModel;
import com.dratavan.xchat_android_core.room.giftvalue.helper.GiftValueMrg;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.room.model.RoomSettingModel;
import com.dratavan.xchat_android_core.room.pk.PkModel;
import com.dratavan.xchat_android_core.room.queue.bean.MicMemberInfo;
import com.dratavan.xchat_android_core.statistic.StatUtil;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.user.AttentionModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_library.base.factory.RequiresPresenter;
import com.dratavan.xchat_android_library.net.api.callback.ResultCallback;
import com.dratavan.xchat_android_library.net.common.util.NetworkUtils;
import com.dratavan.xchat_android_library.rxbus.RxBus;
import com.dratavan.xchat_android_library.utils.AccountUtils;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;
import com.dratavan.xchat_android_library.widget.ActionItem;
import com.mellador.bibi.redpachet.send.RedPacketSendDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description 房间内容区域
 */
@RequiresPresenter(HomePartyPresenter.class)
public class AvRoomGameFragment extends BaseMvpFragment<RoomMicView, HomePartyPresenter>
        implements View.OnClickListener, RoomMicCallback, RoomMicView, RoomSettingView, GiftDialog.GiftSendListener {

    /**
     * Held so onActivityResult can forward results to the title dialog; it stays null until
     * onRefresh first shows the dialog.
     */
    private RoomTitleDialogFragment roomTitleDialog;
    /**
     * Last audio quality seen for the room; syncAudioQuality compares it with the current room
     * info and reconnects the voice channel only when the two differ.
     */
    private int audioQuality;
    /**
     * Cached public-screen-closed flag; syncCloseScreen compares it with the room info so the
     * presenter is notified and messages are cleared only on an actual change.
     */
    private boolean closeScreen;
    /**
     * Cached heart-value visibility; updateGiftValue compares it with AvRoomDataManager to decide
     * whether to reopen or refresh the heart values.
     */
    private boolean showGiftValue;
    /**
     * Inflated from its stub in onFindViews; refreshRoomViews, onMicRemoved, onMicPositionChanged,
     * setActionDialogs and the blind-date event cases call it without a null check, so they rely
     * on that inflation.
     */
    private BlindDateView blindDateView;
    /**
     * Created and attached in onFindViews with this fragment as its view; onRoomLoaded uses it to
     * switch on high-quality audio.
     */
    private RoomSettingPresenter roomSettingPresenter;
    //礼物动画
    private AnimatorSet animatorSet;
    /**
     * Looked up in onFindViews; clicks on the view with this id reach onClick through the
     * binding's click listener.
     */
    private ImageView treasureBoxView;
    //音乐播放
    private ViewStub musicPlayerStub;
    /**
     * Null until the stub is inflated, which is why onResume and leaveRoomViews check it before
     * calling refresh or release.
     */
    private MusicPlayerView musicPlayerView;
    /**
     * Re-read from the user cache on every refreshMusicPlayer call; its avatar becomes the music
     * player's background image.
     */
    private UserInfo roomOwnerInfo;
    /**
     * The PK dialog currently in use. showPkDialog reuses it while it is showing and builds a new
     * one otherwise. The event handlers update its scores only while isShowing is true.
     */
    private PkDialog2 pkDialog;
    /**
     * Set in initiate by casting the parent fragment; onSendGift uses it to show the gift guide,
     * and falls back to the gift dialog when it is null.
     */
    private ChatRoomGameFragment parentFragmentCallback;
    /**
     * Reused while alive and reset to null by its dismiss listener, so the next emoji tap builds a
     * fresh dialog.
     */
    private DynamicFaceDialog dynamicFaceDialog = null;
    /**
     * Reused while alive and reset to null on dismiss; the gift-send callbacks also dismiss it
     * after sending a gift that has an effect.
     */
    private GiftDialog giftDialog = null;

    /**
     * Bound to the root view in onFindViews; every view access in this fragment goes through it.
     */
    public AvRoomBinding binding;

    /**
     * Read from the arguments; when true, initiate loads the heart values and the PK countdown
     * itself.
     */
    private boolean isRoomMin; // whether room is minimum state.
    private AvRoomNobleWelcomeView nobleWelcomeView;
    /**
     * Null until showPkSmallView first inflates the stub; the PK handlers check it before changing
     * visibility.
     */
    private PkSmallView pkSmallView;

    /**
     * Packs the flag under the key "is_room_min", the same key onInitArguments reads back, so
     * changing one key requires changing the other.
     */
    public static AvRoomGameFragment newInstance(boolean isRoomMin) {
        AvRoomGameFragment fragment = new AvRoomGameFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_room_min", isRoomMin);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onInitArguments(Bundle bundle) {
        super.onInitArguments(bundle);
        if (bundle != null) {
            isRoomMin = bundle.getBoolean("is_room_min", false);
        }
    }

    private Boolean enabled = false;

    /**
     * 获取软键盘的输入监听
     */
    private SoftKeyboardWatcher.KeyboardVisibilityListener roomStateListener = new SoftKeyboardWatcher.KeyboardVisibilityListener() {
        @Override
        public void onKeyboardShown(int keyboardSize) {
        }

        // Hides the input overlay whenever the keyboard closes, so the text box never stays on
        // screen without the keyboard.
        @Override
        public void onKeyboardHidden(int height) {
            binding.flInputLayout.setVisibility(View.GONE);
        }
    };

    /**
     * Runs before initiate. It binds the already-inflated root, routes layout clicks to onClick,
     * attaches the settings presenter and inflates the blind-date view.
     */
    @Override
    public void onFindViews() {
        binding = DataBindingUtil.bind(mView);
        musicPlayerStub = mView.findViewById(R.id.vs_music_player);//音乐播放
        // Makes this fragment the click handler for the layout's bound views; onClick then
        // dispatches on the view id.
        binding.setClickListener(this);
        roomSettingPresenter = new RoomSettingPresenter();
        roomSettingPresenter.attachMvpView(this);
        treasureBoxView = mView.findViewById(R.id.iv_treasure_box);
        // The blind-date view is inflated only when the stub has not been inflated yet; in the
        // other case blindDateView keeps its previous value.
        if (!binding.blindDateStub.isInflated()) {
            blindDateView = (BlindDateView) binding.blindDateStub.getViewStub().inflate();
        }
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_av_room_game;
    }

    /**
     * Sets up the fragment after the views are found. It caches the room flags, sizes the root,
     * loads heart values, subscribes to room events and the user-info bus, and then paints the
     * seats and mic controls.
     */
    @SuppressLint("CheckResult")
    @Override
    public void initiate() {
        // This cast throws if the parent is not a ChatRoomGameFragment, so the fragment has to be
        // hosted inside one.
        parentFragmentCallback = (ChatRoomGameFragment) getParentFragment();
        currentUid = AuthModel.get().getCurrentUid();
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // Without room info the cached flags keep their defaults of 0 and false. Example:
        // audioQuality stays 0; when a later event reports 2, syncAudioQuality sees the difference
        // and reconnects.
        if (roomInfo != null) {
            audioQuality = roomInfo.getAudioQuality();
            closeScreen = roomInfo.isCloseScreen();
            updateTreasureBoxVisibility();
        }

        // The listener removes itself on the first layout pass and then sets the top padding once,
        // to the status bar height plus 40dp in pixels. For example, a 72px status bar at density
        // 3 gives 72 + 120 = 192px.
        binding.rlRoot.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        AvRoomGameFragment.this.binding.rlRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        AvRoomGameFragment.this.binding.rlRoot.setPadding(0, TitleBar.getStatusBarHeight() + UIUtil.dip2px(AvRoomGameFragment.this.getActivity(), 40),
                                0, 0);
                    }
                });
        // Hooks the keyboard-resize workaround helper onto the root so the layout can react when
        // the soft keyboard opens in a full-screen window.
        AndroidBug5497Workaround.assistActivity(binding.rlRoot);

        ImmersionBar.with(this).init();
        // Starts polling for the measured root height, which showGiftDialog later passes to the
        // gift dialog.
        waitForLayoutHeight();

        // Takes the current flag first, then forces updateGiftValue with true so
        // openOrCloseGiftValue runs regardless of whether the flag changed.
        showGiftValue = AvRoomDataManager.get().isShowGiftValue();
        updateGiftValue(true);

        //进入小窗口模式更新心动值
        if (isRoomMin) {
            // In the minimized state this refreshes all seats once the heart values load; failures
            // are ignored, and the PK countdown is also restarted.
            GiftValueMrg.get().updateRoomGiftValue(false, new ResultCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    binding.microView.getAdapter().notifyDataSetChanged();
                }

                @Override
                public void onFail(int code, String error) {
                }
            });
            startPkCountdown();
        }

        // Seat taps and seat menus come back through this fragment's RoomMicCallback methods.
        binding.microView.setOnMicroItemClickListener(this);

        // bindToLifecycle disposes the subscription with the fragment, so handleRoomEvent never
        // runs after teardown.
        IMNetEaseManager.get().getChatRoomEventObservable()
                .compose(bindToLifecycle())
                .subscribe(this::handleRoomEvent);
        // Each ShowUserInfoDialog posted on the bus asks the presenter to refresh the mic view
        // with position -2 and the posted account.
        RxBus.get().toObservable(ShowUserInfoDialog.class)
                .compose(bindToLifecycle())
                .subscribe(info -> {
                    getMvpPresenter().refreshMicView(-2, info.acount, false);
                });
        // The two refreshes paint the initial seat, music-player and mic-button state before any
        // room event arrives.
        setupNoop();
        refreshRoomViews();
        refreshMicControls();
    }

    /**
     * Releases the room views when the new intent carries a non-zero ROOM_UID that differs from
     * the current room. Example: an extra of 123 while in room 456 releases them; a missing extra
     * reads as 0 and changes nothing.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        long roomUid = intent.getLongExtra("ROOM_UID", 0);
        if (roomUid != 0 && roomUid != AvRoomDataManager.get().mCurrentRoomInfo.getUid()) {
            leaveRoomViews();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Registers for EventBus so onAntiSpamEvent receives events; onDestroy unregisters it, and
        // the two must stay paired.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancel stops the animation and end moves it to its final state; both run only when a set
        // exists.
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet.end();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the music player on each resume, but only once it has been inflated.
        if (musicPlayerView != null) {
            musicPlayerView.refresh();
        }
    }

    /**
     * Measured height of the fragment root, 0 until waitForLayoutHeight sees a laid-out view; the
     * gift dialog is built with this value.
     */
    private int viewHeight;

    /**
     * Posts a check every 500ms and re-posts while the height reads 0. Example: two checks read 0
     * and the third reads 1920, so viewHeight becomes 1920 about 1.5s after the first call and
     * polling stops.
     */
    private void waitForLayoutHeight() {
        binding.rlRoot.postDelayed(() -> {
            viewHeight = mView.getHeight();
            if (viewHeight == 0) {
                waitForLayoutHeight();
            }
        }, 500);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 更新麦上礼物的心动值
     */
    public void updateMiniRank(List<String> changedUserList) {
        binding.microView.getAdapter().notifyItemChanged(0);
    }

    /**
     * Dispatches on the event's integer code; a null event or a code with no case is ignored.
     * Several codes share handlers.
     */
    private void handleRoomEvent(RoomEvent roomEvent) {
        if (roomEvent == null) {
            return;
        }
        switch (roomEvent.getEvent()) {
            // Starts the attention timer, checks the manager's leave mode and forces a heart-value
            // refresh. It then syncs the remote-mute button, reloads the seat heart values, and
            // applies the blind-mode seat rules before restarting the PK countdown and repainting.
            case 1:
                getMvpPresenter().startAttentionTimer();
                getMvpPresenter().checkManagerLeaveMode();
                updateGiftValue(true);
                refreshRemoteMute();
                //更新麦上心动值
                GiftValueMrg.get().updateRoomGiftValue(false, new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        binding.microView.getAdapter().notifyDataSetChanged();
                    }

                    @Override
                    public void onFail(int code, String error) {
                    }
                });
                // In blind mode, a VIP user asks to take seat 8 for themselves once the VIP check
                // returns.
                if (AvRoomDataManager.get().isOpenBlind()) {
                    AvRoomModel.get().isVip().compose(bindToLifecycle())
                            .subscribe(isVipInfo -> {
                                if (isVipInfo.isIsVip()) {
                                    getMvpPresenter().upMicroPhone(8, "" + AuthModel.get().getCurrentUid(), true);
                                }
                            });
                }
                // When the room owner is in blind mode and findFreePosition returns -1, the owner
                // requests position -1 for themselves.
                if (AvRoomDataManager.get().isRoomOwner() && AvRoomDataManager.get().isOpenBlind()) {
                    int freePosition = AvRoomDataManager.get().findFreePosition();
                    if (freePosition == -1) {
                        getMvpPresenter().upMicroPhone(-1, "" + AuthModel.get().getCurrentUid(), false);
                    }
                }

                startPkCountdown();
                refreshRoomViews();
                break;

            case 2:
                // Only a kick-out whose reason is CHAT_ROOM_INVALID releases the room views here;
                // any other reason falls through with no action.
                ChatRoomKickOutEvent reason = roomEvent.getReason();
                if (reason != null && reason.getReason() == ChatRoomKickOutEvent.ChatRoomKickOutReason.CHAT_ROOM_INVALID) {
                    leaveRoomViews();
                }
                break;
            case 4:
                //踢下麦位
                ToastUtils.show(mContext.getResources().getString(R.string.kick_mic));
                break;
            case 5:
                //房主抱人上麦的情况下
                embraceOnMic(roomEvent.getMicPosition());
                break;
            case 6:
                onMicRemoved(roomEvent.getMicPosition());
                break;
            case 7:
                // Code 7 triggers the seat-8 VIP check with the event's position and state.
                checkVipOnMic(roomEvent.getMicPosition(), roomEvent.getPosState());
                break;
            case 8:
                removeRoomManager(roomEvent.getAccount());
                break;
            case 9:
                // The presenter handles leave mode for this position and account first, then the
                // seats, mic controls, music player and heart values are refreshed.
                getMvpPresenter().leaveModeClose(roomEvent.getMicPosition(), roomEvent.getAccount());
                onMicPositionChanged(roomEvent.getMicPosition());
                break;
            // Re-applies every room setting: leave and blind modes in the presenter, then audio
            // quality, heart values and public screen against their cached copies, then remote
            // mute and a full repaint. Only the settings that actually differ cause a reconnect or
            // clear.
            case 10:
                getMvpPresenter().onLeaveModeChanged();
                getMvpPresenter().onBlindChanged();
                syncAudioQuality();
                updateGiftValue(false);
                syncCloseScreen();
                refreshRemoteMute();
                refreshRoomViews();
                break;
            // Codes 11 and 12 share one path that only repaints the room views.
            case 11:
            case 12:
                refreshRoomViews();
                break;
            case 20:
                if (binding.messageView != null) {
                    binding.messageView.clearMessages();
                }
                break;
            // Codes 22 and 23 both just redraw the blind-date view.
            case 22:
                blindDateView.refresh();
                break;
            case 23:
                blindDateView.refresh();
                break;
            case 24:
                // Rebuilds the seat queue from the event's queue info. The heart-value reconnect
                // is asked for only when the network is available and the owner is not on a seat.
                getMvpPresenter().refreshMicQueueAfterReconnect(roomEvent.roomQueueInfo);
                if (NetworkUtils.isNetworkAvailable(mContext)) {
                    if (!AvRoomDataManager.get().isOwnerOnMic()) {
                        GiftValueMrg.get().handleReconnect(false);
                    }
                }
                break;
            case 25:
                // The crowded-down toast is shown only when the affected account is the room
                // owner.
                if (AvRoomDataManager.get().isOwner(roomEvent.getAccount())) {
                    toast(R.string.crowded_down);
                }
                break;
            case 30:
                // The welcome banner stub is inflated on the first such event and reused
                // afterwards; the banner shows the message with the first nick in its target list.
                if (nobleWelcomeView == null) {
                    nobleWelcomeView = (AvRoomNobleWelcomeView) binding.nobleWelcomeStub.getViewStub().inflate();
                }
                ChatRoomNotificationAttachment enterRoomNotice = (ChatRoomNotificationAttachment) roomEvent.getChatRoomMessage().getAttachment();
                nobleWelcomeView.setData(roomEvent.getChatRoomMessage(), enterRoomNotice.getTargetNicks().get(0));
                break;
            // Codes 34 and 51 first recompute the seat centre points when the map is missing or
            // holds fewer than 9 entries. Then one received gift is added to the score of each PK
            // view that is visible; the dialog and the small view are updated independently.
            case 34:
            case 51:
                if (AvRoomDataManager.get().mMicPointMap == null || AvRoomDataManager.get().mMicPointMap.size() < 9) {
                    binding.microView.calcMicCenterPoints();
                }
                //pk值更新
                if (pkDialog != null && pkDialog.isShowing()) {
                    pkDialog.setPkInfo(PkModel.get().updateOnePkScore(pkDialog.getPkInfo(), roomEvent.getGiftReceiveInfo()));
                }
                if (pkSmallView != null && pkSmallView.getVisibility() == View.VISIBLE) {
                    pkSmallView.updatePkInfo(PkModel.get().updateOnePkScore(pkSmallView.getRoomPkInfo(), roomEvent.getGiftReceiveInfo()));
                }
                break;
            // Same as the single-gift case, but adds a batch of gift receipts to every visible PK
            // view.
            case 35:
                if (AvRoomDataManager.get().mMicPointMap == null || AvRoomDataManager.get().mMicPointMap.size() < 9) {
                    binding.microView.calcMicCenterPoints();
                }
                if (pkDialog != null && pkDialog.isShowing()) {
                    pkDialog.setPkInfo(PkModel.get().updateAllPkScore(pkDialog.getPkInfo(), roomEvent.getMultiGiftReceiveInfo()));
                }
                if (pkSmallView != null && pkSmallView.getVisibility() == View.VISIBLE) {
                    pkSmallView.updatePkInfo(PkModel.get().updateAllPkScore(pkSmallView.getRoomPkInfo(), roomEvent.getMultiGiftReceiveInfo()));
                }
                break;
            // Lucky-gift receipts update the PK scores the same way, without recomputing the seat
            // centre points.
            case 52:
                if (pkDialog != null && pkDialog.isShowing()) {
                    pkDialog.setPkInfo(PkModel.get().updateAllPkScore(pkDialog.getPkInfo(), roomEvent.getMultiLuckyGiftReceiveInfos()));
                }
                if (pkSmallView != null && pkSmallView.getVisibility() == View.VISIBLE) {
                    pkSmallView.updatePkInfo(PkModel.get().updateAllPkScore(pkSmallView.getRoomPkInfo(), roomEvent.getMultiLuckyGiftReceiveInfos()));
                }
                break;
            case 70:
                binding.microView.getAdapter().notifyDataSetChanged();
                break;
            case 71:
                // Copies the attachment's lover list into a BlindDateEvent and posts it on RxBus
                // for its subscribers.
                BlindDateAttachment blindDateAttachment = (BlindDateAttachment) roomEvent.getChatRoomMessage().getAttachment();
                BlindDateEvent blindDateEvent = new BlindDateEvent();
                LogUtil.e("BLIND_DATE" + blindDateAttachment.getShowLoverInfoList().toString());
                blindDateEvent.setShowLoverInfoList(blindDateAttachment.getShowLoverInfoList());
                RxBus.get().post(blindDateEvent);
                break;
            case 79:
                //发起PK
                PkAttachment pkAttachment1 = (PkAttachment) roomEvent.getChatRoomMessage().getAttachment();
                //刷新时间
                PkModel.get().countDown(pkAttachment1.roomPkInfo.getPkRemainTime());
                showPkDialog(pkAttachment1.roomPkInfo);
                break;
            case 80:
                // Shows the PK info from the attachment, updating the open dialog or opening a new
                // one, and hides the small PK view either way.
                PkAttachment pkAttachment = (PkAttachment) roomEvent.getChatRoomMessage().getAttachment();
                if (pkDialog != null && pkDialog.isShowing()) {
                    pkDialog.setPkInfo(pkAttachment.roomPkInfo);
                } else {
                    showPkDialog(pkAttachment.roomPkInfo);
                }
                if (pkSmallView != null) {
                    pkSmallView.setVisibility(View.GONE);
                }
                break;
            case 81:
                // Shows a cancel toast, closes any showing PK dialog after clearing its listener,
                // and hides the small view.
                toast("pk取消");
                if (pkDialog != null && pkDialog.isShowing()) {
                    pkDialog.setActionListener(null);
                    pkDialog.closeDialog();
                }
                if (pkSmallView != null) {
                    pkSmallView.setVisibility(View.GONE);
                }
                break;
            case 87:
                // The guest card opens 20 seconds after the event, on the main thread. Example: an
                // event at t=0s shows the card at t=20s; bindToLifecycle drops it if the fragment
                // goes away first.
                GuestCardAttachment cardAttachment = (GuestCardAttachment) roomEvent.getChatRoomMessage().getAttachment();
                Single.just("")
                        .delay(20000, TimeUnit.MILLISECONDS)
                        .compose(bindToLifecycle())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(s -> {
                            GuestCardDialog cardDialog = new GuestCardDialog(getActivity(), cardAttachment.dataInfo);
                            cardDialog.openDialog();
                        });
                break;
            default:
                break;
        }
    }

    /**
     * Runs only while a PK is in progress. It fetches the PK info, waits 1 second, then on the
     * main thread restarts the countdown from the remaining time and shows the small PK view.
     */
    private void startPkCountdown() {
        if (AvRoomDataManager.get().isPking()) {
            PkModel.get().getPkInfo().delay(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(roomPkInfo -> {
                        PkModel.get().countDown(roomPkInfo.getPkRemainTime());
                        showPkSmallView(roomPkInfo);
                    });
        }
    }

    /**
     * Set in initiate from AuthModel and read by refreshMusicPlayer and onSendFace; downMicSelf
     * reads its own fresh local copy instead.
     */
    private long currentUid;

    @Override
    public void onStart() {
        super.onStart();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onSetListener() {
        binding.bottomView.setBottomViewListener(new BottomViewListener());

        // A touch on the overlay clears focus, hides the overlay and the keyboard, and returns
        // false so this listener does not consume the touch.
        binding.flInputLayout.setOnTouchListener((view, motionEvent) -> {
            binding.inputEdit.clearFocus();
            binding.flInputLayout.setVisibility(View.GONE);
            hideKeyboard();
            return false;
        });
        binding.messageView.setOnClick(new MessageView.MessageActionListener() {
            @Override
            public void onFollowUser(long uid) {
                // Follows the user as the current account and toasts on success; no error consumer
                // is supplied.
                AttentionModel.get()
                        .addAttention(AuthModel.get().getCurrentUid(), uid)
                        .subscribe(s -> {
                            toast("关注成功");
                        });
            }

            @Override
            public void onWelcomeClick(String id, long uid) {
                IMNetEaseManager.get().sendWelcomeMsg(id, uid);
            }

            @Override
            public void onFollowRoom() {
                // On success, marks the room as followed in the shared state and asks the parent
                // to hide its follow button, casting the parent to ChatRoomGameFragment.
                AvRoomModel.get().starRoom(AvRoomDataManager.get().getRoomUid())
                        .subscribe(aVoid -> {
                            AvRoomDataManager.get().isAttentionRoom = true;
                            ((ChatRoomGameFragment) getParentFragment()).hideFollowButton();
                            toast("关注成功");
                        });
            }

            @Override
            public void onPkInfoClick(RoomPkInfo roomPkInfo) {
                // Past PK results open only when no PK is running; during a PK a toast is shown
                // instead.
                if (AvRoomDataManager.get().isPking()) {
                    toast("正在pk中，请pk完查看");
                } else {
                    showPkDialog(roomPkInfo);
                }
            }
        });

        registerRoomStateListener();
    }

    private void updateTreasureBoxVisibility() {
        // Visibility comes from BoxAvailability and is applied to the ivSecond view, not to
        // treasureBoxView.
        binding.ivSecond.setVisibility(BoxAvailability.shouldHideBox() ? View.GONE : View.VISIBLE);
    }

    /**
     * Updates the showing PK dialog in place, or builds a new one. A new dialog gets this fragment
     * as its gift callback plus the collapse and cancel handlers, and the small view is hidden
     * when it opens.
     */
    private void showPkDialog(RoomPkInfo roomPkInfo) {
        if (pkDialog != null && pkDialog.isShowing()) {
            pkDialog.setPkInfo(roomPkInfo);
        } else {
            pkDialog = new PkDialog2(getActivity(), roomPkInfo);
            pkDialog.setGiftCallback(this);
            pkDialog.setActionListener(new PkDialog2.OnPkActionListener() {
                @Override
                public void onClick() {
                    // Collapsing the dialog shows the small view only while the PK has not reached
                    // END; the dialog then closes with its listener cleared.
                    if (pkDialog.getPkInfo() != null && pkDialog.getPkInfo().getPkStatus() != RoomPkInfo.END) {
                        showPkSmallView(pkDialog.getPkInfo());
                    }
                    pkDialog.setActionListener(null);
                    pkDialog.closeDialog();
                }

                @Override
                public void onCancel() {
                    // The statistics tag depends on team count: exactly 2 teams count as a
                    // two-person PK and any other count as a group PK.
                    if (roomPkInfo.getPkTeams().size() == 2) {
                        StatisticManager.Instance().onEvent("Page_TwoPK_Cannel", "双人PK窗-取消PK");
                    } else {
                        StatisticManager.Instance().onEvent("Page_GroupPK_Cannel", "多人PK窗-取消PK");
                    }
                    // In this confirm dialog the OK button means keep the PK and only logs a
                    // statistic. The cancel button means stop the PK, and it is the path that
                    // calls closePk.
                    getDialogManager().showOkCancelDialog("取消后，参与pk的玩家礼物值将清空，是否要取消本轮PK？", "继续pk", "取消pk", new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onOk() {
                            if (roomPkInfo.getPkTeams().size() == 2) {
                                StatisticManager.Instance().onEvent("Btn_TwoPK_CannelContinue", "双人PK窗-取消PK-继续取消");
                            } else {
                                StatisticManager.Instance().onEvent("Btn_GroupPK_CannelContinue", "多人PK窗-取消PK-继续取消");
                            }
                        }

                        @Override
                        public void onCancel() {
                            if (roomPkInfo.getPkTeams().size() == 2) {
                                StatisticManager.Instance().onEvent("Btn_TwoPK_CannelConfirm", "双人PK窗-取消PK-点击取消");
                            } else {
                                StatisticManager.Instance().onEvent("Btn_GroupPK_CannelConfirm", "多人PK窗-取消PK-点击取消");
                            }
                            // The PK dialog closes only after the server confirms that the PK is
                            // closed.
                            PkModel.get().closePk().subscribe(new Consumer<String>() {
                                @Override
                                public void accept(String s) throws Exception {

                                    ToastUtils.show("pk取消");
                                    pkDialog.setActionListener(null);
                                    pkDialog.closeDialog();
                                }
                            });
                        }
                    });
                }
            });
            pkDialog.openDialog();
            if (pkSmallView != null) {
                pkSmallView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The first call inflates the stub, binds the info, shows it and installs a tap handler that
     * hides it and reopens the dialog with its current info. Later calls only rebind and show it.
     */
    private void showPkSmallView(RoomPkInfo roomPkInfo) {
        if (!binding.pkStub.isInflated()) {
            pkSmallView = (PkSmallView) binding.pkStub.getViewStub().inflate();
            pkSmallView.bindPkInfo(roomPkInfo);
            pkSmallView.setVisibility(View.VISIBLE);
            pkSmallView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pkSmallView.setVisibility(View.GONE);
                    showPkDialog(pkSmallView.getRoomPkInfo());
                }
            });
        } else {
            pkSmallView.bindPkInfo(roomPkInfo);
            pkSmallView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Acts only on a change. Example: cached false and the room now reports true, so the cache
     * becomes true, the presenter is told, and the messages are cleared; going back to false
     * notifies the presenter without clearing.
     */
    private void syncCloseScreen() {
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) return;
        //公屏开关状态变化提醒
        if (closeScreen != AvRoomDataManager.get().mCurrentRoomInfo.isCloseScreen()) {
            closeScreen = AvRoomDataManager.get().mCurrentRoomInfo.isCloseScreen();
            getMvpPresenter().onPublicScreenChanged(closeScreen);
            if (closeScreen)
                binding.messageView.clearMessages();
        }
    }

    /**
     * When the room's quality differs from the cached value, the cache is updated and the
     * presenter reconnects the voice channel; equal values do nothing.
     */
    private void syncAudioQuality() {
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) return;
        //音质变化提醒
        if (audioQuality != AvRoomDataManager.get().mCurrentRoomInfo.getAudioQuality()) {
            audioQuality = AvRoomDataManager.get().mCurrentRoomInfo.getAudioQuality();
            getMvpPresenter().reconnectChannel();
        }
    }

    //刷新语音速配广告
    public void setActionDialogs(List<ActionDialogInfo> actionDialogs) {
        // A null or empty list is passed on as null, so the blind-date view receives either a
        // non-empty list or null.
        if (!CollectionUtils.isEmpty(actionDialogs)) {
            blindDateView.setAD(actionDialogs);
        } else {
            blindDateView.setAD(null);
        }
    }

    /**
     * Releases the message list, clears the seat faces and releases the music player if it exists;
     * it is called on room change, on a CHAT_ROOM_INVALID kick and from onDestroyView.
     */
    private void leaveRoomViews() {
        binding.messageView.release();
        binding.microView.clearAllFaces();
        if (musicPlayerView != null) {
            musicPlayerView.release();
        }
    }

    /**
     * Repaints the seat grid and dating state, redraws the blind-date view, re-sets the message
     * view's gift button listener and then refreshes the music player and bottom buttons.
     */
    private void refreshRoomViews() {
        binding.microView.getAdapter().notifyDataSetChanged();
        binding.microView.refreshDatingState();
        blindDateView.refresh();
        binding.messageView.setGiftDialogBtnClickListener(this);
        refreshMusicPlayer();
    }

    /**
     * Inflates and shows the player with the owner's avatar when the user is on a seat and the
     * owner is in the cache. The player is then hidden when the user is off a seat or blind mode
     * is open. Example: on a seat with blind mode open, it is shown and then immediately hidden.
     * Without room info nothing changes.
     */
    private void refreshMusicPlayer() {
        boolean isOnMicUid = AvRoomDataManager.get().isOnMic(currentUid);
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null)
            return;
        roomOwnerInfo = UserModel.get().getCacheUserInfoByUid(roomInfo.getUid());
        if (roomOwnerInfo != null && isOnMicUid) {
            if (musicPlayerView == null) {
                musicPlayerView = (MusicPlayerView) musicPlayerStub.inflate();
            }
            musicPlayerView.setVisibility(View.VISIBLE);
            musicPlayerView.setImageBg(roomOwnerInfo.getAvatar());
        }
        if (musicPlayerView != null) {
            musicPlayerView.setVisibility(!isOnMicUid || AvRoomDataManager.get().isOpenBlind() ? View.GONE : View.VISIBLE);
        }
        // The mic buttons on the bottom bar follow whether the current user holds a seat, and the
        // bar is refreshed afterwards.
        if (isOnMicUid) {
            binding.bottomView.showMicButtons();
        } else {
            binding.bottomView.hideMicButtons();
        }
        binding.bottomView.refreshButtons();
    }

    /**
     * 刷新麦控状态 包括耳麦和远端的
     */
    private void refreshMicControls() {
        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
            binding.bottomView.setRemoteMuteOpen(!RtcEngineManager.get().isRemoteMute);
            if (RtcEngineManager.get().isMute) {
                binding.bottomView.setMicBtnEnable(true);
                binding.bottomView.setMicBtnOpen(false);
            } else {
                binding.bottomView.setMicBtnEnable(true);
                binding.bottomView.setMicBtnOpen(true);
            }
        } else {
            binding.bottomView.setMicBtnEnable(false);
            binding.bottomView.setMicBtnOpen(false);
        }
    }

    /**
     * Only the remote-mute button is synced, and only while room info exists.
     */
    private void refreshRemoteMute() {
        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
            binding.bottomView.setRemoteMuteOpen(!RtcEngineManager.get().isRemoteMute);
        }
    }

    /**
     * Public entry point for other classes to resync the mic buttons.
     */
    public void updateMicButtons() {
        refreshMicControls();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        leaveRoomViews();
    }

    /**
     * The index is not read; every seat is repainted, and the seat heart values are reloaded and
     * repainted again on success.
     */
    void onMicPositionChanged(int index) {
        refreshMusicPlayer();
        refreshMicControls();
        binding.microView.getAdapter().notifyDataSetChanged();
        blindDateView.refresh();
        GiftValueMrg.get().updateRoomGiftValue(false, new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                binding.microView.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onFail(int code, String error) {
            }
        });
    }


    /**
     * Clears the emoji face shown on the vacated seat before repainting the grid and the
     * blind-date view.
     */
    void onMicRemoved(int index) {
        refreshMusicPlayer();
        refreshMicControls();
        binding.microView.clearFaceAt(index);
        binding.microView.getAdapter().notifyDataSetChanged();
        blindDateView.refresh();
    }

    void embraceOnMic(int index) {
        // The need-open-mic flag is cleared before the seat request so the mic is not opened
        // automatically; then a tip dialog is shown through the activity, which must be a
        // BaseMvpActivity.
        AvRoomDataManager.get().mIsNeedOpenMic = false;
        getMvpPresenter().upMicroPhone(index, String.valueOf(AuthModel.get().getCurrentUid()), true);
        ((BaseMvpActivity) getActivity()).getDialogManager().showTipDialog(getString(R.string.tip_tips), getString(R.string.embrace_on_mic), true, null);
    }

    void checkVipOnMic(int index, int posState) {//检查是不是vip上麦
        binding.microView.getAdapter().notifyDataSetChanged();
        updateMicButtons();
        // Only seat 8 is examined; without queue info or mic info for it, the check stops after
        // repainting.
        RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(8);
        if (roomQueueInfo == null || roomQueueInfo.mRoomMicInfo == null) {
            return;
        }
        // When seat 8's mic info names the current user as a VIP but its chat room member is
        // missing or is someone else, the user requests seat 8 again. Otherwise a user sitting on
        // seat 8 steps down when vipNoinEightMic(false) returns true.
        if (roomQueueInfo.mRoomMicInfo.getUid() != 0 && roomQueueInfo.mRoomMicInfo.isVip() && roomQueueInfo.mRoomMicInfo.getUid() == AuthModel.get().getCurrentUid()) {
            StatisticManager.Instance().onEvent("up_vip", "vip出现");
            if (roomQueueInfo.mChatRoomMember == null || AccountUtils.toLong(roomQueueInfo.mChatRoomMember.getAccount()) != AuthModel.get().getCurrentUid()) {
                getMvpPresenter().upMicroPhone(8, "" + AuthModel.get().getCurrentUid(), true);
            }
        } else {
            if (AvRoomDataManager.get().getMicPosition(AuthModel.get().getCurrentUid()) == 8 && AvRoomDataManager.get().vipNoinEightMic(false)) {
                StatisticManager.Instance().onEvent("instead_vip", "vip被麦上取代");
                downMicSelf();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.input_send) {
            StatisticManager.Instance().onEvent("Btn_Room_Type", "直播间-打字");
            sendTextMessage();

        } else if (i == R.id.iv_treasure_box) {
            StatisticManager.Instance().onEvent("Btn_Room_Ball", "直播间-打气球入口");
            GoldBoxActivity goldBoxActivity = new GoldBoxActivity(getActivity(), BoxModel.BOX_TYPE_GOLD);
            goldBoxActivity.show();
        } else if (i == R.id.iv_red_packet) {
            StatisticManager.Instance().onEvent("Btn_Room_Red", "直播间-点击红包按钮");
            RedPacketSendDialog sendDialog = new RedPacketSendDialog(getActivity());
            sendDialog.openDialog();

        }
    }

    /**
     * 发送消息
     */
    @SuppressLint("CheckResult")
    private void sendTextMessage() {
        if (AuthModel.get().isImLogin()) {
            if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
                if (AvRoomDataManager.get().mCurrentRoomInfo.isCloseScreen()) {
                    toast("房间公屏已关闭");
                    return;
                }
                // The input text is sent as it is; the edit box is not cleared here.
                getMvpPresenter().sendTextMsg(binding.inputEdit.getText().toString());
                binding.tvNoble.setText("发送");
                binding.tvNoble.setClickable(true);
            }
        } else {
            ToastUtils.show("网络异常，请重试！");
        }
    }

    /**
     * 展示键盘
     */
    public void showKeyboard() {
        // The keyboard is requested 80ms later through a post on the input layout, after the
        // overlay has been made visible.
        binding.flInputLayout.postDelayed(() -> KeyboardUtils.showSoftInput(getActivity(), binding.inputEdit), 80);
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        KeyboardUtils.hideSoftInput(getActivity(), binding.inputEdit);
    }

    /**
     * 注册软键盘的监听
     */
    private void registerRoomStateListener() {
        // Attaches the keyboard watcher, so roomStateListener hides the input overlay when the
        // keyboard closes.
        SoftKeyboardWatcher.attach(getActivity(), roomStateListener);
    }

    /**
     * Sends a gift to one user, with the request on the io scheduler and the result on the main
     * thread. Missing room or gift info aborts. On success, a gift with an effect dismisses the
     * gift dialog; failures have no handler.
     */
    @Override
    public void onSendGiftBtnClick(GiftInfo giftInfo, long uid, int count, String targetIds, boolean isMic) {
        StatisticManager.Instance().onEvent("Btn_Room_Data_Gift", "直播间-房内资料-送礼物");
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null || giftInfo == null) return;
        GiftModel.get().sendRoomGift(giftInfo.getGiftType(), giftInfo.getGiftId(), uid, roomInfo.getUid(), count, giftInfo.getGoldPrice(), isMic, giftInfo.getCurrency())
                .compose(bindToLifecycle())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ServiceResult<List<GiftReceiveInfo>>>() {
                    @Override
                    public void accept(ServiceResult<List<GiftReceiveInfo>> listServiceResult) throws Exception {
                        if (giftInfo.isHasEffect() && giftDialog != null) {
                            giftDialog.dismiss();
                        }
                    }
                });
    }

    @Override
    public void onSendGiftBtnClick(GiftInfo giftInfo, List<MicMemberInfo> micMemberInfos, int count, String targetIds, boolean isMic) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) return;

        // Collects the target uids in seat order. Example: members with uids 11, 12 and 13 give
        // [11, 12, 13].
        List<Long> targetUids = new ArrayList<>();
        for (int i = 0; i < micMemberInfos.size(); i++) {
            targetUids.add(micMemberInfos.get(i).getUid());
        }
        // Gift type 3 goes to sendLuckyBagToWholeMicro and its result is ignored; every other type
        // uses sendRoomMultiGift, bound to the lifecycle and dismissing an effect gift's dialog on
        // success.
        if (giftInfo.getGiftType() == 3) {
            //幸运礼物给全麦
            GiftModel.get().sendLuckyBagToWholeMicro(giftInfo.getGiftId(), targetUids, roomInfo.getUid(), count, giftInfo.getGoldPrice(), giftInfo.getCurrency())
                    .subscribe();
        } else
            GiftModel.get().sendRoomMultiGift(giftInfo.getGiftId(), targetUids, roomInfo.getUid(), count, giftInfo.getGoldPrice(), isMic, giftInfo.getCurrency())
                    .compose(bindToLifecycle())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ServiceResult<List<GiftReceiveInfo>>>() {
                        @Override
                        public void accept(ServiceResult<List<GiftReceiveInfo>> listServiceResult) throws Exception {
                            if (giftInfo.isHasEffect() && giftDialog != null) {
                                giftDialog.dismiss();
                            }
                        }
                    });
    }

    /**
     * Handles the bottom-bar buttons; as an inner class it reaches the fragment's binding, dialogs
     * and presenter.
     */
    private class BottomViewListener extends BottomBarListener {

        /**
         * Holds the delayed mute toggle scheduled when closing an open mic; a second tap while it
         * is pending cancels it.
         */
        private Disposable micDisposable;

        @Override
        public void onOpenMic() {
            RoomQueueInfo mineRoomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByAccount(String.valueOf(AuthModel.get().getCurrentUid()));
            if (mineRoomQueueInfo == null || mineRoomQueueInfo.mRoomMicInfo == null) {
                return;
            }
            // openAction starts as true when the engine is muted, because a tap on a muted mic
            // opens it; it only decides which statistic is logged.
            boolean openAction = RtcEngineManager.get().isMute;
            // The toggle runs only when the user's seat is not mic-muted and the engine is not in
            // audience role; otherwise only the statistic is logged.
            if (!mineRoomQueueInfo.mRoomMicInfo.isMicMute() && !RtcEngineManager.get().isAudienceRole) {
                // Flips the need-open-mic flag on each tap. Two quick taps flip it back, matching
                // the cancelled close.
                AvRoomDataManager.get().mIsNeedOpenMic = !AvRoomDataManager.get().mIsNeedOpenMic;
                boolean pending = micDisposable != null && !micDisposable.isDisposed();
                if (micDisposable != null) {
                    micDisposable.dispose();
                }

                // When the mic is currently open, the button shows closed at once and the real
                // setMute toggle is scheduled for later on the main thread. Any pending toggle from
                // an earlier tap is disposed first and the button is refreshed, so that tap is
                // cancelled. When the mic is muted, the toggle and the button refresh happen
                // immediately.
                if (pending) {
                    // Example: with the mic open, the first tap shows the button closed and starts
                    // a 1s timer. A second tap within 1s disposes that timer, refreshes the
                    // controls back to open and logs the open statistic.
                    openAction = true;
                    refreshMicControls();
                } else if (!RtcEngineManager.get().isMute) {
                    //如果是打开，则延迟一秒操作
                    binding.bottomView.setMicBtnOpen(false);
                    micDisposable = Single.timer(1, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(aLong -> {
                                RtcEngineManager.get().setMute(!RtcEngineManager.get().isMute);
                            });
                } else {
                    RtcEngineManager.get().setMute(!RtcEngineManager.get().isMute);
                    refreshMicControls();
                }

            }
            if (openAction) {
                StatisticManager.Instance().onEvent("Btn_Room_OpenMic", "直播间-开麦");
            } else
                StatisticManager.Instance().onEvent("Btn_Room_CloseMic", "直播间-闭麦");

        }

        /**
         * Recomputes the seat centre points when fewer than 9 are known. Only a user on a seat or
         * the room owner may send an emoji; the single face dialog is reused while it is alive.
         */
        @Override
        public void onSendFace() {
            StatisticManager.Instance().onEvent("Btn_Room_Emoji", "直播间-发表情");
            if (AvRoomDataManager.get().mMicPointMap == null || AvRoomDataManager.get().mMicPointMap.size() < 9) {
                binding.microView.calcMicCenterPoints();
            }
            if (!AvRoomDataManager.get().isOnMic(currentUid) && !AvRoomDataManager.get().isRoomOwner()) {
                toast("上麦才能发表情哦!");
            } else {
                DynamicFaceDialog dynamicFaceDialog;
                if (AvRoomGameFragment.this.dynamicFaceDialog == null) {
                    dynamicFaceDialog = AvRoomGameFragment.this.dynamicFaceDialog = new DynamicFaceDialog(getContext());
                    AvRoomGameFragment.this.dynamicFaceDialog.setOnDismissListener(dialog -> {
                        AvRoomGameFragment.this.dynamicFaceDialog = null;
                    });
                } else {
                    dynamicFaceDialog = AvRoomGameFragment.this.dynamicFaceDialog;
                }
                if (!dynamicFaceDialog.isShowing())
                    dynamicFaceDialog.show();
            }

        }

        @Override
        public void onSendMsg() {
            // This reads mCurrentRoomInfo directly, so it expects room info to be present when the
            // input button is tapped.
            if (AvRoomDataManager.get().mCurrentRoomInfo.isCloseScreen()) {
                toast("房间公屏已关闭");
                return;
            }
            StatUtil.onEvent("room_input_box_click", "语音房_底部文字输入框点击");
            // Shows the overlay, makes the edit box focusable and focused, and then asks for the
            // keyboard.
            binding.flInputLayout.setVisibility(View.VISIBLE);
            binding.inputEdit.setFocusableInTouchMode(true);
            binding.inputEdit.requestFocus();
            showKeyboard();
        }

        @Override
        public void onSendGift() {
            StatisticManager.Instance().onEvent("Btn_Room_Gift", "直播间-送礼物");
            // The guide shows once, while the preference "first_show_gift_guide" is still true,
            // which is its default, and a parent exists; the flag is then stored as false. With no
            // parent the flag stays true and the gift dialog opens.
            if ((boolean) SharedPreferenceUtils.get("first_show_gift_guide", true) && parentFragmentCallback != null) {
                SharedPreferenceUtils.put("first_show_gift_guide", false);
                parentFragmentCallback.showGiftGuide();
            } else {
                showGiftDialog();
            }
        }

        /**
         * Opens the more-options dialog, whose listener maps each option to a room setting action.
         */
        @Override
        public void onMore() {
            //更多
            StatisticManager.Instance().onEvent("Btn_Room_More", "直播间-更多");
            RoomMoreDialog roomMoreDialog = new RoomMoreDialog(mContext);
            roomMoreDialog.setListener(new RoomMoreDialog.RoomMoreListener() {
                @Override
                public void onShowScreenToggle() {
                    StatisticManager.Instance().onEvent("Btn_Room_More_CloseChat", "直播间-更多-关闭公屏");
                    closeRoomScreen();
                }

                @Override
                public void onRoomSetting() {
                    RoomSettingActivity.start(getActivity(), AvRoomDataManager.get().mCurrentRoomInfo);
                }

                @Override
                public void onRedPacketToggle() {
                    getMvpPresenter().updateRedPacket();
                }

                @Override
                public void onRoomLockToggle() {
                    // A locked room opens the menu to change the password or unlock; an unlocked
                    // room opens the password dialog to set one.
                    if (AvRoomDataManager.get().isRoomLock()) {
                        //如果已经加锁，弹出提示
                        showRoomLockMenu();
                    } else
                        new RoomPasswordDialog(getActivity()).openDialog();
                }

                @Override
                public void onOpinionFeedback() {
                    StatisticManager.Instance().onEvent("Btn_Room_More_Feedback", "直播间-更多-意见反馈");
                    startActivity(new Intent(getActivity(), RoomFeedBackActivity.class));
                }

                @Override
                public void onPkMode() {
                    StatisticManager.Instance().onEvent("Btn_Room_PK", "房间-点击发起PK");
                    if (AvRoomDataManager.get().isPking()) {
                        toast("正在pk中");
                    } else {
                        PkDialog pkDialog = new PkDialog(getActivity());
                        pkDialog.setListener(pkInfo -> PkModel.get().sendPkStartMsg(pkInfo, new ResultCallback() {
                            @Override
                            public void onSuccess(Object data) {
                                pkDialog.closeDialog();
                                PkModel.get().countDown(pkInfo.getPkRemainTime());
                                showPkDialog(pkInfo);
                            }

                            @Override
                            public void onFail(int code, String error) {
                                LogUtil.e(error + "==" + code);
                            }
                        }));
                        pkDialog.openDialog();
                    }
                }

                @Override
                public void onGiftEffectToggle() {
                    // Marks that the user changed the setting themselves, flips the gift-effect
                    // flag, toasts the new state and asks the parent to redraw its switch.
                    StatisticManager.Instance().onEvent("Btn_Room_More_CloseGiftEff", "直播间-更多-关闭礼物特效");
                    //关闭礼物特效
                    AvRoomDataManager.get().haveSelfChange = true;
                    AvRoomDataManager.get().mIsNeedGiftEffect = !AvRoomDataManager.get().mIsNeedGiftEffect;
                    toast(AvRoomDataManager.get().mIsNeedGiftEffect ? "礼物特效已开启" : "礼物特效已关闭");
                    ((ChatRoomGameFragment) getParentFragment()).refreshGiftEffectSwitch();
                }

                @Override
                public void onGiftValueToggle() {
                    if (!AvRoomDataManager.get().isShowGiftValue()) {
                        toggleGiftValue();
                    } else {
                        if (!TipDialogManager.getInstance().isNeedDialog(1)) {
                            //直接操作
                            toggleGiftValue();
                        } else {
                            TipDialogManager.getInstance().showTipDialog(mContext, getDialogManager(), 1, new ConfirmDialog.ConfirmDialogListener() {
                                @Override
                                public void onOk() {
                                    StatisticManager.Instance().onEvent("Btn_Room_More_CleanHeart", "直播间-更多-心动值清零");
                                    //清零
                                    toggleGiftValue();
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        }
                    }
                }
            });
            roomMoreDialog.show();
        }

        /**
         * Builds a two-item popup: change the password, or unlock after a confirmation.
         */
        private void showRoomLockMenu() {
            List<ButtonItem> buttonItems = new ArrayList<>();
            ButtonItem itemReset = new ButtonItem("修改密码", new ButtonItem.OnClickListener() {
                @Override
                public void onClick() {
                    new RoomPasswordDialog(getActivity()).openDialog();
                }
            });
            ButtonItem itemMute = new ButtonItem("房间解锁", new ButtonItem.OnClickListener() {
                @Override
                public void onClick() {
                    getDialogManager().showConfirmDialog("是否确认解锁房间？", true,
                            new ConfirmDialog.ConfirmDialogListener() {
                                @Override
                                public void onOk() {
                                    RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                                    if (roomInfo == null) {
                                        return;
                                    }
                                    // Unlocking resends the room's current fields with an empty
                                    // password. The owner uses updateRoomInfo, and anyone else
                                    // uses updateByAdmin with the room uid; results are ignored.
                                    if (AvRoomDataManager.get().isRoomOwner()) {
                                        RoomSettingModel.get().updateRoomInfo(roomInfo.title, roomInfo.getRoomDesc(), roomInfo.getIntroduction(), "",
                                                roomInfo.getRoomTag(),
                                                roomInfo.tagId, AuthModel.get().getCurrentUid(),
                                                "", //设置房间密码
                                                roomInfo.isHasAnimationEffect(),
                                                roomInfo.getAudioQuality())
                                                .subscribe(roomInfo1 -> {
                                                });
                                    } else {
                                        RoomSettingModel.get().updateByAdmin(
                                                roomInfo.getUid(),
                                                roomInfo.title,
                                                roomInfo.getRoomDesc(), roomInfo.getIntroduction(), "",
                                                roomInfo.getRoomTag(),
                                                roomInfo.tagId, AuthModel.get().getCurrentUid(), "",
                                                roomInfo.isHasAnimationEffect(),
                                                roomInfo.getAudioQuality()).subscribe(roomInfo1 -> {
                                        });
                                    }
                                }

                                @Override
                                public void onCancel() {
                                    DialogHelper.onDialogCancel(this);
                                }
                            });
                }
            });

            buttonItems.add(itemReset);
            buttonItems.add(itemMute);
            getDialogManager().showCommonPopupDialog(buttonItems, "取消");
        }

        @Override
        public void onRemoteMute() {
            //静音
            RtcEngineManager.get().setRemoteMute(!RtcEngineManager.get().isRemoteMute);
            refreshRemoteMute();
            if (RtcEngineManager.get().isRemoteMute) {
                StatisticManager.Instance().onEvent("Btn_Room_CloseVoice", "直播间-静音");
            } else {
                StatisticManager.Instance().onEvent("Btn_Room_OpenVoice", "直播间-关闭静音");
            }
        }

        @Override
        public void onMessage() {
            //消息
            StatisticManager.Instance().onEvent("Btn_Room_News", "直播间-消息");
            RoomMsgActivity.start(mContext);
        }
    }

    /**
     * Returns null when the member or room info is missing. Otherwise it builds all twenty
     * seat-user actions, each stored under a fixed key from 0 to 19, so changing a key moves an
     * action while the order of the put calls does not matter.
     */
    @Override
    public SparseArray<ActionItem> buildMicViews(int micPosition, ChatRoomMember member, RoomInfo roomInfo) {
        if (member == null || roomInfo == null) return null;
        // The initial capacity of 10 is only a sizing hint; SparseArray grows to hold all twenty
        // entries.
        SparseArray<ActionItem> views = new SparseArray<>(10);

        // 赠送礼物
        ActionItem sendGift = UserCardButtons.sendGiftButton(getContext(), member, this);

        // 禁麦
        ActionItem forbidMic = UserCardButtons.forbidMicButton(micPosition,
                () -> {
                    getMvpPresenter().closeMic(micPosition);
                    StatisticManager.Instance().onEvent("Btn_Room_Data_SetCloseMic", "直播间-房内资料-设为闭麦位");
                });
        // 踢下麦
        ActionItem kickFromMic = UserCardButtons.kickFromMicButton(member.getAccount(), member.getNick());

        // 踢出房间
        ActionItem kickFromRoom = UserCardButtons.kickFromRoomButton(String.valueOf(roomInfo.getRoomId()),
                member.getAccount(),
                getDialogManager(),
                member.getNick());

        // 用户资料卡
        ActionItem viewProfile = UserCardButtons.viewProfileButton(getContext(), member.getAccount());

        // 下麦
        ActionItem downMic = UserCardButtons.downMicButton(() -> downMicSelf());

        // 取消禁麦
        ActionItem unforbidMic = UserCardButtons.unforbidMicButton(micPosition,
                () -> getMvpPresenter().openMic(micPosition));

        // 设为管理员
        ActionItem setManagerOn = UserCardButtons.setManagerButton(String.valueOf(roomInfo.getRoomId()),
                member.getAccount(), true);

        // 取消设为管理员
        ActionItem setManagerOff = UserCardButtons.setManagerButton(String.valueOf(roomInfo.getRoomId()),
                member.getAccount(), false);

        // 加入黑名单
        ActionItem addBlacklist = UserCardButtons.addBlacklistButton(getContext(),
                member,
                String.valueOf(roomInfo.getRoomId()),
                member.getNick());

        // 赠送装饰
        ActionItem sendDecoration = UserCardButtons.sendDecorationButton(getContext(), AccountUtils.toLong(member.getAccount()));
        // 赠送道具
        ActionItem magic = UserCardButtons.magicButton(getContext(), member, this);

        //抱上麦（房主操作）
        ActionItem upMic = UserCardButtons.upMicButton(member.getAccount());

        //锁麦
        ActionItem lockMic = UserCardButtons.lockMicButton(getActivity(), () -> {
            // Locking reads the room owner uid from mCurrentRoomInfo at tap time.
            getMvpPresenter().lockMic(micPosition, AvRoomDataManager.get().mCurrentRoomInfo.getUid());
            StatisticManager.Instance().onEvent("Btn_Room_Data_LockMic", "直播间-房内资料-锁麦");
        });
        //解锁
        ActionItem unlockMic = UserCardButtons.unlockMicButton(getActivity(), () -> getMvpPresenter().unlockMic(micPosition));

        //站起
        ActionItem stepOn = UserCardButtons.stepOnButton(getContext(), AccountUtils.toLong(member.getAccount()));

        //清空心动值
        ActionItem clearGiftValue = UserCardButtons.clearGiftValueButton(AccountUtils.toLong(member.getAccount()));

        //换我上麦
        ActionItem mute = UserCardButtons.replaceMicMineButton(() -> {
            reUpMic(micPosition);
            StatisticManager.Instance().onEvent("Btn_Room_Data_SetMic", "直播间-房内资料-换我上麦");
        });

        //个人资料
        ActionItem homePage = UserCardButtons.homePageButton(getActivity(), member.getAccount());

        //我要聊天
        ActionItem privateChat = UserCardButtons.privateChatButton(getActivity(), member.getAccount());

        views.put(0, sendGift);
        views.put(1, forbidMic);
        views.put(2, kickFromMic);
        views.put(3, kickFromRoom);
        views.put(4, viewProfile);
        views.put(5, downMic);
        views.put(6, unforbidMic);
        views.put(7, setManagerOn);
        views.put(8, setManagerOff);
        views.put(9, addBlacklist);
        views.put(10, sendDecoration);
        views.put(11, magic);
        views.put(12, upMic);
        views.put(13, lockMic);
        views.put(14, unlockMic);
        views.put(15, stepOn);
        views.put(16, clearGiftValue);
        views.put(17, mute);
        views.put(18, homePage);
        views.put(19, privateChat);

        return views;
    }

    /**
     * Leaves the seat through the SDK, then requests the same seat for the current user 500ms
     * after success; a failed leave stops there.
     */
    private void reUpMic(final int micPosition) {
        IMNetEaseManager.get().downMicroPhoneBySdk(micPosition, new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Observable.timer(500, TimeUnit.MILLISECONDS)
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) {
                                getMvpPresenter().upMicroPhone(micPosition, String.valueOf(AuthModel.get().getCurrentUid()), true);
                            }
                        });
            }

            @Override
            public void onFail(int code, String error) {
            }
        });
    }

    /**
     * Leaves whatever seat the current user holds, with no callback for the result.
     */
    private void downMicSelf() {
        long currentUid = AuthModel.get().getCurrentUid();
        IMNetEaseManager.get().downMicroPhoneBySdk(AvRoomDataManager.get().getMicPosition(currentUid), null);
    }

    @Override
    public void onMicItems(List<ActionItem> items, String account) {
        StatisticManager.Instance().onEvent("Btn_Room_Data", "直播间-房内资料");

        UserInfoDialog dialog = new UserInfoDialog(mContext, AccountUtils.toLong(account), items);
        dialog.show();
    }

    @Override
    public void onRefreshMics() {
        refreshMicControls();
        toast(R.string.kick_mic);
    }

    /**
     * Builds the popup for an empty seat. In blind mode, position -1 gives owners and admins mute
     * and move; every other case gets mute alone. Outside blind mode all four items appear. Labels
     * follow the seat's current mute and lock state.
     */
    @Override
    public void onMicInfo(RoomMicInfo micInfo, int micPosition, long uid) {
        List<ButtonItem> buttonItems = new ArrayList<>(4);

        ButtonItem upMic = new ButtonItem(getString(R.string.embrace_up_mic), () -> {
            //邀请上麦
            RoomInviteActivity.start(getActivity(), micPosition);
        });
        //禁麦处理
        ButtonItem muteMic = new ButtonItem(getString(micInfo.isMicMute() ? R.string.no_forbid_mic : R.string.forbid_mic), () -> {
            if (micInfo.isMicMute()) {
                getMvpPresenter().openMic(micPosition);
            } else {
                getMvpPresenter().closeMic(micPosition);
            }
        });
        //闭锁处理
        ButtonItem lockMic = new ButtonItem(micInfo.isMicLock() ? getString(R.string.unlock_mic) : getString(R.string.lock_mic), () -> {
            if (micInfo.isMicLock()) {
                getMvpPresenter().unlockMic(micPosition);
            } else {
                getMvpPresenter().lockMic(micPosition, AvRoomDataManager.get().mCurrentRoomInfo.getUid());
            }
        });
        //换我上麦
        ButtonItem upMyMic = new ButtonItem("移到此座位", () -> {
            // Moving onto the seat is refused for the room owner while leave mode is on.
            if (AvRoomDataManager.get().isLeaveMode() && AvRoomDataManager.get().isRoomOwner()) {
                toast("请先关闭离开模式");
            } else {
                getMvpPresenter().upMicroPhone(micPosition, uid + "", false);
            }
        });

        if (AvRoomDataManager.get().isOpenBlind()) {
            if (micPosition == -1 && (AvRoomDataManager.get().isRoomOwner() || AvRoomDataManager.get().isRoomAdmin())) {
                buttonItems.add(muteMic);
                buttonItems.add(upMyMic);
            } else {
                buttonItems.add(muteMic);
            }
        } else {
            buttonItems.add(upMic);
            buttonItems.add(muteMic);
            buttonItems.add(lockMic);
            buttonItems.add(upMyMic);
        }

        getDialogManager().showCommonPopupDialog(buttonItems, getString(R.string.cancel));
    }

    @Override
    public void clearMics() {
        // Repaints only when both the grid and its adapter exist.
        if (binding.microView != null && binding.microView.getAdapter() != null)
            binding.microView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onMicQueueUpdated() {
        refreshRoomViews();
        refreshMicControls();
    }

    @Override
    public void onSeatSelected(int micPosition) {
        getMvpPresenter().refreshMicView(micPosition, "", false);
    }

    @Override
    public void onMemberChanged(int micPosition, ChatRoomMember member) {
        // A seat member change is forwarded to the presenter as a seat click.
        getMvpPresenter().onMicClick(micPosition, member);
    }

    @Override
    public void onSeatStateChanged(int micPosition) {
        getMvpPresenter().unlockMic(micPosition);
    }

    @Override
    public void onRefresh() {
        StatisticManager.Instance().onEvent("Btn_Room_Play", "直播间-房间玩法");
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (null == roomInfo) return;
        roomTitleDialog = RoomTitleDialogFragment.newInstance(roomInfo.getRoomDesc(), roomInfo.getIntroduction());
        roomTitleDialog.show(getActivity().getSupportFragmentManager(), "roomTitle");
    }

    @Override
    public void onClear() {
        RoomRankDialog.newInstance().show(getFragmentManager(), RoomRankDialog.class.getSimpleName());
    }

    @Override
    public void onDismiss() {
        RoomOptionsDialog roomOptionsDialog = new RoomOptionsDialog(getActivity());
        roomOptionsDialog.showDialog();
    }

    /**
     * A room id of 0 is ignored; otherwise the ranking list dialog opens for that id and title.
     */
    @Override
    public void onRoomEvent(long roomId, String roomTitle) {
        if (roomId == 0) {
            return;
        }
        StatisticManager.Instance().onEvent("Page_Room_RankLove", "直播间-真爱榜");
        ListDataDialog.newInstance("" + roomId, roomTitle).show(getChildFragmentManager());

    }

    /**
     * Like the other empty settings callbacks below, this does nothing; of the settings-view
     * callbacks, this fragment acts only on onRoomLoaded.
     */
    @Override
    public void onSettingStart() {

    }

    @Override
    public void onRoomLoaded(RoomInfo roomInfo) {
        // An audio quality of 2 switches high-quality audio on through the settings presenter;
        // other values leave the audio as it is.
        if (roomInfo.getAudioQuality() == 2) {
            //开启高清语音
            roomSettingPresenter.enableHighQualityAudio(roomInfo);
        }
    }

    /**
     * Recomputes the seat centre points when fewer than 9 are known, then shows the single gift
     * dialog, built with the measured root height, in seat mode, with this fragment as its send
     * listener.
     */
    public void showGiftDialog() {
        if (AvRoomDataManager.get().mMicPointMap == null || AvRoomDataManager.get().mMicPointMap.size() < 9) {
            binding.microView.calcMicCenterPoints();
        }
        GiftDialog giftDialog;
        if (AvRoomGameFragment.this.giftDialog == null) {
            AvRoomGameFragment.this.giftDialog = giftDialog = new GiftDialog(getContext(), viewHeight);
            giftDialog.setMicMode(true);
            giftDialog.setSendListener(this);
            giftDialog.setOnDismissListener(dialog -> {
                AvRoomGameFragment.this.giftDialog = null;
            });
        } else
            giftDialog = AvRoomGameFragment.this.giftDialog;
        if (!giftDialog.isShowing()) {
            giftDialog.show();
        }
    }

    @Override
    public void onTitleChanged(String roomTitle) {

    }

    @Override
    public void onTabsLoaded(List<RoomSettingTabInfo> tabInfos) {

    }

    @Override
    public void onTagChanged(String tag) {

    }

    @Override
    public void onNoticeChanged(String notice) {

    }

    @Override
    public void onSaved() {

    }

    @Override
    public void onNameChanged(String name) {

    }

    @Override
    public void onRoomSaved(RoomInfo roomInfo) {

    }

    /**
     * Runs when forced, or when room info exists and the manager's flag differs from the cache.
     * Example: cache true and manager false with isChange false, so the cache becomes false, heart
     * values are toggled and nothing is reloaded. When the flag ends up true, the seat heart
     * values are reloaded and the grid repainted.
     */
    private void updateGiftValue(boolean isChange) {
        if (isChange || (AvRoomDataManager.get().mCurrentRoomInfo != null && showGiftValue != AvRoomDataManager.get().isShowGiftValue())) {
            showGiftValue = AvRoomDataManager.get().isShowGiftValue();
            GiftValueMrg.get().openOrCloseGiftValue();
            if (showGiftValue)
                GiftValueMrg.get().updateRoomGiftValue(false, new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        binding.microView.getAdapter().notifyDataSetChanged();
                    }

                    @Override
                    public void onFail(int code, String error) {
                    }
                });
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (roomTitleDialog != null) {
            roomTitleDialog.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == 200 && resultCode == 100 && data != null && data.getExtras() != null) {
            String account = data.getExtras().getString("account");
            if (TextUtils.isEmpty(account)) {
                return;
            }
            int micPosition = Integer.MIN_VALUE;
            // Inviting the room owner is refused while leave mode is on.
            if (AvRoomDataManager.get().isLeaveMode() && Objects.equals(account, String.valueOf(AvRoomDataManager.get().getRoomUid()))) {
                ToastUtils.show("清先关闭离开模式");
                return;
            }
            // Integer.MIN_VALUE marks a missing position extra, in which case no invitation is
            // sent.
            micPosition = data.getExtras().getInt("position", Integer.MIN_VALUE);
            if (micPosition == Integer.MIN_VALUE) return;
            //抱上麦
            getMvpPresenter().inviteMic(AccountUtils.toLong(account), micPosition);
        }
    }

    /**
     * Takes the account off its seat if seated, then removes every matching entry from the manager
     * list. If the account is the room owner, the stored creator member is also cleared.
     */
    void removeRoomManager(String account) {
        if (AvRoomDataManager.get().isOnMic(AccountUtils.toLong(account))) {
            int position = AvRoomDataManager.get().getMicPosition(AccountUtils.toLong(account));
            getMvpPresenter().downMic(position, true);
        }
        ListIterator<ChatRoomMember> iterator = AvRoomDataManager.get().mRoomManagerList.listIterator();
        while (iterator.hasNext()) {
            if (Objects.equals(iterator.next().getAccount(), account)) {
                iterator.remove();
            }
        }
        if (AvRoomDataManager.get().isRoomOwner(account)) {
            AvRoomDataManager.get().mRoomCreateMember = null;
        }
    }

    @Override
    public void setMicStateWithRoom(int position, String memberId, boolean isAdmin, RoomInfo roomInfo) {
        // Moves the member between seats through the presenter; success is only logged and failure
        // is ignored.
        getMvpPresenter().jumpMic(position, memberId, isAdmin, roomInfo, new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Log.e("onGiftValueChangeMic", "换麦成功");
            }

            @Override
            public void onFail(int code, String error) {
            }
        });
    }


    @Override
    public void lockMics() {
        binding.inputEdit.setText("");
        hideSoftInput(binding.inputEdit);
    }

    /**
     * Hides the keyboard for the view's window; any exception is swallowed, so a detached view
     * does nothing.
     */
    public void hideSoftInput(View view) {
        try {
            Context context = view.getContext();
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception ignored) {
        }
    }


    @Override
    public void setMicState(int currentMicPosition, String memberId, boolean isSelf) {
        getMvpPresenter().upMicroPhone(currentMicPosition, memberId, isSelf);
    }

    /**
     * Runs on the main thread for each anti-spam event and shows a short toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAntiSpamEvent(AntiSpamEvent antiSpamEvent) {
        Toast.makeText(getContext(), "发送失败，示例应用提醒您文明用语~", Toast.LENGTH_SHORT).show();
    }

    /**
     * Requests the opposite of the manager's current flag and toasts any message from the server.
     * The cached showGiftValue is not changed here; updateGiftValue reconciles it the next time it
     * runs.
     */
    private void toggleGiftValue() {
        boolean isShow = !AvRoomDataManager.get().isShowGiftValue();
        GiftValueModel.get().openGiftValue(isShow)
                .subscribe(new DontWarnObserver<String>() {
                    @Override
                    public void accept(String o, String msg) {
                        super.accept(o, msg);
                        if (msg != null) {
                            ToastUtils.show(msg);
                        }
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void closeRoomScreen() {
        AvRoomModel.get()
                .closeScreen(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId(), !AvRoomDataManager.get().mCurrentRoomInfo.isCloseScreen())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe((s, throwable) -> {
                    if (throwable == null) {
                        IMNetEaseManager.get().closeOpenScreen(s.getRoomId(), s).subscribe();
                    }
                });
    }

    /**
     * Has an empty body; initiate calls it before the first repaint.
     */
    private void setupNoop() {
    }
}
