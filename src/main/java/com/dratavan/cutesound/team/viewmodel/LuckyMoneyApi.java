package com.dratavan.cutesound.team.viewmodel;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.luckymoney.LuckyMoneyInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.api.ApiServiceFactory;

import io.reactivex.Single;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The team red packets of the logged-in user: opening one (the whole result, so the caller can
 * tell the refusals apart by code) and its detail. Results arrive on the main thread.
 */
public class LuckyMoneyApi {
    private final Api api = ApiServiceFactory.create(Api.class);

    public Single<ServiceResult<LuckyMoneyInfo>> openLuckyMoney(String id) {
        return api.open(AuthModel.get().getCurrentUid(), AuthModel.get().getTicket(), id)
                .compose(RxHelper.handleSchedulers());
    }

    public Single<LuckyMoneyInfo> getLuckyMoneyDetail(long id) {
        return api.detail(AuthModel.get().getCurrentUid(), AuthModel.get().getTicket(), id)
                .compose(RxHelper.singleMainResult());
    }

    interface Api {
        @FormUrlEncoded
        @POST("/luckymoney/open")
        Single<ServiceResult<LuckyMoneyInfo>> open(@Field("uid") long uid, @Field("ticket") String ticket,
                                                   @Field("id") String id);

        @GET("/luckymoney/detail")
        Single<ServiceResult<LuckyMoneyInfo>> detail(@Query("uid") long uid, @Query("ticket") String ticket,
                                                     @Query("id") long id);
    }
}
