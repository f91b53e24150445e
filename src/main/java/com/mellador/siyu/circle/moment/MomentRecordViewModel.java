/*
 * Gives the paging base class one request per page. Each request is built from the current user
 * id, the ticket and recordType. The page and pageSize values come from BaseListViewModel.
 */
package com.mellador.siyu.circle.moment;

import com.dratavan.cutesound.base.BaseListViewModel;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.circle.bean.RecordBean;
import com.dratavan.xchat_android_library.net.api.ApiServiceFactory;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Pages the records of the signed-in user: recordType 0 = who liked my moments and comments, 1 = comments and
 * @-mentions of me.
 */
public class MomentRecordViewModel extends BaseListViewModel<RecordBean> {

    /**
     * Read on every getSingle call, so a change affects the next page fetched. Nothing here resets
     * it.
     */
    public int recordType;

    private final RecordApi api = ApiServiceFactory.create(RecordApi.class);

    @Override
    public Single<ServiceResult<List<RecordBean>>> getSingle() {
        // The uid goes out as a string here, while the other requests in this package send it as a
        // long.
        return api.fetchRecords(String.valueOf(AuthModel.get().getCurrentUid()), recordType, page, pageSize,
                AuthModel.get().getTicket());
    }

    interface RecordApi {
        @GET("momentRec/getRecord")
        Single<ServiceResult<List<RecordBean>>> fetchRecords(@Query("uid") String uid, @Query("type") int type,
                                                             @Query("page") int page, @Query("pageSize") int pageSize,
                                                             @Query("ticket") String ticket);
    }
}
