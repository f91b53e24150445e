package com.dratavan.cutesound.decoration.store;

import com.dratavan.cutesound.base.BaseListViewModel;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.decoration.plate.MyPlateInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.api.ApiServiceFactory;

import io.reactivex.y;

import java.util.List;

import retrofit2.b.o;
import retrofit2.b.t;

public class MyPlateListViewModel extends BaseListViewModel<MyPlateInfo> {

    /**
     * Nameplate endpoints. Every call passes the current uid and login ticket next to its own
     * arguments.
     */
    interface PlateApi {
        @o(a = "namePlate/user/list")
        y<ServiceResult<List<MyPlateInfo>>> fetchPlates(
                @t(a = "uid") String uid,
                @t(a = "ticket") String ticket,
                @t(a = "page") int page,
                @t(a = "pageSize") int pageSize);

        @o(a = "namePlate/use")
        y<ServiceResult<String>> usePlate(
                @t(a = "uid") String uid,
                @t(a = "ticket") String ticket,
                @t(a = "namePlateId") String namePlateId);

        @o(a = "namePlate/user/update")
        y<ServiceResult<String>> updatePlate(
                @t(a = "uid") String uid,
                @t(a = "ticket") String ticket,
                @t(a = "userNameplateId") String userNameplateId,
                @t(a = "textDesc") String textDesc);
    }

    private PlateApi api = ApiServiceFactory.create(PlateApi.class);

    @Override
    public y<ServiceResult<List<MyPlateInfo>>> getSingle() {
        // Paging uses the page and pageSize values kept by the base list model.
        return api.fetchPlates(String.valueOf(AuthModel.get().getCurrentUid()),
                AuthModel.get().getTicket(),
                page, pageSize);
    }

    /**
     * userPlateId is the user's plate record, sent as userNameplateId, whereas usePlate sends a
     * namePlateId.
     */
    public y<String> updatePlateText(String userPlateId, String desc) {
        return api.updatePlate(String.valueOf(AuthModel.get().getCurrentUid()),
                AuthModel.get().getTicket(),
                userPlateId, desc)
                .a(RxHelper.singleMainResult(true));
    }

    public y<String> usePlate(String plateId) {
        return api.usePlate(String.valueOf(AuthModel.get().getCurrentUid()),
                AuthModel.get().getTicket(),
                plateId)
                .a(RxHelper.singleMainResult());
    }

}
