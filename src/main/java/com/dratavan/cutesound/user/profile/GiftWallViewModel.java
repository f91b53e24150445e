/*
 * Supplies the signed-in user's gift wall to BaseListViewModel. getSingle fetches the whole wall,
 * posts the full GiftWallListInfo on RxBus inside a GiftWallInfoHolder, and repackages its item
 * list as a ServiceResult with code 200. GiftWallApi is built by ApiServiceFactory as a GET on
 * giftwall/user/list.
 */
package com.dratavan.cutesound.user.profile;

import com.dratavan.cutesound.base.BaseListViewModel;
import com.dratavan.cutesound.user.showcase.GiftWallInfoHolder;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.user.bean.GiftWallInfo;
import com.dratavan.xchat_android_core.user.bean.GiftWallListInfo;
import com.dratavan.xchat_android_library.rxbus.RxBus;
import com.dratavan.xchat_android_library.net.api.ApiServiceFactory;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public class GiftWallViewModel extends BaseListViewModel<GiftWallInfo> {

    private GiftWallApi api = ApiServiceFactory.create(GiftWallApi.class);

    /**
     * The server's own code is not passed on, because the new result always has code 200. A null
     * data object or item list throws inside flatMap, and RxJava delivers that as the Single's
     * error.
     */
    @Override
    public Single<ServiceResult<List<GiftWallInfo>>> getSingle() {
        return api.fetchGiftWall(String.valueOf(AuthModel.get().getCurrentUid()))
                .flatMap(new Function<ServiceResult<GiftWallListInfo>, SingleSource<? extends ServiceResult<List<GiftWallInfo>>>>() {
                    @Override
                    public SingleSource<? extends ServiceResult<List<GiftWallInfo>>> apply(ServiceResult<GiftWallListInfo> result) throws Exception {
                        // The holder is posted before the list is copied, so RxBus subscribers get
                        // the full info even if copying then fails.
                        RxBus.get().post(new GiftWallInfoHolder(result.getData()));
                        List<GiftWallInfo> list = new ArrayList<>();
                        list.addAll(result.getData().getItemVos());
                        ServiceResult result1 = new ServiceResult();
                        result1.setCode(200);
                        result1.setData(list);
                        return Single.just(result1);
                    }
                });
    }

    interface GiftWallApi {
        @GET("giftwall/user/list")
        Single<ServiceResult<GiftWallListInfo>> fetchGiftWall(@Query("uid") String uid);
    }
}
