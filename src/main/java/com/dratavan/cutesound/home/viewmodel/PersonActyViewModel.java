package com.dratavan.cutesound.home.viewmodel;

import com.dratavan.cutesound.base.BaseListViewModel;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.home.PersonActyModel;
import com.dratavan.xchat_android_library.net.api.ApiServiceFactory;

import io.reactivex.y;

import java.util.List;

import retrofit2.b.f;
import retrofit2.b.t;

/**
 * List model for the personal news feed of the current user.
 */
public class PersonActyViewModel extends BaseListViewModel<PersonActyModel> {


    private PersonActyApi api = ApiServiceFactory.create(PersonActyApi.class);

    @Override
    public y<ServiceResult<List<PersonActyModel>>> getSingle() {
        // The post-increment sends the current page and then moves page on by one.
        return  api.fetchNews(AuthModel.get().getCurrentUid(),
                page++,
                pageSize);
    }

    /**
     * A refresh resets page to 1. The request then sends 1 and leaves page at 2. The next
     * non-refresh call sends 2.
     */
    public y<ServiceResult<List<PersonActyModel>>> loadPage(boolean isRefresh) {
        if (isRefresh) {
            page = 1;
        }
        return api.fetchNews(AuthModel.get().getCurrentUid(), page++, pageSize);
    }

    interface PersonActyApi {
        @f(a = "/home/personal/news/list")
        y<ServiceResult<List<PersonActyModel>>> fetchNews(@t(a = "uid") long uid,
                                                          @t(a = "pageNum") int pageNum,
                                                          @t(a = "pageSize") int pageSize);
    }
}
