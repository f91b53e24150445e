/*
 * Connects the IM SDK to the app's room screens. The constructor subscribes once to incoming
 * chat-room messages, kick-outs, room online status and private messages. Each chat-room item is
 * checked against the room held by AvRoomDataManager, then becomes RoomEvent codes on
 * roomEventProcessor and/or lines on chatRoomMsgProcessor. Seats live in AvRoomDataManager's
 * mMicQueueMemberMap: joinAvRoom rebuilds it from server seat states plus the chat-room queue, and
 * later OFFER, POLL, PARTCLEAR and DROP notifications keep it current. Sends wrap SDK callbacks in
 * Singles or CallBack objects. Losing the room connection records the user's seat, which is handed
 * back to the room on re-login.
 */
package com.dratavan.xchat_android_core.manager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMChatRoomSDK;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomQueueChangeAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.MemberOption;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.util.Entry;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.RoomMicInfo;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.bean.attachmsg.RoomQueueMsgAttachment;
import com.dratavan.xchat_android_core.gift.GiftModel;
import com.dratavan.xchat_android_core.giftpackage.GiftPackageEvent;
import com.dratavan.xchat_android_core.im.RedPacketEvent;
import com.dratavan.xchat_android_core.im.custom.bean.CarAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.GiftPackageAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.LotteryAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.LuckyMoneyTipsAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.MagicAllMicAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.MagicAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.NameplateAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.RedPacket3Attachment;
import com.dratavan.xchat_android_core.im.custom.bean.RoomBoxPrizeAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.RoomGiftValueAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.RoomInfoAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.RoomTipAttachment;
import com.dratavan.xchat_android_core.level.event.CharmLevelUpEvent;
import com.dratavan.xchat_android_core.level.event.LevelUpEvent;
import com.dratavan.xchat_android_core.level.event.MedalEvent;
import com.dratavan.xchat_android_core.luckymoney.LuckyMoneyInfo;
import com.dratavan.xchat_android_core.msg.sys.ErbanSysMsgInfo;
import com.dratavan.xchat_android_core.nameplate.event.NameplateEvent;
import com.dratavan.xchat_android_core.redPacket.bean.RedPacketInfoV3;
import com.dratavan.xchat_android_core.room.event.AllRedEvent;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.giftvalue.helper.GiftValueMrg;
import com.dratavan.xchat_android_core.room.model.HomePartyModel;
import com.dratavan.xchat_android_core.share.bean.SessionType;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.net.api.callback.CallBack;
import com.dratavan.xchat_android_library.rxbus.RxBus;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.subjects.PublishSubject;

/**
 * The app's side of the IM service in rooms: the current room's chat-room messages in and out, the
 * room events ({@link RoomEvent}) drawn from them, and the mic seats, which the chat room's queue
 * holds (key: the position, value: the seated user as {uid, nick, avatar, gender}). Seat states
 * (lock, mute) are kept by the server and told to the room with a 8/83 message. Custom private
 * messages (nameplates, lottery, level-ups, server-wide red packets...) become the main screen's events.
 */
public final class IMNetEaseManager {

    /**
     * The holder class is initialised on the first get(), and the JVM runs that initialisation
     * once. The SDK observers are therefore registered when get() is first called, not when the
     * app starts.
     */
    private static final class Helper {
        private static final IMNetEaseManager INSTANCE = new IMNetEaseManager();
    }

    public static IMNetEaseManager get() {
        return Helper.INSTANCE;
    }

    /** The seats of a room: -1 (the owner's) to 8. */
    private static final int FIRST_POSITION = -1;
    /**
     * Inclusive bound, so initSeats always creates exactly ten seats, positions -1 through 8.
     */
    private static final int LAST_POSITION = 8;

    /**
     * A PublishProcessor keeps no history, so a screen subscribing late misses events posted
     * earlier, including event 1 for room entry. Events are emitted on whatever thread posts them,
     * often an SDK callback.
     */
    private final PublishProcessor<RoomEvent> roomEventProcessor = PublishProcessor.create();
    /**
     * Feeds the public screen; addMessages and addCloseScreenMessages are the only writers.
     */
    private final PublishProcessor<ChatRoomMessage> chatRoomMsgProcessor = PublishProcessor.create();
    /**
     * Filled by postRelationShipEvent, for example by IMFriendModel with event 2 when the
     * mutual-follow list changes.
     */
    private final PublishSubject<RelationShipEvent> relationShipSubject = PublishSubject.create();

    /** Set while the connection to the current room is lost; the seat held then, to take back. */
    private boolean roomConnectionLost;
    /**
     * A copy of the user's own seat (its state and member), taken when the connection drops; null
     * when the user was not seated.
     */
    private RoomQueueInfo seatBeforeLoss;
    /**
     * The room in which the loss was recorded. A re-login in a different room does not hand the
     * saved seat back.
     */
    private String lostRoomId;

    /**
     * The true flag registers each observer. Nothing here ever unregisters them, so they stay
     * active as long as this singleton, which is for the life of the process.
     */
    private IMNetEaseManager() {
        ChatRoomServiceObserver observer = NIMChatRoomSDK.getChatRoomServiceObserve();
        observer.observeReceiveMessage(this::onReceiveChatRoomMessages, true);
        observer.observeKickOutEvent(this::onKickOut, true);
        observer.observeOnlineStatus(this::onOnlineStatus, true);
        NIMSDK.getMsgServiceObserve().observeReceiveMessage(this::onReceiveMessages, true);
        // Every grabbed red packet posted on RxBus reaches onRedPacketGrabbed, which rewrites
        // matching private messages.
        RxBus.get().toObservable(RedPacketEvent.class).subscribe(this::onRedPacketGrabbed);
    }

    /**
     * Returns the processor itself, not a read-only view, so holders of this reference can also
     * emit into it.
     */
    public PublishProcessor<RoomEvent> getChatRoomEventObservable() {
        return roomEventProcessor;
    }

    /**
     * Lets other classes post into the same stream that this manager's own room events use,
     * reaching the same subscribers.
     */
    public static void postRoomEvent(RoomEvent roomEvent) {
        get().roomEventProcessor.onNext(roomEvent);
    }

    /** The messages for the room's public screen. */
    public Flowable<ChatRoomMessage> getChatRoomMsgFlowable() {
        return chatRoomMsgProcessor;
    }

    public Observable<RelationShipEvent> getRelationShipEventObservable() {
        return relationShipSubject;
    }

    /**
     * Emits synchronously on the caller's thread to current subscribers only.
     */
    public void postRelationShipEvent(RelationShipEvent event) {
        relationShipSubject.onNext(event);
    }

    private static ChatRoomService chatRoom() {
        return NIMChatRoomSDK.getChatRoomService();
    }

    /**
     * The logged-in uid as a decimal string, the form chat-room accounts and queue JSON use, so
     * that comparisons with them use equals.
     */
    private static String myAccount() {
        return String.valueOf(AuthModel.get().getCurrentUid());
    }

    /**
     * Falls back to an empty nick when no logged-in user is cached, so attachments never carry a
     * null nick from here.
     */
    private static String myNick() {
        UserInfo me = UserModel.get().getCacheLoginUserInfo();
        return me == null ? "" : me.getNick();
    }

    /** The chat room of the current room (the one a manager acts on), else the given id. */
    private static String roomIdOr(String given) {
        // Whenever a room is current, the given id is ignored: with current room 123 and given
        // "456", the result is "123". The given id is used only when no room is current.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        return roomInfo != null ? String.valueOf(roomInfo.getRoomId()) : given;
    }

    /**
     * Compares the ids as strings because SDK session ids are strings; with no current room, the
     * result is always false.
     */
    private static boolean isCurrentRoom(String roomId) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        return roomInfo != null && String.valueOf(roomInfo.getRoomId()).equals(roomId);
    }

    // ---- the public screen

    /**
     * The first line of every room's public screen (a local tip, of no room in particular: the room
     * data manager asks for it while it is being made).
     */
    public ChatRoomMessage getFirstMessageContent() {
        // The tip is built with an empty session id and is only ever shown locally, never sent;
        // the content is set after creation.
        ChatRoomMessage message = ChatRoomMessageBuilder.createTipMessage("");
        message.setContent("系统通知：本平台提倡绿色健康的语音交友，严禁发布涉政、色情、暴力、广告等内容，违规者将被封号处理。");
        return message;
    }

    /** Shows a message on the public screen, unless the room's public screen is closed. */
    public void addMessages(ChatRoomMessage message) {
        // A null message is ignored. A room with a closed screen drops the line. With no current
        // room, the message is still emitted.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (message == null || roomInfo != null && roomInfo.isCloseScreen()) {
            return;
        }
        chatRoomMsgProcessor.onNext(message);
    }

    /**
     * Takes exactly the same path as addMessages, including the closed-screen check.
     */
    public void addMessagesImmediately(ChatRoomMessage message) {
        addMessages(message);
    }

    /** Shows a message on the public screen even while it is closed (the closing notices). */
    public void addCloseScreenMessages(ChatRoomMessage message) {
        // Skips the closed-screen check on purpose, so the notices about closing or opening the
        // screen still appear.
        if (message != null) {
            chatRoomMsgProcessor.onNext(message);
        }
    }

    // ---- sending

    public void sendChatRoomMessage(ChatRoomMessage message, CallBack<ChatRoomMessage> callBack) {
        // Sends once, with no resend flag. The callback may be null, and a failure reports the SDK
        // code inside the text as well as in the code argument.
        chatRoom().sendMessage(message, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                if (callBack != null) {
                    callBack.onSuccess(message);
                }
            }

            @Override
            public void onFailed(int code) {
                if (callBack != null) {
                    callBack.onFail(code, "发送失败(" + code + ")");
                }
            }

            @Override
            public void onException(Throwable exception) {
                // Exceptions have no SDK code, so -1 stands in for the code while the exception's
                // message is passed on.
                if (callBack != null) {
                    callBack.onFail(-1, exception.getMessage());
                }
            }
        });
    }

    /**
     * Nothing is sent until the Single is subscribed, and each subscription sends again. A failed
     * send errors with the SDK code as the Throwable's message, for example "13004".
     */
    public Single<ChatRoomMessage> sendChatRoomMessage(ChatRoomMessage message, boolean resend) {
        return Single.create(emitter -> chatRoom().sendMessage(message, resend).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                emitter.onSuccess(message);
            }

            @Override
            public void onFailed(int code) {
                emitter.onError(new Throwable(String.valueOf(code)));
            }

            @Override
            public void onException(Throwable exception) {
                emitter.onError(exception);
            }
        }));
    }

    /** Sends a private or team message. */
    public Single<IMMessage> sendMessage(IMMessage message) {
        // Same pattern as the chat-room send, for private or team sessions: it sends per
        // subscription and turns the failure code into the error message.
        return Single.create(emitter -> NIMClient.getService(MsgService.class).sendMessage(message, false)
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        emitter.onSuccess(message);
                    }

                    @Override
                    public void onFailed(int code) {
                        emitter.onError(new Throwable(String.valueOf(code)));
                    }

                    @Override
                    public void onException(Throwable exception) {
                        emitter.onError(exception);
                    }
                }));
    }

    /**
     * The roomId here is the chat-room id, turned into the string session id the builder expects.
     */
    public Single<ChatRoomMessage> sendTextMsg(long roomId, String text) {
        return sendChatRoomMessage(ChatRoomMessageBuilder.createChatRoomTextMessage(String.valueOf(roomId), text), false);
    }

    /** One user welcomes another who came in (2/24); the newcomer can follow the welcomer. */
    public void sendWelcomeMsg(String targetNick, long targetUid) {
        // With no current room, nothing is sent and no error is reported.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        RoomTipAttachment attachment = new RoomTipAttachment(2, 24);
        attachment.uid = AuthModel.get().getCurrentUid();
        attachment.nick = myNick();
        attachment.targetNick = targetNick;
        attachment.welcome = "来到房间，";
        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(roomInfo.getRoomId()), attachment);
        // The sender's own screen shows the welcome only once the send succeeds; a failure is only
        // printed.
        sendChatRoomMessage(message, false).subscribe(this::addMessages, Throwable::printStackTrace);
    }

    /** Tells the room that a car drives in (15/151), so that the others play its effect. */
    public Single<ChatRoomMessage> sendCarPlayRoomMsgBySdk(String effect, long uid, String nick) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            // Returns an error Single instead of throwing, so callers handle a missing room in
            // their onError.
            return Single.error(new Throwable("房间信息为空"));
        }
        CarAttachment attachment = new CarAttachment(15, 151);
        attachment.effect = effect;
        attachment.uid = uid;
        attachment.nick = nick;
        return sendChatRoomMessage(ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(roomInfo.getRoomId()), attachment), false);
    }

    /** Tells the room that its info changed (20/202), after the public screen was closed or opened. */
    public Single<ChatRoomMessage> closeOpenScreen(long roomId, RoomInfo roomInfo) {
        // The message goes to the roomId argument, but the new info is applied only if its room id
        // matches the current room (see applyRoomInfo).
        RoomInfoAttachment attachment = new RoomInfoAttachment(20, 202);
        attachment.roomInfo = roomInfo;
        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(roomId), attachment);
        // The info is applied locally only after a successful send, so a failed send leaves the
        // room info and screens unchanged.
        return sendChatRoomMessage(message, false).doOnSuccess(sent -> applyRoomInfo(roomInfo, sent));
    }

    /** A team member opened a red packet: the tip goes to the team. */
    public void receiveLuckyMoneyMessage(int sessionType, String tid, String uid, LuckyMoneyInfo luckyMoneyInfo) {
        // The tip attachment carries the whole LuckyMoneyInfo; SessionType.get maps the app's int
        // to the SDK's session type.
        LuckyMoneyTipsAttachment attachment = new LuckyMoneyTipsAttachment();
        attachment.setLuckyMoneyInfo(luckyMoneyInfo);
        IMMessage message = MessageBuilder.createCustomMessage(tid, SessionType.get(sessionType), attachment);
        // Fire and forget: success is ignored, and a failure is only printed.
        sendMessage(message).subscribe(sent -> {
        }, Throwable::printStackTrace);
    }

    // ---- locally kept private messages

    public IMMessage queryMessageByUuid(String uuid) {
        // A blocking SDK query that runs on the calling thread; it returns the first match, or
        // null when no message has that uuid.
        List<IMMessage> list = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(Collections.singletonList(uuid));
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    public void saveMessageToLocal(IMMessage message) {
        NIMClient.getService(MsgService.class).saveMessageToLocal(message, false);
    }

    public void updateErbanSysMsgInfoMessage(String uuid, ErbanSysMsgInfo info) {
        // The converted map becomes the whole local extension; keys set there earlier are lost.
        updateLocalExtension(uuid, ErbanSysMsgInfo.convertToMap(info));
    }

    public void updateLuckyMoneyMessage(String uuid, LuckyMoneyInfo info) {
        updateLocalExtension(uuid, LuckyMoneyInfo.convertToMap(info));
    }

    /**
     * Replaces the message's entire local extension and writes it back. An unknown uuid does
     * nothing.
     */
    private void updateLocalExtension(String uuid, Map<String, Object> extension) {
        IMMessage message = queryMessageByUuid(uuid);
        if (message != null) {
            message.setLocalExtension(extension);
            NIMClient.getService(MsgService.class).updateIMMessage(message);
        }
    }

    public InvocationFuture<List<ChatRoomMessage>> pullMessageHistory(String roomId, long startTime, int limit) {
        return chatRoom().pullMessageHistory(roomId, startTime, limit);
    }

    // ---- members

    public void markManagerListBySdk(String roomId, String account, boolean mark, CallBack<ChatRoomMember> callBack) {
        // With a current room, its chat room is used whatever roomId is passed. The SDK callback
        // is adapted to the app's null-tolerant CallBack.
        chatRoom().markChatRoomManager(mark, new MemberOption(roomIdOr(roomId), account))
                .setCallback(memberCallback(callBack));
    }

    public void markBlackListBySdk(String roomId, String account, boolean mark, CallBack<ChatRoomMember> callBack) {
        chatRoom().markChatRoomBlackList(mark, new MemberOption(roomIdOr(roomId), account))
                .setCallback(memberCallback(callBack));
    }

    /** Emits the account once it is on (or off) the room's blacklist. */
    public Single<String> markBlackListBySdk(String roomId, String account, boolean mark) {
        // Emits the account, not the returned member, once the SDK confirms the change. The error
        // message is the SDK code as text.
        return Single.create(emitter -> markBlackListBySdk(roomId, account, mark, new CallBack<ChatRoomMember>() {
            @Override
            public void onSuccess(ChatRoomMember data) {
                emitter.onSuccess(account);
            }

            @Override
            public void onFail(int code, String error) {
                emitter.onError(new Throwable(String.valueOf(code)));
            }
        }));
    }

    /** The 18/182 message telling the room that account was blacklisted (for KickModel to send). */
    public Single<ChatRoomMessage> markBlackListBySdk(String roomUid, String account, boolean mark, String roomId) {
        // Only builds the notice; nothing is sent, and mark and roomUid are not used. Built at
        // subscription time, a non-numeric account makes the Single fail through Long.parseLong.
        return Single.fromCallable(() -> managementMessage(18, 182, roomIdOr(roomId), account));
    }

    /**
     * The target's chat room comes from the current room, or from roomUid when none is current.
     * notifyExtension is passed to the SDK with the kick.
     */
    public Single<String> kickMemberFromRoomBySdk(long roomUid, long account, Map<String, Object> notifyExtension) {
        return Single.create(emitter -> chatRoom().kickMember(roomIdOr(String.valueOf(roomUid)), String.valueOf(account), notifyExtension)
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        emitter.onSuccess("踢出房间成功");
                    }

                    @Override
                    public void onFailed(int code) {
                        emitter.onError(new Throwable(String.valueOf(code)));
                    }

                    @Override
                    public void onException(Throwable exception) {
                        emitter.onError(exception);
                    }
                }));
    }

    /** The 18/181 message telling the room that account was put out (for KickModel to send). */
    public Single<ChatRoomMessage> kickMemberFromRoomBySdk(long roomUid, long account, String roomId) {
        // Like the blacklist notice, this only builds the message; roomUid is unused, and
        // KickModel sends it.
        return Single.fromCallable(() -> managementMessage(18, 181, roomIdOr(roomId), String.valueOf(account)));
    }

    /**
     * The account must be a decimal uid. When the target is not among the locally known members,
     * its nick falls back to the account text.
     */
    private ChatRoomMessage managementMessage(int first, int second, String roomId, String account) {
        RoomQueueMsgAttachment attachment = new RoomQueueMsgAttachment(first, second);
        attachment.uid = Long.parseLong(account);
        ChatRoomMember target = AvRoomDataManager.get().getChatRoomMember(account);
        attachment.targetNick = target != null ? target.getNick() : account;
        attachment.handleUid = AuthModel.get().getCurrentUid();
        attachment.handleNick = myNick();
        return ChatRoomMessageBuilder.createChatRoomCustomMessage(roomId, attachment);
    }

    /**
     * Turns SDK results into the app's CallBack: the code plus a generic text on failure, or -1
     * plus the exception message. A null callBack ignores all three outcomes.
     */
    private static RequestCallback<ChatRoomMember> memberCallback(CallBack<ChatRoomMember> callBack) {
        return new RequestCallback<ChatRoomMember>() {
            @Override
            public void onSuccess(ChatRoomMember param) {
                if (callBack != null) {
                    callBack.onSuccess(param);
                }
            }

            @Override
            public void onFailed(int code) {
                if (callBack != null) {
                    callBack.onFail(code, "操作失败(" + code + ")");
                }
            }

            @Override
            public void onException(Throwable exception) {
                if (callBack != null) {
                    callBack.onFail(-1, exception.getMessage());
                }
            }
        };
    }

    /** The managers were (re)loaded. */
    public void noticeManagerChange() {
        // Carries no account, unlike event 11 from a ChatRoomManagerAdd notification.
        roomEventProcessor.onNext(new RoomEvent().setEvent(11));
    }

    public void noticeKickOutChatMember(ChatRoomKickOutEvent reason, String account) {
        // The room info is read at call time; onKickOut calls this before release, so the event
        // still carries the room the user was put out of.
        roomEventProcessor.onNext(new RoomEvent().setEvent(2).setReason(reason).setAccount(account)
                .setRoomInfo(AvRoomDataManager.get().mCurrentRoomInfo));
    }

    /** The IM connection is back: the room takes back the seat held before (null: none). */
    public void noticeImNetReLogin(RoomQueueInfo roomQueueInfo) {
        // Posted only while a room is current; a null argument means no seat was held and is
        // passed through unchanged.
        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
            roomEventProcessor.onNext(new RoomEvent().setEvent(24).setRoomQueueInfo(roomQueueInfo));
        }
    }

    // ---- mic seats

    /**
     * The voice channel is joined: loads the seats (their states from the server, their users from
     * the chat room's queue) and tells the room screens that the room is entered.
     */
    public void joinAvRoom() {
        // Without a current room there is nothing to load, and event 1 is never posted.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        String roomId = String.valueOf(roomInfo.getRoomId());
        // A failed seat-state request becomes an empty list, so every seat keeps its default state
        // instead of failing the zip.
        Single<List<RoomMicInfo>> states = new HomePartyModel().getMicStates(roomInfo.getUid())
                .onErrorReturnItem(new ArrayList<>())
                .observeOn(AndroidSchedulers.mainThread());
        // Queue fetch failures also succeed with an empty list, so the room is still entered, just
        // with no seated users.
        Single<List<Entry<String, String>>> queue = Single.create(emitter -> chatRoom().fetchQueue(roomId)
                .setCallback(new RequestCallback<List<Entry<String, String>>>() {
                    @Override
                    public void onSuccess(List<Entry<String, String>> param) {
                        emitter.onSuccess(param);
                    }

                    @Override
                    public void onFailed(int code) {
                        emitter.onSuccess(new ArrayList<>());
                    }

                    @Override
                    public void onException(Throwable exception) {
                        emitter.onSuccess(new ArrayList<>());
                    }
                }));
        // The zipper runs after both loads finish. By then the user may have left or switched
        // rooms, so the seats are rebuilt only if the same room is still current.
        Single.zip(states, queue, (micInfos, entries) -> {
            boolean stillHere = isCurrentRoom(roomId);
            if (stillHere) {
                initSeats(micInfos, entries);
            }
            return stillHere;
        }).subscribe(stillHere -> {
            if (stillHere) {
                // Event 1 follows the seat rebuild, so room screens that react to it see the seats
                // already filled.
                roomEventProcessor.onNext(new RoomEvent().setEvent(1).setRoomInfo(AvRoomDataManager.get().mCurrentRoomInfo));
            }
        }, Throwable::printStackTrace);
    }

    private void initSeats(List<RoomMicInfo> micInfos, List<Entry<String, String>> entries) {
        AvRoomDataManager manager = AvRoomDataManager.get();
        // Cleared first so that seats from a previous room never survive into this one.
        manager.mMicQueueMemberMap.clear();
        for (int position = FIRST_POSITION; position <= LAST_POSITION; position++) {
            manager.mMicQueueMemberMap.put(position, new RoomQueueInfo(new RoomMicInfo(position), null));
        }
        // A state for a position outside -1..8 finds no seat and is dropped.
        for (RoomMicInfo micInfo : micInfos) {
            RoomQueueInfo seat = manager.mMicQueueMemberMap.get(micInfo.getPosition());
            if (seat != null) {
                seat.mRoomMicInfo = micInfo;
            }
        }
        // Queue entries go last, so each seated user lands on a seat that already holds its server
        // state.
        for (Entry<String, String> entry : entries) {
            seatUser(entry.key, entry.value);
        }
    }

    /** Puts the user of a queue entry on the seat; returns the seat's position, or null. */
    private Integer seatUser(String key, String value) {
        // A non-numeric key or a missing value leaves the seat untouched.
        Integer position = position(key);
        if (position == null || value == null) {
            return null;
        }
        AvRoomDataManager manager = AvRoomDataManager.get();
        // The value is the JSON that the seat holder put in the queue. A missing gender reads as
        // 0, because fastjson's getIntValue returns 0 for an absent key.
        JSONObject user = JSON.parseObject(value);
        String account = user.getString("uid");
        ChatRoomMember member = new ChatRoomMember();
        member.setAccount(account);
        member.setNick(user.getString("nick"));
        member.setAvatar(user.getString("avatar"));
        // The member type and extension come from the room's known member, when there is one,
        // since the queue JSON carries only uid, nick, avatar and gender.
        ChatRoomMember known = manager.getChatRoomMember(account);
        if (known != null) {
            member.setExtension(known.getExtension());
            member.setMemberType(known.getMemberType());
        }
        RoomQueueInfo seat = manager.mMicQueueMemberMap.get(position);
        // A fresh RoomQueueInfo replaces the seat but keeps its state and gift value. A position
        // outside -1..8 gets a default RoomMicInfo and no gift value.
        RoomQueueInfo info = new RoomQueueInfo(seat != null ? seat.mRoomMicInfo : new RoomMicInfo(position), member);
        info.gender = user.getIntValue("gender");
        info.giftValueData = seat != null ? seat.giftValueData : null;
        manager.addRoomQueueInfo(String.valueOf(position), info);
        return position;
    }

    /**
     * For example, "3" gives 3 and "-1" gives -1, while "abc" or null gives null rather than
     * throwing.
     */
    private static Integer position(String key) {
        try {
            return key == null ? null : Integer.valueOf(key);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private void handleQueueChange(ChatRoomQueueChangeAttachment change) {
        AvRoomDataManager manager = AvRoomDataManager.get();
        switch (change.getChatRoomQueueChangeType()) {
            case OFFER: {
                // OFFER: a user took a seat. A key that is not a number is ignored.
                Integer position = position(change.getKey());
                if (position == null) {
                    return;
                }
                String account = JSON.parseObject(change.getContent()).getString("uid");
                RoomQueueInfo old = manager.mMicQueueMemberMap.get(position);
                // Someone else already on the seat is pushed off. For example, seat 2 held by
                // "100" receiving an offer for "200" yields event 25 for "100", then event 9 for
                // "200". A re-offer by the same user yields only event 9.
                if (old != null && old.mChatRoomMember != null && !Objects.equals(old.mChatRoomMember.getAccount(), account)) {
                    String pushed = old.mChatRoomMember.getAccount();
                    GiftValueMrg.get().handleDownCrowdedMic(position, pushed);
                    roomEventProcessor.onNext(new RoomEvent().setEvent(25).setMicPosition(position).setAccount(pushed));
                }
                // Seats the new user after the push-off event, so listeners to event 25 still see
                // the old occupant in the map.
                seatUser(change.getKey(), change.getContent());
                roomEventProcessor.onNext(new RoomEvent().setEvent(9).setMicPosition(position).setAccount(account));
                break;
            }
            // POLL removes one queue entry; the key is the seat's position.
            case POLL:
                freeSeat(change.getKey());
                break;
            case PARTCLEAR:
                // PARTCLEAR lists the removed seats as keys of its content map; a null map frees
                // nothing.
                if (change.getContentMap() != null) {
                    for (String key : change.getContentMap().keySet()) {
                        freeSeat(key);
                    }
                }
                break;
            case DROP:
                // DROP empties the whole queue. freeSeat only clears members and never removes
                // entries, so walking the map by index with keyAt stays valid throughout the loop.
                for (int i = 0; i < manager.mMicQueueMemberMap.size(); i++) {
                    freeSeat(String.valueOf(manager.mMicQueueMemberMap.keyAt(i)));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Clearing a seat keeps its state, such as a lock, and only drops the member. Event 6 is
     * posted only when someone was seated there.
     */
    private void freeSeat(String key) {
        Integer position = position(key);
        RoomQueueInfo seat = position == null ? null : AvRoomDataManager.get().mMicQueueMemberMap.get(position);
        if (seat == null || seat.mChatRoomMember == null) {
            return;
        }
        String account = seat.mChatRoomMember.getAccount();
        seat.mChatRoomMember = null;
        roomEventProcessor.onNext(new RoomEvent().setEvent(6).setMicPosition(position).setAccount(account));
    }

    /** Takes whoever sits on micPosition off it (the seat's queue entry is removed). */
    public void downMicroPhoneBySdk(int micPosition, CallBack<String> callBack) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // Fails at once, with no SDK call, when no room is current or the position is the
        // not-on-mic marker.
        if (roomInfo == null || micPosition == AvRoomDataManager.POSITON_NOT_ON_MIC) {
            if (callBack != null) {
                callBack.onFail(-1, "不在麦上");
            }
            return;
        }
        // Only the chat room's queue entry is removed here; the local seat map changes when
        // handleQueueChange processes a POLL for that key.
        chatRoom().pollQueue(String.valueOf(roomInfo.getRoomId()), String.valueOf(micPosition))
                .setCallback(new RequestCallback<Entry<String, String>>() {
                    @Override
                    public void onSuccess(Entry<String, String> param) {
                        if (callBack != null) {
                            callBack.onSuccess("下麦成功");
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        if (callBack != null) {
                            callBack.onFail(code, "下麦失败");
                        }
                    }

                    @Override
                    public void onException(Throwable exception) {
                        if (callBack != null) {
                            callBack.onFail(-1, "下麦异常");
                        }
                    }
                });
    }

    /**
     * The error carries the callback's text; the numeric code is dropped.
     */
    public Single<String> downMicroPhoneBySdk(int micPosition) {
        return Single.create(emitter -> downMicroPhoneBySdk(micPosition, new CallBack<String>() {
            @Override
            public void onSuccess(String data) {
                emitter.onSuccess(data);
            }

            @Override
            public void onFail(int code, String error) {
                emitter.onError(new Throwable(error));
            }
        }));
    }

    /** Clears a seat when the blind-date mode changes. */
    public void blindDownMicroPhoneBySdk(int micPosition, CallBack<String> callBack) {
        // Clears the seat exactly as an ordinary take-down does.
        downMicroPhoneBySdk(micPosition, callBack);
    }

    /** Leaves seat oldPosition on the way to newPosition (the caller then takes the new seat). */
    public void jumpMicroPhoneBySdk(int newPosition, int oldPosition, CallBack<String> callBack) {
        // The gift value is moved to the new seat before the old seat is polled, and this step
        // runs even if the poll then fails.
        GiftValueMrg.get().requestJumpMic(newPosition, oldPosition, myAccount());
        downMicroPhoneBySdk(oldPosition, callBack);
    }

    /** Invites uid up to seat position (8/81). */
    public Single<ChatRoomMessage> inviteMicroPhoneBySdk(long uid, int position) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return Single.error(new Throwable("房间信息为空"));
        }
        RoomQueueMsgAttachment attachment = new RoomQueueMsgAttachment(8, 81);
        attachment.uid = uid;
        attachment.micPosition = position;
        attachment.handleUid = AuthModel.get().getCurrentUid();
        attachment.handleNick = myNick();
        // Goes to the whole room, but only the invitee reacts: onCustomMessage posts event 5 when
        // uid matches the receiver.
        return sendChatRoomMessage(ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(roomInfo.getRoomId()), attachment), false);
    }

    /** Tells the room that account was taken off the mic (8/82); the caller shows it on its screen. */
    public Single<ChatRoomMessage> kickMicroPhoneBySdk(long account, String nick, long roomId) {
        // Uses the roomId argument, not the current room, as the chat room to notify.
        RoomQueueMsgAttachment attachment = new RoomQueueMsgAttachment(8, 82);
        attachment.uid = account;
        attachment.targetNick = nick;
        attachment.handleUid = AuthModel.get().getCurrentUid();
        attachment.handleNick = myNick();
        return sendChatRoomMessage(ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(roomId), attachment), false);
    }

    /** Tells the room the new state of a seat (8/83) and applies it here. */
    public Single<ChatRoomMessage> updateMicStateBySdk(RoomMicInfo micInfo) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return Single.error(new Throwable("房间信息为空"));
        }
        // Applied locally before sending, so the local seat keeps the new state even if the send
        // fails.
        applyMicState(micInfo);
        RoomQueueMsgAttachment attachment = new RoomQueueMsgAttachment(8, 83);
        attachment.micPosition = micInfo.getPosition();
        attachment.micInfo = micInfo;
        attachment.handleUid = AuthModel.get().getCurrentUid();
        return sendChatRoomMessage(ChatRoomMessageBuilder.createChatRoomCustomMessage(String.valueOf(roomInfo.getRoomId()), attachment), false);
    }

    private void applyMicState(RoomMicInfo micInfo) {
        // A position that is not in the seat map changes nothing and posts no event.
        RoomQueueInfo seat = AvRoomDataManager.get().mMicQueueMemberMap.get(micInfo.getPosition());
        if (seat == null) {
            return;
        }
        seat.mRoomMicInfo = micInfo;
        // posState is 1 for a locked seat and 0 otherwise; other state changes such as mute also
        // post event 7.
        roomEventProcessor.onNext(new RoomEvent().setEvent(7).setMicPosition(micInfo.getPosition())
                .setPosState(micInfo.isMicLock() ? 1 : 0));
    }

    private void applyRoomInfo(RoomInfo roomInfo, ChatRoomMessage message) {
        RoomInfo current = AvRoomDataManager.get().mCurrentRoomInfo;
        // Applies only when both infos exist and carry the current room's id, so info for another
        // room never replaces the current one.
        if (roomInfo == null || current == null || current.getRoomId() != roomInfo.getRoomId()) {
            return;
        }
        AvRoomDataManager.get().mCurrentRoomInfo = roomInfo;
        roomEventProcessor.onNext(new RoomEvent().setEvent(10).setRoomInfo(roomInfo).setChatRoomMessage(message));
    }

    // ---- receiving

    private void onReceiveChatRoomMessages(List<ChatRoomMessage> messages) {
        // Collects only the messages that pass the checks, so GiftModel and the dispatch below see
        // the same filtered batch.
        List<ChatRoomMessage> roomMessages = new ArrayList<>();
        for (ChatRoomMessage message : messages) {
            // A custom message that the app's parser doesn't know arrives without an attachment.
            boolean known = message.getMsgType() != MsgTypeEnum.custom || message.getAttachment() instanceof CustomAttachment;
            // Messages for any room other than the current one are dropped, including any still
            // arriving after the user has left.
            if (known && isCurrentRoom(message.getSessionId())) {
                roomMessages.add(message);
            }
        }
        // An empty batch does not reach GiftModel.
        if (roomMessages.isEmpty()) {
            return;
        }
        // GiftModel gets the whole batch before any message is dispatched below.
        GiftModel.get().onReceiveChatRoomMessages(roomMessages);
        for (ChatRoomMessage message : roomMessages) {
            // Notifications drive seats and members; custom messages go by their first code; all
            // other types, such as text, go straight to the public screen.
            if (message.getMsgType() == MsgTypeEnum.notification) {
                onNotification(message);
            } else if (message.getMsgType() == MsgTypeEnum.custom) {
                onCustomMessage(message, (CustomAttachment) message.getAttachment());
            } else {
                addMessages(message);
            }
        }
    }

    private void onNotification(ChatRoomMessage message) {
        ChatRoomNotificationAttachment attachment = (ChatRoomNotificationAttachment) message.getAttachment();
        List<String> targets = attachment.getTargets();
        // Uses only the first target; with no targets the account is null, and member fetches are
        // skipped.
        String account = targets == null || targets.isEmpty() ? null : targets.get(0);
        AvRoomDataManager manager = AvRoomDataManager.get();
        switch (attachment.getType()) {
            case ChatRoomQueueChange:
            case ChatRoomQueueBatchChange:
                handleQueueChange((ChatRoomQueueChangeAttachment) attachment);
                break;
            case ChatRoomMemberIn:
                // The member is fetched asynchronously, so event 22 arrives after event 30, which
                // is posted at once below.
                fetchMember(message.getSessionId(), account, member -> {
                    manager.addMember(member);
                    roomEventProcessor.onNext(new RoomEvent().setEvent(22).setAccount(account));
                });
                addMessages(message);
                roomEventProcessor.onNext(new RoomEvent().setEvent(30).setAccount(account).setChatRoomMessage(message));
                break;
            case ChatRoomMemberExit:
                // Drops the member from the local lists but leaves any seat they held; seat
                // changes come from queue notifications.
                removeMember(account);
                roomEventProcessor.onNext(new RoomEvent().setEvent(23).setAccount(account));
                break;
            case ChatRoomMemberKicked:
            case ChatRoomMemberBlackAdd:
                removeMember(account);
                // Kicked and blacklisted members share event 8; the message is attached so that
                // screens can tell the two apart.
                roomEventProcessor.onNext(new RoomEvent().setEvent(8).setAccount(account).setChatRoomMessage(message));
                break;
            case ChatRoomManagerAdd:
                fetchMember(message.getSessionId(), account, member -> {
                    manager.addAdminMember(member);
                    // When the new manager is the owner, the owner's member type is updated from
                    // the fetched record as well.
                    if (manager.isOwner(account) && manager.mOwnerMember != null) {
                        manager.mOwnerMember.setMemberType(member.getMemberType());
                    }
                    roomEventProcessor.onNext(new RoomEvent().setEvent(11).setAccount(account));
                });
                break;
            case ChatRoomManagerRemove:
                // Removal needs no fetch, so event 12 is posted synchronously, unlike event 11.
                manager.removeManagerMember(account);
                roomEventProcessor.onNext(new RoomEvent().setEvent(12).setAccount(account));
                break;
            default:
                break;
        }
    }

    private interface MemberConsumer {
        void accept(ChatRoomMember member);
    }

    /**
     * A null account does nothing. Failures are ignored. The consumer runs only when a member came
     * back and the room is still current when the answer arrives.
     */
    private void fetchMember(String roomId, String account, MemberConsumer consumer) {
        if (account == null) {
            return;
        }
        chatRoom().fetchRoomMembersByIds(roomId, Collections.singletonList(account))
                .setCallback(new RequestCallback<List<ChatRoomMember>>() {
                    @Override
                    public void onSuccess(List<ChatRoomMember> param) {
                        if (param != null && !param.isEmpty() && isCurrentRoom(roomId)) {
                            consumer.accept(param.get(0));
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                    }

                    @Override
                    public void onException(Throwable exception) {
                    }
                });
    }

    private void removeMember(String account) {
        AvRoomDataManager manager = AvRoomDataManager.get();
        // Removes every entry with that account, so duplicates are cleared too; a null account
        // matches only null accounts.
        for (Iterator<ChatRoomMember> it = manager.mRoomAllMemberList.iterator(); it.hasNext(); ) {
            if (Objects.equals(it.next().getAccount(), account)) {
                it.remove();
            }
        }
        // The room creator's member record is also cleared if the leaver is the creator.
        if (manager.mRoomCreateMember != null && Objects.equals(manager.mRoomCreateMember.getAccount(), account)) {
            manager.mRoomCreateMember = null;
        }
    }

    private void onCustomMessage(ChatRoomMessage message, CustomAttachment attachment) {
        // The receiver's uid as a string, compared with string forms of attachment uids.
        String me = myAccount();
        // Switches on the attachment's first code; first codes not listed are neither shown nor
        // turned into events.
        switch (attachment.getFirst()) {
            case 2:
            case 3:
            case 12:
            case 18:
            case 44:
            case 46:
                addMessages(message);
                break;
            case 50: {
                addMessages(message);
                RedPacketInfoV3 packet = attachment instanceof RedPacket3Attachment ? ((RedPacket3Attachment) attachment).getRedPacketInfo() : null;
                // Only type 6 packets are also posted on RxBus; others are just shown.
                if (packet != null && packet.getType() == 6) {
                    RxBus.get().post(packet);
                }
                break;
            }
            case 8: {
                // Assumes every attachment with first code 8 is a RoomQueueMsgAttachment; another
                // class there would throw ClassCastException.
                RoomQueueMsgAttachment queueMsg = (RoomQueueMsgAttachment) attachment;
                boolean forMe = me.equals(String.valueOf(queueMsg.uid));
                // An invitation (81) matters only to the invited user, who gets event 5 with the
                // offered position; everyone else ignores it.
                if (attachment.getSecond() == 81 && forMe) {
                    roomEventProcessor.onNext(new RoomEvent().setEvent(5).setMicPosition(queueMsg.micPosition));
                } else if (attachment.getSecond() == 82) {
                    // A user taken off the mic (82) gets event 4 instead of a public-screen line;
                    // the other members see the line.
                    if (forMe) {
                        roomEventProcessor.onNext(new RoomEvent().setEvent(4).setAccount(me).setChatRoomMessage(message));
                    } else {
                        addMessages(message);
                    }
                } else if (attachment.getSecond() == 83 && queueMsg.micInfo != null) {
                    applyMicState(queueMsg.micInfo);
                }
                break;
            }
            case 9:
            case 25:
                // Codes 9 and 25 both post event 45, but only code 9 is also shown on the screen.
                if (attachment.getFirst() == 9) {
                    addMessages(message);
                }
                roomEventProcessor.onNext(new RoomEvent().setEvent(45).setChatRoomMessage(message));
                break;
            case 15:
                RoomEvent carEvent = new RoomEvent().setEvent(33).setChatRoomMessage(message);
                // The car attachment is set directly on the event, since it has no chained setter.
                carEvent.mRoomCarMsgAttachment = (CarAttachment) attachment;
                roomEventProcessor.onNext(carEvent);
                break;
            case 16:
                addMessages(message);
                // Code 16 is always shown; single-target magic gives event 39 and all-mic magic
                // gives event 40.
                if (attachment instanceof MagicAttachment) {
                    roomEventProcessor.onNext(new RoomEvent().setEvent(39).setChatRoomMessage(message)
                            .setMagicReceivedInfo(((MagicAttachment) attachment).getMagicReceivedInfo()));
                } else if (attachment instanceof MagicAllMicAttachment) {
                    roomEventProcessor.onNext(new RoomEvent().setEvent(40).setChatRoomMessage(message)
                            .setMultiMagicReceivedInfo(((MagicAllMicAttachment) attachment).getMultiMagicReceivedInfo()));
                }
                break;
            case 20: {
                RoomInfo roomInfo = ((RoomInfoAttachment) attachment).roomInfo;
                applyRoomInfo(roomInfo, message);
                // Room info changes are shown only for second code 201 or when the new audio
                // quality is 2; other updates apply silently.
                if (attachment.getSecond() == 201 || roomInfo != null && roomInfo.getAudioQuality() == 2) {
                    addMessages(message);
                }
                break;
            }
            case 26:
                addMessages(message);
                if (attachment instanceof RoomBoxPrizeAttachment) {
                    roomEventProcessor.onNext(new RoomEvent().setEvent(49).setChatRoomMessage(message));
                }
                break;
            case 42:
                // Gift values update the GiftValueMrg totals only; nothing is shown.
                if (attachment instanceof RoomGiftValueAttachment) {
                    GiftValueMrg.get().updateRoomGiftValue(((RoomGiftValueAttachment) attachment).getRoomGiftValue(), true);
                }
                break;
            case 45:
                roomEventProcessor.onNext(new RoomEvent().setEvent(71).setChatRoomMessage(message));
                break;
            case 51:
                // 511 is shown and posts event 80; 512 posts 79 and 513 posts 81, neither shown;
                // other second codes do nothing.
                if (attachment.getSecond() == 511) {
                    addMessages(message);
                    roomEventProcessor.onNext(new RoomEvent().setEvent(80).setChatRoomMessage(message));
                } else if (attachment.getSecond() == 512 || attachment.getSecond() == 513) {
                    roomEventProcessor.onNext(new RoomEvent().setEvent(attachment.getSecond() == 512 ? 79 : 81).setChatRoomMessage(message));
                }
                break;
            case 53:
                // Of first code 53, only second code 535 posts event 87.
                if (attachment.getSecond() == 535) {
                    roomEventProcessor.onNext(new RoomEvent().setEvent(87).setChatRoomMessage(message));
                }
                break;
            default:
                break;
        }
    }

    /** The custom private messages that the main screen shows as popups, as its handlers take them. */
    private void onReceiveMessages(List<IMMessage> messages) {
        for (IMMessage message : messages) {
            // Only one-to-one messages with a parsed custom attachment are handled; team and plain
            // messages are skipped.
            if (message.getSessionType() != SessionTypeEnum.P2P || !(message.getAttachment() instanceof CustomAttachment)) {
                continue;
            }
            CustomAttachment attachment = (CustomAttachment) message.getAttachment();
            switch (attachment.getFirst()) {
                case 13:
                    // Assumes a first code of 13 always carries a LotteryAttachment.
                    EventBus.getDefault().post(((LotteryAttachment) attachment).lotteryInfo);
                    break;
                case 24:
                    // 242 means charm, 243 wealth and 245 a medal; any other second code of 24
                    // posts nothing.
                    if (attachment.getSecond() == 242) {
                        EventBus.getDefault().post(new CharmLevelUpEvent());
                    } else if (attachment.getSecond() == 243) {
                        EventBus.getDefault().post(new LevelUpEvent());
                    } else if (attachment.getSecond() == 245) {
                        EventBus.getDefault().post(new MedalEvent());
                    }
                    break;
                case 50: {
                    RedPacketInfoV3 packet = attachment instanceof RedPacket3Attachment ? ((RedPacket3Attachment) attachment).getRedPacketInfo() : null;
                    // Only type 7 packets become an AllRedEvent; the room handler posts type 6
                    // instead.
                    if (packet != null && packet.getType() == 7) {
                        RxBus.get().post(new AllRedEvent(packet));
                    }
                    break;
                }
                case 54:
                    EventBus.getDefault().post(new NameplateEvent((NameplateAttachment) attachment));
                    break;
                case 55:
                    // The second code is passed along with the attachment for the receiver to act
                    // on.
                    EventBus.getDefault().post(new GiftPackageEvent().setData((GiftPackageAttachment) attachment, attachment.getSecond()));
                    break;
                default:
                    break;
            }
        }
    }

    /** A grabbed packet's private messages show it taken, with the gold got (0: too late). */
    private void onRedPacketGrabbed(RedPacketEvent event) {
        MsgService service = NIMClient.getService(MsgService.class);
        // Runs the blocking recent-contacts query on the thread that posted the RxBus event, then
        // starts one asynchronous history query per contact.
        for (RecentContact contact : service.queryRecentContactsBlock()) {
            // The maximum timestamp anchors the query at the newest message, so QUERY_OLD returns
            // up to the 100 latest messages of each contact.
            IMMessage anchor = MessageBuilder.createEmptyMessage(contact.getContactId(), contact.getSessionType(), Long.MAX_VALUE);
            service.queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, 100, true).setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                @Override
                public void onResult(int code, List<IMMessage> result, Throwable exception) {
                    // A null result is treated as empty, and the result code is not checked.
                    for (IMMessage message : result == null ? Collections.<IMMessage>emptyList() : result) {
                        RedPacketInfoV3 packet = message.getAttachment() instanceof RedPacket3Attachment
                                ? ((RedPacket3Attachment) message.getAttachment()).getRedPacketInfo() : null;
                        if (packet != null && event.id.equals(packet.getRedPacketId())) {
                            // The new extension replaces the whole local extension with just two
                            // keys: isGet true and the gold got, 0 when the grab came too late.
                            Map<String, Object> extension = new HashMap<>();
                            extension.put("isGet", true);
                            extension.put("gold", event.gold);
                            message.setLocalExtension(extension);
                            service.updateIMMessage(message);
                        }
                    }
                }
            });
        }
    }

    /**
     * Kick-outs from rooms other than the current one are ignored.
     */
    private void onKickOut(ChatRoomKickOutEvent event) {
        if (!isCurrentRoom(event.getRoomId())) {
            return;
        }
        // The event is posted before release, so it still carries the current room's info.
        noticeKickOutChatMember(event, myAccount());
        AvRoomDataManager.get().release();
    }

    private void onOnlineStatus(ChatRoomStatusChangeData data) {
        if (!isCurrentRoom(data.roomId)) {
            return;
        }
        AvRoomDataManager manager = AvRoomDataManager.get();
        // Every status of the current room is stored, not only changes between connected and lost.
        manager.chatRoomStatusChangeData = data;
        if (data.status != StatusCode.LOGINED) {
            // Only the first loss in a room records the seat, so repeated lost statuses do not
            // overwrite it. A loss in a new room starts a new record.
            if (!roomConnectionLost || !Objects.equals(lostRoomId, data.roomId)) {
                roomConnectionLost = true;
                lostRoomId = data.roomId;
                // The seat is saved only if its member really is this user, as a new RoomQueueInfo
                // holding the same state and member.
                RoomQueueInfo seat = manager.getRoomQueueMemberInfoByAccount(myAccount());
                seatBeforeLoss = seat != null && seat.mChatRoomMember != null
                        && myAccount().equals(seat.mChatRoomMember.getAccount())
                        ? new RoomQueueInfo(seat.mRoomMicInfo, seat.mChatRoomMember) : null;
            }
        } else if (roomConnectionLost) {
            roomConnectionLost = false;
            // Once connected again, the saved seat (null if none) is handed to the room only when
            // the re-login is in the room where the loss happened.
            if (Objects.equals(lostRoomId, data.roomId)) {
                noticeImNetReLogin(seatBeforeLoss);
            }
            // Cleared whether or not it was used, so a later loss always records afresh.
            seatBeforeLoss = null;
        }
    }
}
