/*
 * Each method builds one Retrofit call on the shared Api proxy and returns it as an RxJava Single,
 * so nothing goes over the network until the caller subscribes. The three lists, using and
 * cancelling keep the whole ServiceResult through Transformer, while buying and giving are
 * unwrapped to a bare String by RxHelper.singleMainResult. Every write call sends the signed-in
 * uid and ticket from AuthModel. get() hands out the one shared instance.
 */
package com.dratavan.xchat_android_core.decoration.backgroud;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.decoration.backgroud.bean.BgInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.api.ApiServiceFactory;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Room backgrounds: the shop, the ones a user owns, buying and giving one, and the ones a room can
 * show, with using and cancelling one there. The server takes the price in gold from the buyer.
 */
public class BackgroundModel extends BaseModel {
    /**
     * volatile so that a thread reading model outside the lock sees a fully built instance, which
     * the double-checked get() relies on.
     */
    private static volatile BackgroundModel model;
    /**
     * Made once from the Api interface; all seven public calls go through this one proxy.
     */
    private final Api api = ApiServiceFactory.create(Api.class);

    /**
     * Checks for null outside and again inside the lock, so concurrent first callers create only
     * one instance and later calls skip the lock.
     */
    public static BackgroundModel get() {
        if (model == null) {
            synchronized (BackgroundModel.class) {
                if (model == null) {
                    model = new BackgroundModel();
                }
            }
        }
        return model;
    }

    /** The shop; uid is the user whose ownership marks each background (status 1 = renewal). */
    public Single<ServiceResult<List<BgInfo>>> getBgList(String uid, String page, String pageSize) {
        return api.getStoreList(uid, page, pageSize).compose(new Transformer<>());
    }

    public Single<ServiceResult<List<BgInfo>>> getBgListByUser(String uid) {
        return api.getUserList(uid).compose(new Transformer<>());
    }

    /** The backgrounds the owner of room roomUid holds, the one the room shows marked used. */
    public Single<ServiceResult<List<BgInfo>>> getBgListCanUse(String roomUid) {
        return api.getRoomList(roomUid).compose(new Transformer<>());
    }

    /**
     * uid and ticket are read from AuthModel when this method runs, not at subscription, so a
     * Single built before a sign-out still carries the old user's ticket.
     */
    public Single<String> buyBg(String bgId) {
        return api.buy(String.valueOf(AuthModel.get().getCurrentUid()), AuthModel.get().getTicket(), bgId)
                .compose(RxHelper.singleMainResult());
    }

    /**
     * The signed-in user is the giver and targetUid the receiver.
     */
    public Single<String> sendBg(String bgId, String targetUid) {
        return api.give(String.valueOf(AuthModel.get().getCurrentUid()), AuthModel.get().getTicket(),
                targetUid, bgId).compose(RxHelper.singleMainResult());
    }

    /**
     * Keeps the ServiceResult so the caller can read its code; roomUid picks the room and bgId the
     * background to show.
     */
    public Single<ServiceResult<String>> userBg(String roomUid, String bgId) {
        return api.use(String.valueOf(AuthModel.get().getCurrentUid()), AuthModel.get().getTicket(), roomUid, bgId)
                .compose(new Transformer<>());
    }

    public Single<ServiceResult<String>> cancelBg(String roomUid, String bgId) {
        return api.cancel(String.valueOf(AuthModel.get().getCurrentUid()), AuthModel.get().getTicket(), roomUid, bgId)
                .compose(new Transformer<>());
    }

    interface Api {
        @GET("background/shop/list")
        Single<ServiceResult<List<BgInfo>>> getStoreList(@Query("uid") String uid, @Query("page") String page,
                                                         @Query("pageSize") String pageSize);

        @GET("background/user/list")
        Single<ServiceResult<List<BgInfo>>> getUserList(@Query("uid") String uid);

        @GET("background/room/list")
        Single<ServiceResult<List<BgInfo>>> getRoomList(@Query("roomUid") String roomUid);

        @POST("background/buy")
        Single<ServiceResult<String>> buy(@Query("uid") String uid, @Query("ticket") String ticket,
                                          @Query("bgId") String bgId);

        @POST("background/give")
        Single<ServiceResult<String>> give(@Query("uid") String uid, @Query("ticket") String ticket,
                                           @Query("targetUid") String targetUid, @Query("bgId") String bgId);

        @POST("background/room/use")
        Single<ServiceResult<String>> use(@Query("uid") String uid, @Query("ticket") String ticket,
                                          @Query("roomUid") String roomUid, @Query("bgId") String bgId);

        @POST("background/room/cancel")
        Single<ServiceResult<String>> cancel(@Query("uid") String uid, @Query("ticket") String ticket,
                                             @Query("roomUid") String roomUid, @Query("bgId") String bgId);
    }
}
