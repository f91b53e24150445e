/*
 * Reads the current user's check-in status and claims a check-in reward. Both are POST requests
 * that put the uid and ticket in the query string. RxHelper.singleMainResult unwraps each
 * ServiceResult into its bean type.
 */
package com.dratavan.cutesound.home.viewmodel;

import com.dratavan.cutesound.base.BaseViewModel;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.home.bean.SignInGetBean;
import com.dratavan.xchat_android_core.home.bean.SignInSetBean;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.api.ApiServiceFactory;

import io.reactivex.Single;

import retrofit2.http.POST;
import retrofit2.http.Query;

public class SignInViewModel extends BaseViewModel{

    private SignInApi api = ApiServiceFactory.create(SignInApi.class);

    public Single<SignInGetBean> fetchSignInInfo() {
        return api.fetchSignInInfo(String.valueOf(AuthModel.get().getCurrentUid()),
                AuthModel.get().getTicket())
                .compose(RxHelper.singleMainResult());
    }

    /**
     * The id argument is sent as the heavenNum query parameter.
     */
    public Single<SignInSetBean> receiveAward(int id) {
        return api.receiveAward(String.valueOf(AuthModel.get().getCurrentUid()),
                AuthModel.get().getTicket(),
                id)
                .compose(RxHelper.singleMainResult());
    }

    interface SignInApi {
        @POST("checkIn/list")
        Single<ServiceResult<SignInGetBean>> fetchSignInInfo(@Query("uid") String uid,
                                                        @Query("ticket") String ticket);

        @POST("checkIn/receiveAward")
        Single<ServiceResult<SignInSetBean>> receiveAward(@Query("uid") String uid,
                                                     @Query("ticket") String ticket,
                                                     @Query("heavenNum") int heavenNum);

    }
}
