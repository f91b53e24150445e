package com.dratavan.cutesound.ui.home.me.model;

import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.manager.BaseMvpModel;
import com.dratavan.xchat_android_library.net.api.ApiServiceFactory;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The "me" pages' account requests, for the presenters that call the service directly.
 */
public class UserMvpModel extends BaseMvpModel {

    private final UserService userService = ApiServiceFactory.create(UserService.class);

    public UserService getUserService() {
        return userService;
    }

    public interface UserService {
        /** Succeeds when the user has bound a phone. */
        @GET("/user/isBindPhone")
        Single<ServiceResult> isBindPhone(@Query("uid") String uid);
    }
}
