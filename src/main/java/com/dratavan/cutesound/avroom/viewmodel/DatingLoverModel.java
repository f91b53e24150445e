/*
 * Wraps three dating-mode calls for the current room: starting the choose-lover phase, fetching
 * the lovers to show, and ending the dating session. Each reads the room uid from
 * AvRoomDataManager at call time, so it targets whichever room is current then; the show and end
 * calls also send the auth ticket. Responses are unwrapped from ServiceResult with
 * RxHelper.singleMainResult(true).
 */
package com.dratavan.cutesound.avroom.viewmodel;

import com.dratavan.cutesound.base.BaseViewModel;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.bean.ShowLoverInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.api.ApiServiceFactory;

import io.reactivex.Single;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class DatingLoverModel extends BaseViewModel {

    private LoverApi api;

    public DatingLoverModel() {
        this.api = ApiServiceFactory.create(LoverApi.class);
    }

    // 开始相亲-选择情侣
    public Single<String> startLoverChoose() {
        // Only roomUid is sent here, with no ticket, unlike the other two calls.
        Map<String, Object> params = new HashMap();
        long roomUid = AvRoomDataManager.get().getRoomUid();
        params.put("roomUid", roomUid);
        return api.startChoose(params).compose(RxHelper.singleMainResult(true));
    }

    public Single<List<ShowLoverInfo>> getShowLovers() {
        Map<String, Object> params = new HashMap();
        long roomUid = AvRoomDataManager.get().getRoomUid();
        String ticket = AuthModel.get().getTicket();
        params.put("roomUid", roomUid);
        params.put("ticket", ticket);
        return api.showLovers(params).compose(RxHelper.singleMainResult(true));
    }

    public Single<String> endDating() {
        Map<String, Object> params = new HashMap();
        long roomUid = AvRoomDataManager.get().getRoomUid();
        String ticket = AuthModel.get().getTicket();
        params.put("roomUid", roomUid);
        params.put("ticket", ticket);
        return api.endDating(params).compose(RxHelper.singleMainResult(true));
    }

    interface LoverApi {
        @FormUrlEncoded
        @POST("/room/dating/choose/lover/start")
        Single<ServiceResult<String>> startChoose(@FieldMap Map<String, Object> params);

        /**
         * The list payload is unwrapped into Single<List<ShowLoverInfo>> by getShowLovers.
         */
        @FormUrlEncoded
        @POST("/room/dating/show/lover")
        Single<ServiceResult<List<ShowLoverInfo>>> showLovers(@FieldMap Map<String, Object> params);

        @FormUrlEncoded
        @POST("/room/dating/end")
        Single<ServiceResult<String>> endDating(@FieldMap Map<String, Object> params);

    }

}
