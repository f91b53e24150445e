/*
 * Asks the server whether one uid follows another. Both ids are sent as query strings together
 * with the signed-in user's ticket. The answer passes through RxHelper.singleMainResult before it
 * reaches the subscriber.
 */
package com.dratavan.xchat_android_core.praise;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.api.ApiServiceFactory;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Whether one user follows ("likes") another; following itself goes through AttentionModel.
 */
public class PraiseModel extends BaseModel {

    private static final PraiseModel INSTANCE = new PraiseModel();

    private final Api api = ApiServiceFactory.create(Api.class);

    public static PraiseModel get() {
        return INSTANCE;
    }

    /** Whether uid follows likedUid, as the signed-in user asks it. */
    public Single<Boolean> isPraised(long uid, long likedUid) {
        // Any two uids may be asked about; only the ticket ties the request to the current
        // session, and the ids go over as decimal text, e.g. 1024 becomes "1024".
        return api.isLiked(String.valueOf(uid), String.valueOf(likedUid), AuthModel.get().getTicket())
                .compose(RxHelper.singleMainResult());
    }

    interface Api {
        @GET("user/focus/isLike")
        Single<ServiceResult<Boolean>> isLiked(@Query("uid") String uid,
                                               @Query("likedUid") String likedUid,
                                               @Query("ticket") String ticket);
    }
}
