/*
 * Two works endpoints wrapped as RxJava Singles, each unwrapped to its payload by
 * RxHelper.singleMainResult and run only when subscribed. Listing takes the viewer's uid and
 * ticket from the caller, while liking reads them from AuthModel when the method is called. One
 * eager instance is shared through get().
 */
package com.dratavan.xchat_android_core.friendscircle;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.friendscircle.bean.PersonalHomepageWorksListInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.api.ApiServiceFactory;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The voice works of a personal homepage: a user's own works, or the works the user liked.
 */
public class FCModel extends BaseModel {

    private static final FCModel INSTANCE = new FCModel();

    private final Api api = ApiServiceFactory.create(Api.class);

    public static FCModel get() {
        return INSTANCE;
    }

    /** A page of the works of uid (liked: the works uid liked), as seen by currentUid. */
    public Single<List<PersonalHomepageWorksListInfo>> getWorksList(long currentUid, long uid, int page, int pageSize,
                                                                  String ticket, boolean liked) {
        // The boolean becomes the liked flag 1 or 0; currentUid goes out as uid, uid as targetUid
        // and page as pageNum.
        return api.getWorksList(currentUid, uid, page, pageSize, liked ? 1 : 0, ticket)
                .compose(RxHelper.singleMainResult());
    }

    /** Likes the work, or takes the like back when the signed-in user already liked it. */
    public Single<String> worksLike(String workId) {
        return api.worksLike(AuthModel.get().getCurrentUid(), workId, AuthModel.get().getTicket())
                .compose(RxHelper.singleMainResult());
    }

    private interface Api {
        /**
         * pageNum, not page, is the query name the server takes for the page index.
         */
        @GET("works/list")
        Single<ServiceResult<List<PersonalHomepageWorksListInfo>>> getWorksList(@Query("uid") long uid,
                                                                              @Query("targetUid") long targetUid,
                                                                              @Query("pageNum") int pageNum,
                                                                              @Query("pageSize") int pageSize,
                                                                              @Query("liked") int liked,
                                                                              @Query("ticket") String ticket);

        @FormUrlEncoded
        @POST("works/like")
        Single<ServiceResult<String>> worksLike(@Field("uid") long uid, @Field("workId") String workId,
                                                @Field("ticket") String ticket);
    }
}
