/*
 * Sends per-room gift value requests to the server and holds a snapshot version that callers set.
 * Each public call reads the current room uid from the room data manager at call time. It forwards
 * that uid with its own arguments to a Retrofit interface. Open/close and the three mic calls
 * discard the response data, while getAll and clearSingleMicValue map the result into a
 * RoomGiftValue through RxHelper. The Singles are returned unsubscribed, so no request goes out
 * until a caller subscribes.
 */
package com.dratavan.xchat_android_core.room.giftvalue;

import com.google.gson.JsonElement;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.giftvalue.bean.RoomGiftValue;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.api.ApiServiceFactory;
import com.dratavan.xchat_android_library.utils.AccountUtils;

import io.reactivex.Single;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 礼物值Model
 */
public class GiftValueModel extends BaseModel implements IGiftValueModel {

    /**
     * Holder-class idiom: the JVM creates INSTANCE on first access to Helper, so get() returns one
     * lazily built shared model without explicit locking.
     */
    private static final class Helper{
        public static final GiftValueModel INSTANCE = new GiftValueModel();
    }
    public static GiftValueModel get(){
        return Helper.INSTANCE;
    }

    /**
     * Built once per model instance; since the model is a singleton, one Api proxy serves every
     * call.
     */
    private final Api api = ApiServiceFactory.create(Api.class);

    /**
     * Starts at 0 and changes only through the setter, with no synchronization; the gift value
     * manager compares incoming snapshot times against it.
     */
    private long currentTimeVersion;

    @Override
    public Single<String> openGiftValue(boolean open) {
        // The room uid is captured when this method is called, not when the Single is subscribed,
        // so a room switch in between still targets the earlier room.
        long roomUid = AvRoomDataManager.get().getRoomUid();
        Single<ServiceResult<JsonElement>> single;
        if(open){
            single = api.open(roomUid);
        }else{
            single = api.close(roomUid);
        }
        return single.compose(RxHelper.handleIgnoreData());
    }

    @Override
    public Single<String> upMic(long uid, int pos) {
        long roomUid = AvRoomDataManager.get().getRoomUid();
        return api.upMic(roomUid, uid, pos).compose(RxHelper.handleIgnoreData());
    }

    @Override
    public Single<String> downMic(int pos, String account) {
        // The account string is converted to a long uid here, whereas upMic and jumpMic receive
        // the uid already as a long.
        long uid = AccountUtils.toLong(account);
        long roomUid = AvRoomDataManager.get().getRoomUid();
        return api.downMic(roomUid, uid, pos).compose(RxHelper.handleIgnoreData());
    }

    @Override
    public Single<String> jumpMic(long uid, int newPosition, int oldPosition) {
        long roomUid = AvRoomDataManager.get().getRoomUid();
        // The interface order is (uid, newPosition, oldPosition) but the Api order is (roomUid,
        // uid, oldPosition, newPosition); the arguments are reordered here so each form field gets
        // its matching value.
        return api.jumpMic(roomUid, uid, oldPosition, newPosition).compose(RxHelper.handleIgnoreData());
    }

    @Override
    public Single<RoomGiftValue> getAll() {
        // Unlike the mic calls, the response data is kept and mapped through singleMainResult into
        // the RoomGiftValue snapshot.
        return api.getAll(AvRoomDataManager.get().getRoomUid()).compose(RxHelper.singleMainResult());
    }

    @Override
    public Single<RoomGiftValue> clearSingleMicValue(long uid) {
        return api.clearSingleMicValue(AvRoomDataManager.get().getRoomUid(), uid).compose(RxHelper.singleMainResult());
    }

    @Override
    public long getCurrentTimeVersion() {
        return currentTimeVersion;
    }

    @Override
    public void setCurrentTimeVersion(long currentTimeVersion) {
        this.currentTimeVersion = currentTimeVersion;
    }

    /**
     * Paths and field names must match the server: the POST calls send form-encoded fields, while
     * get and clean pass roomUid and micUid as query parameters.
     */
    interface Api {
        // 开启礼物值
        @POST("/room/gift/value/open")
        @FormUrlEncoded
        Single<ServiceResult<JsonElement>> open(@Field("roomUid") long roomUid);

        // 上麦
        @POST("/room/gift/value/up/mic")
        @FormUrlEncoded
        Single<ServiceResult<JsonElement>> upMic(@Field("roomUid") long roomUid, @Field("micUid") long micUid, @Field("position") int position);

        // 下麦
        @POST("/room/gift/value/down/mic")
        @FormUrlEncoded
        Single<ServiceResult<JsonElement>> downMic(@Field("roomUid") long roomUid, @Field("micUid") long micUid, @Field("position") int position);

        // 跳麦
        @POST("/room/gift/value/jump/mic")
        @FormUrlEncoded
        Single<ServiceResult<JsonElement>> jumpMic(@Field("roomUid") long roomUid, @Field("micUid") long micUid, @Field("oldPosition") int oldPosition
                , @Field("newPosition") int newPosition);

        // 关闭礼物值
        @POST("/room/gift/value/close")
        @FormUrlEncoded
        Single<ServiceResult<JsonElement>> close(@Field("roomUid") long roomUid);

        // 获取所有礼物值
        @GET("/room/gift/value/get")
        Single<ServiceResult<RoomGiftValue>> getAll(@Query("roomUid") long roomUid);

        // 单个清零
        @DELETE("/room/gift/value/clean")
        Single<ServiceResult<RoomGiftValue>> clearSingleMicValue(@Query("roomUid") long roomUid, @Query("micUid") long uid);

    }
}
