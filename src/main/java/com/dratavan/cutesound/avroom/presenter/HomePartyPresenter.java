/*
 * Presenter for a voice room's seats (mic positions). It turns seat taps into a seat-info view or
 * an action menu, and passes lock, unlock, up, down, jump, invite, open and close requests to
 * HomePartyModel, mostly only logging the results. Room state is read throughout from the
 * AvRoomDataManager singleton and the current user from AuthModel. Results meant for the screen go
 * to the attached RoomMicView, which can be null, so most callbacks check getMvpView() first. It
 * also sends chat text, rebuilds the seat queue after a reconnect and retakes the old seat, and
 * rejoins the audio channel. It reacts to blind-mode, leave-mode, public-screen and red-packet
 * changes, using cached flags so each change handler acts only on a real switch.
 */
package com.dratavan.cutesound.avroom.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.util.Entry;
import com.orhanobut.logger.Logger;
import com.dratavan.cutesound.avroom.callback.RoomMicView;
import com.dratavan.xchat_android_library.base.BaseMvpPresenter;
import com.dratavan.cutesound.utils.UserHelper;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.RoomMicInfo;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.im.custom.bean.RoomTipAttachment;
import com.dratavan.xchat_android_core.kick.KickModel;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RtcEngineManager;
import com.dratavan.xchat_android_core.player.PlayerModel;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.exception.AntiSpamHitException;
import com.dratavan.xchat_android_core.room.giftvalue.helper.GiftValueMrg;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.room.model.HomePartyModel;
import com.dratavan.xchat_android_core.room.model.RoomSettingModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.api.callback.ResultCallback;
import com.dratavan.xchat_android_library.utils.AccountUtils;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;
import com.dratavan.xchat_android_library.widget.ActionItem;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class HomePartyPresenter extends BaseMvpPresenter<RoomMicView> {
    /**
     * lockReady and unlockReady let only one lock or unlock request run at a time. Each flag is
     * cleared when its request starts and set back to true in that request's success and failure
     * handlers.
     */
    private boolean lockReady = true;
    private boolean unlockReady = true;
    /**
     * Last leave-mode flag seen. checkManagerLeaveMode and onLeaveModeChanged set it, and
     * onLeaveModeChanged compares against it to detect a switch. It starts as false.
     */
    private boolean leaveMode;
    /**
     * Captured from AvRoomDataManager when the presenter is constructed, so onBlindChanged acts
     * only once the room's blind flag differs from this value.
     */
    private boolean blindMode = AvRoomDataManager.get().isOpenBlind();
    /**
     * Created lazily on first use by leaveModeClose or updateRedPacket, then reused by both.
     */
    private RoomSettingModel roomSettingModel;

    private final HomePartyModel homePartyModel = new HomePartyModel();
    private final AvRoomModel avRoomModel = new AvRoomModel();


    /**
     * Owners and admins get the seat's details through showMicInfo, with their own uid as the
     * operating user. Anyone else gets setMicState for that seat with their own account and
     * isOnMic false.
     */
    public void onMicClick(int position, ChatRoomMember chatRoomMember) {
        // Outside a room, a tap does nothing.
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) return;
        String account = String.valueOf(AuthModel.get().getCurrentUid());
            if (AvRoomDataManager.get().isRoomOwner(account) || AvRoomDataManager.get().isRoomAdmin(account)) {
                showMicInfo(position, AuthModel.get().getCurrentUid());
            } else {
                getMvpView().setMicState(position, account, false);
            }

    }

    /**
     * 显示坑位信息
     *
     * @param micPosition     坑位号
     * @param operationUserId 操作人的用户Id
     */
    private void showMicInfo(int micPosition, long operationUserId) {
        // Seats are looked up by position. A position with no queue entry produces no view
        // callback at all.
        RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(micPosition);
        if (roomQueueInfo == null) {
            return;
        }
        if (getMvpView() != null) {
            getMvpView().onMicInfo(roomQueueInfo.mRoomMicInfo, micPosition, operationUserId);
        }
    }

    /**
     * 锁麦
     */
    public void lockMic(int micIndex, long uid) {
        // A second call while a lock request is pending is dropped without any feedback.
        if (!lockReady) return;
        lockReady = false;
        // The target uid is sent as a string together with the caller's auth ticket. Resetting the
        // flag in both callbacks keeps a failed lock from blocking later attempts.
        homePartyModel.lockMicroPhone(micIndex, String.valueOf(uid), AuthModel.get().getTicket(), new ResultCallback<String>() {
            @Override
            public void onSuccess(String message) {
                Logger.d("用户%1$s锁坑成功: %2$s", String.valueOf(uid), message);
                lockReady = true;
            }

            @Override
            public void onFail(int code, String error) {
                Logger.e("用户%1$s锁坑失败: %2$s", String.valueOf(uid), error);
                lockReady = true;
            }
        });
    }


    /**
     * 解锁麦
     */
    public void unlockMic(int micIndex) {
        // The guard works like lockMic's: while an unlock request is pending, further calls are
        // ignored.
        if (!unlockReady) return;
        unlockReady = false;
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) return;
        // The account is taken from the room's uid, not from the current user. It is both the
        // argument to the isRoomOwner check and the uid sent with the unlock request.
        String account = String.valueOf(roomInfo.getUid());
        if (AvRoomDataManager.get().isRoomAdmin() || AvRoomDataManager.get().isRoomOwner(account)) {
            // Unlike lockMic, this model call returns a reactive stream that is subscribed here.
            // The flag is reset in both the success and error handlers.
            homePartyModel.unLockMicroPhone(micIndex, account, AuthModel.get().getTicket())
                    .subscribe(message -> {
                        Logger.d("用户%1$s解麦成功: %2$s", String.valueOf(account), message);
                        unlockReady = true;
                    }, throwable -> {
                        Logger.e("用户%1$s解麦失败: %2$s", String.valueOf(account), throwable.getMessage());
                        unlockReady = true;
                    });
        }
    }


    /**
     * 下麦
     */
    public void downMic(int micPosition, boolean isSilent) {
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) return;
        // The caller's account is captured only for the log lines; the take-down itself is
        // requested by seat position alone.
        String account = String.valueOf(AuthModel.get().getCurrentUid());
        homePartyModel.downMicroPhone(micPosition, new ResultCallback<String>() {
            @Override
            public void onSuccess(String message) {
                Logger.d("用户%1$s下麦成功：%2$s", account, message);
                // With isSilent true the view is not asked to refresh after a successful
                // take-down, so the caller can skip the redraw.
                if (!isSilent && getMvpView() != null)
                    getMvpView().onRefreshMics();
            }

            @Override
            public void onFail(int code, String error) {
                Logger.e("用户%1$s下麦失败：%2$s----", account, error);
            }
        });
    }


    /**
     * 改变麦状态（上麦，或者下麦）
     */
    public void changeMicState(int position, String account, boolean isOnMic, boolean directUp) {
        // Routes a seat change. Going down first stops a running countdown when the owner is
        // seated. The take-down then goes either to the view (charm values shown and owner seated)
        // or to upMic with isOnMic false. Going up clears haveStartDragon and calls upMic with
        // isOnMic true. directUp is only passed through, to choose upMic's path.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) return;
        if (!isOnMic) {    //下麦时先处理倒计时和魅力值
            if (AvRoomDataManager.get().isOwnerOnMic()) {  //房主在麦上时停止倒计时
                if (AvRoomDataManager.get().isStartCountdown()) {
                    // The stopCountdown stream is subscribed with no handlers, so its result and
                    // errors are not observed here.
                    AvRoomModel.get().stopCountdown().subscribe();
                }
            }

            if (AvRoomDataManager.get().isShowGiftValue() && AvRoomDataManager.get().isOwnerOnMic()) {
                /**
                 * 开启魅力值时交给界面处理下麦
                 */
                if (getMvpView() != null) {
                    // This branch makes no server call. The view gets the seat, the account and
                    // the room, and performs the take-down itself.
                    getMvpView().setMicStateWithRoom(position, account, false, roomInfo);
                }
            } else {
                upMic(position, account, false, roomInfo, directUp);
            }
        } else {
            // Clears the shared haveStartDragon flag before any seat is taken; upMicroPhone does
            // the same.
            AvRoomDataManager.get().haveStartDragon = false;
            upMic(position, account, true, roomInfo, directUp);
        }
    }

    /**
     * Overload with directUp false, so taking a seat first goes through GiftValueMrg.requestUpMic.
     */
    public void changeMicState(int position, String account, boolean isOnMic) {
        changeMicState(position, account, isOnMic, false);
    }

    /**
     * 上麦. isInvite (held up by a manager, the VIP seat, a seat swap) lets the user onto a locked
     * seat as well.
     */
    public void upMicroPhone(int position, String account, boolean isInvite) {
        // Matches the going-up branch of changeMicState, except that isInvite becomes upMic's
        // isOnMic argument and directUp is always false.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) return;
        AvRoomDataManager.get().haveStartDragon = false;
        upMic(position, account, isInvite, roomInfo, false);
    }

    /**
     * @param callback 跳麦的回调, 可为空.
     */
    public void jumpMic(int position, String account, boolean isOnMic, RoomInfo roomInfo, ResultCallback<String> callback) {
        // roomInfo must be non-null because its room id is read before the request goes out.
        // Server text is replaced by fixed messages, and every failure reaches the callback with
        // code -1 whatever the server returned. A null callback makes the jump fire-and-forget.
        homePartyModel.jumpMicroPhone(position, account, String.valueOf(roomInfo.getRoomId()), isOnMic, new ResultCallback<String>() {
            @Override
            public void onSuccess(String message) {
                if (callback != null) {
                    callback.onSuccess("跳麦成功");
                }
            }

            @Override
            public void onFail(int code, String error) {
                if (callback != null) {
                    callback.onFail(-1, "跳麦失败");
                }
            }
        });
    }


    /**
     * With directUp true, the seat request is sent at once, and on success
     * GiftValueMrg.handleReconnect(true) runs; refreshMicQueueAfterReconnect takes this path.
     * Otherwise GiftValueMrg.requestUpMic runs first and the seat request is sent only from its
     * success callback. If that first step fails, no seat request is made.
     */
    public void upMic(int position, String account, boolean isOnMic, RoomInfo roomInfo, boolean directUp) {
        if (directUp) {
            homePartyModel.upMicroPhone(position, account, String.valueOf(roomInfo.getRoomId()), isOnMic, new ResultCallback<String>() {
                @Override
                public void onSuccess(String message) {
                    Logger.d("用户%1$s上麦成功：%2$s", account, message);
                    GiftValueMrg.get().handleReconnect(true);
                }

                @Override
                public void onFail(int code, String error) {
                    Logger.e("用户%1$s上麦失败：%2$s----", account, error);
                }
            });
        } else {
            GiftValueMrg.get().requestUpMic(position, account, new ResultCallback<String>() {
                @Override
                public void onSuccess(String message) {
                    // The room id is read from the roomInfo captured at call time, not re-read
                    // when the charm-value step completes.
                    homePartyModel.upMicroPhone(position, account, String.valueOf(roomInfo.getRoomId()), isOnMic, new ResultCallback<String>() {
                        @Override
                        public void onSuccess(String message) {
                            Logger.d("用户%1$s上麦成功：%2$s", account, message);
                        }

                        @Override
                        public void onFail(int code, String error) {
                            Logger.e("用户%1$s上麦失败：%2$s----", account, error);
                        }
                    });
                }

                @Override
                public void onFail(int code, String error) {

                }
            });
        }
    }

    /**
     * 邀请上麦
     */
    public void inviteMic(long uid, int micPosition) {
        // Users already on a seat are skipped. The owner is seated directly through
        // changeMicState. Anyone else is sent an invitation message from inviteMicroPhone, and its
        // outcome is only logged.
        if (AvRoomDataManager.get().isOnMic(uid)) return;
        if (AvRoomDataManager.get().isOwner(uid)) {
            changeMicState(micPosition, String.valueOf(uid), true);
        } else {
            homePartyModel.inviteMicroPhone(uid, micPosition).subscribe((chatRoomMessage, throwable) -> {
                if (throwable != null) {
                    Logger.e("邀请用户%d上麦失败!!!" + uid);
                } else {
                    Logger.d("邀请用户%d上麦成功!!!" + uid);
                }
            });
        }
    }

    /**
     * Builds the action menu shown when a seat is tapped. It resolves the target member, works out
     * the caller's role and the target's role and seat state, then picks entries by key from the
     * map the view returns. The finished list goes to onMicItems.
     */
    public void refreshMicView(int micIndex, String account, boolean isOnMic) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) return;
        RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(micIndex);
        ChatRoomMember target;
        RoomMicInfo roomMicInfo = null;
        // An empty position falls back to the chat-room member list for this account. An occupied
        // one supplies both the member and the seat's mute and lock state.
        if (roomQueueInfo == null) {
            target = AvRoomDataManager.get().getChatRoomMember(account);
        } else {
            target = roomQueueInfo.mChatRoomMember;
            roomMicInfo = roomQueueInfo.mRoomMicInfo;
        }
        // If neither source knows the account, a bare member is built, with the cached nickname
        // when one exists, so the menu always has a target to act on.
        if (target == null) {
            target = new ChatRoomMember();
            target.setAccount(account);
            UserInfo userInfo = UserModel.get().getCacheUserInfoByUid(AccountUtils.parseLong(account));
            if (userInfo != null) {
                target.setNick(userInfo.getNick());
            }
        }
        // In leave mode, position -1 belongs to the owner. The target is overwritten with the
        // owner's uid and nick, whatever account was passed in.
        if (roomInfo.isLeaveMode() && micIndex == -1) {
            target.setAccount(String.valueOf(roomInfo.getUid()));
            target.setNick(roomInfo.nick);
        }

        // isSelf compares account strings, so the current uid must be formatted the same way as
        // member accounts for a match.
        boolean isSelf = Objects.equals(String.valueOf(UserHelper.getCurrentUid2()), target.getAccount());
        boolean isAdmin = AvRoomDataManager.get().isRoomAdmin(target.getAccount());
        boolean isOwner = AvRoomDataManager.get().isRoomOwner(target.getAccount());
        boolean onMic = AvRoomDataManager.get().isOnMic(target.getAccount());
        List<ActionItem> actionItems = new ArrayList<>();
        // The view check comes after the role lookups but before buildMicViews, so no menu is
        // built when there is no view.
        if (getMvpView() == null) return;
        // 菜单项按界面定义的编号取出
        SparseArray<ActionItem> actionItemSparseArray = getMvpView().buildMicViews(micIndex, target, roomInfo);
        // Branches on the caller's role: owner, then admin, then ordinary user, with a shorter
        // list when tapping oneself. Keys are the view's ids, used as they are. For example, an
        // owner tapping a seated, unmuted, unlocked non-admin, with seat info present and both
        // charm values and blind mode off, gets keys 0, 18, 19, 7, 9, 3, 1, 2, 17, 13 in that
        // order.
        if (AvRoomDataManager.get().isRoomOwner()) {
            if (!isSelf) {
                actionItems.add(actionItemSparseArray.get(0));
                actionItems.add(actionItemSparseArray.get(18));
                actionItems.add(actionItemSparseArray.get(19));
                // Key 16 needs charm values shown, blind mode off, and the target either seated or
                // the owner during leave mode.
                if (AvRoomDataManager.get().isShowGiftValue() &&
                        ((onMic) || (AvRoomDataManager.get().isLeaveMode() && isOwner))
                        && !AvRoomDataManager.get().isOpenBlind()) {
                    /**
                     * 设置魅力值
                     */
                    actionItems.add(actionItemSparseArray.get(16));
                }
                // Exactly one of keys 7 and 8 is added, chosen by whether the target is already an
                // admin.
                if (!isAdmin) {
                    actionItems.add(actionItemSparseArray.get(7));
                } else {
                    actionItems.add(actionItemSparseArray.get(8));
                }
                actionItems.add(actionItemSparseArray.get(9));
                actionItems.add(actionItemSparseArray.get(3));
                // A muted seat adds key 6 and an unmuted one adds key 1. With no seat info,
                // neither is added.
                if (roomMicInfo != null)
                    actionItems.add(roomMicInfo.isMicMute() ? actionItemSparseArray.get(6) : actionItemSparseArray.get(1));
                if (onMic) {
                    actionItems.add(actionItemSparseArray.get(2));
                    if (!AvRoomDataManager.get().isOpenBlind()) {
                        actionItems.add(actionItemSparseArray.get(17));
                    }
                } else {
                    actionItems.add(actionItemSparseArray.get(12));
                }

                // A locked seat adds key 14, but only outside blind mode. An unlocked seat always
                // adds key 13.
                if (roomMicInfo != null) {
                    if (roomMicInfo.isMicLock()) {
                        if (!AvRoomDataManager.get().isOpenBlind()) {
                            actionItems.add(actionItemSparseArray.get(14));
                        }
                    } else {
                        actionItems.add(actionItemSparseArray.get(13));
                    }
                }
                if (getMvpView() != null)
                    getMvpView().onMicItems(actionItems, target.getAccount());
            } else {   //自己点击
                // An owner tapping themself gets only the mute key, key 5 when seated, and the
                // lock key. None of the entries that act on another user appear.
                if (roomMicInfo != null)
                    actionItems.add(roomMicInfo.isMicMute() ? actionItemSparseArray.get(6) : actionItemSparseArray.get(1));
                if (onMic) {
                    actionItems.add(actionItemSparseArray.get(5));
                }
                if (roomMicInfo != null) {
                    if (roomMicInfo.isMicLock()) {
                        if (!AvRoomDataManager.get().isOpenBlind()) {
                            actionItems.add(actionItemSparseArray.get(14));
                        }
                    } else {
                        actionItems.add(actionItemSparseArray.get(13));
                    }
                }
                if (getMvpView() != null)
                    getMvpView().onMicItems(actionItems, target.getAccount());
            }
        } else if (AvRoomDataManager.get().isRoomAdmin()) {     //管理员可操作的菜单
            // An admin tapping themself gets the same short list as an owner tapping themself.
            if (isSelf) {
                if (roomMicInfo != null)
                    actionItems.add(roomMicInfo.isMicMute() ? actionItemSparseArray.get(6) : actionItemSparseArray.get(1));
                if (onMic) {
                    actionItems.add(actionItemSparseArray.get(5));
                }
                if (roomMicInfo != null) {
                    if (roomMicInfo.isMicLock()) {
                        if (!AvRoomDataManager.get().isOpenBlind()) {
                            actionItems.add(actionItemSparseArray.get(14));
                        }
                    } else {
                        actionItems.add(actionItemSparseArray.get(13));
                    }
                }

            } else {
                // Keys 0, 18 and 19 are added for any other target, including the owner and other
                // admins.
                actionItems.add(actionItemSparseArray.get(0));
                actionItems.add(actionItemSparseArray.get(18));
                actionItems.add(actionItemSparseArray.get(19));
                /**
                 * 设置魅力值
                 */
                if (AvRoomDataManager.get().isShowGiftValue() &&
                        ((onMic) || (AvRoomDataManager.get().isLeaveMode() && isOwner))
                        && !AvRoomDataManager.get().isOpenBlind()) {
                    actionItems.add(actionItemSparseArray.get(16));
                }
                // When the target is the owner during leave mode, the admin gets only keys 0, 18,
                // 19 and possibly 16; everything below is skipped.
                if (!AvRoomDataManager.get().isLeaveMode() || !isOwner) {
                    // Keys 9 and 3 are offered only for ordinary members, never for another admin
                    // or the owner.
                    if (!isAdmin && !isOwner) {
                        actionItems.add(actionItemSparseArray.get(9));
                        actionItems.add(actionItemSparseArray.get(3));
                    }
                    if (roomMicInfo != null)
                        actionItems.add(roomMicInfo.isMicMute() ? actionItemSparseArray.get(6) : actionItemSparseArray.get(1));
                    if (onMic) {
                        // Key 2 is withheld when the target is the owner. Key 17 also needs blind
                        // mode off and a target who is not an admin.
                        if (!isOwner) {
                            actionItems.add(actionItemSparseArray.get(2));
                        }
                        if (!AvRoomDataManager.get().isOpenBlind() && !isAdmin)
                            actionItems.add(actionItemSparseArray.get(17));
                    } else {
                        // For an unseated target, key 12 is offered unless the target is the
                        // owner.
                        if (!isOwner) {
                            actionItems.add(actionItemSparseArray.get(12));
                        }
                    }
                    if (roomMicInfo != null) {
                        if (roomMicInfo.isMicLock()) {
                            if (!AvRoomDataManager.get().isOpenBlind()) {
                                actionItems.add(actionItemSparseArray.get(14));
                            }
                        } else {
                            actionItems.add(actionItemSparseArray.get(13));
                        }
                    }
                }
            }
            // One onMicItems call here covers both admin branches, while the owner branch makes
            // the call inside each of its branches.
            if (getMvpView() != null)
                getMvpView().onMicItems(actionItems, target.getAccount());
        } else {    //普通用户可操作的菜单
            // An ordinary user tapping themself gets key 5 only when seated, so the list handed to
            // the view can be empty. Tapping someone else always gives keys 0, 18 and 19.
            if (isSelf) {
                if (onMic) {
                    actionItems.add(actionItemSparseArray.get(5));
                }
                if (getMvpView() != null)
                    getMvpView().onMicItems(actionItems, target.getAccount());
            } else {
                actionItems.add(actionItemSparseArray.get(0));
                actionItems.add(actionItemSparseArray.get(18));
                actionItems.add(actionItemSparseArray.get(19));
                if (getMvpView() != null)
                    getMvpView().onMicItems(actionItems, target.getAccount());
            }
        }
    }


    /**
     * 开麦
     */
    public void openMic(int position) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        // The room owner's uid is sent with the position and logged as the user, not the caller's
        // uid.
        homePartyModel.openMicroPhone(position, roomInfo.getUid(), new ResultCallback<String>() {
            @Override
            public void onSuccess(String message) {
                Logger.d("用户%1$s开麦成功: %2$s", String.valueOf(roomInfo.getUid()), message);
            }

            @Override
            public void onFail(int code, String error) {
                Logger.e("用户%1$s开麦失败: %2$s", String.valueOf(roomInfo.getUid()), error);
            }
        });
    }

    /**
     * 闭麦
     */
    public void closeMic(int position) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) return;
        // Like openMic, this sends the seat position with the room owner's uid, and both outcomes
        // are only logged.
        homePartyModel.closeMicroPhone(position, roomInfo.getUid(), new ResultCallback<String>() {
            @Override
            public void onSuccess(String message) {
                Logger.d("用户%1$s闭麦成功: %2$s", String.valueOf(roomInfo.getUid()), message);
            }

            @Override
            public void onFail(int code, String error) {
                Logger.e("用户%1$s闭麦失败: %2$s", String.valueOf(roomInfo.getUid()), error);
            }
        });
    }

    /**
     * 发送消息
     */
    @SuppressLint("CheckResult")
    public void sendTextMsg(String text) {
        RoomInfo info = AvRoomDataManager.get().mCurrentRoomInfo;
        // Empty text and a missing room share the same toast about missing room info, and nothing
        // is sent.
        if (info == null || TextUtils.isEmpty(text)) {
            ToastUtils.show("发送房间信息失败:房间信息为空");
            return;
        }
        IMNetEaseManager.get().sendTextMsg(info.getRoomId(), text)
                .subscribe((chatRoomMessage, throwable) -> {
                    // Every failure shows a toast. Anti-spam hits are logged through
                    // android.util.Log and other errors through Logger, and the handler stops
                    // there.
                    if (throwable != null) {
                        ToastUtils.show("发送房间信息失败:" + throwable.getMessage());
                        if (throwable instanceof AntiSpamHitException) {
                            Log.e("sendTextMsg", throwable.getMessage());
                        } else {
                            Logger.e("发送房间信息失败:" + throwable.getMessage());
                        }
                        return;
                    }
                    // On success the view's clearMics runs and the sent message is added to the
                    // message list at once. Without a view, the message is not added and a failure
                    // toast is shown instead.
                    if (getMvpView() != null) {
                        getMvpView().clearMics();
                        IMNetEaseManager.get().addMessagesImmediately(chatRoomMessage);
                        Logger.d("发送房间信息成功:" + chatRoomMessage);
                        return;
                    }
                 ToastUtils.show("信息发送失败getMvpView为空");
                });
    }

    /**
     * 断网重连后重新获取麦序队列, 并尝试回到原来的坑位
     */
    @SuppressLint("CheckResult")
    public void refreshMicQueueAfterReconnect(RoomQueueInfo lastQueueInfo) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) return;
        // Fetches the seat entries from the server, waits one second, then switches to the main
        // thread, because the view callbacks that follow must run there.
        homePartyModel.queryRoomMicInfo(String.valueOf(roomInfo.getRoomId()))
                .delay(1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entries -> {
                    if (!CollectionUtils.isEmpty(entries)) {
                        JsonParser jsonParser = new JsonParser();
                        for (Entry<String, String> entry : entries) {
                            // Each entry key is a seat position string parsed as an int. Only
                            // positions already present in mMicQueueMemberMap are updated; others
                            // are ignored.
                            RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().mMicQueueMemberMap.get(Integer.parseInt(entry.key));
                            if (roomQueueInfo != null) {
                                // The value is parsed as a JSON object. A fresh member is built
                                // from whichever of uid, nick and avatar are present, and gender
                                // is stored on the queue entry itself. The new member replaces the
                                // seat's previous one.
                                JsonObject jsonObject = jsonParser.parse(entry.value).getAsJsonObject();
                                if (jsonObject != null) {
                                    ChatRoomMember chatRoomMember = new ChatRoomMember();
                                    if (jsonObject.has("uid")) {
                                        chatRoomMember.setAccount(String.valueOf(jsonObject.get("uid").getAsInt()));
                                    }
                                    if (jsonObject.has("nick")) {
                                        chatRoomMember.setNick(jsonObject.get("nick").getAsString());
                                    }
                                    if (jsonObject.has("avatar")) {
                                        chatRoomMember.setAvatar(jsonObject.get("avatar").getAsString());
                                    }
                                    if (jsonObject.has("gender")) {
                                        roomQueueInfo.gender = jsonObject.get("gender").getAsInt();
                                    }
                                    roomQueueInfo.mChatRoomMember = chatRoomMember;
                                }
                                // The updated entry is stored again under the original string key.
                                AvRoomDataManager.get().addRoomQueueInfo(entry.key, roomQueueInfo);
                            }
                        }
                    } else {
                        // An empty or null result resets the members of all seats.
                        AvRoomDataManager.get().resetMicMembers();
                    }
                    if (getMvpView() != null) {
                        getMvpView().onMicQueueUpdated();
                    }
                    // Retaking needs the earlier seat info with both a member and seat state. The
                    // seat is retaken if it is now empty or still holds the same account. The
                    // member is cleared first, then changeMicState runs with directUp true.
                    // Example: the user was at position 3 as account 100; if position 3 now holds
                    // 100 or nobody, it is retaken; if it holds 200, this is only logged.
                    if (lastQueueInfo != null && lastQueueInfo.mChatRoomMember != null && lastQueueInfo.mRoomMicInfo != null) {
                        RoomQueueInfo currentQueueInfo = AvRoomDataManager.get()
                                .getRoomQueueMemberInfoByMicPosition(lastQueueInfo.mRoomMicInfo.getPosition());
                        String account = lastQueueInfo.mChatRoomMember.getAccount();
                        if (currentQueueInfo != null && (currentQueueInfo.mChatRoomMember == null
                                || Objects.equals(account, currentQueueInfo.mChatRoomMember.getAccount()))) {
                            currentQueueInfo.mChatRoomMember = null;
                            changeMicState(lastQueueInfo.mRoomMicInfo.getPosition(), account, true, true);
                        } else {
                            Logger.e("原来的坑被占用了" + entries);
                        }
                    }
                    Logger.d("断网重连获取队列信息成功...." + entries);
                }, throwable -> {
                    // A fetch or parse failure is only logged, and the seat map keeps whatever
                    // state it had.
                    throwable.printStackTrace();
                    Logger.e("断网重连获取队列信息失败....");
                });
    }

    /**
     * 公屏关闭或开启时加入提示消息
     */
    public void onPublicScreenChanged(boolean isClosed) {
        // Closing adds two entries in order: the current first message, then the closing tip.
        // Opening adds only the opening tip. In both cases the tip text is also set as the message
        // content.
        if (isClosed) {
            ChatRoomMessage message = ChatRoomMessageBuilder.createTipMessage("消息：管理员已关闭聊天公屏");
            ChatRoomMessage firstMessage = IMNetEaseManager.get().getFirstMessageContent();
            message.setContent("消息：管理员已关闭聊天公屏");
            IMNetEaseManager.get().addCloseScreenMessages(firstMessage);
            IMNetEaseManager.get().addCloseScreenMessages(message);
        } else {
            ChatRoomMessage message = ChatRoomMessageBuilder.createTipMessage("消息：管理员已开启聊天公屏");
            message.setContent("消息：管理员已开启聊天公屏");
            IMNetEaseManager.get().addCloseScreenMessages(message);
        }
    }


    public void reconnectChannel() {
        // Resets the audio channel and stops playback before rejoining with the current uid.
        // mCurrentRoomInfo is read without a null check, so this may be called only while in a
        // room. Audio quality 1 rejoins the normal channel and 2 the high-quality one; any other
        // value leaves the channel reset and not rejoined.
        RtcEngineManager.get().resetChannel();
        PlayerModel.get().stop();
        long currentUid = AuthModel.get().getCurrentUid();
        if (AvRoomDataManager.get().mCurrentRoomInfo.getAudioQuality() == 1) {
            RtcEngineManager.get().reJoinChannel(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId(), currentUid);
        } else if (AvRoomDataManager.get().mCurrentRoomInfo.getAudioQuality() == 2) {
            RtcEngineManager.get().reJoinHighQualityChannel(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId(), currentUid, true);
        }
    }

    /**
     * 检测自己是不是管理员, 而且队列中有角色,自动发起检测
     */
    public void checkManagerLeaveMode() {
        // leaveMode is synced before the manager check, so the cached flag is refreshed even when
        // the caller is not a manager.
        leaveMode = AvRoomDataManager.get().isLeaveMode();
        RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(-1);
        if (!AvRoomDataManager.get().isManager())
            return;

        // Only a manager acts, and only when the -1 queue entry holds a member. leaveModeClose
        // then runs with a null account and relies on its own manager check.
        if (roomQueueInfo == null || roomQueueInfo.mChatRoomMember == null)
            return;

        leaveModeClose(-1, null);
    }


    /**
     * Ends leave mode on the server when the room is in leave mode, the position is -1 or the
     * owner's current seat, and the caller is a manager or the given account is the caller's own.
     * Example: with the owner seated at 2, position 2 proceeds and position 4 does nothing.
     */
    public void leaveModeClose(int micPosition, String account) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // getMicPosition on the owner's uid gives the owner's current seat index, which is
        // compared with micPosition below.
        int index = AvRoomDataManager.get().getMicPosition(AvRoomDataManager.get().getRoomUid());
        if (roomInfo != null && roomInfo.isLeaveMode() && (micPosition == -1 || micPosition == index)) {
            if (roomSettingModel == null) {
                roomSettingModel = new RoomSettingModel();
            }
            if (AvRoomDataManager.get().isManager() || String.valueOf(AuthModel.get().getCurrentUid()).equals(account)) {
                roomSettingModel.leaveModeClose(roomInfo.getUid()).subscribe(new BeanObserver<String>() {
                    @Override
                    public void onSuccess(String result) {
                        //告诉服务器结束这个人上传魅力值
                        if (AvRoomDataManager.get().isShowGiftValue()) {
                            // GiftValueMrg is told position -1 with the caller's uid, not the
                            // owner's. Errors from the server call are ignored.
                            GiftValueMrg.get().requestDownMic(-1, String.valueOf(AuthModel.get().getCurrentUid()));
                        }
                    }

                    @Override
                    public void onErrorMsg(String msg) {

                    }
                });
            }
        }
    }


    /**
     * 房间是否有匿名的房间切换
     */
    public void onBlindChanged() {
        // Runs on a switch in either direction. Every occupied seat is taken down, and a kick
        // message is sent, and shown here through KickModel, whether or not the take-down succeeds.
        if (blindMode == AvRoomDataManager.get().isOpenBlind())
            return;

        // The cached flag is updated before the loop, so a repeated call during the take-downs
        // returns early.
        blindMode = AvRoomDataManager.get().isOpenBlind();
        // Reads the seat map entries at 0 through size()-1 and acts on each one that holds a
        // member.
        for (int i = 0; i < AvRoomDataManager.get().mMicQueueMemberMap.size(); i++) {
            RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().mMicQueueMemberMap.get(i);
            if (roomQueueInfo != null && roomQueueInfo.mChatRoomMember != null) {
                final String account = roomQueueInfo.mChatRoomMember.getAccount();
                final String nick = roomQueueInfo.mChatRoomMember.getNick();
                //下麦
                final int micPosition = AvRoomDataManager.get().getMicPosition(AccountUtils.parseLong(account));
                // On success, GiftValueMrg is told this user left that seat. A failed take-down is
                // ignored.
                IMNetEaseManager.get().blindDownMicroPhoneBySdk(micPosition, new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String message) {
                        //告知魅力值该用户已下麦
                            GiftValueMrg.get().handleDownMic(micPosition, account);
                    }

                    @Override
                    public void onFail(int code, String error) {

                    }
                });
                // Room info is re-read for each occupied seat. With no room the kick is skipped,
                // but the take-down above has already been requested.
                RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                if (roomInfo != null) {
                    IMNetEaseManager.get().kickMicroPhoneBySdk(Long.valueOf(account), nick, roomInfo.getRoomId())
                            .subscribe(chatRoomMessage -> KickModel.get().onSendRoomMessageSuccess(chatRoomMessage), Throwable::printStackTrace);
                }
            }
        }
    }

    public void onLeaveModeChanged() {
        // Acts only when the room's leave-mode flag differs from the cached one, and caches the
        // new value before anything else. With charm values hidden, nothing more happens.
        if (leaveMode == AvRoomDataManager.get().isLeaveMode()) {
            return;
        }
        leaveMode = AvRoomDataManager.get().isLeaveMode();

        if (!AvRoomDataManager.get().isShowGiftValue()) {
            return;
        }
        if (leaveMode) {
            // Entering leave mode calls updateRoomGiftValue(false) and ignores its result.
            GiftValueMrg.get().updateRoomGiftValue(false, new ResultCallback<String>() {
                @Override
                public void onSuccess(String message) {

                }

                @Override
                public void onFail(int code, String error) {

                }
            });
            RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            if (roomInfo == null) return;
            int index = AvRoomDataManager.get().getMicPosition(roomInfo.getUid());
            // Integer.MIN_VALUE is treated as the owner holding no seat, so no take-down is sent.
            // Otherwise the owner's seat is taken down and the result ignored.
            if (index != Integer.MIN_VALUE) {
                IMNetEaseManager.get().downMicroPhoneBySdk(index, new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String message) {

                    }

                    @Override
                    public void onFail(int code, String error) {

                    }
                });
            }
        } else {
            // Leaving leave mode tells GiftValueMrg that the owner left position -1.
            GiftValueMrg.get().handleDownMic(-1, String.valueOf(AvRoomDataManager.get().getRoomUid()));
        }
    }

    /**
     * 更新房间红包开启或者关闭
     */
    public void updateRedPacket() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        if (roomSettingModel == null) {
            roomSettingModel = new RoomSettingModel();
        }
        // The value sent is the opposite of the current state: 0 when the red packet is closed and
        // 1 when it is open, so each call flips it.
        boolean redPacketClosed = roomInfo.isRoomRedPacketClose();
        // Owners and admins use separate endpoints. A manager who is neither, and any non-manager,
        // sends nothing.
        if (AvRoomDataManager.get().isManager()) {
            if (AvRoomDataManager.get().isRoomOwner()) {
                roomSettingModel.updateRoomRedPackageOwner(roomInfo.getUid(), AuthModel.get().getCurrentUid(), AuthModel.get().getTicket(), redPacketClosed ? 0 : 1)
                        .subscribe((s, throwable) -> {
                            if (throwable == null) {
                              // The toast is chosen from the state read before the call. A packet
                              // that was closed gives the open message; one that was open gives
                              // the close message.
                              ToastUtils.show(redPacketClosed ? "开启厅内红包" : "关闭厅内红包");
                            } else {
                               ToastUtils.show(throwable.getMessage());
                            }
                        });
            } else if (AvRoomDataManager.get().isRoomAdmin()) {
                roomSettingModel.updateRoomRedPackageAdmin(roomInfo.getUid(), AuthModel.get().getCurrentUid(), AuthModel.get().getTicket(), redPacketClosed ? 0 : 1)
                        .subscribe((s, throwable) -> {
                            if (throwable == null) {
                              ToastUtils.show(redPacketClosed ? "开启厅内红包" : "关闭厅内红包");
                            } else {
                               ToastUtils.show(throwable.getMessage());
                            }
                        });
            }
        }
    }

    public void startAttentionTimer() {
        //未关注房间的非房主用户, 40秒后在公屏插入关注房间的提示
        if (!AvRoomDataManager.get().isAttentionRoom)
            if (!AvRoomDataManager.get().isRoomOwner()) {
                // The timer is bound to the view's lifecycle through bindToLifecycle.
                Single.timer(40L, TimeUnit.SECONDS)
                        .compose(RxHelper.handleSchedulers())
                        .compose(bindToLifecycle())
                        .subscribe(aLong -> {
                            // Both conditions are checked again when the timer fires, because the
                            // user's follow or owner state can change during the 40 seconds.
                            if (!AvRoomDataManager.get().isAttentionRoom && !AvRoomDataManager.get().isRoomOwner()) {
                                // The tip is a custom message built from RoomTipAttachment(2, 25)
                                // with the room id as a string, then passed to addMessages.
                                RoomTipAttachment attachment = new RoomTipAttachment(2, 25);
                                ChatRoomMessage message = ChatRoomMessageBuilder.
                                        createChatRoomCustomMessage(AvRoomDataManager.get().getRoomId() + "", attachment);
                                IMNetEaseManager.get().addMessages(message);
                            }
                        });
            }
    }
}
