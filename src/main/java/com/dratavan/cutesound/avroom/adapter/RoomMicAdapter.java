/*
 * Drives the voice-room seat grid: each row shows one mic seat's state (empty, locked, muted,
 * occupied, on a countdown) from a RoomQueueInfo plus room-wide flags read from the
 * AvRoomDataManager singleton. MicViewHolder holds the base seat rendering. CharmViewHolder layers
 * on the gift value display and the crown, dung and gold cap badges, recording in
 * AvRoomDataManager which seat holds each badge and refreshing the seat that loses it.
 * VipViewHolder adds the blind-date VIP seat (position 8), top-rank avatars, leave mode and the
 * room description and contribution list taps. Taps go to the RoomMicCallback listener. Countdown
 * timers are collected in disposables, and both are released when the adapter leaves its
 * RecyclerView. Concrete subclasses must supply setupRecyclerView and, as the class is abstract,
 * the holder creation and binding.
 */
package com.dratavan.cutesound.avroom.adapter;

import android.annotation.SuppressLint;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.widget.WaveView;
import com.dratavan.cutesound.common.widget.CircleImageView;
import com.dratavan.cutesound.ui.utils.ImageLoadUtils;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.UIUtil;
import com.dratavan.cutesound.utils.SpecialCharFilter;
import com.dratavan.cutesound.utils.UserHelper;
import com.dratavan.xchat_android_core.bean.RoomMicInfo;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.giftvalue.bean.GiftValueData;
import com.dratavan.xchat_android_core.room.giftvalue.helper.GiftValueFormat;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.ActivityUtil;
import com.dratavan.xchat_android_core.utils.CurrentTimeUtils;
import com.dratavan.xchat_android_core.utils.StringUtils;
import com.dratavan.xchat_android_library.utils.AccountUtils;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public abstract class RoomMicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the per-seat countdown timers started in bind. Once disposed, RxJava's
     * CompositeDisposable disposes anything added later right away, so a detached adapter never
     * keeps a ticking clock.
     */
    protected CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Receives every seat tap. It is nulled on detach, which is why every use checks for null
     * first, including the async callbacks that may finish after detach.
     */
    private RoomMicCallback listener;
    public void setListener(RoomMicCallback v) {
        this.listener = v;
    }

    /**
     * A light-chat room shows a single seat; every other room type shows nine items.
     * updateGoldPosition refreshes item goldValue + 1 for seat positions 0 to 7, so seat n is
     * expected at item n + 1 and item 0 is left for the seat numbered -1.
     */
    @Override
    public int getItemCount() {
        // 类型 5 的房间只显示一个条目
        if (AvRoomDataManager.get().mCurrentRoomInfo != null &&
                AvRoomDataManager.get().mCurrentRoomInfo.getType() == RoomInfo.ROOMTYPE_LIGHT_CHAT){
            return 1;
        }

        return 9;
    }

    public abstract void setupRecyclerView(RecyclerView rv);

    /**
     * Ends every timer registered so far. Because the composite stays disposed, this is a one-way
     * step for the adapter's lifetime.
     */
    public void disposeSubscriptions() {
        disposables.dispose();
    }

    /**
     * The listener is dropped before the subscriptions end, so a timer or request finishing in
     * between has no callback to reach.
     */
    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        listener = null;
        disposeSubscriptions();
    }

    /**
     * Ids are the positions themselves, so with stable ids each item keeps one identity per seat
     * slot across refreshes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A reusable seat row. queueInfo and micPosition are set by bind and cleared by reset, and the
     * three click targets registered here route through onClick.
     */
    public class MicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        WaveView waveView;
        FrameLayout microLayout;
        TextView positionView;
        ImageView upImage;
        ImageView lockImage;
        ImageView muteImage;
        ImageView headWearView;
        ImageView avatarView;
        TextView nickView;
        /**
         * 用户上麦倒计时
         */
        @Nullable
        SuperTextView clockView;
        ImageView managerImage;
        ImageView capImage;
        ImageView waveImage;
        ImageView speakImage;

        /**
         * -2 marks an unbound holder. onClick ignores taps while it holds this value, and reset
         * restores it.
         */
        int micPosition = -2;
        RoomQueueInfo queueInfo;

        MicViewHolder(View itemView) {
            super(itemView);
            waveView = itemView.findViewById(R.id.waveview);
            microLayout = itemView.findViewById(R.id.micro_layout);
            positionView = itemView.findViewById(R.id.tv_position);
            upImage = itemView.findViewById(R.id.up_image);
            lockImage = itemView.findViewById(R.id.lock_image);
            muteImage = itemView.findViewById(R.id.mute_image);
            headWearView = itemView.findViewById(R.id.iv_head_wear);
            avatarView = itemView.findViewById(R.id.avatar);
            nickView = itemView.findViewById(R.id.nick);
            clockView = itemView.findViewById(R.id.stv_clock);
            managerImage = itemView.findViewById(R.id.iv_manager);
            capImage = itemView.findViewById(R.id.iv_cap);
            waveImage = itemView.findViewById(R.id.iv_wave);
            speakImage = itemView.findViewById(R.id.iv_speak);
            // 上麦图标
            upImage.setOnClickListener(this);
            //锁图标
            lockImage.setOnClickListener(this);
            // 头像
            avatarView.setOnClickListener(this);
        }

        /**
         * Returns the row to the blank empty-seat look and unbinds it (micPosition -2), so taps do
         * nothing until the next bind. clockView and any timer tagged on it are not touched here.
         */
        public void reset() {
            this.queueInfo = null;
            this.micPosition = -2;
            microLayout.setBackground(null);
            microLayout.clearAnimation();
            waveView.stop();
            // 换麦标记
            waveImage.setImageDrawable(null);
            // 添加麦位上麦按钮在头像下面
            upImage.setVisibility(View.VISIBLE);
            // 初始化的时候隐藏锁按钮
            lockImage.setVisibility(View.GONE);
            // 禁麦
            muteImage.setVisibility(View.GONE);
            // 隐藏头像
            avatarView.setVisibility(View.GONE);
            // 房主图标
            managerImage.setVisibility(View.GONE);
            //	说话效果
            speakImage.setVisibility(View.GONE);
            //头饰
            headWearView.setImageDrawable(null);
            //皇冠、屎帽
            capImage.setImageDrawable(null);
            nickView.setText("号麦位");
            positionView.setBackgroundResource(R.drawable.shape_circle_whire14);
        }

        /**
         * The holder is reused across seats, so the wave, swap mark, headwear, cap, speaking mark
         * and background are cleared before the state branches run. The branches then choose
         * between no mic info, an occupied seat, a member with an unusable account, a locked empty
         * seat and an open empty seat.
         */
        void bind(RoomQueueInfo queueInfo, int micPosition) {
            this.queueInfo = queueInfo;
            this.micPosition = micPosition;

            RoomMicInfo micInfo = queueInfo.mRoomMicInfo;
            ChatRoomMember member = queueInfo.mChatRoomMember;
            waveView.stop();
            // 换麦标记
            waveImage.setImageDrawable(null);
            //头饰
            headWearView.setImageDrawable(null);
            headWearView.clearAnimation();
            //皇冠、屎帽
            capImage.setImageDrawable(null);
            // Cancels any Glide request still headed for headWearView, so a headwear load started
            // for the seat this row showed before cannot land after rebinding.
            GlideApp.with(headWearView)
                    .clear(headWearView);
            //	说话效果
            speakImage.setVisibility(View.GONE);
            microLayout.setBackground(null);
            microLayout.clearAnimation();
            // The badge shows micPosition + 1: seat 0 shows "1", seat 7 shows "8", and the seat
            // numbered -1 shows "0".
            positionView.setText("" + (micPosition + 1));
            positionView.setVisibility(android.view.View.VISIBLE);
            // A seat with no mic info is drawn as a plain empty seat. Seat 7 gets its own
            // call-to-action label, and every other seat gets the generic seat label.
            if (micInfo == null) {
                // 添加麦位上麦按钮在头像下面
                upImage.setVisibility(View.VISIBLE);
                // 初始化的时候隐藏锁按钮
                lockImage.setVisibility(View.GONE);
                // 禁麦
                muteImage.setVisibility(View.GONE);
                // 隐藏头像
                avatarView.setVisibility(View.GONE);
                // 隐藏头饰
                headWearView.setVisibility(View.GONE);
                // 房主图标
                managerImage.setVisibility(View.GONE);
                // 点击上麦
                if (micPosition == 7) {
                    nickView.setText("点击上座");
                } else {
                    nickView.setText("号麦位");
                }
                positionView.setBackgroundResource(R.drawable.shape_circle_whire14);
            } else {
                // 麦位上有成员
                if (member != null) {
                    // 目前隐藏定麦
                    lockImage.setVisibility(View.GONE);
                    muteImage.setVisibility(micInfo.isMicMute() ? View.VISIBLE : View.GONE);
                    if (!TextUtils.isEmpty(member.getAccount()) && AccountUtils.parseLong(member.getAccount()) > 0) {
                        // 隐藏上麦图标
                        upImage.setVisibility(View.GONE);
                        // 添加用户头像
                        avatarView.setVisibility(View.VISIBLE);
                        nickView.setVisibility(View.VISIBLE);
                        // 添加房主管理员图标
                        managerImage.setVisibility(View.GONE);
                        // Only one badge is shown, picked in this order: rich group, guest image
                        // URL, room owner, room admin. If none match, the badge stays hidden from
                        // the reset just above.
                        if (NobleUtil.getBoolean("isRichGroup",member)) {
                            managerImage.setVisibility(View.VISIBLE);
                            managerImage.setImageResource(R.drawable.room_ic_caituan);
                        }else if (!TextUtils.isEmpty(NobleUtil.getLevel("guest_URL", member))){
                            managerImage.setVisibility(View.VISIBLE);
                            ImageLoadUtils.loadImage(managerImage, NobleUtil.getLevel("guest_URL", member));
                        }else if (AvRoomDataManager.get().isRoomOwner(member.getAccount())) {
                            managerImage.setVisibility(View.VISIBLE);
                            managerImage.setImageResource(R.drawable.room_ic_owner);
                        } else if (AvRoomDataManager.get().isRoomAdmin(member.getAccount())) {
                            managerImage.setVisibility(View.VISIBLE);
                            managerImage.setImageResource(R.drawable.room_ic_manager);
                        }
                        nickView.setText(SpecialCharFilter.removeSpecialChars(member.getNick()));
                        positionView.setVisibility(View.VISIBLE);
                        // A null or empty avatar URL falls back to the bundled default head, so a
                        // stale image from a previous seat is not left in a reused view.
                        if (null == member.getAvatar() || TextUtils.isEmpty(member.getAvatar())) {
                            avatarView.setImageResource(R.drawable.default_user_head);
                        } else {
                            ImageLoadUtils.loadAvatar(BasicConfig.INSTANCE.getAppContext(), member.getAvatar(), avatarView);
                        }
                        //头饰
                        String headWear = NobleUtil.getHeadResource("pic", member);
                        if (TextUtils.isEmpty(headWear)) {
                            headWearView.setVisibility(View.GONE);
                        } else {
                            headWearView.setVisibility(View.VISIBLE);
                            NobleUtil.loadHeadWear(R.id.head_tag_id, headWear, StringUtils.toInt(NobleUtil.getHeadResource("timeInterval", member), 0), headWearView);
                        }
                        // 倒计时相关
                        if (null != clockView) {
                            // The countdown only runs while the expiry time is still ahead and the
                            // mic's uid matches the seated member. For example, an expiry 90 000
                            // ms ahead shows "01:30" on the first tick.
                            if (micInfo.getExpiredTime() - CurrentTimeUtils.getCurrentTime() > 0 && AccountUtils.parseLong(member.getAccount()) == micInfo.getUid()) {
                                clockView.setVisibility(View.VISIBLE);
                                // The timer from an earlier bind of this reused view is kept in
                                // its tag. It is disposed here so re-binding does not stack two
                                // timers writing to one clock.
                                if (null != clockView.getTag()) {
                                    ((Disposable) clockView.getTag()).dispose();
                                }

                                // interval(0, 1s) ticks right away and then every second.
                                // takeUntil completes the stream once the remaining time is below
                                // zero. On completion the clock is hidden, and stopCountdown is
                                // requested only when the seat belongs to the signed-in user.
                                Disposable disposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .takeUntil(aLong -> micInfo.getExpiredTime() - CurrentTimeUtils.getCurrentTime() < 0)
                                        .doOnComplete(() -> {
                                            clockView.setVisibility(View.GONE);
                                            if (micInfo.getUid() == UserHelper.getCurrentUid2()) {
                                                AvRoomModel.get().stopCountdown()
                                                        .subscribe();
                                            }
                                        })
                                        .subscribe(aLong -> {
                                            // Formatting the millisecond difference as a UTC date
                                            // turns it into minutes and seconds with no
                                            // local-offset shift. For example, 65 000 ms becomes
                                            // "01:05". Only minutes and seconds are shown, so
                                            // spans of an hour or more wrap.
                                            SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
                                            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                                            String time = formatter.format(micInfo.getExpiredTime() - CurrentTimeUtils.getCurrentTime());
                                            clockView.setText(time);
                                        });
                                // The tag lets the next bind find and cancel this timer. The
                                // composite lets detach cancel it.
                                clockView.setTag(disposable);
                                disposables.add(disposable);
                            } else {    //一般状态
                                clockView.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // 添加麦位上麦按钮在头像下面
                        upImage.setVisibility(View.VISIBLE);
                        // 隐藏头像
                        avatarView.setVisibility(View.GONE);
                        // 隐藏头饰
                        headWearView.setVisibility(View.GONE);
                        // 房主图标
                        managerImage.setVisibility(View.GONE);
                        // 点击上麦
                        if (micPosition == 7) {
                            // This branch is reached when a member object exists but its account
                            // is blank or not positive. The seat is drawn exactly like an open
                            // seat, and its countdown is hidden.
                            nickView.setText("点击上座");
                        } else {
                            nickView.setText("号麦位");
                        }
                        //普通状态情况下上麦
                        positionView.setBackgroundResource(R.drawable.shape_circle_whire14);
                        positionView.setVisibility(View.VISIBLE);
                        // 关闭倒计时
                        if (null != clockView) {
                            clockView.setVisibility(View.GONE);
                        }
                    }
                } else { // 麦位上没有成员
                    // 麦位是锁麦情况
                    if (micInfo.isMicLock()) {
                        // 隐藏上麦图标
                        upImage.setVisibility(View.GONE);
                        // A locked empty seat swaps the up button for the lock icon, but the mute
                        // flag is still shown, since a seat can be locked and muted at once.
                        muteImage.setVisibility(micInfo.isMicMute() ? View.VISIBLE : View.GONE);
                        // 添加锁
                        lockImage.setVisibility(View.VISIBLE);
                        // 隐藏头像
                        avatarView.setVisibility(View.GONE);
                        // 隐藏头饰
                        headWearView.setVisibility(View.GONE);
                        // 添加房主管理员图标
                        managerImage.setVisibility(View.GONE);
                    } else {
                        // 添加麦位上麦按钮在头像下面
                        upImage.setVisibility(View.VISIBLE);
                        // 禁麦
                        muteImage.setVisibility(micInfo.isMicMute() ? View.VISIBLE : View.GONE);
                        // 隐藏锁按钮
                        lockImage.setVisibility(View.GONE);
                        // 隐藏头像
                        avatarView.setVisibility(View.GONE);
                        // 隐藏头饰
                        headWearView.setVisibility(View.GONE);
                        // 添加房主管理员图标
                        managerImage.setVisibility(View.GONE);
                    }
                    // 点击上麦
                    if (micPosition == 7) {
                        // Both empty-seat variants, locked and open, share the same label rule:
                        // seat 7 gets the call-to-action text, and the others get the generic seat
                        // label.
                        nickView.setText("点击上座");
                    } else {
                        nickView.setText("号麦位");
                    }
                    positionView.setBackgroundResource(R.drawable.shape_circle_whire14);
                    // An empty seat never shows a countdown, even if its mic info still carries an
                    // expiry time.
                    if (null != clockView) {
                        clockView.setVisibility(View.GONE);
                    }
                }
            }
        }

        /**
         * Taps are ignored before the first bind and after reset. VipViewHolder registers this
         * same handler for its own views, which is why VIP-only ids are matched here. The up and
         * lock icons both report onMemberChanged with the current member, which may be null. The
         * VIP avatar maps to seat 8, the same position VipViewHolder reads the VIP seat from.
         */
        @Override
        public void onClick(View view) {
            if (queueInfo == null) return;
            if (this.micPosition == -2) {
                return;
            }
            if (listener != null) {
                if (view.getId() == R.id.up_image || view.getId() == R.id.lock_image) {
                    listener.onMemberChanged(micPosition, queueInfo.mChatRoomMember);
                } else if (view.getId() == R.id.lock_image) {
                    listener.onSeatStateChanged(micPosition);
                } else if (view.getId() == R.id.avatar) {
                    listener.onSeatSelected(micPosition);
                } else if (view.getId() == R.id.tv_room_desc) {
                    listener.onRefresh();
                } else if (view.getId() == R.id.contribute_list) {
                    listener.onClear();
                }else if (view.getId()== R.id.tv_wait){
                    listener.onDismiss();
                }else if (view.getId() == R.id.iv_vip_avatar){
                    listener.onSeatSelected(8);
                }
            }
        }
    }

    /**
     * Adds the gift value pill and the cap badges to a seat. Layouts without tv_charm_value or
     * ll_charm_click still bind through the base class and skip everything charm-related.
     */
    class CharmViewHolder extends MicViewHolder {

        TextView charmValueView;
        View charmClickView;

        CharmViewHolder(View itemView) {
            super(itemView);
            // 魅力值
            charmValueView = itemView.findViewById(R.id.tv_charm_value);
            // 魅力值的点击区域
            charmClickView = itemView.findViewById(R.id.ll_charm_click);
        }

        /**
         * Runs the base bind first, then wires LiveData observers. These keep updating the row
         * after bind returns, whenever the seat's gift value or visibility changes.
         */
        @Override
        void bind(RoomQueueInfo queueInfo, int micPosition) {
            super.bind(queueInfo, micPosition);

            if (hasMissingViews()) {
                return;
            }

            if (queueInfo == null) return;
            GiftValueData giftValueData = queueInfo.giftValueData;
            // gift value 是否显示
            if (!AvRoomDataManager.get().isShowGiftValue()) {
                charmClickView.setVisibility(View.GONE);
                return;
            }
            if (giftValueData == null) {
                return;
            }
            charmClickView.setVisibility(View.VISIBLE);

            // observeForever registrations are not tied to any lifecycle. The observers are handed
            // to giftValueData through the setters below, and removeObserver runs first on every
            // bind.
            giftValueData.removeObserver();

            // 鲜花 icon 是否visible 开关
            Observer<Boolean> showObserver = show -> {
                // A null value counts as hidden, so the Boolean is never unboxed while null.
                charmClickView.setVisibility(show != null && show ? View.VISIBLE : View.GONE);
            };
            giftValueData.getLdShow().observeForever(showObserver);
            giftValueData.setShowObserver(showObserver);

            // 鲜花值 icon 显示鲜花的 值
            Observer<Long> valueObserver = value -> {
                if (value == null) {
                    return;
                }
                // 兼容移除了 charmValueView 和 charmClickView。
                if (hasMissingViews()) {
                    return;
                }
                // In blind-date mode the gold cap tiers are taken from the data's current value: 5
                // 000 and up gives tier one, 15 000 and up tier two, 52 000 and up tier three. For
                // example, 20 000 gives tier two, in the boy artwork when gender is 1 and the girl
                // artwork otherwise. Gender 1 tracks boygoldPosition (size 4), and the others
                // track goldPosition (size 1).
                if (AvRoomDataManager.get().isOpenBlind()) {
                    if (AvRoomDataManager.get().isGirlGold(micPosition) && queueInfo.giftValueData.getLdValue().getValue() >= 5000) {
                        capImage.setVisibility(View.VISIBLE);
                        if(queueInfo.giftValueData.getLdValue().getValue() >= 52000){
                            capImage.setImageResource(queueInfo.gender == 1 ? R.drawable.img_boy_gold_three : R.drawable.img_girl_gold_three);
                        }else if(queueInfo.giftValueData.getLdValue().getValue() >= 15000){
                            capImage.setImageResource(queueInfo.gender == 1 ? R.drawable.img_boy_gold_two : R.drawable.img_girl_gold_two);
                        }else if(queueInfo.giftValueData.getLdValue().getValue() >= 5000){
                            capImage.setImageResource(queueInfo.gender == 1 ? R.drawable.img_boy_gold_one : R.drawable.img_girl_gold_one);
                        }
                        updateGoldPosition(queueInfo.gender == 1?4:1, micPosition);
                    } else {
                        capImage.setVisibility(View.GONE);
                        capImage.setImageDrawable(null);
                    }
                }else if(AvRoomDataManager.get().isShowGiftValue()){
                    if (AvRoomDataManager.get().isCrown(micPosition) && queueInfo.mChatRoomMember != null) {
                        capImage.setVisibility(View.VISIBLE);
                        capImage.setImageResource(R.drawable.room_ic_mic_crown);
                        updateGoldPosition(2, micPosition);
                    } else if (AvRoomDataManager.get().isShit(micPosition) && queueInfo.mChatRoomMember != null) {
                        capImage.setVisibility(View.VISIBLE);
                        capImage.setImageResource(R.drawable.room_ic_shit);
                        updateGoldPosition(3, micPosition);
                    } else {
                        capImage.setVisibility(View.GONE);
                        capImage.setImageDrawable(null);
                    }
                }

                charmValueView.setText(GiftValueFormat.longToString(value));
                // In leave mode, seat -1 has no member, so the room owner's profile is fetched and
                // reported instead, with errors ignored. Otherwise a tap on an empty seat does
                // nothing.
                charmClickView.setOnClickListener((view) -> {
                    if (listener != null) {
                        if (AvRoomDataManager.get().isLeaveMode() && micPosition == -1) {
                            UserModel.get().getUserInfo(AvRoomDataManager.get().getRoomUid())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<UserInfo>() {

                                        @Override
                                        public void accept(UserInfo userInfo) {
                                            if (listener != null) {
                                                listener.onRoomEvent(userInfo.getUid(), userInfo.getNick());
                                            }
                                        }
                                    }, throwable -> {});
                        } else {
                            if (queueInfo.mChatRoomMember == null) {
                                return;
                            }
                            listener.onRoomEvent(AccountUtils.parseLong(queueInfo.mChatRoomMember.getAccount()), queueInfo.mChatRoomMember.getNick());
                        }
                    }
                });

                // A long press only shows the exact value for values of 1 000 000 and up. Below
                // that it returns false, leaving the press unconsumed. Values of 100 000 000 and
                // up show the capped "99999999+" text.
                charmClickView.setOnLongClickListener(v -> {
                    Context context = v.getContext();
                    if (value < 1000000) {
                        return false;
                    }

                    View view = View.inflate(context, R.layout.popwindow_mic_charm_value, null);
                    SuperTextView textView = view.findViewById(R.id.stv_mic_charm_value);
                    textView.setText(value >= 100000000L ? "99999999+" : String.valueOf(value));
                    PopupWindow cpWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    ActivityUtil.addAlpha(context, 0.7f);
                    // Measuring with unspecified specs (0, 0) gives the popup content its natural
                    // width before it is shown. The horizontal offset below depends on that width.
                    view.measure(0, 0);
                    //设置外部可点击
                    cpWindow.setOutsideTouchable(true);
                    cpWindow.setFocusable(true);
                    cpWindow.setBackgroundDrawable(new BitmapDrawable());

                    // 内容先 measure 过，这里才能拿到实际宽度
                    int width = cpWindow.getContentView().getMeasuredWidth();

                    //获取当前控件坐标
                    int[] location = new int[2];
                    charmValueView.getLocationOnScreen(location);

                    // 弹窗向左的偏移量
                    int eventMove = 0;
                    //获取屏幕宽度
                    int screenWidth = UIUtil.getScreenWidth(context);

                    //获取剩余屏幕宽度
                    int widthLeft = screenWidth - location[0] - UIUtil.dip2px(context, 1);
                    // 右侧空间不足时，箭头改为靠右，弹窗整体左移
                    if (widthLeft < (width / 2)) {
                        View viewById = view.findViewById(R.id.iv_center_arrow);
                        View viewByIdRight = view.findViewById(R.id.iv_move_arrow);
                        viewById.setVisibility(View.GONE);
                        viewByIdRight.setVisibility(View.VISIBLE);
                        RelativeLayout.LayoutParams layoutParams = null;

                        if (viewByIdRight.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                            layoutParams = (RelativeLayout.LayoutParams) viewByIdRight.getLayoutParams();
                        }
                        if (layoutParams != null) {
                            layoutParams.leftMargin = ((width / 2) + (width / 2) - widthLeft - (UIUtil.dip2px(context, 6.5)));
                        }
                        int widthOff = UIUtil.dip2px(context, 2);
                        eventMove = width / 2  + (width / 2) - widthLeft + widthOff;
                    } else {
                        eventMove = width / 2;
                    }

                    // A negative y offset of 58.5 dp lifts the drop-down from below the value view
                    // to above it.
                    int height = UIUtil.dip2px(context, 58.5);
                    // 使popwindow显示在指定控件的下方
                    cpWindow.showAsDropDown(charmValueView, -(eventMove), -(height));
                    // Undoes the screen dimming applied when the popup opened, however it is
                    // dismissed.
                    cpWindow.setOnDismissListener(() -> {
                        //popWindow消失的时候调用
                        ActivityUtil.removeAlpha(context);
                    });
                    return true;
                });
            };
            giftValueData.getLdValue().observeForever(valueObserver);
            giftValueData.setValueObserver(valueObserver);
        }

        /**
         * Moves a badge's recorded owner to this seat. size picks the slot: 1 gold, 2 crown, 3
         * dung, 4 boy gold. If another seat held it, that seat's item is refreshed a second later
         * so it redraws without the badge. For example, crownPosition 3 and this seat 5 refreshes
         * item 4, then sets crownPosition to 5. Any other size leaves goldValue at -2, so nothing
         * is refreshed or stored.
         */
        private void updateGoldPosition(int size, int micPosition) {
            int goldValue = -2;
            if(size == 1){
                goldValue = AvRoomDataManager.get().goldPosition;
            }else if (size == 2) {
                goldValue = AvRoomDataManager.get().crownPosition;
            } else if (size == 3) {
                goldValue = AvRoomDataManager.get().shitPosition;
            }else if (size == 4) {
                goldValue = AvRoomDataManager.get().boygoldPosition;
            }

            if (goldValue != micPosition) {
                int finalGoldValue = goldValue;
                // Only seats 0 to 7 are refreshed, mapped to items 1 to 8. A previous owner of -1,
                // -2 or 8 gets no refresh.
                if (finalGoldValue > -1 && finalGoldValue < 8) {
                    // Posting through headWearView runs the refresh on the main thread after 1000
                    // ms.
                    headWearView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            notifyItemChanged(finalGoldValue + 1);
                        }
                    }, 1000);
                }

                if(size==1){
                    AvRoomDataManager.get().goldPosition = micPosition;
                }else if (size == 2) {
                    AvRoomDataManager.get().crownPosition = micPosition;
                } else if (size == 3) {
                    AvRoomDataManager.get().shitPosition = micPosition;
                }else if (size == 4) {
                    AvRoomDataManager.get().boygoldPosition = micPosition;
                }
            }
        }

        /**
         * True when the layout lacks either charm view. Both bind and the value observer use it to
         * skip charm work.
         */
        private boolean hasMissingViews() {
            return charmValueView == null
                    || charmClickView == null;
        }
    }

    /**
     * The header seat for blind-date and leave-mode rooms. Besides its own seat, it shows the VIP
     * seat at position 8, up to three ranking avatars, and the description and contribution-list
     * entries that route taps through the shared onClick.
     */
    public class VipViewHolder extends CharmViewHolder {

        LinearLayout vipLayout;
        CircleImageView vipAvatarView;
        WaveView vipWaveView; // VIP 麦位声浪
        ImageView vipMuteImage;
        private LinearLayout descLayout;
        TextView roomDescView;
        TextView leaveModeLabel;
        CircleImageView leaveModeBackground;
        ImageView stateView;
        RelativeLayout contributeListLayout;

        TextView vipNameView;
        TextView cpCharmValueView;

        ImageView avatar1View;
        ImageView avatar2View;
        ImageView avatar3View;

        public VipViewHolder(View itemView) {
            super(itemView);
            descLayout = itemView.findViewById(R.id.desc_layout);
            roomDescView = itemView.findViewById(R.id.tv_room_desc);
            stateView = itemView.findViewById(R.id.tv_state);
            contributeListLayout = itemView.findViewById(R.id.contribute_list);
            vipLayout = itemView.findViewById(R.id.fl_vip);
            vipAvatarView = itemView.findViewById(R.id.iv_vip_avatar);
            vipWaveView = itemView.findViewById(R.id.waveview_vip);
            vipMuteImage = itemView.findViewById(R.id.vip_mute_image);
            // Tapping tv_wait reaches onClick and calls listener.onDismiss.
            itemView.findViewById(R.id.tv_wait).setOnClickListener(this);
            // 头像
            vipAvatarView.setOnClickListener(this);
            // 刷新
            roomDescView.setOnClickListener(this);
            // 贡献榜
            contributeListLayout.setOnClickListener(this);
            leaveModeLabel = itemView.findViewById(R.id.tv_label_leave_mode);
            leaveModeBackground = itemView.findViewById(R.id.iv_bg_leave_mode);
            vipNameView = itemView.findViewById(R.id.tv_vip_name);
            cpCharmValueView = itemView.findViewById(R.id.tv_cp_charm_value);
            avatar1View = itemView.findViewById(R.id.iv_avatar1);
            avatar2View = itemView.findViewById(R.id.iv_avatar2);
            avatar3View = itemView.findViewById(R.id.iv_avatar3);
        }

        /**
         * Runs the full charm bind first, then overrides the visibility and imagery that this
         * layout handles differently.
         */
        @Override
        @SuppressLint("CheckResult")
        void bind(RoomQueueInfo queueInfo, int micPosition) {
            super.bind(queueInfo, micPosition);
            // Only as many avatar slots are filled as rankAvatar has entries, up to three. Slots
            // beyond the list keep whatever image they had before.
            if (!CollectionUtils.isEmpty(AvRoomDataManager.get().rankAvatar)) {
                ImageLoadUtils.loadAvatar(avatar1View,AvRoomDataManager.get().rankAvatar.get(0));
                if (AvRoomDataManager.get().rankAvatar.size()>1)
                ImageLoadUtils.loadAvatar(avatar2View,AvRoomDataManager.get().rankAvatar.get(1));
                if (AvRoomDataManager.get().rankAvatar.size()>2)
                ImageLoadUtils.loadAvatar(avatar3View,AvRoomDataManager.get().rankAvatar.get(2));
            }
            checkRoomInfo();
            RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            if (roomInfo == null) {
                return;
            }
            // Blind-date mode hides the charm pill and uses the CP mute icon. Other modes hide the
            // VIP area and zero the side margins of the description and contribution blocks.
            if (AvRoomDataManager.get().isOpenBlind()) {
                charmClickView.setVisibility(View.GONE);
                vipLayout.setVisibility(View.VISIBLE);
                muteImage.setImageResource(R.drawable.icon_cp_room_mute_micro);
            } else {
                vipLayout.setVisibility(View.GONE);
                muteImage.setImageResource(R.drawable.icon_room_mute_micro);

                RelativeLayout.LayoutParams descParams = (RelativeLayout.LayoutParams) descLayout.getLayoutParams();
                descParams.leftMargin = UIUtil.dip2px(BasicConfig.INSTANCE.getAppContext(), 0);
                descParams.rightMargin = UIUtil.dip2px(BasicConfig.INSTANCE.getAppContext(), 0);
                descLayout.setLayoutParams(descParams);

                RelativeLayout.LayoutParams contributeParams = (RelativeLayout.LayoutParams) contributeListLayout.getLayoutParams();
                contributeParams.leftMargin = UIUtil.dip2px(BasicConfig.INSTANCE.getAppContext(), 0);
                contributeParams.rightMargin = UIUtil.dip2px(BasicConfig.INSTANCE.getAppContext(), 0);
                contributeListLayout.setLayoutParams(contributeParams);
            }
            // With nobody on this seat in leave mode, the owner's avatar, nick and headwear are
            // filled in once their profile loads. Lock and up are made INVISIBLE rather than GONE,
            // so the row keeps its size.
            if (queueInfo.mChatRoomMember == null) {
                if (roomInfo.isLeaveMode()) {
                    leaveModeLabel.setVisibility(View.VISIBLE);
                    leaveModeBackground.setVisibility(View.VISIBLE);
                    ImageLoadUtils.loadDefaultImage(BasicConfig.INSTANCE.getAppContext(), leaveModeBackground, R.drawable.bg_leave_mode);
                    avatarView.setVisibility(View.VISIBLE);
                    lockImage.setVisibility(View.INVISIBLE);
                    upImage.setVisibility(View.INVISIBLE);
                    UserModel.get().getUserInfo(AvRoomDataManager.get().getRoomUid())
                            .subscribe(roomOwner -> {
                                nickView.setText(SpecialCharFilter.removeSpecialChars(roomOwner.getNick()));
                                ImageLoadUtils.loadAvatar(BasicConfig.INSTANCE.getAppContext(), roomOwner.getAvatar(), avatarView);
                                if (roomOwner.getUserHeadwear() != null) {
                                    headWearView.setVisibility(View.VISIBLE);
                                    NobleUtil.loadHeadWear(R.id.head_tag_id, roomOwner.getUserHeadwear().getEffect(),roomOwner.getUserHeadwear().getTimeInterval(), headWearView);
                                } else {
                                    headWearView.setVisibility(View.GONE);
                                }
                            });
                } else {
                    leaveModeBackground.setVisibility(View.GONE);
                    leaveModeLabel.setVisibility(View.GONE);
                }
            } else {
                leaveModeBackground.setVisibility(View.GONE);
                leaveModeLabel.setVisibility(View.GONE);
            }
            // This decides the final VIP area visibility, overriding the earlier blind-mode
            // setting. When vipNoinEightMic(true) is false it is shown, otherwise it is INVISIBLE
            // so the space stays; outside blind-date mode it is gone.
            if (!AvRoomDataManager.get().vipNoinEightMic(true) && AvRoomDataManager.get().isOpenBlind()) {
                vipLayout.setVisibility(View.VISIBLE);
            } else if(AvRoomDataManager.get().isOpenBlind()){
                //隐藏 VIP 麦位，需要占位
                vipLayout.setVisibility(View.INVISIBLE);
            } else {
                vipLayout.setVisibility(View.GONE);
            }
            // The VIP seat is read from the queue at position 8, apart from this holder's own
            // queueInfo. With no entry or no member, the default VIP label is shown and the avatar
            // is hidden.
            RoomQueueInfo info = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(8);
            if (info == null) {
                vipNameView.setText("尊贵VIP");
                vipAvatarView.setVisibility(View.GONE);
            } else {
                if (info.mRoomMicInfo != null)
                    vipMuteImage.setVisibility(info.mRoomMicInfo.isMicMute() ? View.VISIBLE : View.INVISIBLE);
                if (info.mChatRoomMember == null) {
                    vipNameView.setText("尊贵VIP");
                    vipAvatarView.setVisibility(View.GONE);
                } else {
                    ImageLoadUtils.loadAvatar(BasicConfig.INSTANCE.getAppContext(), info.mChatRoomMember.getAvatar(), vipAvatarView);
                    vipAvatarView.setVisibility(View.VISIBLE);
                    vipNameView.setText(SpecialCharFilter.removeSpecialChars(info.mChatRoomMember.getNick()));
                }
                // Without gift data for seat 8, bind stops here, and cpCharmValueView keeps its
                // earlier text.
                GiftValueData giftValueData = info.giftValueData;
                if (giftValueData == null) {
                    return;
                }
                // Follows the same remove-then-register pattern as the charm observers, but on
                // seat 8's GiftValueData. Only the CP value text is updated.
                giftValueData.removeObserver();
                Observer<Long> valueObserver = new Observer<Long>() {
                    @Override
                    public void onChanged(@Nullable Long value) {
                        updateValue(value);
                    }

                    public void updateValue(@Nullable Long value) {
                        if (value == null) {
                            return;
                        }
                        cpCharmValueView.setText(GiftValueFormat.longToString(value));
                    }
                };
                giftValueData.getLdValue().observeForever(valueObserver);
                giftValueData.setValueObserver(valueObserver);
            }
        }

        void checkRoomInfo() {
            RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            if (roomInfo == null) {
                return;
            }
        }

        /**
         * The VIP wave animation runs apart from the base wave, so it is stopped as well.
         */
        @Override
        public void reset() {
            super.reset();
            vipWaveView.stop();
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);

        }
    }

}
