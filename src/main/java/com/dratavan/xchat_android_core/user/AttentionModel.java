/*
 * Follows users and lists follows over the server API. Each call turns uids into text, adds the
 * login ticket from AuthModel, calls the Retrofit Api and composes RxHelper.singleMainResult.
 * Going by the types, that transformer turns ServiceResult<T> into the plain T the interface
 * returns. get() hands out one shared instance.
 */
package com.dratavan.xchat_android_core.user;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.api.ApiServiceFactory;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class AttentionModel extends BaseModel implements IAttentionModel {
    /**
     * Built once, when the instance is constructed, from the Api interface below.
     */
    private final Api api = ApiServiceFactory.create(Api.class);

    /**
     * Holder idiom: the instance is built when Helper is first loaded, on the first call to get,
     * and JVM class initialisation makes that happen only once.
     */
    public static AttentionModel get() {
        return Helper.INSTANCE;
    }

    @Override
    public Single<List<UserInfo>> getAttentionList(long uid, int pageNum, int pageSize) {
        // The ticket is read when this method is called, not at subscription, so a Single built
        // before login keeps the older ticket. pageNum and pageSize pass through unchanged.
        return api.getAttentionList(String.valueOf(uid),
                AuthModel.get().getTicket(), pageNum, pageSize)
                .compose(RxHelper.singleMainResult());
    }

    @Override
    public Single<String> addAttention(long uid, long likeUid) {
        // likeUid is sent as the likedUid parameter; this POST carries all its values in the query
        // string, not a body.
        return api.addAttention(String.valueOf(uid), String.valueOf(likeUid),
                AuthModel.get().getTicket())
                .compose(RxHelper.singleMainResult());
    }

    @Override
    public Single<String> removeAttention(long uid, long likeUid) {
        return api.removeAttention(String.valueOf(uid), String.valueOf(likeUid),
                AuthModel.get().getTicket())
                .compose(RxHelper.singleMainResult());
    }

    @Override
    public Single<List<UserInfo>> getFansList(long uid, int pageNum, int pageSize) {
        return api.getFansList(String.valueOf(uid),
                AuthModel.get().getTicket(), pageNum, pageSize)
                .compose(RxHelper.singleMainResult());
    }

    /**
     * Endpoint paths are relative to whatever base ApiServiceFactory uses, and every response
     * comes wrapped in ServiceResult.
     */
    interface Api {
        @GET(value = "user/focus/list")
        Single<ServiceResult<List<UserInfo>>> getAttentionList(@Query(value = "uid") String uid,
                                                               @Query(value = "ticket") String ticket,
                                                               @Query(value = "pageNum") int pageNum,
                                                               @Query(value = "pageSize") int pageSize);

        @POST(value = "user/focus/add")
        Single<ServiceResult<String>> addAttention(@Query(value = "uid") String uid,
                                                   @Query(value = "likedUid") String likedUid,
                                                   @Query(value = "ticket") String ticket);

        @POST(value = "user/focus/remove")
        Single<ServiceResult<String>> removeAttention(@Query(value = "uid") String uid,
                                                      @Query(value = "likedUid") String likedUid,
                                                      @Query(value = "ticket") String ticket);

        @GET(value = "user/fans/list")
        Single<ServiceResult<List<UserInfo>>> getFansList(@Query(value = "uid") String uid,
                                                          @Query(value = "ticket") String ticket,
                                                          @Query(value = "pageNum") int pageNum,
                                                          @Query(value = "pageSize") int pageSize);
    }

    private static final class Helper {
        public static final AttentionModel INSTANCE = new AttentionModel();
    }
}
