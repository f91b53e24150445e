/*
 * Five Retrofit headwear endpoints wrapped as RxJava Singles that run only when subscribed. The
 * two lists keep the whole ServiceResult through Transformer, while buying, wearing and giving are
 * unwrapped to a String by RxHelper.singleMainResult, so their caller sees only the text or an
 * error. Those three write calls send the signed-in uid and ticket from AuthModel, read when the
 * method is called. get() gives the one shared instance.
 */
package com.dratavan.xchat_android_core.decoration.headwear;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.api.ApiServiceFactory;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Headwear: the shop, the user's own, buying (type 1) or renewing (type 2), wearing one and giving
 * one away. The server takes the price in gold from the buyer's wallet.
 */
public class HeadwearModel extends BaseModel {
    /**
     * volatile so the double-checked get() never exposes a partly built instance to another
     * thread.
     */
    private static volatile HeadwearModel model;
    private final Api api = ApiServiceFactory.create(Api.class);

    /**
     * Checks null outside and inside the lock, so only one instance is ever made and later calls
     * skip the lock.
     */
    public static HeadwearModel get() {
        if (model == null) {
            synchronized (HeadwearModel.class) {
                if (model == null) {
                    model = new HeadwearModel();
                }
            }
        }
        return model;
    }

    /** The shop, each headwear marked as the user uid owns it (status 1 = renewal). */
    public Single<ServiceResult<List<HeadWearInfo>>> getStoreHeadWearList(long uid, int page, int pageSize) {
        // uid becomes its decimal string; page and pageSize go out as ints.
        return api.getStoreList(String.valueOf(uid), page, pageSize).compose(new Transformer<>());
    }

    public Single<ServiceResult<List<HeadWearInfo>>> getHeadWearList(long uid, int page, int pageSize) {
        return api.getUserList(String.valueOf(uid), page, pageSize).compose(new Transformer<>());
    }

    /**
     * type goes out exactly as given; nothing here checks it is one of the buying or renewing
     * codes.
     */
    public Single<String> buyHeadWear(long headwearId, String type) {
        return api.buy(String.valueOf(AuthModel.get().getCurrentUid()), AuthModel.get().getTicket(),
                String.valueOf(headwearId), type).compose(RxHelper.singleMainResult());
    }

    /**
     * Only the signed-in user and headwearId are sent; no room or target takes part.
     */
    public Single<String> userMyHeadWear(String headwearId) {
        return api.use(String.valueOf(AuthModel.get().getCurrentUid()), AuthModel.get().getTicket(), headwearId)
                .compose(RxHelper.singleMainResult());
    }

    /**
     * The Api takes targetUid before headwearId, the reverse of this method's own order, so keep
     * the swap when editing either side.
     */
    public Single<String> sendHeadWear(String headwearId, String targetUid) {
        return api.give(String.valueOf(AuthModel.get().getCurrentUid()), AuthModel.get().getTicket(),
                targetUid, headwearId).compose(RxHelper.singleMainResult());
    }

    interface Api {
        @GET("headwear/shop/list")
        Single<ServiceResult<List<HeadWearInfo>>> getStoreList(@Query("uid") String uid, @Query("page") int page,
                                                               @Query("pageSize") int pageSize);

        @GET("headwear/user/list")
        Single<ServiceResult<List<HeadWearInfo>>> getUserList(@Query("uid") String uid, @Query("page") int page,
                                                              @Query("pageSize") int pageSize);

        @POST("headwear/buy")
        Single<ServiceResult<String>> buy(@Query("uid") String uid, @Query("ticket") String ticket,
                                          @Query("headwearId") String headwearId, @Query("type") String type);

        @POST("headwear/use")
        Single<ServiceResult<String>> use(@Query("uid") String uid, @Query("ticket") String ticket,
                                          @Query("headwearId") String headwearId);

        @POST("headwear/give")
        Single<ServiceResult<String>> give(@Query("uid") String uid, @Query("ticket") String ticket,
                                           @Query("targetUid") String targetUid, @Query("headwearId") String headwearId);
    }
}
