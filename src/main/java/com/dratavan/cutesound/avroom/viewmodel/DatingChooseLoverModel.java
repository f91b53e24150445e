/*
 * Sends the dating-mode choose-lover request. Both methods take the room uid and seat positions
 * from AvRoomDataManager and the current uid and ticket from AuthModel, and post them as form
 * fields to the same endpoint. requestChooseLover also sends the chosen member's account and seat,
 * while requestMyMic sends only the sender's own seat. Both unwrap the response with
 * RxHelper.singleMainResult(true) into a Single of the returned string.
 */
package com.dratavan.cutesound.avroom.viewmodel;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.dratavan.cutesound.base.BaseViewModel;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.api.ApiServiceFactory;

import io.reactivex.Single;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class DatingChooseLoverModel extends BaseViewModel {
    private ChooseLoverApi api;

    public DatingChooseLoverModel() {
        this.api = ApiServiceFactory.create(ChooseLoverApi.class);
    }

    public Single<String> requestChooseLover(RoomQueueInfo targetQueueInfo) {
        Map<String, Object> params = new HashMap();
        AvRoomDataManager avRoomDataManager = AvRoomDataManager.get();
        long roomUid = avRoomDataManager.getRoomUid();
        AuthModel authModel = AuthModel.get();
        long uid = authModel.getCurrentUid();
        String ticket = authModel.getTicket();
        // targetQueueInfo and its mChatRoomMember must be non-null here, as getAccount is called
        // on the member.
        ChatRoomMember chatRoomMember = targetQueueInfo.mChatRoomMember;
        int myMicPosition = avRoomDataManager.getMicPosition(uid);
        // The member's seat is looked up by account string, while the caller's own seat above is
        // looked up by numeric uid.
        int loverPosition = avRoomDataManager.getMicPosition(chatRoomMember.getAccount());
        params.put("roomUid", roomUid);
        params.put("ticket", ticket);
        params.put("uid", uid);
        params.put("loverUid", chatRoomMember.getAccount());
        params.put("myMicPosition", myMicPosition);
        params.put("loverMicPosition", loverPosition);
        return api.chooseLover(params).compose(RxHelper.singleMainResult(true));
    }

    public Single<String> requestMyMic() {
        Map<String, Object> params = new HashMap();
        AvRoomDataManager avRoomDataManager = AvRoomDataManager.get();
        long roomUid = avRoomDataManager.getRoomUid();
        AuthModel authModel = AuthModel.get();
        long uid = authModel.getCurrentUid();
        String ticket = authModel.getTicket();
        int myMicPosition = avRoomDataManager.getMicPosition(uid);
        params.put("roomUid", roomUid);
        params.put("ticket", ticket);
        params.put("uid", uid);
        params.put("myMicPosition", myMicPosition);
        // Same endpoint as requestChooseLover but without the loverUid and loverMicPosition
        // fields.
        return api.chooseLover(params).compose(RxHelper.singleMainResult(true));
    }

    interface ChooseLoverApi {
        @FormUrlEncoded
        @POST("/room/dating/choose/lover")
        Single<ServiceResult<String>> chooseLover(@FieldMap Map<String, Object> params);

    }
}
