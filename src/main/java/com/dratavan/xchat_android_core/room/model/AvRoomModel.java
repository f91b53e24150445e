/*
 * Acts as the process-wide voice-room model: it joins and leaves chat rooms through the NIM chat
 * room SDK and calls the app's room service for room info, passwords, search, entry records,
 * red-packet lists and exit notices. Entering builds a per-user extension map from the cached
 * profile and its decorations and passes it to the SDK. Exiting ends statistics events, broadcasts
 * a room event and reports success, then notifies the server and finally leaves the SDK room and
 * releases shared state. Most methods read or write room state held by AvRoomDataManager, chiefly
 * mCurrentRoomInfo, so the exit and server-notify paths need a current room set. Network work runs
 * as RxJava streams on io or computation threads, usually delivered on the Android main thread;
 * the callback variants go through the base class execute helper.
 */
package com.dratavan.xchat_android_core.room.model;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMChatRoomSDK;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.util.api.RequestResult;
import com.orhanobut.logger.Logger;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.decoration.car.bean.CarInfo;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.dratavan.xchat_android_core.im.custom.bean.RoomInfoAttachment;
import com.dratavan.xchat_android_core.level.UserLevelVo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.redPacket.bean.ActionDialogInfo;
import com.dratavan.xchat_android_core.room.bean.RoomInInfo;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.bean.RoomResult;
import com.dratavan.xchat_android_core.room.event.RoomInfoEvent;
import com.dratavan.xchat_android_core.room.giftvalue.helper.GiftValueMrg;
import com.dratavan.xchat_android_core.room.model.inteface.IAvRoomModel;
import com.dratavan.xchat_android_core.share.bean.SessionType;
import com.dratavan.xchat_android_core.statistic.LogFactory;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.LogProtocol;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.GuestCardInfo;
import com.dratavan.xchat_android_core.user.bean.UserGuestCardInfo;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.user.bean.UserNamePlateInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.api.callback.CallBack;
import com.dratavan.xchat_android_library.utils.ListUtils;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * <p> 语音房模型层 </P>
 */
public class AvRoomModel extends RoomBaseModel implements IAvRoomModel {

    /**
     * Distinct integer codes 1 to 9; none of them is read anywhere in this class.
     */
    public static final int HOT = 1;
    public static final int CHILD_TAG = 2;
    public static final int SEARCH = 3;
    public static final int PERSON = 4;
    public static final int KAIHEI = 5;
    public static final int ATTENTION = 6;
    public static final int DYNAMIC = 7;
    public static final int MSG = 8;
    public static final int VISITOR = 9;

    /**
     * Created eagerly when the class is initialised, so the field already holds an instance before
     * get() can first run.
     */
    private static volatile AvRoomModel instance = new AvRoomModel();

    /**
     * Double-checked lookup on a volatile field; because of the eager initialiser the null branch
     * does not create a second instance under normal class loading.
     */
    public static AvRoomModel get() {
        if (instance == null) {
            synchronized (AvRoomModel.class) {
                if (instance == null) {
                    instance = new AvRoomModel();
                }
            }
        }
        return instance;
    }

    /**
     * 进入房间
     */
    @Override
    public Observable<EnterChatRoomResultData> enterRoom(long roomId, int tomcatFlag, int fromType, GuestCardInfo cardInfo, boolean isRichGroup) {
        // Nothing is built or sent until subscription, and each subscription repeats the cache
        // lookup and the SDK enter call.
        return Observable.create(new ObservableOnSubscribe<EnterChatRoomResultData>() {
            @Override
            public void subscribe(final ObservableEmitter<EnterChatRoomResultData> emitter) throws Exception {
                EnterChatRoomData data = new EnterChatRoomData(String.valueOf(roomId));
                // The extension is keyed by the current login uid, so this must be called after
                // login has set it.
                long uid = AuthModel.get().getCurrentUid();

                // Only the locally cached profile is consulted; without a cached entry the stream
                // fails with "userInfo is null" before any SDK request is made.
                UserInfo userInfo = UserModel.get().getCacheUserInfoByUid(uid, false);
                if (null == userInfo) {
                    emitter.onError(new Throwable("userInfo is null"));
                    return;
                }

                HeadWearInfo userHeadwear = userInfo.getUserHeadwear();
                UserLevelVo levelVo = userInfo.getUserLevelVo();
                UserGuestCardInfo userGuestCard = userInfo.getUserGuestCard();
                UserNamePlateInfo namePlateInfo = userInfo.getUserNamePlate();
                CarInfo carInfo = userInfo.getCarInfo();

                // Outer map holds a single entry, uid string to the user's attribute map, which
                // becomes the room extension the SDK carries for this member.
                Map<String, Object> userResultMap = new HashMap<>(1);
                // Each following toMap call receives the map built so far and its return value
                // replaces userMap, so later sources are layered onto the same map in this order:
                // level, guest card argument, name plate, car, headwear, guest card from the
                // profile.
                Map<String, Object> userMap = userInfo.toMap(null, userInfo);
                if (levelVo != null)
                    userMap = levelVo.toMap(userMap);
                if (cardInfo != null)
                    userMap = cardInfo.toMap(userMap);
                if (namePlateInfo != null)
                    namePlateInfo.toMap(userMap);
                if (carInfo != null)
                    userMap = carInfo.toMap(userMap, carInfo);//房车信息

                // Headwear is added only when its status equals 1; any other status leaves
                // headwear keys out of the extension.
                if (userHeadwear != null && userHeadwear.getStatus() == 1) {
                    userMap = userHeadwear.toMap(userMap);
                }
                if (userGuestCard != null) {
                    if (userGuestCard.getGuestCard() != null) {
                        userMap = userGuestCard.getGuestCard().toMap(userMap);
                    }
                }
                // Guards against any chained toMap having returned null, so the three entry flags
                // below always have a map to go into.
                if (userMap == null) {
                    userMap = new HashMap<>();
                }
                // These three keys are written last, so they override any same-named keys placed
                // by the decoration maps.
                userMap.put("fromType", fromType);//0  1  2进入房间的入口
                userMap.put("clicked", false);
                userMap.put("isRichGroup", isRichGroup);

                // After the three puts the map holds at least three entries, so both size checks
                // pass and the extension is always set.
                if (userMap.size() > 0) {
                    userResultMap.put(String.valueOf(uid), userMap);
                }

                if (userResultMap.size() > 0) {
                    data.setExtension(userResultMap);//userResultMap 存放用户特殊信息[键值对]
                }
                // tomcatFlag is passed straight to enterChatRoomEx unchanged; this method gives it
                // no meaning of its own.
                NIMChatRoomSDK.getChatRoomService().enterChatRoomEx(data, tomcatFlag)
                        .setCallback(new RequestCallback<EnterChatRoomResultData>() {
                            @Override
                            public void onSuccess(EnterChatRoomResultData result) {
                                // Success emits the single result and completes; the emission
                                // happens on whichever thread the SDK invokes the callback, since
                                // no observeOn is applied here.
                                emitter.onNext(result);
                                emitter.onComplete();
                            }

                            @Override
                            public void onFailed(int code) {
                                // A failure code is turned into a Throwable whose message is the
                                // numeric code as text, for example code 13003 gives message
                                // "13003".
                                emitter.onError(new Throwable(String.valueOf(code)));
                            }

                            @Override
                            public void onException(Throwable throwable) {
                                emitter.onError(throwable);
                            }
                        });
            }
        }).subscribeOn(Schedulers.computation()).unsubscribeOn(Schedulers.computation());
    }

    /**
     * exit
     *
     * @param roomId
     */
    @Override
    public void quitRoom(String roomId) {
        // A null or empty id does nothing at all, so shared room data is not released in that
        // case.
        if (!TextUtils.isEmpty(roomId)) {
            NIMChatRoomSDK.getChatRoomService().exitChatRoom(roomId);
            // Runs right after asking the SDK to exit, without waiting for any SDK confirmation.
            AvRoomDataManager.get().release();
        }
    }

    /**
     * Order matters: down-mic request, null check, statistics, room event, caller callback, server
     * notice, then the SDK exit and release in quitRoom.
     */
    @Override
    @SuppressLint("CheckResult")
    public void exitRoom(CallBack<String> callback) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        long currentUid = AuthModel.get().getCurrentUid();
        // Only when gift values are shown and the user is on a mic does it ask GiftValueMrg to
        // drop the user's mic position; this happens even when roomInfo turns out to be null
        // below.
        if (AvRoomDataManager.get().isShowGiftValue() && AvRoomDataManager.get().isOwnerOnMic()) { //自己在房间才能下麦
            int position = AvRoomDataManager.get().getMicPosition(AuthModel.get().getCurrentUid());
            GiftValueMrg.get().requestDownMic(position, String.valueOf(AuthModel.get().getCurrentUid()));
        }

        // With no current room the caller gets onFail(0, ...) and an error log is sent, and
        // neither the server notice nor the SDK exit runs.
        if (roomInfo == null) {
            if (callback != null) {
                callback.onFail(0, "退出房间 RoomInfo = null 没有房间信息");
            }
            StatisticManager.Instance().sendAliyunLog(LogFactory.create(LogProtocol.LogLevel.LEVEL_ERROR, LogProtocol.Topic.TOPIC_IM_LOG, LogProtocol.Event.EVENT_IM_CHANNEL)
                    .append("roomUid", "")
                    .append("uid", String.valueOf(currentUid))
                    .append("type", "2")
                    .append(LogProtocol.CommonKey.KEY_ERROR.getName(), "退出房间 RoomInfo = null 没有房间信息" + "(" + 0 + ")"));
            return;
        }

        final String roomId = String.valueOf(roomInfo.getRoomId());
        // The room-opening statistic is ended only for the room owner; every leaver, owner
        // included, also ends the room-entry statistic below.
        if (roomInfo.getUid() == currentUid) {//房间属于自己
            Map map = new HashMap<String, String>(2);
            map.put("roomType", roomInfo.getType() + "");
            map.put("roomUid", roomInfo.getUid() + "");

            StatisticManager.Instance().onEventEnd(BasicConfig.INSTANCE.getAppContext(),
                    StatisticsProtocol.Event.EVENT_OPENROOM, "开房", map);
        }

        Map map = new HashMap<String, String>(1);
        map.put("roomUid", roomInfo.getUid() + "");

        StatisticManager.Instance().onEventEnd(BasicConfig.INSTANCE.getAppContext(),
                StatisticsProtocol.Event.EVENT_ENTERROOM, "进入房间", map);

        // Event code 20 is pushed on the shared chat room event subject with the room being left,
        // before any server or SDK exit has happened.
        RoomEvent roomEvent = new RoomEvent().setEvent(20).setRoomInfo(roomInfo);
        IMNetEaseManager.get().getChatRoomEventObservable().onNext(roomEvent);
        // The caller is told of success before the server notice and SDK exit are even started, so
        // the result never reflects their outcome; the verbose exit log is sent only when a
        // callback exists.
        if (callback != null) {
            callback.onSuccess("成功");

            StatisticManager.Instance().sendAliyunLog(LogFactory.create(LogProtocol.LogLevel.LEVEL_VERBOSE, LogProtocol.Topic.TOPIC_IM_LOG, LogProtocol.Event.EVENT_IM_CHANNEL)
                    .append("roomUid", roomId)
                    .append("uid", String.valueOf(currentUid))
                    .append("type", "2"));
        }
        // quitUserRoom reads mCurrentRoomInfo as soon as it is called, so it has to run before
        // quitRoom releases shared room data.
        quitUserRoom().subscribe(new io.reactivex.observers.DisposableObserver<ServiceResult<String>>() {

            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(ServiceResult<String> stringServiceResult) {
                // The server reply is only logged; a failure here does not reach the caller or
                // stop the local exit.
                if (stringServiceResult != null) {
                    if (stringServiceResult.isSuccess()) {
                        Logger.i("quitUserRoom 通知服务端退出房间成功:" + stringServiceResult);
                    } else {
                        Logger.e("quitUserRoom 通知服务端退出房间失败:" + stringServiceResult);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.e("quitUserRoom 通知服务端退出房间失败:" + e.getMessage());
            }
        });
        // Leaves the SDK room and releases AvRoomDataManager state; the room id was captured as a
        // string earlier so it stays usable here.
        quitRoom(roomId);
    }

    @Override
    @SuppressLint("CheckResult")
    public void exitRoom2(CallBack<RoomInfo> callback) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        long currentUid = AuthModel.get().getCurrentUid();
        if (AvRoomDataManager.get().isShowGiftValue() && AvRoomDataManager.get().isOwnerOnMic()) { //自己在房间才能下麦
            int position = AvRoomDataManager.get().getMicPosition(AuthModel.get().getCurrentUid());
            GiftValueMrg.get().requestDownMic(position, String.valueOf(AuthModel.get().getCurrentUid()));
        }

        if (roomInfo == null) {
            if (callback != null) {
                callback.onFail(0, "退出房间 RoomInfo = null 没有房间信息");
            }
            StatisticManager.Instance().sendAliyunLog(LogFactory.create(LogProtocol.LogLevel.LEVEL_ERROR, LogProtocol.Topic.TOPIC_IM_LOG, LogProtocol.Event.EVENT_IM_CHANNEL)
                    .append("roomUid", "")
                    .append("uid", String.valueOf(currentUid))
                    .append("type", "2")
                    .append(LogProtocol.CommonKey.KEY_ERROR.getName(), "退出房间 RoomInfo = null 没有房间信息" + "(" + 0 + ")"));
            return;
        }

        final String roomId = String.valueOf(roomInfo.getRoomId());
        if (roomInfo.getUid() == currentUid) {//房间属于自己
            Map map = new HashMap<String, String>(2);
            map.put("roomType", roomInfo.getType() + "");
            map.put("roomUid", roomInfo.getUid() + "");

            StatisticManager.Instance().onEventEnd(BasicConfig.INSTANCE.getAppContext(),
                    StatisticsProtocol.Event.EVENT_OPENROOM, "开房", map);
        }

        Map map = new HashMap<String, String>(1);
        map.put("roomUid", roomInfo.getUid() + "");

        StatisticManager.Instance().onEventEnd(BasicConfig.INSTANCE.getAppContext(),
                StatisticsProtocol.Event.EVENT_ENTERROOM, "进入房间", map);

        RoomEvent roomEvent = new RoomEvent().setEvent(20).setRoomInfo(roomInfo);
        IMNetEaseManager.get().getChatRoomEventObservable().onNext(roomEvent);
        if (callback != null) {
            // Hands back the room being left, captured before release, so the caller can still use
            // it after shared state is cleared.
            callback.onSuccess(roomInfo);

            StatisticManager.Instance().sendAliyunLog(LogFactory.create(LogProtocol.LogLevel.LEVEL_VERBOSE, LogProtocol.Topic.TOPIC_IM_LOG, LogProtocol.Event.EVENT_IM_CHANNEL)
                    .append("roomUid", roomId)
                    .append("uid", String.valueOf(currentUid))
                    .append("type", "2"));
        }
        quitUserRoom().subscribe(new io.reactivex.observers.DisposableObserver<ServiceResult<String>>() {

            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(ServiceResult<String> stringServiceResult) {
                if (stringServiceResult != null) {
                    if (stringServiceResult.isSuccess()) {
                        Logger.i("quitUserRoom 通知服务端退出房间成功:" + stringServiceResult);
                    } else {
                        Logger.e("quitUserRoom 通知服务端退出房间失败:" + stringServiceResult);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.e("quitUserRoom 通知服务端退出房间失败:" + e.getMessage());
            }
        });
        quitRoom(roomId);
    }

    @Override
    public void quitRoomForOurService(CallBack<String> callback) {
        // Identifies the user only by uid and login ticket; no room id is sent on this request.
        String uid = String.valueOf(AuthModel.get().getCurrentUid());
        String ticket = AuthModel.get().getTicket();
        // The result is delivered on the main thread through the base class execute helper into
        // the given callback.
        execute(mRoomService.quiteRoomForOurService(uid, ticket)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), callback);
    }

    @Override
    public Observable<ServiceResult<String>> quitUserRoom() {
        String uid = String.valueOf(AuthModel.get().getCurrentUid());
        String ticket = AuthModel.get().getTicket();
        // Dereferences mCurrentRoomInfo right away, so calling with no current room throws a
        // NullPointerException before any stream exists; the owner uid sent is the room owner's,
        // not the room id.
        String roomOwerUid = String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getUid());
        return mRoomService.quitUserRoom(uid, ticket, roomOwerUid)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Checks a room password against the server for the given room owner uid, working on io and
     * delivering on the main thread; the caller interprets the ServiceResult.
     */
    public Single<ServiceResult<String>> checkRoomPwd(String roomPwd, long roomUid) {
        long uid = AuthModel.get().getCurrentUid();
        String ticket = AuthModel.get().getTicket();
        return mRoomService.checkRoomPwd(roomUid, uid, ticket, roomPwd)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> quitUserRoomV2() {
        String uid = String.valueOf(AuthModel.get().getCurrentUid());
        // Like quitUserRoom it needs a current room, but sends the room id rather than the owner
        // uid.
        long roomId = AvRoomDataManager.get().mCurrentRoomInfo.getRoomId();
        String ticket = AuthModel.get().getTicket();
        // onErrorResumeNext sits before flatMap, so only errors from the service call pass through
        // the common exception mapping; errors raised inside the flatMap step are not remapped.
        return mRoomService.quitUserRoomV2(uid, roomId, ticket)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .onErrorResumeNext(getCommonExceptionFunction())
                .flatMap(getFunction())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void requestRoomInfoFromService(String roomId, CallBack<RoomInfo> callback) {
        // Delegates with type 0, which becomes the type carried by the RoomInfoEvent posted on
        // success.
        requestRoomInfoFromService(roomId, 0, callback);
    }

    /**
     * @param roomId room uid
     * @return room info
     */
    @Override
    public Single<RoomInfo> requestRoomInfo(String roomId) {
        // Despite the parameter name the value is sent unchanged as the room id argument;
        // unwrapping and thread switching are left to the RxHelper transformers.
        return mRoomService.getRoomInfo(AuthModel.get().getCurrentUid() + "", roomId)
                .compose(RxHelper.<RoomInfo>handleBeanData())
                .compose(RxHelper.<RoomInfo>handleSchedulers());

    }


    public void requestRoomInfoFromService(String roomId, int type, CallBack<RoomInfo> callback) {
        // A reply taking over 10 seconds fails the stream with a timeout error that reaches the
        // callback through execute.
        execute(mRoomService.getRoomInfo(AuthModel.get().getCurrentUid() + "", roomId)
                .timeout(10, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .doOnSuccess(new Consumer<RoomResult>() {
                    @Override
                    public void accept(RoomResult roomResult) throws Exception {
                        // Only a successful result with non-null data produces an event; failed or
                        // empty replies still reach the callback but post nothing.
                        if (null != roomResult && roomResult.isSuccess() && roomResult.getData() != null) {
                            EventBus.getDefault().post(new RoomInfoEvent(type, roomResult.getData()));
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()), callback);
    }

    /**
     * 踢所有人下麦,只调网易通道，房间上麦队列其他信息得手动滴清掉
     */
    public void kickAllMemberDownMic() {
        // Walks the mic queue by index with keyAt and valueAt; the size is read once before the
        // loop.
        if (AvRoomDataManager.get().mMicQueueMemberMap != null) {
            int size = AvRoomDataManager.get().mMicQueueMemberMap.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    int micPosition = AvRoomDataManager.get().mMicQueueMemberMap.keyAt(i);
                    // Position -1 is skipped, and only positions holding a chat room member get a
                    // down-mic request; for keys -1, 0 and 3 with a member only at 3, a single
                    // request for 3 is sent.
                    if (micPosition == -1)
                        continue;
                    if (AvRoomDataManager.get().mMicQueueMemberMap.valueAt(i).mChatRoomMember != null) {
                        // A null callback means the outcome of each SDK down-mic call is not
                        // observed here.
                        IMNetEaseManager.get().downMicroPhoneBySdk(micPosition, null);
                    }
                }
            }
        }
    }

    /**
     * 获取房间红包列表
     *
     * @param page
     * @param callback
     */
    @Override
    public void getActionDialog(int page, CallBack<List<ActionDialogInfo>> callback) {
        // The page number is sent as a string; threads are io for the call and main thread for the
        // callback.
        execute(mRoomService.getActionDialog(String.valueOf(page))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), callback);
    }

    @Override
    public Single<RoomInInfo> userRoomIn(int fromType) {
        // With no current room the Single fails at once with "房间信息为空" and no request is made.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return Single.error(new Throwable("房间信息为空"));
        }
        long currentUid = AuthModel.get().getCurrentUid();
        String ticket = AuthModel.get().getTicket();
        String roomUid = String.valueOf(roomInfo.getUid());
        // The owner uid of the current room, not its room id, identifies the room, together with
        // fromType.
        return mRoomService.userRoomIn("" + currentUid, ticket, roomUid, fromType)
                .compose(RxHelper.<RoomInInfo>singleMainResult())
                .doOnSuccess(new Consumer<RoomInInfo>() {
                    @Override
                    public void accept(RoomInInfo roomInInfo) throws Exception {
                        // Saves the favour flag into shared state so other code can read whether
                        // the user follows this room; this happens only on a successful reply.
                        AvRoomDataManager.get().isAttentionRoom = roomInInfo.isFavor();
                    }
                });
    }

    @Override
    public void getNormalChatMember(final String roomId, final long roomOwnerUid) {
        // Fetches up to 500 fixed members starting from offset 0; members beyond 500 are not
        // loaded by this call.
        NIMChatRoomSDK.getChatRoomService().fetchRoomMembers(roomId, MemberQueryType.NORMAL, 0, 500)
                .setCallback(new RequestCallbackWrapper<List<ChatRoomMember>>() {
                    @Override
                    public void onResult(int code, List<ChatRoomMember> result, Throwable exception) {
                        // RequestCallbackWrapper reports every outcome here, so a failed fetch and
                        // an empty list both return early and leave the existing member lists
                        // untouched.
                        if (ListUtils.isListEmpty(result)) return;
                        // Existing member data is cleared only once a non-empty list has arrived,
                        // so the lists are rebuilt rather than appended to old data.
                        AvRoomDataManager.get().clearMembers();
                        for (ChatRoomMember chatRoomMember : result) {
                            // The owner is matched by comparing the account string to the decimal
                            // owner uid; Objects.equals keeps a null account from throwing.
                            if (Objects.equals(chatRoomMember.getAccount(), String.valueOf(roomOwnerUid))) {
                                AvRoomDataManager.get().mOwnerMember = chatRoomMember;
                            }
                            // A member may be recorded both as owner and as admin or creator,
                            // since the three checks are independent.
                            if (chatRoomMember.getMemberType() == MemberType.ADMIN) {
                                AvRoomDataManager.get().addAdminMember(chatRoomMember);
                            }
                            if (chatRoomMember.getMemberType() == MemberType.CREATOR) {
                                AvRoomDataManager.get().mRoomCreateMember = chatRoomMember;
                            }
                        }

                        // The same fetched list goes into both the fixed list and the all-members
                        // list.
                        AvRoomDataManager.get().mRoomFixedMemberList.addAll(result);
                        AvRoomDataManager.get().mRoomAllMemberList.addAll(result);
                        // Listeners are notified of the manager change after the admin list is
                        // rebuilt and before the current user's own record is fetched.
                        IMNetEaseManager.get().noticeManagerChange();
                        Logger.i("进入房间获取固定成员成功,人数:" + result.size());
                        //获取最后我的信息
                        List<String> accountlist = new ArrayList<>();
                        accountlist.add(AuthModel.get().getCurrentUid() + "");
                        // A second lookup for just the current user adds that record to the
                        // all-members list; failures and exceptions are ignored, leaving the list
                        // without it.
                        NIMChatRoomSDK.getChatRoomService().fetchRoomMembersByIds(roomId, accountlist)
                                .setCallback(new RequestCallback<List<ChatRoomMember>>() {
                                    @Override
                                    public void onSuccess(List<ChatRoomMember> param) {
                                        AvRoomDataManager.get().mRoomAllMemberList.addAll(param);
                                    }

                                    @Override
                                    public void onFailed(int code) {

                                    }

                                    @Override
                                    public void onException(Throwable exception) {

                                    }
                                });
                    }
                });
    }

    @Override
    public Single<List<UserInfo>> roomSearch(String key) {
        // Always requests page 1 with 15 results, so callers cannot page through more matches.
        return mRoomService.roomSearch(key, 1, 15)
                .compose(RxHelper.<List<UserInfo>>singleMainResult());
    }

    /**
     * 获取用户的房间
     *
     * @param uid
     * @return
     */
    @Override
    public Single<RoomResult> getUserRoom(long uid) {
        // Only schedulers are applied, so the raw RoomResult comes back and the caller must check
        // success and data.
        return mRoomService.getUserRoom(String.valueOf(uid))
                .compose(RxHelper.<RoomResult>handleSchedulers());
    }

    /**
     * 房间用户信息
     *
     * @param uid
     * @param roomUid
     */
    @Override
    public Single<UserInfo> getRoomUserInfo(long uid, long roomUid) {
        // The third argument is the uid of the room currently held by AvRoomDataManager,
        // independent of the roomUid parameter passed in.
        return mRoomService.getRoomUserInfo(String.valueOf(uid), String.valueOf(roomUid), String.valueOf(AvRoomDataManager.get().getRoomUid()))
                .compose(RxHelper.<UserInfo>singleMainResult());
    }

    public Single<List<ChatRoomMessage>> pullMessageHistory(String rommUid) {
        return Single.create(new SingleOnSubscribe<List<ChatRoomMessage>>() {
            @Override
            public void subscribe(SingleEmitter<List<ChatRoomMessage>> e) throws Exception {
                // syncRequest blocks until the SDK answers, which is why the work is subscribed on
                // the io scheduler; it asks for 50 messages anchored at the current time.
                RequestResult result = NIMClient.syncRequest(IMNetEaseManager.get().pullMessageHistory(rommUid, System.currentTimeMillis(), 50));
                // An exception is checked first, then a non-success code, which becomes an error
                // such as "错误码: 408"; only then is the data cast to a message list.
                if (result.exception != null) {
                    e.onError(result.exception);
                } else if (result.code != ResponseCode.RES_SUCCESS) {
                    e.onError(new Exception("错误码: " + result.code));
                } else {
                    List<ChatRoomMessage> list = (List<ChatRoomMessage>) result.data;
                    e.onSuccess(list);
                }
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Pages backwards through history: it returns up to 100 messages older than the anchor time,
     * so passing the oldest message time fetches the next older page.
     */
    public Single<List<ChatRoomMessage>> pullHistory(final String rommUid, final long anchor) {
        return Single.create(new SingleOnSubscribe<List<ChatRoomMessage>>() {
            @Override
            public void subscribe(SingleEmitter<List<ChatRoomMessage>> emitter) throws Exception {
                //拉取自定义类型的历史消息
                MsgTypeEnum[] typeArray = {MsgTypeEnum.custom};
                // Only custom-type messages are requested; text and other types are filtered out
                // by the SDK query itself.
                RequestResult result = NIMClient.syncRequest(NIMClient.getService(ChatRoomService.class).pullMessageHistoryExType(rommUid, anchor, 100, QueryDirectionEnum.QUERY_OLD, typeArray));
                if (result.exception != null) {
                    emitter.onError(result.exception);
                } else if (result.code != ResponseCode.RES_SUCCESS) {
                    emitter.onError(new Exception("错误码: " + result.code));
                } else {
                    List<ChatRoomMessage> list = (List<ChatRoomMessage>) result.data;
                    emitter.onSuccess(list);
                }
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }


    public void shareRoom(String uid) {
        // The attachment carries whatever mCurrentRoomInfo holds at call time, including null when
        // no room is set.
        RoomInfoAttachment customAttachment = new RoomInfoAttachment(22, 221);
        customAttachment.roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // Sends the current room info to the given uid as a custom message. Only a send failure is
        // logged.
        IMMessage shareMessage = MessageBuilder.createCustomMessage(uid, SessionType.get(SessionType.P2P), customAttachment);
        IMNetEaseManager.get().sendMessage(shareMessage)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Functions.emptyConsumer(), new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e("shareRoom 发送消息失败:" + throwable.getMessage());
                    }
                });
    }

}
