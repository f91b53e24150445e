/*
 * Supplies headline entries to the shared list view model from a Retrofit GET endpoint, filtered
 * by a type code.
 */
package com.dratavan.cutesound.home.viewmodel;

import com.dratavan.cutesound.base.BaseListViewModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.home.bean.FunHeadlinesInfo;
import com.dratavan.xchat_android_library.net.api.ApiServiceFactory;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public class HeadlinesViewModel extends BaseListViewModel<FunHeadlinesInfo> {

    private HeadlinesApi api = ApiServiceFactory.create(HeadlinesApi.class);

    /**
     * Sent as the type query parameter; set it before getSingle is called, since each call reads
     * its current value.
     */
    public int headlineType;


    @Override
    public Single<ServiceResult<List<FunHeadlinesInfo>>> getSingle() {
        // Only the type is sent, with no page or pageSize.
        return  api.fetchHeadlines(headlineType);
    }


    interface HeadlinesApi {
        @GET("headlines/list")
        Single<ServiceResult<List<FunHeadlinesInfo>>> fetchHeadlines(@Query("type") int type);
    }

}
