/*
 * Loads and edits the current user's name plates through a Retrofit interface built by
 * ApiServiceFactory. getSingle gives the list base class one page of plates, and updatePlateText
 * and usePlate post changes. Each request reads the current uid and ticket from AuthModel at call
 * time and sends them as query parameters.
 */
package com.dratavan.cutesound.decoration.store;

import com.dratavan.cutesound.base.BaseListViewModel;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.decoration.plate.MyPlateInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.api.ApiServiceFactory;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.POST;
import retrofit2.http.Query;

public class MyPlateListViewModel extends BaseListViewModel<MyPlateInfo> {

    /**
     * All three endpoints are POSTs that send every value as a URL query parameter rather than in
     * a request body.
     */
    interface PlateApi {
        @POST("namePlate/user/list")
        Single<ServiceResult<List<MyPlateInfo>>> fetchPlates(
                @Query("uid") String uid,
                @Query("ticket") String ticket,
                @Query("page") int page,
                @Query("pageSize") int pageSize);

        @POST("namePlate/use")
        Single<ServiceResult<String>> usePlate(
                @Query("uid") String uid,
                @Query("ticket") String ticket,
                @Query("namePlateId") String namePlateId);

        @POST("namePlate/user/update")
        Single<ServiceResult<String>> updatePlate(
                @Query("uid") String uid,
                @Query("ticket") String ticket,
                @Query("userNameplateId") String userNameplateId,
                @Query("textDesc") String textDesc);
    }

    /**
     * Built once for each view model instance, when the field is initialized.
     */
    private PlateApi api = ApiServiceFactory.create(PlateApi.class);

    @Override
    public Single<ServiceResult<List<MyPlateInfo>>> getSingle() {
        return api.fetchPlates(String.valueOf(AuthModel.get().getCurrentUid()),
                AuthModel.get().getTicket(),
                page, pageSize);
    }

    /**
     * userPlateId is sent as userNameplateId, the user's plate record, unlike the namePlateId that
     * usePlate sends. RxHelper turns the ServiceResult into a plain Single<String>.
     */
    public Single<String> updatePlateText(String userPlateId, String desc) {
        return api.updatePlate(String.valueOf(AuthModel.get().getCurrentUid()),
                AuthModel.get().getTicket(),
                userPlateId, desc)
                .compose(RxHelper.singleMainResult(true));
    }

    /**
     * Posts plateId as namePlateId and goes through RxHelper.singleMainResult without an argument,
     * unlike updatePlateText.
     */
    public Single<String> usePlate(String plateId) {
        return api.usePlate(String.valueOf(AuthModel.get().getCurrentUid()),
                AuthModel.get().getTicket(),
                plateId)
                .compose(RxHelper.singleMainResult());
    }

}
