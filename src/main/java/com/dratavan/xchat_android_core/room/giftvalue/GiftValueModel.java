package com.dratavan.xchat_android_core.room.giftvalue;

import com.google.gson.j;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.giftvalue.bean.RoomGiftValue;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.http.ApiServiceFactory;
import com.dratavan.xchat_android_library.utils.AccountUtils;

import io.reactivex.y;

import retrofit2.b.b;
import retrofit2.b.c;
import retrofit2.b.e;
import retrofit2.b.f;
import retrofit2.b.o;
import retrofit2.b.t;

/**
 * 礼物值Model
 */
public class GiftValueModel extends BaseModel implements IGiftValueModel {

    /**
     * The instance is created on first get() through class initialization, which the JVM runs
     * once.
     */
    private static final class Helper{
        public static final GiftValueModel INSTANCE = new GiftValueModel();
    }
    public static GiftValueModel get(){
        return Helper.INSTANCE;
    }

    /**
     * One Api proxy per singleton, created together with the instance.
     */
    private final Api api = ApiServiceFactory.create(Api.class);

    /**
     * Newest server currentTime applied to seat values, starting at 0; GiftValueMrg compares
     * incoming snapshots against it before applying them.
     */
    private long currentTimeVersion;

    @Override
    public y<String> openGiftValue(boolean open) {
        // The room uid is read at call time, so a call made after switching rooms targets the new
        // room.
        long roomUid = AvRoomDataManager.get().getRoomUid();
        y<ServiceResult<j>> single;
        // Only the endpoint differs: true uses the open path, false the close path, both keyed by
        // the current room.
        if(open){
            single = api.open(roomUid);
        }else{
            single = api.close(roomUid);
        }
        return single.a(RxHelper.handleIgnoreData());
    }

    @Override
    public y<String> upMic(long uid, int pos) {
        long roomUid = AvRoomDataManager.get().getRoomUid();
        return api.upMic(roomUid, uid, pos).a(RxHelper.handleIgnoreData());
    }

    @Override
    public y<String> downMic(int pos, String account) {
        // Takes the account string and converts it to a uid, whereas upMic takes a numeric uid.
        long uid = AccountUtils.toLong(account);
        long roomUid = AvRoomDataManager.get().getRoomUid();
        return api.downMic(roomUid, uid, pos).a(RxHelper.handleIgnoreData());
    }

    @Override
    public y<String> jumpMic(long uid, int newPosition, int oldPosition) {
        long roomUid = AvRoomDataManager.get().getRoomUid();
        // Api takes oldPosition before newPosition, the reverse of this method's parameters; keep
        // that mapping when editing either side.
        return api.jumpMic(roomUid, uid, oldPosition, newPosition).a(RxHelper.handleIgnoreData());
    }

    @Override
    public y<RoomGiftValue> getAll() {
        return api.getAll(AvRoomDataManager.get().getRoomUid()).a(RxHelper.singleMainResult());
    }

    @Override
    public y<RoomGiftValue> clearSingleMicValue(long uid) {
        // Clears the value of one seat holder, identified by uid, in the current room.
        return api.clearSingleMicValue(AvRoomDataManager.get().getRoomUid(), uid).a(RxHelper.singleMainResult());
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
     * Every endpoint takes roomUid; the seat-specific ones also send the seat holder as micUid.
     */
    interface Api {
        // 开启礼物值
        @o(a = "/room/gift/value/open")
        @e
        y<ServiceResult<j>> open(@c(a = "roomUid") long roomUid);

        // 上麦
        @o(a = "/room/gift/value/up/mic")
        @e
        y<ServiceResult<j>> upMic(@c(a = "roomUid") long roomUid, @c(a = "micUid") long micUid, @c(a = "position") int position);

        // 下麦
        @o(a = "/room/gift/value/down/mic")
        @e
        y<ServiceResult<j>> downMic(@c(a = "roomUid") long roomUid, @c(a = "micUid") long micUid, @c(a = "position") int position);

        // 跳麦
        @o(a = "/room/gift/value/jump/mic")
        @e
        y<ServiceResult<j>> jumpMic(@c(a = "roomUid") long roomUid, @c(a = "micUid") long micUid, @c(a = "oldPosition") int oldPosition
                , @c(a = "newPosition") int newPosition);

        // 关闭礼物值
        @o(a = "/room/gift/value/close")
        @e
        y<ServiceResult<j>> close(@c(a = "roomUid") long roomUid);

        // 获取所有礼物值
        @f(a = "/room/gift/value/get")
        y<ServiceResult<RoomGiftValue>> getAll(@t(a = "roomUid") long roomUid);

        // 单个清零
        @b(a = "/room/gift/value/clean")
        y<ServiceResult<RoomGiftValue>> clearSingleMicValue(@t(a = "roomUid") long roomUid, @t(a = "micUid") long uid);

    }
}
