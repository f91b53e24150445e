/*
 * Fetches the current user's personal news list one page at a time through a Retrofit GET.
 * getSingle and loadPage both send the inherited page and then post-increment it, so every call
 * uses up one page number. A refresh through loadPage first resets page to 1.
 */
package com.dratavan.cutesound.home.viewmodel;

import com.dratavan.cutesound.base.BaseListViewModel;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.home.PersonActyModel;
import com.dratavan.xchat_android_library.net.api.ApiServiceFactory;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public class PersonActyViewModel extends BaseListViewModel<PersonActyModel> {


    private PersonActyApi api = ApiServiceFactory.create(PersonActyApi.class);

    @Override
    public Single<ServiceResult<List<PersonActyModel>>> getSingle() {
        // The post-increment sends the current page and then advances it: with page at 1, the
        // request asks for pageNum=1 and page becomes 2.
        return  api.fetchNews(AuthModel.get().getCurrentUid(),
                page++,
                pageSize);
    }

    public Single<ServiceResult<List<PersonActyModel>>> loadPage(boolean isRefresh) {
        // A refresh always requests pageNum=1 and leaves page at 2; otherwise loading continues
        // from the current page.
        if (isRefresh) {
            page = 1;
        }
        return api.fetchNews(AuthModel.get().getCurrentUid(), page++, pageSize);
    }

    interface PersonActyApi {
        /**
         * In Retrofit a path that starts with a slash is resolved from the host root, so any path
         * in the base URL is dropped.
         */
        @GET("/home/personal/news/list")
        Single<ServiceResult<List<PersonActyModel>>> fetchNews(@Query("uid") long uid,
                                                          @Query("pageNum") int pageNum,
                                                          @Query("pageSize") int pageSize);
    }
}
