/*
 * Loads a room's detail from /room/detail by room uid, adding the current user's uid from
 * AuthModel, and unwraps the ServiceResult into a Single<RoomInfo> via
 * RxHelper.singleMainResult().
 */
package com.dratavan.cutesound.avroom.viewmodel;

import com.dratavan.cutesound.base.BaseViewModel;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.api.ApiServiceFactory;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

public class RoomInfoModel extends BaseViewModel {
    private RoomInfoApi api;

    public RoomInfoModel() {
        this.api = ApiServiceFactory.create(RoomInfoApi.class);
    }

    /**
     * roomId is sent as the roomUid query parameter.
     */
    public Single<RoomInfo> getRoomInfo(long roomId){
        long uid = AuthModel.get().getCurrentUid();
        return api.fetchDetail(roomId, uid).compose(RxHelper.singleMainResult());
    }

    interface RoomInfoApi {
        @GET("/room/detail")
        Single<ServiceResult<RoomInfo>> fetchDetail(@Query("roomUid") long roomUid, @Query("uid") long uid);
    }
}
