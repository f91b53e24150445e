/*
 * Fetches visit records page by page for the list base class, sending the current uid, ticket and
 * tab type with every request.
 */
package com.dratavan.cutesound.ui.im.visitor;

import com.dratavan.cutesound.base.BaseListViewModel;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.im.visit.VisitBean;
import com.dratavan.xchat_android_library.net.api.ApiServiceFactory;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public class VisitorListVm extends BaseListViewModel<VisitBean> {

    /**
     * Retrofit interface for the paged visit-list endpoint; ApiServiceFactory builds its
     * implementation.
     */
    interface Api {
        @GET("/visit/user/list")
        Single<ServiceResult<List<VisitBean> >> getTopicRank(
                @Query("uid") long uid,
                @Query("ticket") String ticket,
                @Query("type") int type,
                @Query("page") int page,
                @Query("pageSize") int pageSize);
    }

    private Api api = ApiServiceFactory.create(Api.class);

    /**
     * Set by the fragment before the first load and sent unchanged as the type query; it stays 0
     * until then.
     */
    public int type = 0;

    private int pageSize = 20;

    @Override
    public Single<ServiceResult<List<VisitBean>>> getSingle() {
        // Credentials are read on every call, so a later login change is picked up.
        long uid = AuthModel.get().getCurrentUid();
        String ticket = AuthModel.get().getTicket();
        // Sends the current page and then advances it, so a call that sends page n leaves page at
        // n + 1 for the next call, with 20 items per page.
        return api.getTopicRank(uid, ticket, type, page++, pageSize);
    }
}
