/*
 * Builds a Retrofit call whose full address comes per request from the message's url. The
 * signed-in uid and ticket and the answer type are added as query parameters, and the message's
 * own params are merged into the same query. The result passes through RxHelper.singleMainResult,
 * which turns the ServiceResult into the ApproveMsgInfo the caller receives.
 */
package com.dratavan.cutesound.ui.im;

import com.dratavan.cutesound.base.BaseViewModel;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.msg.sys.ApproveMsgInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.api.ApiServiceFactory;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Single;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/** Answers a system message that asks for one: posts to the message's url, with its params. */
public class ErbanSysMsgViewModel extends BaseViewModel {

    interface Api {
        @POST
        Single<ServiceResult<ApproveMsgInfo>> approve(@Url String url, @Query("uid") long uid, @Query("ticket") String ticket,
                                                      @Query("type") int type, @QueryMap Map<String, String> params);
    }

    private final Api api = ApiServiceFactory.create(Api.class);

    /** type 1 agrees, 0 rejects. */
    public Single<ApproveMsgInfo> requestUrl(String url, int type, Map<String, String> params) {
        // A null params map is replaced by an empty one, because Retrofit rejects a null @QueryMap
        // when it builds the request.
        return api.approve(url, AuthModel.get().getCurrentUid(), AuthModel.get().getTicket(), type,
                params == null ? new HashMap<>() : params)
                .compose(RxHelper.singleMainResult());
    }
}
