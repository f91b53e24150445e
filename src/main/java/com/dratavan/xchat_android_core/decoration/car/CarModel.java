/*
 * Four Retrofit car endpoints wrapped as RxJava Singles that run only when subscribed. The two
 * lists and buying keep the whole ServiceResult through Transformer; giving is unwrapped to its
 * String by RxHelper.singleMainResult. Buying and giving send the signed-in uid and ticket from
 * AuthModel, and numeric ids are turned to strings before they go out. get() hands out the one
 * shared instance.
 */
package com.dratavan.xchat_android_core.decoration.car;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.decoration.car.bean.CarInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.api.ApiServiceFactory;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Cars: the shop, the user's own cars, buying (or renewing) one and giving one away. The server takes
 * the price in gold from the buyer's wallet.
 */
public class CarModel extends BaseModel {
    /**
     * volatile so the double-checked get() never hands another thread a partly built instance.
     */
    private static volatile CarModel model;
    private final Api api = ApiServiceFactory.create(Api.class);

    /**
     * Second null check inside the lock stops two first callers from each creating a model.
     */
    public static CarModel get() {
        if (model == null) {
            synchronized (CarModel.class) {
                if (model == null) {
                    model = new CarModel();
                }
            }
        }
        return model;
    }

    /** The shop, each car marked as the user uid owns it (status 3 = renewal). */
    public Single<ServiceResult<List<CarInfo>>> getStoreCars(long uid, String page, String pageSize) {
        // uid goes out as its decimal string, e.g. 10086 becomes "10086"; page and pageSize pass
        // through unchanged.
        return api.getStoreCars(String.valueOf(uid), page, pageSize).compose(new Transformer<>());
    }

    /**
     * Unlike the shop call, page and pageSize are ints here, matching getUserCars.
     */
    public Single<ServiceResult<List<CarInfo>>> getMyCars(long uid, int page, int pageSize) {
        return api.getUserCars(String.valueOf(uid), page, pageSize).compose(new Transformer<>());
    }

    /** The raw result, so the caller can tell 2103 (too little gold) and 6202 (off the shelf) apart. */
    public Single<ServiceResult<String>> buyThisCar(long carId) {
        // The buyer is always the signed-in user; carId becomes its decimal string.
        return api.buyCar(String.valueOf(AuthModel.get().getCurrentUid()), AuthModel.get().getTicket(),
                String.valueOf(carId)).compose(new Transformer<>());
    }

    /**
     * Both ids are already strings and go out unchanged; the signed-in user is the giver.
     */
    public Single<String> sendCar(String targetUid, String carId) {
        return api.giveCar(String.valueOf(AuthModel.get().getCurrentUid()), AuthModel.get().getTicket(),
                targetUid, carId).compose(RxHelper.singleMainResult());
    }

    interface Api {
        @GET("car/shop/list")
        Single<ServiceResult<List<CarInfo>>> getStoreCars(@Query("uid") String uid, @Query("page") String page,
                                                          @Query("pageSize") String pageSize);

        @GET("car/user/list")
        Single<ServiceResult<List<CarInfo>>> getUserCars(@Query("uid") String uid, @Query("page") int page,
                                                         @Query("pageSize") int pageSize);

        @POST("car/buy")
        Single<ServiceResult<String>> buyCar(@Query("uid") String uid, @Query("ticket") String ticket,
                                             @Query("carId") String carId);

        @POST("car/give")
        Single<ServiceResult<String>> giveCar(@Query("uid") String uid, @Query("ticket") String ticket,
                                              @Query("targetUid") String targetUid, @Query("carId") String carId);
    }
}
