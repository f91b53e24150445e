/*
 * Manages the gift catalogue, the user's backpack and the gift-sending calls, and turns successful
 * room sends into chat-room custom messages whose effects are played through a throttled queue.
 * The catalogue starts from DemoCache and is replaced each time requestGiftInfos succeeds. The
 * list getters return empty lists and start a refresh while nothing is cached. Room send methods
 * post to /gift/send, update the local gold or backpack count through PayModel on success, and
 * build an attachment that is stored locally, fed into the same queue used for incoming messages,
 * and then sent. UiHandler drains that queue one attachment every 150 ms, and
 * parseChatRoomAttachment turns each one into a RoomEvent. Personal and public-hall sends instead
 * hand the result to the caller and map failure codes to typed errors.
 */
package com.dratavan.xchat_android_core.gift;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.dratavan.xchat_android_core.DemoCache;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.exception.UnKnowException;
import com.dratavan.xchat_android_core.gift.bean.GiftInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftListInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.dratavan.xchat_android_core.gift.bean.MultiGiftReceiveInfo;
import com.dratavan.xchat_android_core.gift.bean.OneKeyAllSendInfo;
import com.dratavan.xchat_android_core.gift.bean.UserBackpackInfo;
import com.dratavan.xchat_android_core.gift.exception.GiftOutOfDateException;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.GiftAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.MultiGiftAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.MultiLuckyGiftAttachment;
import com.dratavan.xchat_android_core.initial.InitialModel;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.giftvalue.bean.GiftValueCommonUpdate;
import com.dratavan.xchat_android_core.room.giftvalue.helper.GiftValueMrg;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.api.callback.ResultCallback;
import com.dratavan.xchat_android_library.net.api.ApiServiceFactory;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.Single;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class GiftModel extends BaseModel {
    public static final int SVG_PRICE = 10000;
    /**
     * Volatile so that the double-checked locking in get() never hands another thread a partly
     * built instance.
     */
    private static volatile GiftModel model;
    private Api api;
    /**
     * Current gift catalogue. It is null until either the disk cache or a successful network fetch
     * supplies it, and it is replaced wholesale on each successful fetch.
     */
    private GiftListInfo giftListInfo;
    /**
     * Pending gift attachments, oldest first. Only addGiftMessage appends and only UiHandler
     * removes, one entry per handler tick.
     */
    private List<CustomAttachment> giftQueue;
    private UiHandler handler;
    /**
     * Backpack gifts from the last successful requestKnapGiftInfos. It stays null until then,
     * which is how getKnapList knows to fetch.
     */
    private List<GiftInfo> knapList;//包裹中的礼物

    /**
     * The catalogue is read from disk first, so the getters have data right away. A network
     * refresh then overwrites it in the background.
     */
    private GiftModel() {
        //初始化Api服务
        api = ApiServiceFactory.create(Api.class);
        //从缓存中读取礼物数据
        giftListInfo = DemoCache.readGiftList();
        // Must exist before any message reaches addGiftMessage, since that method appends to it
        // without a null check.
        giftQueue = new ArrayList<>();
        //从服务器中请求最新的礼物配置
        requestGiftInfos().subscribe();

        // Handler() with no arguments binds to the Looper of the calling thread, so queue
        // processing runs on whichever thread first calls get().
        handler = new UiHandler(this);
    }

    /**
     * 获取GiftModel的单例对象
     *
     * @return GiftModel
     */
    public static GiftModel get() {
        // Lazy singleton with double-checked locking. The inner null test stops two threads that
        // both saw null from each building an instance.
        if (model == null) {
            synchronized (GiftModel.class) {
                if (model == null) {
                    model = new GiftModel();
                }
            }
        }
        return model;
    }

    private void addGiftMessage(CustomAttachment giftAttachment) {
        // Each attachment waits its turn here so that bursts of gifts are played one at a time.
        giftQueue.add(giftAttachment);

        // A size of 1 means the queue was empty and no tick is pending, so one is scheduled. A
        // non-empty queue already has a tick scheduled, which reschedules itself. For example,
        // three gifts arriving together are parsed at about 150, 300 and 450 ms.
        if (giftQueue.size() == 1) {
            handler.sendEmptyMessageDelayed(0, 150L);
        }
    }

    /**
     * 从网络中获取最近的礼物配置
     *
     * @return 返回最新的礼物配置
     */
    private Single<ServiceResult<GiftListInfo>> requestGiftInfos() {
        // The Single is cold and nothing is fetched until it is subscribed. Several callers
        // subscribe and ignore the result, relying only on the side effect below.
        return api.requestGiftInfos()
                .compose(new Transformer<>())
                .doOnSuccess(giftListInfoServiceResult -> {
                    if (giftListInfoServiceResult.isSuccess()) {
                        // Only a successful response replaces the catalogue. A failure leaves the
                        // previous cached list in place.
                        giftListInfo = giftListInfoServiceResult.getData();
                        // Persisted so that the next construction of the model starts from this
                        // list.
                        DemoCache.saveGiftList(giftListInfo);      //缓存数据
                    }
                });
    }

    /**
     * Public and cold, so callers must subscribe. The backpack list is stored only when the
     * response reports success.
     */
    public Single<ServiceResult<UserBackpackInfo>> requestKnapGiftInfos() {
        return api.getGiftKnapList("" + AuthModel.get().getCurrentUid())
                .compose(new Transformer<>())
                .doOnSuccess(giftResult -> {
                    if (giftResult.isSuccess()) {
                        knapList = giftResult.getData().getUserBackpackVos();
                    }
                });
    }

    /**
     * Non-blocking. If the backpack has not been loaded, it starts a fetch and returns an empty
     * list, so callers need to ask again after the fetch completes.
     */
    public List<GiftInfo> getKnapList() {
        if (knapList != null)
            return knapList;
        else
            requestKnapGiftInfos().subscribe();
        return new ArrayList<>();
    }

    /**
     * Same filtering as the overload below, fixed to giftType 1.
     */
    public List<GiftInfo> getGiftInfosByType() {
        // The returned list is new each call but holds the cached GiftInfo objects themselves. An
        // empty or missing catalogue yields an empty list plus a background refresh.
        if (giftListInfo != null && giftListInfo.getGift() != null && giftListInfo.getGift().size() > 0) {
            List<GiftInfo> list = new ArrayList<>();
            for (int i = 0; i < giftListInfo.getGift().size(); i++) {
                GiftInfo info = giftListInfo.getGift().get(i);
                if (info.getGiftType() == 1) {
                    list.add(info);
                }
            }
            return list;
        }
        requestGiftInfos().subscribe();
        return new ArrayList<>();
    }

    /**
     * Linear filter over the catalogue that keeps entries whose giftType equals type, preserving
     * catalogue order.
     */
    public List<GiftInfo> getGiftInfosByType(int type) {
        if (giftListInfo != null && giftListInfo.getGift() != null && giftListInfo.getGift().size() > 0) {
            List<GiftInfo> list = new ArrayList<>();
            for (int i = 0; i < giftListInfo.getGift().size(); i++) {
                GiftInfo info = giftListInfo.getGift().get(i);
                if (info.getGiftType() == type) {
                    list.add(info);
                }
            }
            return list;
        }
        requestGiftInfos().subscribe();
        return new ArrayList<>();
    }

    /**
     * Entry point for chat-room messages, including locally built ones passed in by the lucky and
     * box send methods. Only custom messages with the listed attachment codes are queued.
     * Everything else is ignored.
     */
    public void onReceiveChatRoomMessages(List<ChatRoomMessage> messages) {
        if (messages != null && messages.size() > 0) {
            for (ChatRoomMessage message : messages) {
                LogUtil.i("onReceiveChatRoomMessages", "count--->" + messages.size());
                if (message.getMsgType() == MsgTypeEnum.custom) {
                    // The cast assumes every custom message in the room carries a
                    // CustomAttachment.
                    CustomAttachment giftAttachment = (CustomAttachment) message.getAttachment();
                    // Same code set as onSendRoomMessageSuccess and as the branches of
                    // parseChatRoomAttachment. A code added here without a matching branch there
                    // would be dequeued and dropped silently.
                    if (giftAttachment.getSecond() == 33
                            || giftAttachment.getSecond() == 122
                            || giftAttachment.getFirst() == 3
                            || giftAttachment.getFirst() == 12
                            || giftAttachment.getSecond() == 266) {
                        addGiftMessage(giftAttachment);
                    }
                }
            }
        }
    }

    /**
     * Called by sendGiftMessage and sendMultiGiftMessage before the network send, so the sender's
     * own gift enters the playback queue at once.
     */
    public void onSendRoomMessageSuccess(ChatRoomMessage message) {
        if (message.getMsgType() == MsgTypeEnum.custom) {
            CustomAttachment giftAttachment = (CustomAttachment) message.getAttachment();
            if (giftAttachment.getSecond() == 33
                    || giftAttachment.getSecond() == 122
                    || giftAttachment.getFirst() == 3
                    || giftAttachment.getFirst() == 12
                    || giftAttachment.getSecond() == 266) {
                addGiftMessage(giftAttachment);
            }
        }
    }

    /**
     * 解析房间内的礼物消息
     *
     * @param attachment 礼物消息类
     */
    private void parseChatRoomAttachment(CustomAttachment attachment) {
        // Branch order matters: second codes 33 and 122 are tested before first codes 3 and 12. A
        // GiftAttachment(3, 33) therefore raises event 51 with no charm update, while (3, 31)
        // reaches the first == 3 branch and raises event 34 plus a charm update.
        if (attachment.getSecond() == 33) {
            GiftAttachment giftAttachment = (GiftAttachment) attachment;
            IMNetEaseManager.get().getChatRoomEventObservable()
                    .onNext(new RoomEvent().setEvent(51).setGiftReceiveInfo(giftAttachment.getGiftReceiveInfo()));
        } else if (attachment.getSecond() == 122) {
            // A MultiLuckyGiftAttachment is built with first 12, so without this earlier test it
            // would fall into the multi-gift branch below.
            MultiLuckyGiftAttachment giftAttachment = (MultiLuckyGiftAttachment) attachment;
            IMNetEaseManager.get().getChatRoomEventObservable()
                    .onNext(new RoomEvent().setEvent(52)
                            .setMultiLuckyGiftReceiveInfos(giftAttachment.getMultiLuckyGiftReceiveInfos()));
        } else if (attachment.getFirst() == 3) {
            // Reached by GiftAttachment messages whose second code is not 33, for example the (3,
            // 31) ones from sendGiftMessage with a type other than 3.
            GiftAttachment giftAttachment = (GiftAttachment) attachment;
            IMNetEaseManager.get().getChatRoomEventObservable()
                    .onNext(new RoomEvent().setEvent(34).setGiftReceiveInfo(giftAttachment.getGiftReceiveInfo()));
            // Besides the room event, the receiver's charm on the mic queue is updated from the
            // same receive info.
            GiftValueMrg.get().updateMicQueueCharm(GiftValueCommonUpdate.transformGift(giftAttachment.getGiftReceiveInfo()));
        } else if (attachment.getFirst() == 12
                || attachment.getSecond() == 266) {
            // Covers both the (12, 121) all-mic messages and the (26, 266) box messages. Both are
            // MultiGiftAttachment, so one cast serves both.
            MultiGiftAttachment giftAttachment = (MultiGiftAttachment) attachment;
            IMNetEaseManager.get().getChatRoomEventObservable()
                    .onNext(new RoomEvent().setEvent(35).setMultiGiftReceiveInfo(giftAttachment.getMultiGiftReceiveInfo()));
            GiftValueMrg.get().updateMicQueueCharm(GiftValueCommonUpdate.transformGift(giftAttachment.getMultiGiftReceiveInfo()));
        }
    }

    /**
     * 房间发送普通礼物
     *
     * @param giftReceiveInfo 礼物的资料
     */
    private void sendGiftMessage(GiftReceiveInfo giftReceiveInfo, int type) {
        // Does nothing when not in a room or when there is no receive info, so callers can pass
        // server data through without checking it.
        RoomInfo mRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (mRoomInfo == null || giftReceiveInfo == null) {
            return;
        }

        long currentUid = AuthModel.get().getCurrentUid();

        // The first code is always 3. The second is 33 only for type 3, which routes the message
        // to event 51 instead of event 34 in parseChatRoomAttachment.
        GiftAttachment giftAttachment = new GiftAttachment(3,
                type == 3 ? 33 : 31);
        giftAttachment.setUid(currentUid + "");
        giftAttachment.setGiftReceiveInfo(giftReceiveInfo);


        // Prefers the locally cached GiftInfo when it exists and has a gift URL, otherwise keeps
        // the server's copy. This mutates the same receive info object already handed to the
        // attachment.
        GiftInfo giftInfo = findGiftInfoById(giftReceiveInfo.getGiftId());
        giftReceiveInfo.setGift(giftInfo == null || TextUtils.isEmpty(giftInfo.getGiftUrl()) ? giftReceiveInfo.getGift() : giftInfo);

        // Room ids are numeric and are turned into the string id the IM builder expects.
        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(mRoomInfo.getRoomId() + "", giftAttachment);
        get().onSendRoomMessageSuccess(message);
        // Order: queue for playback, store locally, then send. The sender sees the gift before the
        // network round trip, and the empty callbacks mean the outcome of the send does not change
        // what was shown.
        IMNetEaseManager.get().addMessagesImmediately(message); // 保存消息到本地

        IMNetEaseManager.get().sendChatRoomMessage(message, new ResultCallback<ChatRoomMessage>() {
            @Override
            public void onSuccess(ChatRoomMessage data) {
            }

            @Override
            public void onFail(int code, String error) {
            }
        });
    }

    /**
     * 房间发送全麦礼物
     *
     * @param giftReceiveInfo 礼物的资料
     */
    private void sendMultiGiftMessage(GiftReceiveInfo giftReceiveInfo) {
        // Same guard as sendGiftMessage.
        RoomInfo mRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (mRoomInfo == null || giftReceiveInfo == null) {
            return;
        }

        long currentUid = AuthModel.get().getCurrentUid();

        // Code pair (12, 121) is routed by the first == 12 branch to event 35 with a charm update.
        MultiGiftAttachment giftAttachment = new MultiGiftAttachment(12, 121);
        giftAttachment.setUid(currentUid + "");
        giftAttachment.setMultiGiftAttachment(giftReceiveInfo);


        // Same cache-preference rule as sendGiftMessage: the local GiftInfo is used only when it
        // has a non-empty gift URL.
        GiftInfo giftInfo = findGiftInfoById(giftReceiveInfo.getGiftId());
        giftReceiveInfo.setGift(giftInfo == null || TextUtils.isEmpty(giftInfo.getGiftUrl()) ? giftReceiveInfo.getGift() : giftInfo);

        // Same queue, store and send order as sendGiftMessage.
        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(mRoomInfo.getRoomId() + "", giftAttachment);
        get().onSendRoomMessageSuccess(message);
        IMNetEaseManager.get().addMessagesImmediately(message); // 保存消息到本地

        IMNetEaseManager.get().sendChatRoomMessage(message, new ResultCallback<ChatRoomMessage>() {
            @Override
            public void onSuccess(ChatRoomMessage data) {
            }

            @Override
            public void onFail(int code, String error) {
            }
        });
    }

    /**
     * 房间发送全麦幸运礼物
     *
     * @param giftReceiveInfos 礼物资料列表
     */
    @SuppressLint("CheckResult")
    private void sendMultiLuckyGiftMessage(List<GiftReceiveInfo> giftReceiveInfos) {
        // Takes the whole list of per-recipient results from the server and sends them in one
        // message.
        RoomInfo mRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (mRoomInfo == null || giftReceiveInfos == null) {
            return;
        }

        long currentUid = AuthModel.get().getCurrentUid();

        // Second code 122 is caught by the 122 branch before the first == 12 test, so this becomes
        // event 52 with no charm update.
        MultiLuckyGiftAttachment giftAttachment = new MultiLuckyGiftAttachment(12, 122);
        giftAttachment.setUid(currentUid + "");
        giftAttachment.setMultiLuckyGiftReceiveInfos(giftReceiveInfos);

        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(mRoomInfo.getRoomId() + "", giftAttachment);
        // Stored locally and then queued through onReceiveChatRoomMessages, not
        // onSendRoomMessageSuccess. Both paths apply the same code filter.
        IMNetEaseManager.get().addMessages(message); // 保存消息到本地
        //在发送成功之前先抛出本地消息
        List<ChatRoomMessage> list = new ArrayList<>();
        list.add(message);
        onReceiveChatRoomMessages(list);

        // The returned Single is subscribed without handlers, so the outcome of the send is not
        // observed here.
        IMNetEaseManager.get().sendChatRoomMessage(message, false)
                .subscribe();
    }

    /**
     * 房间发送宝箱全麦礼物
     *
     * @param giftReceiveInfos 礼物资料
     */
    @SuppressLint("CheckResult")
    private void sendBoxMultiGiftMessage(MultiGiftReceiveInfo giftReceiveInfos) {
        // Guard, then the same store, queue and send order as sendMultiLuckyGiftMessage.
        RoomInfo mRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (mRoomInfo == null || giftReceiveInfos == null) {
            return;
        }

        long currentUid = AuthModel.get().getCurrentUid();

        // Code pair (26, 266) passes the filter through second == 266 and is parsed as a
        // MultiGiftAttachment into event 35 with a charm update.
        MultiGiftAttachment giftAttachment = new MultiGiftAttachment(26, 266);
        giftAttachment.setUid(currentUid + "");
        giftAttachment.setMultiGiftAttachment(giftReceiveInfos);


        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(mRoomInfo.getRoomId() + "", giftAttachment);
        IMNetEaseManager.get().addMessages(message); // 保存消息到本地
        //在发送成功之前先抛出本地消息
        List<ChatRoomMessage> list = new ArrayList<>();
        list.add(message);
        onReceiveChatRoomMessages(list);

        // Same unobserved send as the lucky-gift message.
        IMNetEaseManager.get().sendChatRoomMessage(message, false)
                .subscribe();
    }

    /**
     * 房间发送礼物接口
     *
     * @param giftId      礼物id
     * @param targetUid   发送目标
     * @param roomUid     房间uid
     * @param giftNum     礼物数量
     * @param price       礼物价格
     * @param fromKnapsack 背包中的礼物
     * @param remark      赠送礼物描述
     */
    public Single<ServiceResult<List<GiftReceiveInfo>>> sendRoomGift(int type, int giftId, long targetUid, long roomUid, int giftNum, int price, boolean fromKnapsack, String remark) {
        // Sends to one target in a room with sendType 3. Local balance bookkeeping and the chat
        // message happen only on a successful response, inside doOnSuccess, so nothing occurs
        // until the caller subscribes.
        long uid = AuthModel.get().getCurrentUid();
        String ticket = AuthModel.get().getTicket();
        // giftSource 2 means the gift comes from the backpack and 1 means it is bought. This
        // decides which balance is adjusted below.
        int giftSource = fromKnapsack ? 2 : 1;

        return api.sendRoomGift(giftSource, giftId, targetUid + "", uid, giftNum, ticket, 3, roomUid)
                .compose(new Transformer<>())
                .doOnSuccess(giftReceiveInfos -> {
                    if (giftReceiveInfos.isSuccess()) {
                        if (fromKnapsack) {
                            PayModel.get().changeGiftKnapMsg(giftNum);
                        } else {
                            // Gold is reduced locally by price × count. For example, price 100 and
                            // giftNum 5 deduct 500.
                            PayModel.get().minusGold(price * giftNum, remark);
                        }
                        // Normally the message is sent only when the server's first result matches
                        // the requested gift. Type 3 sends it regardless of the returned id.
                        if (giftReceiveInfos.getData().get(0).getGiftId() == giftId || type == 3) {
                            sendGiftMessage(giftReceiveInfos.getData().get(0), type);
                        }
                    } else if (giftReceiveInfos.getCode() == 2103) {
                        IMNetEaseManager.get().getChatRoomEventObservable().
                                onNext(new RoomEvent().setEvent(16));
                    } else if (giftReceiveInfos.getCode() == 8000) {
                        IMNetEaseManager.get().getChatRoomEventObservable().
                                onNext(new RoomEvent().setEvent(36));
                        // Code 8000 is treated as an expired gift, so the catalogue is refreshed
                        // after event 36 is raised.
                        requestGiftInfos().subscribe();
                    } else {
                        // Any other failure shows the server's error message as a toast.
                        Toast.makeText(BasicConfig.INSTANCE.getAppContext(), giftReceiveInfos.getErrorMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 房间发送礼物接口
     *
     * @param giftId      礼物id
     * @param targetUid   发送目标
     * @param giftNum     礼物数量
     * @param fromKnapsack 背包中的礼物
     * @param remark      赠送礼物描述
     */
    public Single<ServiceResult<List<GiftReceiveInfo>>> sendPersonalGiftInPublicChatHall(int giftId, long targetUid, int giftNum, boolean fromKnapsack, String remark) {
        // Same endpoint as room sends, but with sendType 5. Failures become errors in the returned
        // Single instead of room events, and no local balance or chat message is touched.
        long uid = AuthModel.get().getCurrentUid();
        String ticket = AuthModel.get().getTicket();
        int giftSource = fromKnapsack ? 2 : 1;

        // Long.parseLong throws NumberFormatException synchronously, before any Single is
        // returned, if the stored public-hall uid is null or not numeric.
        return api.sendRoomGift(giftSource, giftId, targetUid + "", uid, giftNum, ticket, 5, Long.parseLong(InitialModel.get().getPublicChatHallUid()))
                .compose(new Transformer<>())
                .flatMap(giftReceiveInfos -> {
                    // The empty success branch falls through to Single.just below, so only success
                    // reaches onSuccess.
                    if (giftReceiveInfos.isSuccess()) {
                    } else if (giftReceiveInfos.getCode() == 2103) {
                        // Callers can tell an insufficient balance, an expired gift and any other
                        // failure apart by exception type.
                        return Single.error(new BalanceNotEnoughExeption(giftReceiveInfos.getMessage()));
                    } else if(giftReceiveInfos.getCode() == 8000) {
                        return Single.error(new GiftOutOfDateException(giftReceiveInfos.getMessage()));
                    } else {
                        return Single.error(new UnKnowException());
                    }
                    return Single.just(giftReceiveInfos);
                });
    }

    /**
     * 房间发送全麦礼物接口
     *
     * @param giftId    礼物id
     * @param targetUids 发送目标
     * @param roomUid   房间uid
     * @param giftNum   礼物数量
     * @param price     礼物价格
     * @param fromKnapsack 背包中的礼物
     * @param remark    赠送礼物描述
     */
    public Single<ServiceResult<List<GiftReceiveInfo>>> sendRoomMultiGift(int giftId, List<Long> targetUids, long roomUid, int giftNum, int price, boolean fromKnapsack, String remark) {
        // Rejects a null or empty target list up front. This also guarantees the trailing-comma
        // removal below has a character to delete.
        if (targetUids == null || targetUids.size() <= 0) {
            return Single.error(new Throwable("targetUids is useless"));
        }
        long uid = AuthModel.get().getCurrentUid();
        String ticket = AuthModel.get().getTicket();
        int giftSource = fromKnapsack ? 2 : 1;

        // Joins the target uids as comma-separated text. For [101, 202], the loop builds
        // "101,202," and the deleteCharAt below leaves "101,202".
        StringBuilder targetUidStr = new StringBuilder();
        for (int i = 0; i < targetUids.size(); i++) {
            targetUidStr.append(targetUids.get(i).longValue()).append(",");
        }
        targetUidStr.deleteCharAt(targetUidStr.length() - 1);


        return api.sendRoomGift(giftSource, giftId, targetUidStr.toString(), uid, giftNum, ticket, 3, roomUid)
                .compose(new Transformer<>())
                .doOnSuccess(giftReceiveInfos -> {
                    if (giftReceiveInfos.isSuccess()) {
                        if (fromKnapsack) {
                            // Backpack stock drops by count × recipients. For example, 2 gifts to
                            // 3 mics removes 6.
                            PayModel.get().changeGiftKnapMsg(giftNum * targetUids.size());
                        } else {
                            // Gold drops by price × count × recipients. For example, 10 × 2 × 3
                            // deducts 60.
                            PayModel.get().minusGold(price * giftNum * targetUids.size(), remark);
                        }
                        // Only the first result is used for the chat message. Its
                        // MultiGiftAttachment carries that one receive info for the whole mic
                        // send.
                        if (giftReceiveInfos.getData().get(0).getGiftId() == giftId) {
                            sendMultiGiftMessage(giftReceiveInfos.getData().get(0));
                        }
                    } else if (giftReceiveInfos.getCode() == 2103) {
                        IMNetEaseManager.get().getChatRoomEventObservable().
                                onNext(new RoomEvent().setEvent(16));
                    } else if (giftReceiveInfos.getCode() == 8000) {
                        IMNetEaseManager.get().getChatRoomEventObservable().
                                onNext(new RoomEvent().setEvent(36));
                        requestGiftInfos().subscribe();
                    } else {
                        // Unlike sendRoomGift, other failures use ToastUtils with getMessage()
                        // instead of a Toast with getErrorMessage().
                        ToastUtils.show(giftReceiveInfos.getMessage());
                    }
                });
    }

    /**
     * 一键赠送背包礼物
     *
     * @param targetUid 送礼对象
     * @param roomUid   在哪个房间赠送礼物
     * @param msg       要说的话
     */
    public Single<ServiceResult<OneKeyAllSendInfo>> sendBackpackAllIn(int type, long targetUid, long roomUid, String msg, String remark) {
        // Sends the whole backpack to one target in one call. remark is accepted but not read
        // here.
        long uid = AuthModel.get().getCurrentUid();
        String ticket = AuthModel.get().getTicket();

        // Uses RxHelper.handleSchedulers instead of the Transformer used by the other sends. The
        // type field is always 1.
        return api.sendBackpackAllIn(targetUid, roomUid, 1, msg, uid, ticket)
                .compose(RxHelper.handleSchedulers())
                .doOnSuccess(oneKeyAllSendInfoServiceResult -> {
                    if (oneKeyAllSendInfoServiceResult.isSuccess()) {
                        // The response holds one shared set of sender and target fields plus a
                        // list of gifts. Each gift is expanded into its own GiftReceiveInfo and
                        // its own chat message.
                        OneKeyAllSendInfo info = oneKeyAllSendInfoServiceResult.getData();
                        //每个礼物发送一条消息
                        for (GiftInfo item : info.getGiftInfoVos()) {
                            // Per-gift fields (gift, id, count) come from the item. Everything
                            // else is copied from the shared response, so all the messages show
                            // the same sender, target and time.
                            GiftReceiveInfo receiveInfo = new GiftReceiveInfo();
                            receiveInfo.setAvatar(info.getAvatar());
                            receiveInfo.setGift(item);
                            receiveInfo.setCurrentTime(info.getCurrentTime());
                            receiveInfo.setGiftId(item.getGiftId());
                            receiveInfo.setGiftNum(item.getGiftNum());
                            receiveInfo.setGiftValueVos(info.getGiftValueVos());
                            receiveInfo.setTargetNick(info.getTargetNick());
                            receiveInfo.setTargetUid(info.getTargetUid());
                            receiveInfo.setTargetAvatar(info.getTargetAvatar());
                            receiveInfo.setNick(info.getNick());
                            // Each gift goes through the normal room message path. N backpack
                            // gifts therefore become N queued effects, played 150 ms apart.
                            sendGiftMessage(receiveInfo, type);
                        }
                    } else if (oneKeyAllSendInfoServiceResult.getCode() == 2103) {
                        IMNetEaseManager.get().getChatRoomEventObservable().
                                onNext(new RoomEvent().setEvent(16));
                    } else if (oneKeyAllSendInfoServiceResult.getCode() == 8000) {    //礼物过期
                        IMNetEaseManager.get().getChatRoomEventObservable().
                                onNext(new RoomEvent().setEvent(36));
                        // Same expired-gift handling as sendRoomGift: event 36, then a catalogue
                        // refresh.
                        requestGiftInfos().subscribe();
                    } else {
                        Toast.makeText(BasicConfig.INSTANCE.getAppContext(), oneKeyAllSendInfoServiceResult.getErrorMessage(), Toast.LENGTH_SHORT).show();
                    }

                });


    }

    /**
     * 房间全麦送幸运礼物接口
     *
     * @param giftId     礼物id
     * @param targetUids 发送目标
     * @param roomUid    房间uid
     * @param giftNum    礼物数量
     * @param price      礼物价格
     * @param remark     赠送礼物描述
     */
    public Single<ServiceResult<List<GiftReceiveInfo>>> sendLuckyBagToWholeMicro(int giftId, List<Long> targetUids, long roomUid, int giftNum, int price, String remark) {
        // Lucky gifts are always bought with gold (giftSource 1). There is no backpack option.
        if (targetUids == null || targetUids.size() <= 0) {
            return Single.error(new Throwable("targetUids is useless"));
        }
        long uid = AuthModel.get().getCurrentUid();

        // Same comma joining and trailing-comma removal as sendRoomMultiGift.
        StringBuilder targetUidStr = new StringBuilder();
        for (int i = 0; i < targetUids.size(); i++) {
            targetUidStr.append(targetUids.get(i).longValue()).append(",");
        }
        targetUidStr.deleteCharAt(targetUidStr.length() - 1);

        String ticket = AuthModel.get().getTicket();

        return api.sendRoomGift(1, giftId, targetUidStr.toString(), uid, giftNum, ticket, 3, roomUid)
                .compose(new Transformer<>())
                .doOnSuccess(giftReceiveInfos -> {
                    if (giftReceiveInfos.isSuccess()) {
                        // Charges price × count × recipients, as in the all-mic send.
                        PayModel.get().minusGold(price * giftNum * targetUids.size(), remark);
                        // Unlike the other multi send, the full list of results is passed on, one
                        // entry per recipient.
                        sendMultiLuckyGiftMessage(giftReceiveInfos.getData());
                    } else if (giftReceiveInfos.getCode() == 2103) {
                        IMNetEaseManager.get().getChatRoomEventObservable().
                                onNext(new RoomEvent().setEvent(16));
                    } else if (giftReceiveInfos.getCode() == 8000) {  //礼物过期
                        IMNetEaseManager.get().getChatRoomEventObservable().
                                onNext(new RoomEvent().setEvent(36));
                        // Failure codes other than 2103 and 8000 produce no UI feedback in this
                        // method.
                        requestGiftInfos().subscribe();
                    }
                });
    }

    /**
     * 个人送礼物的接口
     *
     * @param giftId      礼物id
     * @param targetUid   对方的uid
     * @param giftNum     礼物数量
     * @param remark      备注
     * @param fromKnapsack 背包中赠送的礼物
     * @param extra       额外字段
     */
    public Single<ServiceResult<List<GiftReceiveInfo>>> sendPersonalGift(int giftId, long targetUid, int giftNum, String remark, boolean fromKnapsack, String extra) {
        // One-to-one send outside a room: sendType 2 with room uid 0.
        long uid = AuthModel.get().getCurrentUid();
        String ticket = AuthModel.get().getTicket();

        // Nothing is deducted locally and no chat message is built. The caller gets the response
        // or a typed error.
        return api.sendRoomGift(fromKnapsack ? 2 : 1, giftId, targetUid + "", uid, giftNum, ticket, 2, 0)
                .compose(new Transformer<>())
                .flatMap(giftReceiveInfos -> {
                    // Same code-to-exception mapping as sendPersonalGiftInPublicChatHall.
                    if (giftReceiveInfos.isSuccess()) {
                    } else if(giftReceiveInfos.getCode() == 2103) {
                        return Single.error(new BalanceNotEnoughExeption(giftReceiveInfos.getMessage()));
                    } else if(giftReceiveInfos.getCode() == 8000) { //礼物过期
                        return Single.error(new GiftOutOfDateException(giftReceiveInfos.getMessage()));
                    } else {
                        return Single.error(new UnKnowException());
                    }
                    return Single.just(giftReceiveInfos);
                });
    }

    /**
     * 判断该用户是否可以使用该贵族礼物
     * true 证明可以使用
     * false 不能使用
     *
     * @param giftInfo 需要判断的礼物
     */
    public boolean canUseNobleGiftOrNot(GiftInfo giftInfo) {
        // A null gift is treated as not usable.
        if (giftInfo == null)
            return false;
        //如果这个礼物不是贵族礼物的话，下面的判断可以忽略了
        if (!giftInfo.isNobleGift()) {
            // Non-noble gifts are always allowed, whatever the user's state.
            return true;
        }

        long currentUid = AuthModel.get().getCurrentUid();
        // Reads only the cached user info, so a user whose info is not cached is refused.
        UserInfo userInfo = UserModel.get().getCacheUserInfoByUid(currentUid);
        //下一句判断是否这个uid用户登录了，或者说这个uid的信息拿不到的话
        if (currentUid == 0 || userInfo == null || userInfo.getNobleInfo() == null) {
            return false;
        }

        // Allowed when the user's noble level is at least the gift's level. For example, noble
        // level 3 with a level 5 gift gives false, and level 5 with level 5 gives true.
        return userInfo.getNobleInfo().getLevel() >= giftInfo.getLevel();
    }

    /**
     * 增加一个新的礼物到现有配置中
     *
     * @param giftInfo 新的礼物
     */
    public void addNewGift(GiftInfo giftInfo) {
        // Ignored when there is no gift or the catalogue is not loaded yet, so it never creates a
        // catalogue by itself.
        if (giftInfo == null)
            return;
        if (giftListInfo == null || CollectionUtils.isEmpty(giftListInfo.getGift()))
            return;
        // Known gift ids are left untouched, which keeps duplicates out of the catalogue.
        GiftInfo info = findGiftInfoById(giftInfo.getGiftId());
        //礼物本地已有数据就不管了
        if (info != null) {
            return;
        } else {
            // Inserted as the second entry. The list is known to be non-empty here, so index 1 is
            // in range.
            giftListInfo.getGift().add(1, giftInfo);
            // The local insert is temporary: a successful refresh replaces the whole catalogue
            // with the server's list.
            requestGiftInfos().subscribe();
            return;
        }
    }

    /**
     * 通过giftId找到本地缓存中的礼物
     *
     * @param giftId 需要寻找的giftId
     */
    @Nullable
    public GiftInfo findGiftInfoById(int giftId) {
        // Returns null when there is no catalogue or no match. Callers such as sendGiftMessage
        // then fall back to the server's gift data.
        if (giftListInfo == null) {
            return null;
        }
        // Linear scan that returns the first entry with a matching id.
        for (int i = 0; i < giftListInfo.getGift().size(); i++) {
            GiftInfo item = giftListInfo.getGift().get(i);
            if (item.getGiftId() == giftId) {
                return item;
            }
        }
        return null;
    }

    /**
     * 发送送礼物说说接口
     */
    public Single<GiftReceiveInfo> sendSquarePersonGift(@NonNull String momentId, long targetUid, int giftId, int giftNum, boolean fromKnapsack) {
        // Sends a gift on a moment post, using the same giftSource rule of 2 for backpack and 1
        // for bought.
        String ticket = AuthModel.get().getTicket();
        long currentUid = AuthModel.get().getCurrentUid();
        int giftSource = fromKnapsack ? 2 : 1;
        // The transformer turns the ServiceResult into the bare GiftReceiveInfo expected by the
        // return type.
        return api.sendSquarePersonGift(giftSource, momentId, currentUid, targetUid, giftId, giftNum, ticket)
                .compose(RxHelper.singleMainResult(true));
    }

    /**
     * Retrofit endpoints. One /gift/send call serves room, all-mic, lucky, personal and
     * public-hall sends, told apart by sendType, roomUid and the number of entries in targetUids.
     */
    private interface Api {
        @GET("/gift/list")
        Single<ServiceResult<GiftListInfo>> requestGiftInfos();

        @GET("backpack/listUserBackpackV2")
        Single<ServiceResult<UserBackpackInfo>> getGiftKnapList(
                @Query("uid") String uid);

        /**
         * targetUids is plain text. It holds one uid for single sends or a comma-separated list
         * for all-mic sends.
         */
        @FormUrlEncoded
        @POST("/gift/send")
        Single<ServiceResult<List<GiftReceiveInfo>>> sendRoomGift(
                @Field("giftSource") int giftSource,
                @Field("giftId") int giftId,
                @Field("targetUids") String targetUids,
                @Field("uid") long uid,
                @Field("giftNum") int giftNum,
                @Field("ticket") String ticket,
                @Field("sendType") int sendType,
                @Field("roomUid") long roomUid);

        @FormUrlEncoded
        @POST("/gift/sendBackpackAllIn")
        Single<ServiceResult<OneKeyAllSendInfo>> sendBackpackAllIn(@Field("targetUid") long targetUid,
                                                                   @Field("roomUid") long roomUid,
                                                                   @Field("type") int giftType,
                                                                   @Field("msg") String msg,
                                                                   @Field("uid") long uid,
                                                                   @Field("ticket") String ticket);

        @FormUrlEncoded
        @POST("/moments/send/gift")
        Single<ServiceResult<GiftReceiveInfo>> sendSquarePersonGift(@Field("giftSource") int giftSource,
                                                                    @Field("momentId") String momentId,
                                                                    @Field("uid") long uid,
                                                                    @Field("targetUid") long targetUid,
                                                                    @Field("giftId") int giftId,
                                                                    @Field("giftNum") int giftNum,
                                                                    @Field("ticket") String ticket);
    }

    /**
     * 由于android系统特性，防止内存泄露，需要用静态内部类的方式来实现Handler
     */
    private static class UiHandler extends Handler {
        /**
         * Weak reference, so the handler alone does not keep the model alive. Pending ticks become
         * no-ops if the model is gone.
         */
        WeakReference<GiftModel> mReference;

        UiHandler(GiftModel model) {
            mReference = new WeakReference<>(model);
        }

        @Override
        public void handleMessage(Message msg) {
            // A cleared reference drops the tick and stops the chain, since no new message is
            // scheduled.
            GiftModel model = mReference.get();
            if (model == null)
                return;
            super.handleMessage(msg);
            if (model.giftQueue.size() > 0) {
                // Exactly one attachment is removed and parsed per tick. This spacing is what
                // throttles gift effects.
                CustomAttachment attachment = model.giftQueue.remove(0);
                if (attachment != null)
                    model.parseChatRoomAttachment(attachment);
            }
            // Reschedules only while items remain. When the queue empties, the chain stops and
            // addGiftMessage starts a new one on the next arrival.
            if (model.giftQueue.size() > 0)
                sendEmptyMessageDelayed(0, 150L);
        }
    }
}
