/*
 * Runs the game-room screen. It reads its launch arguments, embeds an AvRoomGameFragment as child
 * content, and fills the header (title, ID, lock icon, online count, follow button) from
 * AvRoomDataManager's current room. initiate() opens one chat-room event subscription that lasts
 * until the view is destroyed. It sends each event code to a handler: gift and magic playback on
 * GiftV2View, the car entry queue, delayed level-up dialogs, a room refresh, or the box-prize
 * banner queue. Car effects and box prizes each keep a list used as a first-in-first-out queue,
 * plus a flag; the SVGA finish callback advances the car queue and an interval timer advances the
 * prize queue.
 */
package com.dratavan.cutesound.avroom.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.activity.AVRoomActivity;
import com.dratavan.cutesound.avroom.activity.RoomManagerActivity;
import com.dratavan.cutesound.avroom.widget.GiftV2View;
import com.dratavan.cutesound.avroom.widget.MessageView;
import com.dratavan.cutesound.avroom.widget.ShareRoomToHomeDialog;
import com.dratavan.cutesound.databinding.RoomDetailBinding2;
import com.dratavan.cutesound.decoration.view.SelectFriendActivity;
import com.dratavan.cutesound.ui.widget.ShareDialog;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.UIUtil;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.dratavan.xchat_android_core.im.custom.bean.LevelUpAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.RoomBoxPrizeAttachment;
import com.dratavan.xchat_android_core.magic.bean.MagicReceivedInfo;
import com.dratavan.xchat_android_core.magic.bean.MultiMagicReceivedInfo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_core.redPacket.bean.ActionDialogInfo;
import com.dratavan.xchat_android_core.redPacket.bean.RedPacketDetail;
import com.dratavan.xchat_android_core.redPacket.bean.RedPacketInfoV3;
import com.dratavan.xchat_android_core.room.bean.PrizeBean;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.share.ShareModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.PreventDoubleClickUtil;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.mellador.bibi.redpachet.activity.AllRedPacketDialog;
import com.mellador.bibi.redpachet.activity.RedPacketDialog;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 游戏房
 */
public class ChatRoomGameFragment extends RoomContentFragment implements View.OnClickListener, ShareDialog.OnShareDialogItemClick {

    /**
     * Plays gift and magic animations for the room and is released in onDestroy.
     */
    private GiftV2View giftView;
    private long roomUid;
    private boolean isRoomMin;
    private int source;
    private RoomDetailBinding2 binding;
    private SVGAParser svgaParser;
    /**
     * Car effect URLs waiting to play. The head entry is treated as the one on screen, and
     * playNextCar removes it before starting the next entry.
     */
    private List<String> carSvgas = new ArrayList<>();

    /**
     * Set from the start of a URL decode until playNextCar runs. Together with isAnimating(), it
     * stops a second car from starting while one is still downloading or playing.
     */
    private boolean isCarPlaying;
    private SVGAImageView carSvgaView;
    private UserInfo userInfo;
    private RedPacketDetail redPacketDetail;
    /**
     * Box-prize messages that are shown or waiting. The list is created lazily in queueBoxPrize,
     * and index 0 is the message currently on display.
     */
    private List<ChatRoomMessage> boxPrizeMessages;
    private Disposable boxPrizeSubscription;
    /**
     * True only between starting a new prize timer and its first tick, so that tick shows the head
     * message instead of removing it.
     */
    private boolean isBoxPrizeShowing;

    private AvRoomGameFragment contentFragment;

    /**
     * Puts each value under the key that onInitArguments reads back. The red-packet detail may be
     * null.
     */
    public static ChatRoomGameFragment newInstance(long roomUid, boolean isRoomMin, int source, RedPacketDetail detail) {
        ChatRoomGameFragment fragment = new ChatRoomGameFragment();

        Bundle bundle = new Bundle();
        bundle.putLong("ROOM_UID", roomUid);
        bundle.putBoolean("is_room_min", isRoomMin);
        bundle.putInt("source", source);
        bundle.putSerializable("red_detail", detail);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Blanks the title and shows the ID/online text with zeros before the child fragment handles
     * the new intent. The real values appear on the next room refresh.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        binding.nameText.setText("");
        binding.roomId.setText(getString(R.string.room_id_online_number, 0, 0));

        if (contentFragment != null) {
            contentFragment.onNewIntent(intent);
        }
    }

    @Override
    protected void onInitArguments(Bundle bundle) {
        super.onInitArguments(bundle);
        if (bundle != null) {
            // Missing keys fall back to 0 or false, and the red-packet detail stays null.
            roomUid = bundle.getLong("ROOM_UID", 0);
            isRoomMin = bundle.getBoolean("is_room_min", false);
            source = bundle.getInt("source", 0);
            redPacketDetail = (RedPacketDetail) bundle.getSerializable("red_detail");
        }
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_chatroom_game_main;
    }

    @Override
    public void onFindViews() {
        giftView = mView.findViewById(R.id.gift_view);

        // Every later binding access depends on this bind, so onFindViews must run before initiate
        // or any refresh method.
        binding = DataBindingUtil.bind(mView);
        binding.setClickListener(this);

        carSvgaView = mView.findViewById(R.id.room_car_svga);
        svgaParser = new SVGAParser(mContext);

        carSvgaView.setVisibility(View.GONE);
        // Only onFinished does work here: the end of each car animation advances the car queue.
        carSvgaView.setCallback(new SVGACallback() {
            @Override
            public void onPause() {
            }

            @Override
            public void onFinished() {
                playNextCar();
            }

            @Override
            public void onRepeat() {
            }

            @Override
            public void onStep(int i, double v) {
            }
        });

    }

    @SuppressLint("CheckResult")
    @Override
    public void initiate() {
        contentFragment = AvRoomGameFragment.newInstance(isRoomMin);
        // commitAllowingStateLoss still attaches the child if the host state has already been
        // saved.
        getChildFragmentManager().beginTransaction().replace(R.id.fm_content, contentFragment).commitAllowingStateLoss();

        refreshRoomInfo();
        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
            boolean haveSelfChange = AvRoomDataManager.get().haveSelfChange;
        }
        // Each event has an integer code, and each code selects one handler below. bindUntilEvent
        // ends the subscription at DESTROY_VIEW.
        IMNetEaseManager.get().getChatRoomEventObservable()
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(event -> {
                    if (event == null) return;
                    switch (event.getEvent()) {
                        case 39:
                            showMagic(event.getMagicReceivedInfo());
                            break;
                        case 40:
                            showMultiMagic(event.getMultiMagicReceivedInfo());
                            break;
                        case 34:
                            showGiftAnimation(event.getGiftReceiveInfo());
                            break;
                        case 35:
                            showGift(event.getMultiGiftReceiveInfo());
                            break;
                        case 33:
                            if (event.mRoomCarMsgAttachment != null) {
                                playCarEffect(null, event.mRoomCarMsgAttachment.effect, false);
                            }
                            break;
                        // Code 1 has no break. After the close-screen tip, the room-in request
                        // that shows red-packet dialogs, and queuing the current user's car, it
                        // also runs the code 10 room refresh.
                        case 1:
                            showCloseScreenTip();
                            requestRoomIn(true);
                            playCarEffect(String.valueOf(AuthModel.get().getCurrentUid()), null, true);
                        case 10:
                            refreshRoomInfo();
                            break;
                        case 24:
                            requestRoomIn(false);
                            break;
                        case 82:
                            LevelUpAttachment attachment = (LevelUpAttachment) event.getCustomAttachment();
                            // The level-up dialog appears 20 seconds after the event, on the main
                            // thread. bindToLifecycle drops it if the matching lifecycle event
                            // comes first.
                            Single.just("")
                                    .delay(20000, TimeUnit.MILLISECONDS)
                                    .compose(bindToLifecycle())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(str -> getDialogManager().showLevelUpDialog(82, attachment.avatar, attachment.nick, attachment.levelLarge));
                            break;
                        case 84:
                            LevelUpAttachment attachment1 = (LevelUpAttachment) event.getCustomAttachment();
                            Single.just("")
                                    .delay(20000, TimeUnit.MILLISECONDS)
                                    .compose(bindToLifecycle())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(str -> getDialogManager().showLevelUpDialog(84, attachment1.avatar, attachment1.nick, attachment1.levelLarge));
                            break;
                        case 30:
                            // Plays the animation only when the message carries an "isRichGroup"
                            // flag that reads as true.
                            if (NobleUtil.getBoolean("isRichGroup", event.getChatRoomMessage())) {
                                playRichGroupAnimation();
                            }
                            break;

                        case 49:
                            queueBoxPrize(event.getChatRoomMessage());
                            break;
                    }
                });
    }

    private void playRichGroupAnimation() {
        // Loads a bundled animation, plays it once and clears the last frame after it stops. Parse
        // errors are ignored.
        svgaParser.parse("SVGA/richGroup.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                binding.richGroupSvga.setImageDrawable(new SVGADrawable(videoItem));
                binding.richGroupSvga.setClearsAfterStop(true);
                binding.richGroupSvga.setLoops(1);
                binding.richGroupSvga.startAnimation();
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Reports room entry with the launch source. With showList, red packets of type 7 are removed
     * from the reply; any that remain open RedPacketDialog, and a launch-time detail opens
     * AllRedPacketDialog whether or not the list was empty. For example, types [7, 2] give a
     * dialog with [2], while [7] alone gives no RedPacketDialog. Every call stores the mini rank
     * and forwards it to the child.
     */
    private void requestRoomIn(boolean showList) {
        AvRoomModel.get().userRoomIn(source)
                .subscribe(info -> {
                    if (showList) {
                        if (!CollectionUtils.isEmpty(info.getRedPacketList())) {
                            // Iterator.remove deletes in place; removing from the list inside a
                            // for-each loop would throw ConcurrentModificationException.
                            Iterator<RedPacketInfoV3> iterator = info.getRedPacketList().iterator();
                            while (iterator.hasNext()) {
                                RedPacketInfoV3 infoV3 = iterator.next();
                                if (infoV3.getType() == 7) {
                                    iterator.remove();
                                }
                            }
                            if (!CollectionUtils.isEmpty(info.getRedPacketList())) {
                                RedPacketDialog.start(getActivity(), new ArrayList<>(info.getRedPacketList()));
                            }
                            if (redPacketDetail != null) {
                                AllRedPacketDialog.start(getActivity(), redPacketDetail);
                            }
                        } else if (redPacketDetail != null) {
                            AllRedPacketDialog.start(getActivity(), redPacketDetail);
                        }
                    }
                    AvRoomDataManager.get().rankAvatar = info.getMiniRank();
                    contentFragment.updateMiniRank(info.getMiniRank());
                    // The follow button shows only when the room is not favoured and the current
                    // user is not the owner.
                    binding.followText.setVisibility(!info.isFavor() && !AvRoomDataManager.get().isRoomOwner() ? View.VISIBLE : View.GONE);
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d("====room", "onDestroyView");
    }

    public void hideFollowButton() {
        binding.followText.setVisibility(View.GONE);
    }


    @Override
    public void onSetListener() {
    }

    /**
     * Acts only when a current room exists and its public screen is closed.
     */
    private void showCloseScreenTip() {
        if (AvRoomDataManager.get().mCurrentRoomInfo != null && AvRoomDataManager.get().mCurrentRoomInfo.isCloseScreen()) {
            ChatRoomMessage tip = ChatRoomMessageBuilder.createTipMessage("房间公屏已关闭");
            ChatRoomMessage chatRoomMessage = IMNetEaseManager.get().getFirstMessageContent();
            tip.setContent("房间公屏已关闭");
            //依次添加前俩条tip消息
            IMNetEaseManager.get().addCloseScreenMessages(chatRoomMessage);
            IMNetEaseManager.get().addCloseScreenMessages(tip);
        }
    }

    /**
     * Shows the owner's erban number and pretty-number badge from the cached userInfo. On a cache
     * miss it only requests the owner's info; the next refreshRoomInfo call reads the cache again.
     */
    private void refreshUserInfo() {
        RoomInfo room = AvRoomDataManager.get().mCurrentRoomInfo;
        if (room == null) {
            return;
        }
        if (userInfo != null) {
            binding.roomId.setText("ID:" + userInfo.getErbanNo());
            binding.beautifulImage.setVisibility(userInfo.isHasPrettyErbanNo() ? View.VISIBLE : View.GONE);
        } else {
            UserModel.get().requestUserInfo(room.getUid());
        }
        binding.setRoomInfo(room);
        binding.setShowFlag(AvRoomDataManager.get().mIsNeedGiftEffect);
    }

    /**
     * Reads the current room again each time, so repeated calls are harmless. It does nothing
     * until a room exists.
     */
    public void refreshRoomInfo() {
        RoomInfo room = AvRoomDataManager.get().mCurrentRoomInfo;
        if (room == null) {
            return;
        }
        binding.setRoomInfo(room);
        boolean haveSelfChange = AvRoomDataManager.get().haveSelfChange;
        binding.setShowFlag(AvRoomDataManager.get().mIsNeedGiftEffect);
        userInfo = UserModel.get().getCacheUserInfoByUid(room.getUid());
        binding.nameText.setText(room.getTitle());
        // The lock icon shows when the room has a non-empty password.
        if (!StringUtil.isEmpty(room.getRoomPwd())) {
            binding.roomLock.setVisibility(View.VISIBLE);
        } else {
            binding.roomLock.setVisibility(View.GONE);
        }
        // Must come after the cache lookup above, because refreshUserInfo branches on userInfo.
        refreshUserInfo();
    }

    /**
     * Has two entry paths. With showUid it parses uid as a long, fetches that user, picks the
     * wealth-level car, replaces it with the user's own car when that car is in use with status 3,
     * and broadcasts the chosen car to the room. Otherwise it uses the effect URL from a received
     * car message. In both paths the URL is queued only when gift effects are on, and it starts at
     * once if nothing is decoding or animating.
     */
    @SuppressLint("CheckResult")
    private void playCarEffect(String uid, String carEffect, boolean showUid) {
        if (showUid) {
            UserModel.get().getUserInfo(Long.valueOf(uid), true)
                    .compose(bindToLifecycle())
                    .subscribe(userInfo -> {
                        if (userInfo == null || userInfo.getUserLevelVo() == null) {
                            return;
                        }
                        String car = userInfo.getUserLevelVo().getWealthVggCar();
                        if (userInfo.getCarInfo() != null && userInfo.getCarInfo().isUsing() && userInfo.getCarInfo().getStatus() == 3) {
                            car = userInfo.getCarInfo().getEffect();
                        }
                        if (AvRoomDataManager.get().mIsNeedGiftEffect) {
                            carSvgas.add(car);
                        }
                        // If another car is busy, this URL waits in carSvgas until playNextCar
                        // reaches it.
                        if (!carSvgaView.isAnimating() && !isCarPlaying) {
                            playCarSvga(car);
                        }

                        IMNetEaseManager.get().sendCarPlayRoomMsgBySdk(car, userInfo.getUid(), userInfo.getNick()).subscribe();
                    });
        } else {
            if (TextUtils.isEmpty(carEffect)) {
                return;
            }
            if (AvRoomDataManager.get().mIsNeedGiftEffect) {
                carSvgas.add(carEffect);
            }
            if (!carSvgaView.isAnimating() && !isCarPlaying) {
                playCarSvga(carEffect);
            }
        }
    }

    /**
     * Decodes the effect from its URL and plays it once. The early returns when effects are off or
     * the URL is empty leave isCarPlaying unchanged.
     */
    private void playCarSvga(String url) {
        if (!AvRoomDataManager.get().mIsNeedGiftEffect) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Set before the asynchronous decode, so a car that arrives during the download is queued
        // instead of starting alongside it.
        isCarPlaying = true;
        try {
            // A malformed URL throws here. The catch clears isCarPlaying and moves on to the next
            // queued car.
            URL effectUrl = new URL(url);
            svgaParser.decodeFromURL(effectUrl, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    SVGADrawable drawable = buildSvgaDrawable(videoItem);
                    carSvgaView.setVisibility(View.VISIBLE);
                    carSvgaView.setLoops(1);
                    carSvgaView.setClearsAfterStop(true);
                    carSvgaView.setImageDrawable(drawable);
                    carSvgaView.startAnimation();
                }

                @Override
                public void onError() {
                    // A decode failure goes through playNextCar like a finished animation, so one
                    // bad URL does not stall the queue.
                    carSvgaView.setVisibility(View.GONE);
                    playNextCar();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            playNextCar();
        }
    }

    /** Frees the car slot and drops the car at the head of the queue; the next one, if any, plays. */
    private void playNextCar() {
        isCarPlaying = false;
        // With nothing queued there is no entry to drop, and the view is simply hidden. Example:
        // with queue [A, B], when A ends A is removed and B plays; when B ends B is removed and
        // playback stops.
        if (CollectionUtils.isEmpty(carSvgas)) {
            carSvgaView.setVisibility(View.GONE);
            return;
        }
        // 播放完一个座驾后继续播放队列中的下一个
        carSvgas.remove(0);
        if (!CollectionUtils.isEmpty(carSvgas)) {
            playCarSvga(carSvgas.get(0));
        }
    }

    /**
     * Swaps the animation's "banner" image key for a drawable resource. If decoding that resource
     * throws, the drawable is built without the swap.
     */
    private SVGADrawable buildSvgaDrawable(SVGAVideoEntity videoItem) {
        SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
        try {
            dynamicEntity.setDynamicImage(BitmapFactory.decodeResource(BasicConfig.INSTANCE.getAppContext().getResources(), R.drawable.kongbai), "banner");
        } catch (Exception e) {

        }
        SVGADrawable drawable = new SVGADrawable(videoItem, dynamicEntity);
        return drawable;
    }

    @Override
    public void onClick(View v) {
        // Each click first logs a statistics event where one is shown, then performs its action.
        switch (v.getId()) {
            case R.id.iv_back: {
                StatisticManager.Instance().onEvent("Btn_Room_Back", "直播间-返回");
                getActivity().finish();
                break;
            }

            case R.id.iv_share: {
                StatisticManager.Instance().onEvent("Btn_Room_Share", "直播间-分享");
                ShareDialog dialog = new ShareDialog(getActivity());
                dialog.setType(ShareDialog.TYPE_SHARE_ROOM);
                dialog.setOnShareDialogItemClick(this);
                // The share dialog opens only while the activity window has focus; otherwise the
                // click does nothing visible.
                if (getActivity().hasWindowFocus()) {
                    dialog.show();
                }
                break;
            }

            case R.id.room_title:
            case R.id.ll_id: {
                RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                if (roomInfo != null) {
                    RoomManagerActivity.start(mContext, roomInfo);
                }
                break;
            }

            case R.id.room_more: {
                StatisticManager.Instance().onEvent("Btn_Room_Out", "直播间-退出");
                ((AVRoomActivity) getActivity()).exitRoom();
                break;
            }
            case R.id.tv_attention: {
                StatisticManager.Instance().onEvent("Btn_Room_FollowRoom", "直播间-关注房间");
                // On success it marks the room as followed in AvRoomDataManager and hides the
                // follow button; no error consumer is given.
                AvRoomModel.get().starRoom(AvRoomDataManager.get().getRoomUid())
                        .subscribe(s -> {
                            AvRoomDataManager.get().isAttentionRoom = true;
                            binding.followText.setVisibility(View.GONE);
                            toast("关注成功");
                        });
                break;
            }
            case R.id.tv_online_num: {
                RoomRankDialog.newInstance().show(getFragmentManager(), RoomRankDialog.class.getSimpleName());
            }
            break;
        }
    }

    /**
     * Updates the binding's effect flag after the gift-effect switch changes.
     */
    public void refreshGiftEffectSwitch() {
        binding.setShowFlag(AvRoomDataManager.get().mIsNeedGiftEffect);
    }

    @Override
    public void onInShareHomeClick() {
        StatisticManager.Instance().onEvent("Btn_Room_ShareHome", "直播间-分享-首页");
        ShareRoomToHomeDialog dialog = new ShareRoomToHomeDialog(getActivity());
        dialog.openDialog();
    }

    @Override
    public void onInAppSharingItemClick() {
        StatisticManager.Instance().onEvent("Btn_Room_ShareFriends", "直播间-分享-站内好友");
        // The result comes back through onActivityResult, which checks the "type" extra rather
        // than this request code.
        SelectFriendActivity.startForResult(this, 100);
    }

    /**
     * Logs an event for the four known platforms only, then shares the current room if one exists.
     * doFinally dismisses the dialog whether the share succeeds, fails or is disposed at DESTROY.
     */
    @Override
    public void onSharePlatformClick(Platform platform) {
        String platformName = platform.getName();
        if (platformName.equals(Wechat.NAME)) {
            StatisticManager.Instance().onEvent("Btn_Room_ShareWechat", "直播间-分享-微信");
        } else if (platformName.equals(WechatMoments.NAME)) {
            StatisticManager.Instance().onEvent("Btn_Room_ShareCircle", "直播间-分享-朋友圈");
        } else if (platformName.equals(QQ.NAME)) {
            StatisticManager.Instance().onEvent("Btn_Room_ShareQQ", "直播间-分享-QQ");
        } else if (platformName.equals(QZone.NAME)) {
            StatisticManager.Instance().onEvent("Btn_Room_ShareQQRoom", "直播间-分享-QQ空间");
        }
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            ShareModel.get().shareRoom(platform, roomInfo.getUid(), roomInfo.getTitle())
                    .compose(bindUntilEvent(FragmentEvent.DESTROY))
                    .doFinally(() -> getDialogManager().dismissDialog())
                    .subscribe(new SingleObserver<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onSuccess(String s) {
                            toast(s);
                        }

                        @Override
                        public void onError(Throwable e) {
                            toast(e.getMessage());
                        }
                    });
        }
    }

    /**
     * Forwarded only while the child is attached; calls made before that are dropped.
     */
    @Override
    public void showActionDialogs(List<ActionDialogInfo> actionDialogInfos) {
        if (contentFragment != null && contentFragment.isAdded()) {
            contentFragment.setActionDialogs(actionDialogInfos);
        }
    }

    /**
     * Releases the gift view and stops the prize timer before the superclass teardown.
     */
    @Override
    public void onDestroy() {
        if (giftView != null) {
            giftView.release();
        }
        if (boxPrizeSubscription != null) {
            boxPrizeSubscription.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (PreventDoubleClickUtil.isFastClick()) {
            return;
        }
        if (resultCode == Activity.RESULT_OK && data.getIntExtra("type", 0) == 100) {
            String toUid = data.getStringExtra("EXTRA_TARGET_UID");
            AvRoomModel.get().shareRoom(toUid);
        } else {
            contentFragment.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void updateOnlineCount(int count) {
        super.updateOnlineCount(count);
        // Shows the count with a fixed prefix after the superclass handles it.
        this.binding.numberText.setText("在线" + count);
    }

    private void showMagic(MagicReceivedInfo info) {
        // Magic is skipped unless the fragment is resumed.
        if (info == null || !isResumed()) {
            return;
        }
        giftView.playMagic(info);
    }

    private void showMultiMagic(MultiMagicReceivedInfo info) {
        if (info == null || !isResumed()) {
            return;
        }
        giftView.playMultiMagic(info);
    }

    /**
     * Unlike single gifts and magic, multi-gift animations play even when the fragment is not
     * resumed.
     */
    private void showGift(GiftReceiveInfo receiveInfo) {
        if (receiveInfo == null) {
            return;
        }
        giftView.playMultiGift(receiveInfo);
    }

    private void showGiftAnimation(GiftReceiveInfo receiveInfo) {
        if (receiveInfo == null || !isResumed()) {
            return;
        }
        giftView.playGift(receiveInfo);
    }

    /**
     * Adds the message and, when needed, starts a timer whose period is the message's stay seconds
     * plus 5. The stay is 15 if not positive, so the period is 20. Example with stay 10 and a 15 s
     * period: tick 0 shows m1; m2 arrives; tick 1 removes m1 and shows m2; tick 2 removes m2 and
     * shows nothing. The banner's 2 s slide in, 10 s stay and 2 s slide out take 14 s, which fits
     * inside the period.
     */
    private void queueBoxPrize(ChatRoomMessage chatRoomMessage) {
        if (boxPrizeMessages == null) {
            boxPrizeMessages = new ArrayList<>();
        }
        boxPrizeMessages.add(chatRoomMessage);

        RoomBoxPrizeAttachment attachment = (RoomBoxPrizeAttachment) chatRoomMessage.getAttachment();
        long staySeconds = attachment.getLevel().getRoomStaySeconds();
        // A new timer starts only when none exists or the list had drained, so the new message is
        // the only one. Otherwise the running timer reaches it on a later tick, still using the
        // period of the message that started it.
        if (boxPrizeSubscription == null || boxPrizeMessages.size() == 1) {
            if (boxPrizeSubscription != null) {
                boxPrizeSubscription.dispose();
            }
            if (staySeconds <= 0) {
                staySeconds = 15;
            }
            isBoxPrizeShowing = true;
            // 每个周期展示队首的中奖消息，之后的周期先移除已展示的一条
            boxPrizeSubscription = Observable.interval(0, staySeconds + 5, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(l -> {
                        if (boxPrizeMessages.size() > 0 && !isBoxPrizeShowing) {
                            boxPrizeMessages.remove(0);
                        }
                        isBoxPrizeShowing = false;
                    })
                    .filter(l -> boxPrizeMessages.size() > 0)
                    .subscribe(l -> {
                        showBoxPrizeNotify(boxPrizeMessages.get(0));
                    });
        }
    }

    /**
     * Builds a coloured sentence from the first prize entry, slides the banner in from the right
     * edge over 2 s, then calls hideBoxPrizeNotify with that message's stay seconds.
     */
    private void showBoxPrizeNotify(ChatRoomMessage chatRoomMessage) {
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return;
        }

        TextView notifyContentView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.layout_box_notify, null);
        RoomBoxPrizeAttachment attachment = (RoomBoxPrizeAttachment) chatRoomMessage.getAttachment();
        PrizeBean prizeBean = attachment.getMsgList().get(0);
        long staySeconds = attachment.getLevel().getRoomStaySeconds();

        MessageView.SpanTextBuilder spanTextBuilder;
        // This prize type shortens nicknames longer than 4 characters to their first 4 plus "...".
        // The other branch uses the full nickname, different wording and slightly different
        // colours.
        if (prizeBean.getActType() == RoomBoxPrizeAttachment.ACT_TYPE_DANDAN) {
            String showNick = prizeBean.getNick();
            if (showNick.length() > 4) {
                showNick = showNick.substring(0, 4) + "...";
            }
            spanTextBuilder = new MessageView.SpanTextBuilder(notifyContentView)
                    .appendSpans("厉害了! ", new ForegroundColorSpan(0xAAFFFFFF))
                    .appendSpans(showNick + " ", new ForegroundColorSpan(0xFFFFD000))
                    .appendSpans("获得 ", new ForegroundColorSpan(0xAAFFFFFF))
                    .appendSpans(prizeBean.getPrizeName(), new ForegroundColorSpan(0xFFFFFFFF));
        } else {
            spanTextBuilder = new MessageView.SpanTextBuilder(notifyContentView)
                    .appendSpans("厉害了! ", new ForegroundColorSpan(0x80FFFFFF))
                    .appendSpans(prizeBean.getNick() + " ", new ForegroundColorSpan(0xFFFFD557))
                    .appendSpans("开转盘获得 ", new ForegroundColorSpan(0x80FFFFFF))
                    .appendSpans(prizeBean.getPrizeName(), new ForegroundColorSpan(0xFFFFFFFF));
        }
        notifyContentView.setText(spanTextBuilder.getBuilder());

        // Clearing first keeps a single notice in the layout even if the previous one has not
        // finished sliding out.
        binding.boxNotifyLayout.removeAllViews();
        binding.boxNotifyLayout.setVisibility(View.VISIBLE);
        binding.boxNotifyLayout.addView(notifyContentView);

        ObjectAnimator animator = ObjectAnimator.ofFloat(binding.boxNotifyLayout, "translationX",
                UIUtil.getScreenWidth(getContext()), 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                hideBoxPrizeNotify(staySeconds);
            }
        });
        animator.setDuration(2000);
        animator.start();
    }

    /**
     * Waits staySeconds (15 if not positive) after the slide-in ends, then slides the banner left
     * off screen over 2 s and empties the layout. For example, with 10 the text stays still for 10
     * s.
     */
    private void hideBoxPrizeNotify(long staySeconds) {
        if (staySeconds <= 0) {
            staySeconds = 15;
        }
        binding.boxNotifyLayout.postDelayed(() -> {
            ObjectAnimator animator = ObjectAnimator.ofFloat(binding.boxNotifyLayout, "translationX",
                    0, -UIUtil.getScreenWidth(BasicConfig.INSTANCE.getAppContext()));
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    binding.boxNotifyLayout.removeAllViews();
                    binding.boxNotifyLayout.setVisibility(View.GONE);
                }
            });
            animator.setDuration(2000);
            animator.start();
        }, staySeconds * 1000);
    }

    /**
     * Created in showGiftGuide and reused by both guide steps.
     */
    private SVGAParser guideSvgaParser;
    private SVGAImageView guideSvgaView;

    /**
     * Inflates the guide stub and loops the first guide animation. "next" switches to the second
     * animation and shows "know", and "know" hides the guide and opens the child's gift dialog. A
     * ViewStub inflates only once, so call this at most once per view.
     */
    public void showGiftGuide() {
        View guideView = binding.guideStub.getViewStub().inflate();

        guideSvgaParser = new SVGAParser(getActivity());
        guideSvgaView = guideView.findViewById(R.id.svga_imageview);
        guideView.findViewById(R.id.next).setOnClickListener(v -> {
            playGuideSvga(guideSvgaParser, guideSvgaView, "SVGA/giftguide2.svga");
            guideView.findViewById(R.id.know).setVisibility(View.VISIBLE);
            guideView.findViewById(R.id.next).setVisibility(View.GONE);
        });
        guideView.findViewById(R.id.know).setOnClickListener(v -> {
            guideView.setVisibility(View.GONE);
            contentFragment.showGiftDialog();
        });

        playGuideSvga(guideSvgaParser, guideSvgaView, "SVGA/giftguide1.svga");
    }

    private void playGuideSvga(SVGAParser svgaParser, SVGAImageView svgaImageView, String assetName) {
        svgaParser.decodeFromAssets(assetName, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                svgaImageView.setImageDrawable(new SVGADrawable(videoItem));
                svgaImageView.setClearsAfterStop(true);
                // A loop count of 0 repeats the animation until it is stopped or the view is
                // hidden.
                svgaImageView.setLoops(0);
                svgaImageView.startAnimation();
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Delegates to the interface's default behaviour.
     */
    @Override
    public void onDeleteItemClick() {
        ShareDialog.OnShareDialogItemClick.super.onDeleteItemClick();
    }

    /**
     * Delegates to the interface's default behaviour.
     */
    @Override
    public void onReportItemClick() {
        ShareDialog.OnShareDialogItemClick.super.onReportItemClick();
    }
}
