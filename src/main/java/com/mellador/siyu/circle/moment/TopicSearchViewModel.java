/*
 * Builds the topic requests on the current user id and ticket. getSingle feeds the paging base
 * class with search pages. getHotTopics and getTopicRank are one-shot loads composed with
 * RxHelper.singleMainResult, so their callers receive the plain list or the TopicRankBean rather
 * than the ServiceResult wrapper. TopicRankFragment uses this model only for the ranking.
 */
package com.mellador.siyu.circle.moment;

import com.dratavan.cutesound.base.BaseListViewModel;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.circle.bean.TopicRankBean;
import com.dratavan.xchat_android_core.circle.bean.TopicSearchBean;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.api.ApiServiceFactory;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Topics: the pages of a keyword search (keyword is read on each fetch), the hot topics, and the topic ranking.
 */
public class TopicSearchViewModel extends BaseListViewModel<TopicSearchBean> {

    /**
     * Nothing checks it for null or empty. Whatever it holds when a page is fetched is sent as the
     * keyword query.
     */
    public String keyword;

    private final TopicApi api = ApiServiceFactory.create(TopicApi.class);

    @Override
    public Single<ServiceResult<List<TopicSearchBean>>> getSingle() {
        // The base class's page counter is sent under the name pageNum for this endpoint.
        return api.searchTopics(keyword, page, pageSize, AuthModel.get().getCurrentUid(), AuthModel.get().getTicket());
    }

    public Single<List<TopicSearchBean>> getHotTopics() {
        return api.fetchHotTopics(AuthModel.get().getCurrentUid(), AuthModel.get().getTicket())
                .compose(RxHelper.singleMainResult());
    }

    /** The new topics (rankNo 0) and the ranked ones. */
    public Single<TopicRankBean> getTopicRank() {
        return api.fetchTopicRank(AuthModel.get().getCurrentUid(), AuthModel.get().getTicket())
                .compose(RxHelper.singleMainResult());
    }

    interface TopicApi {
        @GET("topic/search")
        Single<ServiceResult<List<TopicSearchBean>>> searchTopics(@Query("keyword") String keyword, @Query("pageNum") int pageNum,
                                                                  @Query("pageSize") int pageSize, @Query("uid") long uid,
                                                                  @Query("ticket") String ticket);

        @GET("topic/hot")
        Single<ServiceResult<List<TopicSearchBean>>> fetchHotTopics(@Query("uid") long uid, @Query("ticket") String ticket);

        /**
         * Unlike the two list endpoints, this one returns a single TopicRankBean.
         */
        @GET("topic/rank")
        Single<ServiceResult<TopicRankBean>> fetchTopicRank(@Query("uid") long uid, @Query("ticket") String ticket);
    }
}
