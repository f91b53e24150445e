/*
 * Builds the action items shown on a room user card, each pairing a label and an icon with a click
 * action. Most actions call IMNetEaseManager for mic and room operations, read mic and room state
 * from AvRoomDataManager, and record a statistics event. Requests that yield room messages hand
 * them on through KickModel. Several factories only supply text and an icon, taking the action
 * from the caller's listener. getUserCardButtons assembles a fixed list for another user's card,
 * and openUserRoom backs the step-on button by looking up the room that user is in.
 */
package com.dratavan.cutesound.avroom;

import android.annotation.SuppressLint;
import android.content.Context;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.orhanobut.logger.Logger;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.activity.AVRoomActivity;
import com.dratavan.cutesound.avroom.gift.GiftDialog;
import com.dratavan.cutesound.avroom.widget.MuteUserDialog;
import com.dratavan.cutesound.base.BaseMvpActivity;
import com.dratavan.cutesound.common.widget.dialog.ConfirmDialog;
import com.dratavan.cutesound.decoration.view.DecorationStoreActivity;
import com.dratavan.cutesound.UserProfileNavigator;
import com.dratavan.cutesound.ui.im.avtivity.NimRoomP2PMessageActivity;
import com.dratavan.cutesound.ui.webview.CommonWebViewActivity;
import com.dratavan.cutesound.ui.widget.ButtonItem;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.kick.KickModel;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.bean.RoomResult;
import com.dratavan.xchat_android_core.room.bean.UpMic;
import com.dratavan.xchat_android_core.room.giftvalue.GiftValueModel;
import com.dratavan.xchat_android_core.room.giftvalue.bean.RoomGiftValue;
import com.dratavan.xchat_android_core.room.giftvalue.helper.GiftValueMrg;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.room.model.RoomBaseModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_library.rxbus.RxBus;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.dratavan.xchat_android_library.utils.AccountUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;
import com.dratavan.xchat_android_library.widget.ActionItem;

import io.reactivex.SingleSource;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class UserCardButtons {

    public static ActionItem sendGiftButton(Context context, ChatRoomMember member, GiftDialog.GiftSendListener listener) {
        // The label is read from the application context, not from the context that is passed in.
        return new ActionItem(BasicConfig.INSTANCE.getAppContext().getString(R.string.home_send_gift),
                R.drawable.user_card_gift, () -> {
            GiftDialog dialog = new GiftDialog(context, member);
            // A member who is not on a mic gets a dialog built from the parsed account instead,
            // with false as its third argument. The listener is attached only when it is non-null.
            if (!AvRoomDataManager.get().isOnMic(member.getAccount())) {
                dialog = new GiftDialog(context, AccountUtils.parseLong(member.getAccount()), false);
            }
            if (listener != null) {
                dialog.setGiftSendListener(listener);
            }
            dialog.show();
        }
        );
    }

    /**
     * Supplies only text and an icon; the action itself comes from the caller's listener, as with
     * the down-mic, unforbid, lock, unlock and replace-mic factories.
     */
    public static ActionItem forbidMicButton(int stormMicPosition, ActionItem.OnActionClickListener listener) {
        return new ActionItem(BasicConfig.INSTANCE.getAppContext().getString(R.string.forbid_mic),
                R.drawable.user_card_close_mic, listener);
    }

    public static ActionItem kickFromMicButton(String account, String roomOwnerUid) {
        return new ActionItem(BasicConfig.INSTANCE.getAppContext().getString(R.string.embrace_down_mic),
                R.drawable.user_card_down_mic, new ActionItem.OnActionClickListener() {
            @Override
            public void onClick() {
                // The user is taken off a mic only when the parsed account is on one, but the
                // statistics event is recorded either way.
                if (AvRoomDataManager.get().isOnMic(AccountUtils.parseLong(account))) {
                    kickFromMic();
                }
                StatisticManager.Instance().onEvent(
                        "Btn_Room_Data_KickMic",
                        "直播间-房内资料-抱TA下麦"
                );
            }

            private void kickFromMic() {
                // The position is read before the down-mic call frees it. The follow-up kick needs
                // the room id, so it is sent only while a current room is known; the notice it
                // sent is shown on this screen through KickModel.
                int micPosition = AvRoomDataManager.get().getMicPosition(AccountUtils.parseLong(account));
                IMNetEaseManager.get().downMicroPhoneBySdk(micPosition, null);
                RoomInfo mCurrentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                if (mCurrentRoomInfo != null) {
                    // Long.valueOf throws NumberFormatException when account is not a decimal
                    // number, while the lookups above use AccountUtils.parseLong.
                    IMNetEaseManager.get().kickMicroPhoneBySdk(Long.valueOf(account),
                            roomOwnerUid,
                            mCurrentRoomInfo.getRoomId())
                            .subscribe(messages -> {
                                KickModel.get().onSendRoomMessageSuccess(messages);
                            }, throwable -> throwable.printStackTrace());
                }
            }
        }
        );
    }

    public static ActionItem kickFromRoomButton(String roomOwnerUid, String account, ConfirmDialog dialog, String roomId) {
        return new ActionItem("踢出房间", R.drawable.user_card_kick_room, new ActionItem.OnActionClickListener() {
            @Override
            public void onClick() {
                // Nothing happens without a confirm dialog; otherwise the kick runs only after the
                // user confirms.
                if (dialog != null) {
                    // The prompt gets a leading KTV sentence when a current room exists and has
                    // KTV mode open.
                    StringBuilder message = new StringBuilder()
                            .append((AvRoomDataManager.get().mCurrentRoomInfo != null) && AvRoomDataManager.get().mCurrentRoomInfo.isOpenKTV() ? "KTV模式下将自动删除ta的歌曲," :"")
                            .append("是否要将此用户踢出房间？");
                    dialog.show(message.toString(), true, new ConfirmDialog.OnOkListener() {

                        @Override
                        public void onOk() {
                            // The map goes with the first kick request. It carries the kick
                            // reason, and for a user on a mic it also carries the mic position and
                            // account.
                            Map<String, Object> envInfoMap = new HashMap<>(2);
                            envInfoMap.put("reason", "kick");
                            if (AvRoomDataManager.get().isOnMic(AccountUtils.parseLong(account))) {
                                // The position is read before the down-mic call, the same order
                                // kickFromMic keeps.
                                int micPosition = AvRoomDataManager.get().getMicPosition(AccountUtils.parseLong(account));
                                envInfoMap.put("micPosition", micPosition);
                                envInfoMap.put("account", account);

                                //下麦
                                IMNetEaseManager.get().downMicroPhoneBySdk(micPosition, null);
                            }
                            //踢出房间
                            IMNetEaseManager.get().kickMemberFromRoomBySdk(AccountUtils.parseLong(roomOwnerUid), AccountUtils.parseLong(account), envInfoMap)
                                    .subscribe(new BiConsumer<String, Throwable>() {
                                        @Override
                                        public void accept(String result, Throwable throwable) throws Exception {
                                            handleResult(result, throwable);
                                        }

                                        // A Single delivers either a result or an error to this
                                        // BiConsumer. An error whose message contains 404 shows a
                                        // fixed not-in-room toast, and any other error shows its
                                        // own message.
                                        public void handleResult(String result, Throwable throwable) throws Exception {
                                            if (null != throwable) {

                                                if (throwable.getMessage().contains("404")) {
                                                    ToastUtils.show(BasicConfig.INSTANCE.getAppContext(), "用户不在房间");
                                                } else {
                                                    ToastUtils.show(BasicConfig.INSTANCE.getAppContext(), throwable.getMessage());
                                                }
                                            } else {
                                                // A second kick carrying the room id is sent only
                                                // after the first one succeeds, and its room
                                                // messages go to KickModel.sendMessage. The kick
                                                // notice for the account is sent right after,
                                                // without waiting for that second request.
                                                IMNetEaseManager.get().kickMemberFromRoomBySdk(Long.valueOf(roomOwnerUid), Long.valueOf(account), roomId)
                                                        .subscribe(messages -> {
                                                            KickModel.get().sendMessage(messages);
                                                        }, throwable2 -> throwable2.printStackTrace());

                                                Logger.d("kick out mic and room: " + result);
                                                IMNetEaseManager.get().noticeKickOutChatMember(null, account);
                                            }
                                        }
                                    });
                            // Recorded once per confirmation, before any kick result arrives.
                            StatisticManager.Instance().onEvent(
                                    "Btn_Room_Data_Kick",
                                    "直播间-房内资料-踢出房间"
                            );
                        }
                    });
                }

            }
        });
    }

    public static ActionItem viewProfileButton(Context context, String account) {
        return new ActionItem("查看资料", R.drawable.user_card_gift, new ActionItem.OnActionClickListener() {
            @Override
            public void onClick() {
            }
        });
    }

    public static ActionItem downMicButton(ActionItem.OnActionClickListener listener) {
        return new ActionItem(BasicConfig.INSTANCE.getAppContext().getString(R.string.down_mic_text),
                R.drawable.user_card_down_mic, listener);
    }

    public static ActionItem unforbidMicButton(int stormMicPosition, ActionItem.OnActionClickListener listener) {
        return new ActionItem(BasicConfig.INSTANCE.getAppContext().getString(R.string.no_forbid_mic),
                R.drawable.user_card_open_mic, listener);
    }

    public static ActionItem setManagerButton(String mCurrentRoomInfoUid, String account, boolean isSetManager) {
        // isSetManager chooses both the text and the icon and is passed through to the mark call,
        // so one factory serves both setting and removing a manager.
        String text = BasicConfig.INSTANCE.getAppContext().getString(
                isSetManager ? R.string.set_manager : R.string.remove_manager);

        return new ActionItem(text,
                isSetManager ? R.drawable.user_card_set_admin : R.drawable.user_card_cancel_admin,
                new ActionItem.OnActionClickListener() {
                    @Override
                    public void onClick() {
                        StatisticManager.Instance().onEvent(
                                "Btn_Room_Data_SetM",
                                "直播间-房内资料-设为管理"
                        );
                        // Only setting a manager is checked against the cap; removing one marks
                        // directly.
                        if (isSetManager) {
                            // The manager list is queried with 500 as its argument.
                            new RoomBaseModel().queryManagerList(500)
                                    .subscribe(uidStrings -> {
                                        // A null or empty list marks right away, and a list of 20
                                        // or more blocks the change with a toast. Example: with 19
                                        // managers a 20th can be set, while with 20 managers a
                                        // 21st is refused.
                                        if (uidStrings != null && !uidStrings.isEmpty()) {
                                            if (uidStrings.size() >= 20) {
                                                ToastUtils.show( "房间管理员人数设定上限为20");
                                            } else {
                                                IMNetEaseManager.get().markManagerListBySdk(mCurrentRoomInfoUid, account, isSetManager, null);
                                            }
                                        } else {
                                            IMNetEaseManager.get().markManagerListBySdk(mCurrentRoomInfoUid, account, isSetManager, null);
                                        }
                                    });
                        } else {
                            IMNetEaseManager.get().markManagerListBySdk(mCurrentRoomInfoUid, account, isSetManager, null);
                        }
                    }
                });
    }

    public static ActionItem addBlacklistButton(Context context, ChatRoomMember member, String roomUid, String roomId) {

        return new ActionItem("加入黑名单", R.drawable.user_card_add_black, new ActionItem.OnActionClickListener() {
            @Override
            public void onClick() {
                // Nothing happens when member is null.
                if (member != null) {
                    ((BaseMvpActivity) context).getDialogManager()
                            .show("是否将" + member.getNick() + "加入黑名单？加入后他将无法进入此房间"
                                    + (AvRoomDataManager.get().mCurrentRoomInfo != null && AvRoomDataManager.get().mCurrentRoomInfo.isOpenKTV() ? "KTV模式下将自动删除ta的歌曲" :""),
                            true, new ConfirmDialog.OnOkListener() {
                                @Override
                                public void onOk() {
                                    // On confirm, two blacklist requests start together. This one
                                    // takes the member off their mic after it succeeds, and the
                                    // down-mic result is ignored. The one below carries the room
                                    // id and forwards its room messages through KickModel.
                                    IMNetEaseManager.get().markBlackListBySdk(roomUid, member.getAccount(), true)
                                            .flatMap(new Function<String, SingleSource<String>>() {
                                                @Override
                                                public SingleSource<String> apply(String s) throws Exception {
                                                    return downMic(s);
                                                }

                                                public SingleSource<String> downMic(String s) throws Exception {
                                                    // The position is looked up from the member's
                                                    // account string when the blacklist call returns,
                                                    // not when the button is clicked.
                                                    int micPosition = AvRoomDataManager.get().getMicPosition(member.getAccount());
                                                    return IMNetEaseManager.get().downMicroPhoneBySdk(micPosition);
                                                }
                                            }).subscribe(s -> {
                                            }, throwable -> throwable.printStackTrace());


                                    IMNetEaseManager.get().markBlackListBySdk(roomUid, member.getAccount(), true, roomId)
                                            .subscribe(messages -> {
                                                KickModel.get().sendMessage(messages);
                                            },
                                                    throwable -> throwable.printStackTrace());
                                }
                            });
                    // Recorded when the prompt is shown, not when it is confirmed.
                    StatisticManager.Instance().onEvent(
                            "Btn_Room_Data_SetBlack",
                            "直播间-房内资料-加入黑名单"
                    );
                }
            }
        });
    }

    public static ActionItem sendDecorationButton(Context context, long account) {
        return new ActionItem("送装扮", R.drawable.user_card_decoration, () -> DecorationStoreActivity.start(context , account));
    }

    public static ActionItem magicButton(Context context, ChatRoomMember member, GiftDialog.GiftSendListener listener) {
        return new ActionItem("施魔法", R.drawable.user_card_magic, new ActionItem.OnActionClickListener() {
            @Override
            public void onClick() {
                // The dialog choice follows sendGiftButton, but the member dialog gets true as a
                // third argument, and the uid-based one is flagged fromMicList.
                GiftDialog dialog = new GiftDialog(context, member, true);
                if (!AvRoomDataManager.get().isOnMic(member.getAccount())) {
                    dialog = new GiftDialog(context, AccountUtils.parseLong(member.getAccount()), false);
                    dialog.fromMicList = true;
                }
                if (listener != null) {
                    dialog.setGiftSendListener(listener);
                }
                dialog.show();
            }
        });
    }

    public static ActionItem upMicButton(String account) {
        // The click only posts an UpMic event for this account on RxBus; the move itself is done
        // by whatever subscribes to that event.
        return new ActionItem(BasicConfig.INSTANCE.getAppContext().getString(R.string.embrace_up_mic),
                R.drawable.user_card_up_mic, true, () -> RxBus.get().post(new UpMic(account)));
    }

    public static ActionItem lockMicButton(Context context, ActionItem.OnActionClickListener listener) {
        return new ActionItem(BasicConfig.INSTANCE.getAppContext().getString(R.string.lock_mic),
                R.drawable.user_card_close_position, listener);
    }

    public static ActionItem unlockMicButton(Context context, ActionItem.OnActionClickListener listener) {
        return new ActionItem(BasicConfig.INSTANCE.getAppContext().getString(R.string.unlock_mic),
                R.drawable.user_card_open_position, listener);
    }

    public static ActionItem stepOnButton(Context context, long account) {
        // The click looks up the room this user is in and opens it.
        ActionItem stepOnTa = new ActionItem("踩Ta",
                R.drawable.user_card_find_him, () -> openUserRoom(context, account));
        // This is the only item in this class that is marked highlighted.
        stepOnTa.highlighted = true;
        return stepOnTa;
    }

    public static ActionItem clearGiftValueButton(long account) {
        // Clears the gift value of one account. On success it updates the room's gift value state
        // and then sends the room gift value message.
        return new ActionItem("清除礼物值", R.drawable.user_card_clear_gift_value, () -> {
            GiftValueModel.get().clearSingleMicValue(account)
                    .subscribe(new DontWarnObserver<RoomGiftValue>() {
                        @Override
                        public void accept(RoomGiftValue roomGiftValue, String errorMsg) {
                            onResult(roomGiftValue, errorMsg);
                        }

                        public void onResult(RoomGiftValue result, String errorMsg) {
                            // The base observer handles the result first. A null result then ends
                            // the callback, so the error toast, the update and the statistics
                            // event run only when the result is non-null.
                            super.accept(result, errorMsg);
                            if (result == null) return;
                            if (errorMsg != null) {
                                ToastUtils.show(errorMsg);
                                return;
                            }
                            ToastUtils.show( "清除成功");
                            GiftValueMrg.get().updateRoomGiftValue(result, true);
                            GiftValueMrg.get().sendRoomGiftValueMsg(result);

                            StatisticManager.Instance().onEvent(
                                    "Btn_Room_Data_CleanGift",
                                    "直播间-房内资料-清除礼物值"
                            );
                        }
                    });
        });
    }

    public static ActionItem replaceMicMineButton(ActionItem.OnActionClickListener listener) {
        return new ActionItem(BasicConfig.INSTANCE.getAppContext().getString(R.string.replace_mic_mine),
                R.drawable.user_card_down_mic, listener);
    }

    public static ActionItem homePageButton(Context context, String account) {
        return new ActionItem(BasicConfig.INSTANCE.getAppContext().getString(R.string.home_min),
                R.drawable.room_ic_data_home_min, () -> {
            // Long.valueOf throws NumberFormatException for a non-numeric account, in which case
            // the statistics event below is not recorded.
            UserProfileNavigator.openUserHomePage(
                    context, Long.valueOf(account));
            StatisticManager.Instance().onEvent(
                    "Btn_Room_Data_Personal",
                    "直播间-房内资料-个人主页"
            );
        });
    }

    public static ActionItem privateChatButton(Context context, String account) {
        return new ActionItem(BasicConfig.INSTANCE.getAppContext().getString(R.string.private_chat),
                R.drawable.room_ic_data_chat, () -> {

            NimRoomP2PMessageActivity.start(context, account);
            StatisticManager.Instance().onEvent(
                    "Btn_Room_Data_Message",
                    "直播间-房内资料-发私信"
            );
        });
    }

    public static ButtonItem reportButton(Context context, String account, long uid) {
        // The account string is passed as ButtonItem's first argument. The report URL is the web
        // base URL plus a fixed path, with uid as the reportUid query value; for example, uid 42
        // ends in index.html?reportUid=42.
        return new ButtonItem(account, () -> {
            CommonWebViewActivity.start(context, UriProvider.JAVA_WEB_URL + "/bibi/modules/report/index.html?reportUid=" + uid);
        });
    }
    public static List<ActionItem> getUserCardButtons(Context context, long uid, boolean isOwnerInRoom, GiftDialog.GiftSendListener giftSendListener, MuteUserDialog.MuteDialogListener muteDialogListener) {
        // Returns null rather than an empty list when uid is not positive or equals the signed-in
        // user's uid, and the two uids are compared as decimal strings.
        if (uid <= 0) {
            return null;
        }
        if (Objects.equals(String.valueOf(AuthModel.get().getCurrentUid()), String.valueOf(uid))) {
            return null;
        }

        // Otherwise the list holds the gift, decoration and step-on items in that order, plus mute
        // when isOwnerInRoom is set. Example: uid 7 viewed by user 3 with the owner in the room
        // gives four items.
        List<ActionItem> actionItems = new ArrayList<>();

        // The gift action here is built with isRanking false and isFromRoom true.
        actionItems.add(sendGiftAction(context, uid, false, true, giftSendListener));
        actionItems.add(sendDecorationButton(context, uid));

        actionItems.add(stepOnButton(context, uid));
        if (isOwnerInRoom) {
            actionItems.add(muteButton(muteDialogListener));
        }

        return actionItems;
    }

    private static ActionItem muteButton(MuteUserDialog.MuteDialogListener listener) {
        // The click only forwards to onMuteSuccess, and does so only when a listener is given.
        return new ActionItem("禁言", R.drawable.ic_add_mute, () -> {
            if (listener != null) {
                listener.onMuteSuccess();
            }
        });
    }

    public static ActionItem sendGiftAction(Context context, long uid, boolean isRanking, boolean isFromRoom, GiftDialog.GiftSendListener listener) {
        return new ActionItem("送礼物", R.drawable.user_card_gift, () -> {
            // The dialog is built from the uid with the ranking and room flags, and false between
            // them.
            GiftDialog giftDialog = new GiftDialog(context, uid, isRanking, false, isFromRoom);
            if (listener != null) {
                giftDialog.setGiftSendListener(listener);
            }
            giftDialog.show();
        });
    }

    /**
     * Opens the room the given user is currently in, or tells that the user is in no room.
     */
    @SuppressLint("CheckResult")
    private static void openUserRoom(Context context, long uid) {
        // A uid of zero makes no request.
        if (uid == 0) {
            return;
        }
        AvRoomModel.get().getUserRoom(uid)
                .flatMap(new Function<RoomResult, SingleSource<RoomInfo>>() {
                    @Override
                    public SingleSource<RoomInfo> apply(RoomResult roomResult) throws Exception {
                        // flatMap turns an unsuccessful result, or one without data, into an
                        // error. The error handler below therefore covers both request failures
                        // and no-room answers with the same toast.
                        if (roomResult.isSuccess() && roomResult.getData() != null) {
                            return Single.just(roomResult.getData());
                        } else {
                            return Single.error(new Throwable(roomResult.getErrorMessage()));
                        }
                    }
                })
                .subscribe(new Consumer<RoomInfo>() {
                    @Override
                    public void accept(RoomInfo roomInfo) throws Exception {
                        // A room that is null or fails isValid also gets the no-room toast.
                        // Otherwise the room is opened by its uid, with 1 as the third argument.
                        if (null == roomInfo || !roomInfo.isValid()) {
                            ToastUtils.show( "用户不在任何房间内");
                        } else {
                            AVRoomActivity.start(context, roomInfo.getUid(), 1);
                        }
                    }
                }, throwable -> ToastUtils.show("用户不在任何房间内"));
    }
}
