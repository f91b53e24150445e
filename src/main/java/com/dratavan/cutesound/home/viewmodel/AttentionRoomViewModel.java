/*
 * Pages through the rooms the current user has marked as favorites and removes one from that list,
 * both through a Retrofit interface created once per view model. Each request sends the current
 * uid as text and the login ticket from AuthModel, read at the moment of the call.
 */
package com.dratavan.cutesound.home.viewmodel;

import com.dratavan.cutesound.base.BaseListViewModel;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.room.bean.AttentionRoomInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.api.ApiServiceFactory;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class AttentionRoomViewModel extends BaseListViewModel<AttentionRoomInfo> {

    private AttentionRoomApi api = ApiServiceFactory.create(AttentionRoomApi.class);

    @Override
    public Single<ServiceResult<List<AttentionRoomInfo>>> getSingle() {
        // getSingle reads the inherited page and pageSize as they are when it is called and does
        // not change page itself.
        return  api.fetchFavoriteRooms(String.valueOf(AuthModel.get().getCurrentUid()),
                AuthModel.get().getTicket(),
                page,
                pageSize);
    }

    /**
     * RxHelper.singleMainResult turns the ServiceResult<String> from the remove call into a
     * Single<String>.
     */
    public Single<String> removeFavorite(String roomUid) {
        return api.removeFavoriteRoom(roomUid,
                String.valueOf(AuthModel.get().getCurrentUid()),
                AuthModel.get().getTicket())
                .compose(RxHelper.singleMainResult());
    }


    /**
     * The list call is a GET with query parameters; the remove call is a form-encoded POST, so its
     * three values go in the request body.
     */
    interface AttentionRoomApi {
        @GET("user/favorite/room/list")
        Single<ServiceResult<List<AttentionRoomInfo>>> fetchFavoriteRooms(@Query("uid") String uid,
                                                                     @Query("ticket") String ticket,
                                                                     @Query("pageNum") int page,
                                                                     @Query("pageSize") int pageSize);

        @FormUrlEncoded
        @POST("user/favorite/room/remove")
        Single<ServiceResult<String>> removeFavoriteRoom(@Field("roomUid") String roomUid,
                                                    @Field("uid") String uid,
                                                    @Field("ticket") String ticket);
    }
}
