package com.dratavan.xchat_android_core.room.box;

import com.dratavan.xchat_android_core.UserUtils;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.bean.BoxOpenStatusInfo;
import com.dratavan.xchat_android_core.room.bean.ConfigImgUrl;
import com.dratavan.xchat_android_core.room.bean.KeyInfo;
import com.dratavan.xchat_android_core.room.bean.OpenBoxResult;
import com.dratavan.xchat_android_core.room.bean.PrizeInfo;
import com.dratavan.xchat_android_core.room.box.bean.BoxActInfo;
import com.dratavan.xchat_android_core.room.box.bean.BoxCritActInfo;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;
import com.dratavan.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_core.utils.net.ServerException;
import com.dratavan.xchat_android_core.wheelsurf.bean.WheelSurfMessageBean;
import com.dratavan.xchat_android_library.net.api.ApiServiceFactory;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Is a process-wide singleton reached through get(). Each method reads the current uid, ticket or
 * room from AuthModel, UserUtils or AvRoomDataManager at call time, so results depend on who is
 * logged in and which room is current.
 */
public class BoxModel extends BaseModel {
    /**
     * Only the value 2 is tested in this class. Any other type, not just 1, takes the gold-box
     * endpoints in openBox, buyKey, getKeyInfo and getPrizes.
     */
    public static int BOX_TYPE_GOLD = 1;
    public static int BOX_TYPE_DIAMOND = 2;

    /**
     * This SharedPreferences key stores msgOpen between launches.
     */
    private String key = "box_msg_open";

    private Api api = ApiServiceFactory.create(Api.class);

    private boolean msgOpen;

    /**
     * The constructor loads the saved flag, falling back to false when it was never stored.
     * Because the instance is a singleton, this read happens once per process.
     */
    private BoxModel() {
        msgOpen = (boolean) SharedPreferenceUtils.get(key, false);
    }

    /**
     * Holder idiom: the JVM creates the instance lazily the first time get() touches this class,
     * and class initialization makes that happen once even across threads.
     */
    private static class BoxModelHelper {
        private static BoxModel instance = new BoxModel();
    }

    public static BoxModel get() {
        return BoxModelHelper.instance;
    }

    public boolean isMsgOpen() {
        return msgOpen;
    }

    /**
     * Writes the field and the preference together, so the value survives a restart and the
     * constructor reads it next time.
     */
    public void setMsgOpen(boolean msgOpen) {
        this.msgOpen = msgOpen;
        SharedPreferenceUtils.put(key, this.msgOpen);
    }



    public Single<ConfigImgUrl> getRule() {
        return api.getRule()
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * type ==1 黄金宝箱
     * type == 2 zb宝箱
     */
    public Single<OpenBoxResult> openBox(int type, int num, boolean sendMsg) {
        // In the gold request a room uid of 0 (not in a room) becomes null, and Retrofit then
        // leaves the roomUid field out of the form. For the diamond box this Single is replaced.
        // Retrofit Singles are lazy, so the discarded gold request is never sent, and the diamond
        // request sends roomUid even when it is 0, plus the ticket.
        Single<ServiceResult<OpenBoxResult>> single = api.openBox(num, sendMsg, AuthModel.get().getCurrentUid(), UserUtils.getCurrentRoomUid() == 0 ? null : UserUtils.getCurrentRoomUid());
        if (type == BOX_TYPE_DIAMOND) {
            single = api.openDiamondBox(num, sendMsg, AuthModel.get().getCurrentUid(), UserUtils.getCurrentRoomUid(), AuthModel.get().getTicket());

        }
        return single.compose(RxHelper.handleSchedulers())
                .flatMap(new Function<ServiceResult<OpenBoxResult>, SingleSource<OpenBoxResult>>() {
                    @Override
                    public SingleSource<OpenBoxResult> apply(ServiceResult<OpenBoxResult> openBoxResultServiceResult) throws Exception {
                        // Success needs both the success flag and non-null data. A success
                        // response with null data falls through to the error branch and its code
                        // checks.
                        if (openBoxResultServiceResult.isSuccess() && openBoxResultServiceResult.getData() != null) {
                            return Single.just(openBoxResultServiceResult.getData());
                        } else {
                            // 余额不足事件
                            if (openBoxResultServiceResult.getCode() == 2103) {
                                return Single.error(new BalanceNotEnoughExeption("余额不足"));
                                //未实名认证
                            } else if (openBoxResultServiceResult.getCode() == 10108) {
                                return Single.error(new ServerException("未实名认证", 10108));
                            } else {
                                return Single.error(new Throwable(RxHelper.getValidMessage(openBoxResultServiceResult)));
                            }
                        }
                    }
                });
    }


    /**
     * The type is passed straight through as the query parameter with no gold or diamond
     * branching.
     */
    public Single<BoxOpenStatusInfo> getBoxOpenStatusInfo(int type) {
        return api.getBoxOpenStatusInfo(type)
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleBeanData());
    }

    /**
     * Returns the raw ServiceResult without unwrapping, so callers must check success and data
     * themselves.
     */
    public Single<ServiceResult<List<PrizeInfo>>> getPrizeRecord(int page, int pageSize, String sortType, long uid) {
        return api.getPrizeRecord(page, pageSize, sortType, uid)
                .compose(RxHelper.handleSchedulers());
    }

    public Single<KeyInfo> buyKey(int type, int num, String nick) {
        // The gold purchase sends the current room uid from AvRoomDataManager and the nick as
        // headMsg. The diamond purchase sends only uid, num and ticket, so the nick is ignored for
        // diamond keys.
        Single<ServiceResult<KeyInfo>> single = api.buyKey(num, AuthModel.get().getCurrentUid(), AuthModel.get().getTicket(), AvRoomDataManager.get().getRoomUid(), nick);
        if (type == BOX_TYPE_DIAMOND) {
            single = api.buyDiamondKey(AuthModel.get().getCurrentUid(), num, AuthModel.get().getTicket());
        }
        return single.compose(RxHelper.handleSchedulers())
                .flatMap(new Function<ServiceResult<KeyInfo>, SingleSource<KeyInfo>>() {
                    @Override
                    public SingleSource<KeyInfo> apply(ServiceResult<KeyInfo> keyInfoServiceResult) throws Exception {
                        if (keyInfoServiceResult.isSuccess() && keyInfoServiceResult.getData() != null) {
                            return Single.just(keyInfoServiceResult.getData());
                        } else {
                            //未实名认证
                            if (keyInfoServiceResult.getCode() == 10108) {
                                return Single.error(new ServerException("未实名认证", 10108));
                            } else if (keyInfoServiceResult.getCode() == 2103) {
                                return Single.error(new BalanceNotEnoughExeption("余额不足"));
                            }
                            return Single.error(new Throwable(RxHelper.getValidMessage(keyInfoServiceResult)));
                        }
                    }
                });
    }

    /**
     * Both branches query by the current uid and go through the same singleMainResult transformer,
     * so callers get a KeyInfo the same way for either box type.
     */
    public Single<KeyInfo> getKeyInfo(int boxType) {
        if (boxType == BOX_TYPE_DIAMOND) {
            return api.getDiamondKeyInfo(AuthModel.get().getCurrentUid()).compose(RxHelper.singleMainResult());
        } else {
            return api.getKeyInfo(AuthModel.get().getCurrentUid()).compose(RxHelper.singleMainResult());
        }


    }

    public Single<ServiceResult<List<PrizeInfo>>> getPrizes(int boxType) {
        // roomUid is computed before the branch but only the gold endpoint uses it. It is 0 when
        // there is no current room info.
        long roomUid = AvRoomDataManager.get().mCurrentRoomInfo == null ? 0 : AvRoomDataManager.get().mCurrentRoomInfo.getUid();
        if (boxType == BOX_TYPE_DIAMOND) {
            return api.getDiamondBoxJackpotInfo()
                    .compose(RxHelper.handleSchedulers());
        } else {
            return api.getPrizes(roomUid)
                    .compose(RxHelper.handleSchedulers());
        }

    }

    public Single<BoxCritActInfo> getBoxCritActInfo() {
        return api.getBoxCritActInfo()
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleBeanData());
    }

    /**
     * Its result is Single<Object> with no ServiceResult unwrapping, so callers receive whatever
     * the response body parses to.
     */
    public Single<Object> testBoxPushMsg(String roomUid, String msgType) {
        return api.testBoxPushMsg(roomUid, msgType)
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * Posts uid, ticket, box type and the room uid from AvRoomDataManager, and unwraps through
     * singleMainResult like getKeyInfo.
     */
    public Single<BoxActInfo> getBoxAct(int boxType) {
        return api.getBoxActivity(AuthModel.get().getCurrentUid(), AuthModel.get().getTicket(), boxType, AvRoomDataManager.get().getRoomUid()).compose(RxHelper.singleMainResult());
    }


    /**
     * The type goes out as the boxType query parameter.
     */
    public Single<List<WheelSurfMessageBean>> getDrawNotice(int type) {
        return api.getDrawNotice(type).compose(RxHelper.singleMainResult());
    }

    private interface Api {

        /**
         * 宝箱规则文案
         */
        @GET("box/configimgurl")
        Single<ServiceResult<ConfigImgUrl>> getRule();


        /**
         * 开宝箱 num：开启数;sendMessage 是否发送跑马灯
         */
        @FormUrlEncoded
        @POST("box/drawV3")
        Single<ServiceResult<OpenBoxResult>> openBox(@Field("keyNum") int num,
                                                     @Field("sendMessage") boolean sendMessage,
                                                     @Field("uid") long uid, @Field("roomUid") Long roomUid);


        /**
         * 开宝箱 num：开启数;sendMessage 是否发送跑马灯
         */
        @FormUrlEncoded
        @POST("box/diamond/draw")
        Single<ServiceResult<OpenBoxResult>> openDiamondBox(@Field("keyNum") int num,
                                                            @Field("sendMessage") boolean sendMessage,
                                                            @Field("uid") long uid, @Field("roomUid") long roomUid, @Field("ticket") String ticket);

        /**
         * 查询宝箱任务完成情况
         */
        @GET("box/open/status")
        Single<ServiceResult<BoxOpenStatusInfo>> getBoxOpenStatusInfo(@Query("type") int type);


        /**
         * 宝箱抽幸运礼物记录
         *
         * @param pageNo   第几页
         * @param pageSize 每页多少条
         * @param sortType 排序方式
         */
        @GET("box/drawrecord")
        Single<ServiceResult<List<PrizeInfo>>> getPrizeRecord(@Query("page") int pageNo, @Query("pageSize") int pageSize, @Query("sortType") String sortType, @Query("uid") long uid);

        /**
         * 购买宝箱钥匙
         */
        @FormUrlEncoded
        @POST("box/buykey")
        Single<ServiceResult<KeyInfo>> buyKey(@Field("keyNum") int keyNum, @Field("uid") long uid, @Field("ticket") String ticket, @Field("roomUid") long roomUid, @Field("headMsg") String headLine);


        /**
         * 购买zb宝箱钥匙
         */
        @FormUrlEncoded
        @POST("box/diamond/buykey")
        Single<ServiceResult<KeyInfo>> buyDiamondKey(@Field("uid") long uid, @Field("keyNum") int keyNum, @Field("ticket") String ticket);

        /**
         * 查询zb宝箱钥匙
         */
        @GET("box/diamond/userkey")
        Single<ServiceResult<KeyInfo>> getDiamondKeyInfo(@Query("uid") long uid);

        /**
         * 查询宝箱钥匙
         */
        @GET("box/userkey")
        Single<ServiceResult<KeyInfo>> getKeyInfo(@Query("uid") long uid);


        /**
         * 查询奖品列表
         */
        @GET("box/prizesV2")
        Single<ServiceResult<List<PrizeInfo>>> getPrizes(@Query("roomUid") long roomUid);

        /**
         * 查询 zb 奖品列表
         */
        @GET("box/diamond/prizes")
        Single<ServiceResult<List<PrizeInfo>>> getDiamondBoxJackpotInfo();

        /**
         * 宝箱暴击活动信息
         */
        @GET("box/crit/act")
        Single<ServiceResult<BoxCritActInfo>> getBoxCritActInfo();


        /**
         * 测试接口
         */
        @FormUrlEncoded
        @POST("box/crit/act/pushmsg")
        Single<Object> testBoxPushMsg(@Field("roomUid") String roomUid, @Field("msgType") String msgType);

        /**
         * 获取宝箱活动信息
         */
        @FormUrlEncoded
        @POST("box/act")
        Single<ServiceResult<BoxActInfo>> getBoxActivity(@Field("uid") long uid, @Field("ticket") String ticket,
                                                         @Field("type") int type, @Field("roomUid") long roomUid);

        /**
         * Lists notice records for the given box type. The response reuses the wheel-surf message
         * bean rather than a box-specific type.
         */
        @GET("box/queryBoxNoticeRecord")
        Single<ServiceResult<List<WheelSurfMessageBean>>> getDrawNotice(@Query("boxType") int type);

    }


}
