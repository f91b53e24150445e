/*
 * Drives a room PK contest. It calls the server to start, fetch and close a PK in the current
 * room, and announces a started PK as a custom chat room message. It keeps team scores current by
 * adding gift values to a RoomPkInfo in place. Room uid, room id, ticket and current uid are read
 * from AvRoomDataManager and AuthModel on each call rather than passed in. A single countdown
 * subscription, kept in a field, ticks once per second and posts the time left on RxBus as
 * CountDowmEvent.
 */
package com.dratavan.xchat_android_core.room.pk;

import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.dratavan.xchat_android_core.im.custom.bean.PkAttachment;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.room.RoomPkInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.api.ApiServiceFactory;
import com.dratavan.xchat_android_library.net.api.callback.CallBack;
import com.dratavan.xchat_android_library.rxbus.RxBus;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class PkModel {

    /**
     * Service built from the nested Retrofit Api interface by ApiServiceFactory.
     */
    private Api api = ApiServiceFactory.create(Api.class);

    /**
     * Returns the instance held by Helper, which is created when Helper is first initialised on
     * the first call.
     */
    public static PkModel get() {
        return Helper.INSTANCE;
    }

    /***
     * @param topic 主题
     */
    public Single<RoomPkInfo> startPk(String uid, long time, String topic) {
        // pkType is always sent as 0, and the current uid fills both operUid and uid. The topic is
        // prefixed with "PK惩罚：" ("PK penalty:"), so topic "sing" is sent as "PK惩罚：sing". As the
        // return type shows, the compose step turns the ServiceResult into its RoomPkInfo payload.
        return api.startPk(uid, 0, time, AvRoomDataManager.get().getRoomUid(), AuthModel.get().getCurrentUid(), AuthModel.get().getTicket(), AuthModel.get().getCurrentUid(), "PK惩罚：" + topic)
                .compose(RxHelper.singleMainResult(true));
    }

    /**
     * Reads the running PK of the current room, unwrapped from ServiceResult to RoomPkInfo.
     */
    public Single<RoomPkInfo> getPkInfo() {
        return api.getPkingInfo(AvRoomDataManager.get().getRoomUid(), AuthModel.get().getTicket(), AuthModel.get().getCurrentUid())
                .compose(RxHelper.singleMainResult());
    }

    /**
     * Closes the current room's PK; the emitted String is the unwrapped server payload.
     */
    public Single<String> closePk() {
        return api.closePk(AvRoomDataManager.get().getRoomUid(), AuthModel.get().getTicket(), AuthModel.get().getCurrentUid())
                .compose(RxHelper.singleMainResult(true));
    }


    /**
     * Returns the sum of all team scores, not the highest one: scores 300 and 500 give 800, and no
     * teams give 0.
     */
    public static int getMax(RoomPkInfo roomPkInfo) {
        int s1 = 0;
        for (RoomPkInfo.PkTeamsBean pkTeamsBean : roomPkInfo.getPkTeams()) {
            s1 = s1 + pkTeamsBean.getScore();
        }
        return s1;
    }

    /**
     * Addresses the message to the current room id, turned into a String by concatenation, and
     * hands the callback to IMNetEaseManager unchanged.
     */
    public void sendPkStartMsg(RoomPkInfo roomPkInfo, CallBack callback) {
        PkAttachment pkAttachment = new PkAttachment(512);
        pkAttachment.roomPkInfo = roomPkInfo;
        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(AvRoomDataManager.get().getRoomId() + "", pkAttachment);
        IMNetEaseManager.get().sendChatRoomMessage(message, callback);
    }

    /**
     * Mutates roomPkInfo in place and returns the same object. A gift counts for a team only when
     * the team's first member is the gift's target, so every team needs at least one member. The
     * increase is goldPrice times giftNum, e.g. price 10 and count 3 add 30.
     */
    public RoomPkInfo updateOnePkScore(RoomPkInfo roomPkInfo, GiftReceiveInfo giftReceiveInfo) {
        // A receive without gift data, or any receive once the PK has ended, changes nothing.
        if (giftReceiveInfo.getGift() == null || roomPkInfo.getPkStatus() == RoomPkInfo.END) {
            return roomPkInfo;
        }
        for (RoomPkInfo.PkTeamsBean pkTeamsBean : roomPkInfo.getPkTeams()) {
            if (pkTeamsBean.getTeamMembers().get(0).getUid() == giftReceiveInfo.getTargetUid()) {
                // Gifts whose currency is "5" leave the score unchanged.
                if (!giftReceiveInfo.getGift().getCurrency().equals("5")) {
                    pkTeamsBean.setScore(pkTeamsBean.getScore() + giftReceiveInfo.getGift().getGoldPrice() * giftReceiveInfo.getGiftNum());
                }
            }
        }
        return roomPkInfo;
    }

    /**
     * Handles one gift sent to several targets. Each target uid adds the full goldPrice times
     * giftNum to the team it leads, so targets on two teams add, e.g., 30 to each. A uid listed
     * twice is counted twice.
     */
    public RoomPkInfo updateAllPkScore(RoomPkInfo roomPkInfo, GiftReceiveInfo giftReceiveInfo) {

        if (giftReceiveInfo.getGift() == null || roomPkInfo.getPkStatus() == RoomPkInfo.END) {
            return roomPkInfo;
        }
        for (Long s : giftReceiveInfo.getTargetUids()) {
            for (RoomPkInfo.PkTeamsBean pkTeamsBean : roomPkInfo.getPkTeams()) {
                if (pkTeamsBean.getTeamMembers().get(0).getUid() == s) {
                    if (!giftReceiveInfo.getGift().getCurrency().equals("5")) {
                        pkTeamsBean.setScore(pkTeamsBean.getScore() + giftReceiveInfo.getGift().getGoldPrice() * giftReceiveInfo.getGiftNum());
                    }
                }
            }
        }
        return roomPkInfo;
    }

    /**
     * Batch form. An empty list or an ended PK leaves the info untouched. Entries without gift
     * data are skipped while the rest still apply, each under the same first-member and currency
     * rules as updateOnePkScore.
     */
    public RoomPkInfo updateAllPkScore(RoomPkInfo roomPkInfo, List<GiftReceiveInfo> giftReceiveInfos) {
        if (CollectionUtils.isEmpty(giftReceiveInfos) || roomPkInfo.getPkStatus() == RoomPkInfo.END) {
            return roomPkInfo;
        }
        for (GiftReceiveInfo  giftReceiveInfo: giftReceiveInfos) {
            if (giftReceiveInfo.getGift() == null) {
                continue;
            }
            for (RoomPkInfo.PkTeamsBean pkTeamsBean : roomPkInfo.getPkTeams()) {
                if (pkTeamsBean.getTeamMembers().get(0).getUid() == giftReceiveInfo.getTargetUid()) {
                    if (!giftReceiveInfo.getGift().getCurrency().equals("5")) {
                        pkTeamsBean.setScore(pkTeamsBean.getScore() + giftReceiveInfo.getGift().getGoldPrice() * giftReceiveInfo.getGiftNum());
                    }
                }
            }
        }
        return roomPkInfo;
    }

    /**
     * Cancels any countdown already running, so only the latest call keeps posting events.
     */
    public void countDown(long cancelTime) {
        if (subscribe != null) {
            subscribe.dispose();
        }
        // Ticks start at once and repeat every second. take keeps cancelTime / 1000 ticks, with
        // integer division dropping any partial second, so below 1000 no tick is posted at all.
        subscribe = Observable.interval(0, 1000, TimeUnit.MILLISECONDS).take(cancelTime / 1000).observeOn(AndroidSchedulers.mainThread()).flatMap(new Function<Long, ObservableSource<Long>>() {
            @Override
            public ObservableSource<Long> apply(Long aLong) throws Exception {
                // Tick n maps to cancelTime minus n seconds. For example, 5000 gives 5000, 4000,
                // 3000, 2000 and 1000, and 0 is never posted; 4500 gives 4500 down to 1500.
                return Observable.just(cancelTime - aLong * 1000);
            }
        }).subscribe((Long second) -> {
            // Posted on the Android main thread because of the observeOn above.
            RxBus.get().post(new CountDowmEvent(second));
        });
    }

    /**
     * Subscription of the running countdown, shared by every countDown call on this instance; it
     * is null until the first call.
     */
    private Disposable subscribe;

    /**
     * Endpoint definitions for the PK server calls: begin and close are form-encoded POSTs, and
     * the running-PK lookup is a GET with query parameters.
     */
    interface Api {

        /***
         * 开始Pk
         */
        @FormUrlEncoded
        @POST("room/pk/begin")
        Single<ServiceResult<RoomPkInfo>> startPk(@Field("teams") String teams,
                                                   @Field("pkType") int pkType,
                                                   @Field("duration") long duration,
                                                   @Field("roomUid") long roomUid,
                                                   @Field("operUid") long operUid,
                                                   @Field("ticket") String ticket,
                                                   @Field("uid") long uid,
                                                   @Field("pkTopic") String pkTopic);

        /***
         * 获取当前pk信息
         */
        @GET("room/pk/getRuning")
        Single<ServiceResult<RoomPkInfo>> getPkingInfo(@Query("roomUid") long roomUid,
                                                        @Query("ticket") String ticket,
                                                        @Query("uid") long uid);

        /***
         * 关闭pk
         */
        @FormUrlEncoded
        @POST("room/pk/close")
        Single<ServiceResult<String>> closePk(@Field("roomUid") long roomUid,
                                               @Field("ticket") String ticket,
                                               @Field("uid") long uid);

    }


    /**
     * Holder class whose static INSTANCE is built on first access, which gives get() lazy creation
     * without explicit locking.
     */
    private static final class Helper {
        public static final PkModel INSTANCE = new PkModel();

    }
}
