package com.dratavan.cutesound.home.viewmodel;

import com.dratavan.cutesound.base.BaseViewModel;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.home.bean.SignInGetBean;
import com.dratavan.xchat_android_core.home.bean.SignInSetBean;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.api.ApiServiceFactory;

import io.reactivex.y;

import retrofit2.b.o;
import retrofit2.b.t;

/**
 * Daily sign-in: reads the sign-in state and claims a reward for the current user.
 */
public class SignInViewModel extends BaseViewModel{

    private SignInApi api = ApiServiceFactory.create(SignInApi.class);

    public y<SignInGetBean> fetchSignInInfo() {
        // Sends uid as a decimal string plus the ticket. The transformer unwraps the ServiceResult
        // into SignInGetBean.
        return api.fetchSignInInfo(String.valueOf(AuthModel.get().getCurrentUid()),
                AuthModel.get().getTicket())
                .a(RxHelper.singleMainResult());
    }

    /**
     * id goes to the server under the parameter name "heavenNum". The transformer unwraps the
     * result into SignInSetBean.
     */
    public y<SignInSetBean> receiveAward(int id) {
        return api.receiveAward(String.valueOf(AuthModel.get().getCurrentUid()),
                AuthModel.get().getTicket(),
                id)
                .a(RxHelper.singleMainResult());
    }

    interface SignInApi {
        @o(a = "checkIn/list")
        y<ServiceResult<SignInGetBean>> fetchSignInInfo(@t(a = "uid") String uid,
                                                        @t(a = "ticket") String ticket);

        @o(a = "checkIn/receiveAward")
        y<ServiceResult<SignInSetBean>> receiveAward(@t(a = "uid") String uid,
                                                     @t(a = "ticket") String ticket,
                                                     @t(a = "heavenNum") int heavenNum);

    }
}
