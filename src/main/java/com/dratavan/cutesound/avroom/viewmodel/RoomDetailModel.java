/*
 * Fetches a room's detail and updates its richGroup value over HTTP. The detail call sends the
 * room uid with the current user's uid; both update calls send uid, ticket, room uid and the given
 * name, one to the update path and one to the admin path. All three unwrap the ServiceResult into
 * a Single<RoomInfo> via RxHelper.singleMainResult().
 */
package com.dratavan.cutesound.avroom.viewmodel;

import android.support.annotation.NonNull;

import com.dratavan.cutesound.base.BaseViewModel;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.api.ApiServiceFactory;

import io.reactivex.Single;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class RoomDetailModel extends BaseViewModel {
    private RoomApi api;

    public RoomDetailModel() {
        this.api = ApiServiceFactory.create(RoomApi.class);
    }

    public Single<RoomInfo> getRoomDetail(long roomUid){
        long uid = AuthModel.get().getCurrentUid();
        return api.getDetail(roomUid, uid).compose(RxHelper.singleMainResult());
    }

    /**
     * The name argument is posted under the form field richGroup, not under a name field.
     */
    public Single<RoomInfo> updateRoom(long roomUid,@NonNull String name){
        return api.update(AuthModel.get().getCurrentUid(), AuthModel.get().getTicket(), roomUid, name).compose(RxHelper.singleMainResult());
    }

    public Single<RoomInfo> updateRoomByAdmin(long roomUid, @NonNull String name){
        return api.updateByAdmin(AuthModel.get().getCurrentUid(), AuthModel.get().getTicket(), roomUid, name).compose(RxHelper.singleMainResult());
    }

    interface RoomApi {
        @GET("/room/detail")
        Single<ServiceResult<RoomInfo>> getDetail(@Query("roomUid") long roomUid, @Query("uid") long uid);

        @FormUrlEncoded
        @POST("/room/update")
        Single<ServiceResult<RoomInfo>> update(@Field("uid") long uid, @Field("ticket") String ticket,
                                          @Field("roomUid") long roomUid, @Field("richGroup") String richGroup);

        /**
         * This path has no leading slash, so Retrofit resolves it against the base URL's path
         * rather than the host root.
         */
        @FormUrlEncoded
        @POST("room/updateByAdmin")
        Single<ServiceResult<RoomInfo>> updateByAdmin(@Field("uid") long uid, @Field("ticket") String ticket,
                                                 @Field("roomUid") long roomUid, @Field("richGroup") String richGroup);
    }
}
