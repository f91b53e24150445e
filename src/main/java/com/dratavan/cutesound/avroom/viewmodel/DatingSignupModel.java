/*
 * Handles dating-mode signup for the current room: posting a signup with a caller-given flag,
 * posting chosen uids to the confirmation endpoint, and fetching the signed-up users. Room uid
 * comes from AvRoomDataManager and uid and ticket from AuthModel at call time. The two POST calls
 * unwrap with singleMainResult(true), while the GET list uses singleMainResult() with no argument.
 */
package com.dratavan.cutesound.avroom.viewmodel;

import com.dratavan.cutesound.base.BaseViewModel;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.api.ApiServiceFactory;

import io.reactivex.Single;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * 相亲-报名 ViewModel
 */
public class DatingSignupModel extends BaseViewModel {
    /**
     * Set to 1 in the static block below.
     */
    public static int STATE_SIGNUP;
    /**
     * Has no initializer, so it holds the int default 0.
     */
    public static int STATE_CONFIRMED;

    private SignupApi api;

    static {
        STATE_SIGNUP = 1;
    }


    public DatingSignupModel() {
        this.api = ApiServiceFactory.create(SignupApi.class);
    }

    /**
     * flag is forwarded unchanged as the form field flag, alongside room uid, uid and ticket.
     */
    public Single<String> signupWithFlag(int flag) {
        Map<String, Object> params = new HashMap();
        long roomUid = AvRoomDataManager.get().getRoomUid();
        AuthModel authModel = AuthModel.get();
        long uid = authModel.getCurrentUid();
        String ticket = authModel.getTicket();
        params.put("roomUid", roomUid);
        params.put("uid", uid);
        params.put("ticket", ticket);
        params.put("flag", flag);
        return api.signup(params).compose(RxHelper.singleMainResult(true));
    }

    /**
     * uids is a single string posted as one field, so several uids must already be joined into it
     * by the caller.
     */
    public Single<String> inviteUids(String uids) {
        Map<String, Object> params = new HashMap();
        long roomUid = AvRoomDataManager.get().getRoomUid();
        String ticket = AuthModel.get().getTicket();
        params.put("roomUid", roomUid);
        params.put("uids", uids);
        params.put("ticket", ticket);
        return api.confirmSignup(params).compose(RxHelper.singleMainResult(true));
    }

    public Single<List<UserInfo>> getSignupUsers() {
        Map<String, Object> params = new HashMap();
        long roomUid = AvRoomDataManager.get().getRoomUid();
        String ticket = AuthModel.get().getTicket();
        params.put("roomUid", roomUid);
        params.put("ticket", ticket);
        return api.fetchSignupUsers(params).compose(RxHelper.singleMainResult());
    }

    interface SignupApi {
        @FormUrlEncoded
        @POST("/room/dating/signup")
        Single<ServiceResult<String>> signup(@FieldMap Map<String, Object> params);

        @FormUrlEncoded
        @POST("/room/dating/signup/comfirmation")
        Single<ServiceResult<String>> confirmSignup(@FieldMap Map<String, Object> params);

        @GET("/room/dating/signup/set")
        Single<ServiceResult<List<UserInfo>>> fetchSignupUsers(@QueryMap Map<String, Object> params);
    }

}
