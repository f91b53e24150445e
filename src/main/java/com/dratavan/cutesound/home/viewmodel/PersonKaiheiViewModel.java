/*
 * Fetches the current user's premade list one page at a time through a Retrofit GET. getSingle
 * sends the inherited page without changing it, while loadPage sends it and then post-increments
 * it. A refresh first resets page to 1.
 */
package com.dratavan.cutesound.home.viewmodel;

import com.dratavan.cutesound.base.BaseListViewModel;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.home.PersonKaiheiModel;
import com.dratavan.xchat_android_library.net.api.ApiServiceFactory;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public class PersonKaiheiViewModel extends BaseListViewModel<PersonKaiheiModel> {

    private PersonKaiheiApi api = ApiServiceFactory.create(PersonKaiheiApi.class);

    @Override
    public Single<ServiceResult<List<PersonKaiheiModel>>> getSingle() {
        // page is sent unchanged, so repeated getSingle calls ask for the same page until
        // something else moves page.
        return  api.fetchPremadeList(AuthModel.get().getCurrentUid(), page, pageSize);
    }

    public Single<ServiceResult<List<PersonKaiheiModel>>> loadPage(boolean isRefresh) {
        // For example, with page at 3, a refresh requests page 1 and sets page to 2; the next
        // non-refresh call requests page 2 and sets page to 3.
        if (isRefresh) {
            page = 1;
        }
        return api.fetchPremadeList(AuthModel.get().getCurrentUid(), page++, pageSize);
    }


    interface PersonKaiheiApi {
        /**
         * The leading slash makes Retrofit resolve the path from the host root, not from the base
         * URL's path.
         */
        @GET("/home/personal/premade/list")
        Single<ServiceResult<List<PersonKaiheiModel>>> fetchPremadeList(@Query("uid") long uid,
                                                                   @Query("pageNum") int page,
                                                                   @Query("pageSize") int size);
    }
}
