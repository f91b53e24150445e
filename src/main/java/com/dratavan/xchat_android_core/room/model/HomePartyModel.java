package com.dratavan.xchat_android_core.room.model;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.RoomMicInfo;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_library.net.api.ApiServiceFactory;
import com.dratavan.xchat_android_library.net.api.callback.CallBack;

import java.util.List;

import io.reactivex.Single;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The mic seats of a party room: besides taking and leaving seats (RoomBaseModel), the owner and
 * the managers lock a seat or close its mic. The server keeps these states; a change is then told
 * to the room.
 */
public class HomePartyModel extends RoomBaseModel {

    private final MicApi micApi = ApiServiceFactory.create(MicApi.class);

    /** The states of the seats of the room of roomUid. */
    public Single<List<RoomMicInfo>> getMicStates(long roomUid) {
        return micApi.getMicList(roomUid)
                .compose(new Transformer<>())
                .flatMap(getSingleFunction());
    }

    public void lockMicroPhone(int position, String uid, String ticket, CallBack<String> callBack) {
        changeMicState(micApi.lockPosition(AvRoomDataManager.get().getRoomUid(), position, 1, uid, ticket))
                .subscribe(info -> callBack.onSuccess("锁坑成功"), e -> callBack.onFail(-1, e.getMessage()));
    }

    public Single<String> unLockMicroPhone(int position, String uid, String ticket) {
        return changeMicState(micApi.lockPosition(AvRoomDataManager.get().getRoomUid(), position, 0, uid, ticket))
                .map(info -> "解坑成功");
    }

    public void openMicroPhone(int position, long roomUid, CallBack<String> callBack) {
        changeMicState(micApi.lockMic(roomUid, position, 0, AuthModel.get().getCurrentUid(), AuthModel.get().getTicket()))
                .subscribe(info -> callBack.onSuccess("开麦成功"), e -> callBack.onFail(-1, e.getMessage()));
    }

    public void closeMicroPhone(int position, long roomUid, CallBack<String> callBack) {
        changeMicState(micApi.lockMic(roomUid, position, 1, AuthModel.get().getCurrentUid(), AuthModel.get().getTicket()))
                .subscribe(info -> callBack.onSuccess("闭麦成功"), e -> callBack.onFail(-1, e.getMessage()));
    }

    /** The seat's new state, once the server took it and the room was told. */
    private Single<RoomMicInfo> changeMicState(Single<ServiceResult<RoomMicInfo>> request) {
        return request.compose(new Transformer<>())
                .onErrorResumeNext(getSingleCommonExceptionFunction())
                .flatMap(getSingleFunction())
                .flatMap(info -> IMNetEaseManager.get().updateMicStateBySdk(info).map(message -> info));
    }

    interface MicApi {
        @GET("room/mic/list")
        Single<ServiceResult<List<RoomMicInfo>>> getMicList(@Query("roomUid") long roomUid);

        /** state 1 locks the seat, 0 unlocks it. */
        @FormUrlEncoded
        @POST("room/mic/lockpos")
        Single<ServiceResult<RoomMicInfo>> lockPosition(@Field("roomUid") long roomUid, @Field("position") int position,
                                                        @Field("state") int state, @Field("uid") String uid,
                                                        @Field("ticket") String ticket);

        /** state 1 closes the seat's mic, 0 opens it. */
        @FormUrlEncoded
        @POST("room/mic/lockmic")
        Single<ServiceResult<RoomMicInfo>> lockMic(@Field("roomUid") long roomUid, @Field("position") int position,
                                                   @Field("state") int state, @Field("uid") long uid,
                                                   @Field("ticket") String ticket);
    }
}
